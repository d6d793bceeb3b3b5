/*
 * A plain mutable holder with one getter and setter per field, filled in field by field; nothing
 * ties the fields together, so any of them may be left unset.
 */
package com.ixlavan.mudown.net.netbean;

/**
 * What probing a resource address found: the final address, its type and length.
 */
public class ResourceParseBean {
    private String resourceUrl;
    private String contentType;
    /**
     * A long, so lengths above the int range fit; it reads 0 until setContentLength is called.
     */
    private long contentLength;

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }
}
