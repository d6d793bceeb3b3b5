/*
 * Wraps a list of WywNewsBean items with an extra string. Both fields are stored by reference and
 * read back null until their setters run.
 */
package com.ixlavan.mudown.net.netbean;

import java.util.List;

public class WywNewsWrapper {
    private List<WywNewsBean> content;
    private String extra;

    public List<WywNewsBean> getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setContent(List<WywNewsBean> content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
