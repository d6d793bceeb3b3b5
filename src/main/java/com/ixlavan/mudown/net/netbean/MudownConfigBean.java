/*
 * Holds one configuration entry: app and key strings, a description, and a value kept both as an
 * int param and as a String paramStr.
 */
package com.ixlavan.mudown.net.netbean;

public class MudownConfigBean {

    private String app;
    private String confDesc;
    private String confKey;
    /**
     * param and paramStr are independent fields. An unset param reads 0, which callers cannot tell
     * apart from an explicit zero.
     */
    private int param;
    private String paramStr;

    public String getApp() {
        return app;
    }

    public String getConfDesc() {
        return confDesc;
    }

    public String getConfKey() {
        return confKey;
    }

    public int getParam() {
        return param;
    }

    public String getParamStr() {
        return paramStr;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setConfDesc(String confDesc) {
        this.confDesc = confDesc;
    }

    public void setConfKey(String confKey) {
        this.confKey = confKey;
    }

    public void setParam(int param) {
        this.param = param;
    }

    public void setParamStr(String paramStr) {
        this.paramStr = paramStr;
    }
}
