/*
 * Caches one LiveData event per result class, and one per class plus integer request flag,
 * creating each on first request so later callers with the same key share it. The singleMode
 * argument only takes effect when an event is created, so a later call with a different mode gets
 * the existing event unchanged.
 */
package com.ixlavan.mudown.mvvm.data;

import android.util.SparseArray;

import androidx.lifecycle.MutableLiveData;

import com.ixlavan.mudown.bean.Resource;

import java.util.HashMap;
import java.util.Map;

public class LiveEventStore<T> {
    private Map<Class, SingleLiveEvent<Resource<T>>> singleEvents = new HashMap<>();
    private Map<Class, SparseArray<SingleLiveEvent>> flaggedEvents = new HashMap<>();

    public MutableLiveData<Resource<T>> getFlaggedEvent(Class<T> type, int requestFlag, boolean singleMode){
        // The SparseArray is picked by class first, so flag 3 for String.class and flag 3 for
        // Integer.class are two separate events.
        SparseArray<SingleLiveEvent> array = flaggedEvents.get(type);
        if(array == null) {
            array = new SparseArray<>();
            flaggedEvents.put(type, array);
        }

        SingleLiveEvent event = array.get(requestFlag);
        if(event == null) {
            event = new SingleLiveEvent<Resource<T>>(singleMode);
            array.put(requestFlag, event);
        }
        return event;
    }

    public MutableLiveData<Resource<T>> getTypedEvent(Class<T> type, boolean singleMode){
        SingleLiveEvent event = null;
        if(singleEvents.containsKey(type)) {
            event = singleEvents.get(type);
        } else {
            event = new SingleLiveEvent<Resource<T>>(singleMode);
            singleEvents.put(type, event);
        }
        return event;
    }
}
