/*
 * A LiveData that, in single mode, hands each value set to at most one observer, once: setValue
 * raises a pending flag and a wrapping observer delivers only if it can clear that flag. Without
 * single mode it behaves as a plain MutableLiveData.
 */
package com.ixlavan.mudown.mvvm.data;

import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final boolean singleMode;
    /**
     * Set by setValue and cleared by the first wrapper that delivers. For example, setValue(x)
     * with no active observer leaves it true, so the next observer to become active gets x and
     * later ones do not.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    public SingleLiveEvent(boolean singleMode) {
        this.singleMode = singleMode;
    }

    @MainThread
    public void call(){
        // Null still counts as a value, so in single mode call() wakes at most one observer with
        // null.
        setValue(null);
    }

    @Override
    @MainThread
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        if(singleMode) {
            if (hasActiveObservers()) {
                Log.d("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
            }

            // Observe the internal MutableLiveData
            super.observe(owner, new Observer<T>() {
                @Override
                public void onChanged(@Nullable T t) {
                    // The compare-and-set lets only one of several wrappers through for each
                    // setValue.
                    if (pending.compareAndSet(true, false)) {
                        observer.onChanged(t);
                    }
                }
            });
        } else{
            super.observe(owner, observer);
        }
    }

    @Override
    @MainThread
    public void setValue(@Nullable T t) {
        if(singleMode)
            pending.set(true);
        super.setValue(t);
    }
}
