package com.ixlavan.mudown.net.netbean;

/**
 * The answer to an avatar upload: its status, message and the stored image's address.
 */
public class UploadPortraitResp {
    private int status;
    private String message;
    private Data data;

    public static class Data {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
