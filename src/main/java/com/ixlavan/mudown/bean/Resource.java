package com.ixlavan.mudown.bean;

/**
 * The result of a view-model job handed to its observer: a status, a code and message, the data,
 * and extra arguments that travel with it (arg4 the address, arg5 and arg6 caller values).
 */
public class Resource<T> {
    public Status status;
    public int code;
    public String message;
    public T data;
    public int arg1;
    public String arg4;
    public Object arg5;
    public Object arg6;

    public T getData() {
        return data;
    }
}
