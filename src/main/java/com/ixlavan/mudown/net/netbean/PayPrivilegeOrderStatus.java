package com.ixlavan.mudown.net.netbean;

/**
 * The state of one order: status 1 is paid.
 */
public class PayPrivilegeOrderStatus {
    private String order;
    private int status;

    public String getOrder() {
        return order;
    }

    public int getStatus() {
        return status;
    }
}
