package com.ixlavan.mudown.net.netbean;

/**
 * A backend answer with no payload: its status (200 is success) and message.
 */
public class CommonResp {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
