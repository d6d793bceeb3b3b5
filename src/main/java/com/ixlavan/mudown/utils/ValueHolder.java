package com.ixlavan.mudown.utils;

/**
 * A mutable slot that lets a call hand a second result back to its caller.
 */
public class ValueHolder<T> {
    public T value;

    public ValueHolder(T value) {
        this.value = value;
    }
}
