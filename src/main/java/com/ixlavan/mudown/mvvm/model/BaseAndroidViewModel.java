/*
 * Base for the app's view models. It holds a DisposableManager that is disposed in onCleared, and
 * it hands out shared LiveData events from a LiveEventStore keyed by result class and an optional
 * request flag. Subclasses register Rx subscriptions through addDisposable so that they end with
 * the view model.
 */
package com.ixlavan.mudown.mvvm.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.ixlavan.mudown.bean.Resource;
import com.ixlavan.mudown.mvvm.data.LiveEventStore;
import com.ixlavan.mudown.utils.DisposableManager;

import io.reactivex.disposables.Disposable;

public class BaseAndroidViewModel extends AndroidViewModel {
    protected DisposableManager disposables = new DisposableManager();
    /**
     * The raw type lets one store serve any result class. Passing the same class to getResource
     * and getSingleResource yields the same event, whose single mode was fixed by whichever call
     * came first.
     */
    private LiveEventStore eventStore = new LiveEventStore();

    public BaseAndroidViewModel(@NonNull Application application) {
        super(application);
    }

    protected void addDisposable(Disposable disposable){
        disposables.add(disposable);
    }

    public <T> MutableLiveData<Resource<T>> getResource(Class<T> type){
        return eventStore.getTypedEvent(type, false);
    }

    public <T> MutableLiveData<Resource<T>> getFlaggedResource(Class<T> type, int requestFlag){
        return eventStore.getFlaggedEvent(type, requestFlag, false);
    }

    public <T> MutableLiveData<Resource<T>> getSingleFlaggedResource(Class<T> type, int requestFlag, boolean single){
        return eventStore.getFlaggedEvent(type, requestFlag, single);
    }

    public <T> MutableLiveData<Resource<T>> getSingleResource(Class<T> type, boolean single){
        return eventStore.getTypedEvent(type, single);
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
    }
}
