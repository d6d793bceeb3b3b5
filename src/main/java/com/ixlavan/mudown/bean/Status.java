/*
 * Lists three states, each with a fixed int id from 0 to 2.
 */
package com.ixlavan.mudown.bean;

public enum Status {

    SUCCESS(0),

    FAILED(1),

    LOADING(2);

    public final int id;

    Status(int id){
        this.id = id;
    }
}
