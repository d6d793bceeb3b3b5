/*
 * Inflates the layout whose id a subclass returns from getLayoutId, hands the new view to
 * initView, and keeps a CompositeDisposable for Rx subscriptions. The container is created in
 * onViewCreated and disposed in onDestroyView, so subscriptions added through addDisposable end
 * with the view.
 */
package com.ixlavan.mudown.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ixlavan.mudown.utils.DebugUtils;
import com.trello.rxlifecycle3.components.support.RxFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends RxFragment {

    /**
     * Null until onViewCreated runs, so addDisposable works only from then until onDestroyView.
     */
    private CompositeDisposable disposables;
    
    public abstract int getLayoutId();

    public abstract void initView(@Nullable Bundle savedInstanceState, View view);
    
    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // An id of zero or less inflates nothing: the problem is reported through DebugUtils and
        // no view is returned.
        if (layoutId > 0) {
            View view = inflater.inflate(layoutId, container, false);
            initView(savedInstanceState, view);
            return view;
        }

        DebugUtils.assertUnreachableMessage("layoutId MUST NOT zero! layoutId=" + layoutId);
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.dispose();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        disposables = new CompositeDisposable();
    }
}
