package com.ixlavan.mudown.net.netbean;

/**
 * Holds the nested HistoryBean type: one paid purchase.
 */
public class BuyPrivilegeHistory {

    public static class HistoryBean {
        private String name;
        private long createTime;
        private int fee;

        public String getName() {
            return name;
        }

        public long getCreateTime() {
            return createTime;
        }

        /** The price paid, in cents. */
        public int getFee() {
            return fee;
        }
    }
}
