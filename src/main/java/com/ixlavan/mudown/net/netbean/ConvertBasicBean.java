package com.ixlavan.mudown.net.netbean;

/**
 * A backend answer with a payload: its status (200 is success), message and data.
 */
public class ConvertBasicBean<T> {
    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
