/*
 * Holds a status code, a message and a nested Data object with one int key.
 */
package com.ixlavan.mudown.bean;

public class AppConfigInfo {

    public int status;
    public String message;
    public Data data;

    public static class Data {

        public int key;

    }
}
