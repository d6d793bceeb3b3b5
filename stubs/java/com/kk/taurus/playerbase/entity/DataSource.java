package com.kk.taurus.playerbase.entity;

/*
 * Stand-in for PlayerBase (not served by any reachable registry). The video view renders
 * nothing: it keeps the player state and position and reports the start, pause, resume and
 * completion events that its callers react to.
 */
public class DataSource {
    private String data;

    public DataSource() {
    }

    public DataSource(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
