package com.ixlavan.mudown.bean;

/**
 * A failed answer, carrying its error code.
 */
public class RespException extends Exception {
    private final int errorCode;

    public RespException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
