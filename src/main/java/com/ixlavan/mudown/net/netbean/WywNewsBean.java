package com.ixlavan.mudown.net.netbean;

/**
 * One news item of the explore list: its title, summary and page address.
 */
public class WywNewsBean {
    private String title;
    private String summary;
    private String pageUrl;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
