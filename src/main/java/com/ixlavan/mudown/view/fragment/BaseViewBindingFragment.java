/*
 * Inflates the ViewBinding class named by the subclass's type argument and hands its root to
 * initView. It keeps the binding and a CompositeDisposable for the lifetime of the view, and
 * releases both in onDestroyView. Back presses are handed to ActivityStateUtils.
 */
package com.ixlavan.mudown.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixlavan.mudown.utils.ActivityStateUtils;
import com.ixlavan.mudown.utils.OnBackPressedListener;
import com.trello.rxlifecycle3.components.support.RxFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseViewBindingFragment<VB extends ViewBinding> extends RxFragment implements OnBackPressedListener {

    private CompositeDisposable disposables;

    /**
     * Set in onCreateView and cleared in onDestroyView, so it can be read only while the view
     * exists.
     */
    protected VB binding;
    
    public abstract void initView(@Nullable Bundle savedInstanceState, View view);
    
    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
    
    @Override
    public boolean onBackPressed() {
        return ActivityStateUtils.handleBackPressed(this);
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The concrete subclass must extend this class directly with a concrete binding type. For
        // example, DownloadExportFragment extends
        // BaseViewBindingFragment<FragmentDownloadExportBinding>, so types[0] is
        // FragmentDownloadExportBinding.
        Type type = getClass().getGenericSuperclass();
        Type[] types = ((ParameterizedType) type).getActualTypeArguments();
        Class<VB> viewBindingClass = (Class<VB>) types[0];
        try {
            // Generated binding classes have a static inflate(LayoutInflater, ViewGroup, boolean),
            // so invoke gets a null receiver. Passing false leaves attaching the root to the
            // fragment manager.
            Method inflateMethod = viewBindingClass.getDeclaredMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            binding = (VB) inflateMethod.invoke(null, inflater, container, false);
        } catch (Exception e) {
            // Any reflection failure, such as a missing inflate method or an error raised inside
            // it, becomes an IllegalStateException that names the binding class.
            throw new IllegalStateException("Cannot inflate " + viewBindingClass.getName(), e);
        }
        // Created before initView, so subscriptions made there can be added and end with the view.
        disposables = new CompositeDisposable();
        initView(savedInstanceState, binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.dispose();
        binding = null;
    }
}
