/*
 * Holds one privilege entry as a mutable record of ids, prices, status values and an expiry value,
 * with plain getters and setters. The outer class has no state of its own and only encloses the
 * nested type, so callers refer to BuyPrivilegeList.PrivilegeBean.
 */
package com.ixlavan.mudown.net.netbean;

public class BuyPrivilegeList {


    /**
     * Static nested, so instances can be created without an outer BuyPrivilegeList. Setters store
     * values unchecked, and fields never set read as 0 or null.
     */
    public static class PrivilegeBean {
        private int packageId;
        private String name;
        private int fee;
        private int status;
        private int longTerm;
        /**
         * Kept as long while the other numbers are int, so its setter accepts the full 64-bit
         * range.
         */
        private long expired;
        private int saleFee;
        private int type;

        public long getExpired() {
            return expired;
        }

        public int getFee() {
            return fee;
        }

        public int getLongTerm() {
            return longTerm;
        }

        public String getName() {
            return name;
        }

        public int getPackageId() {
            return packageId;
        }

        public int getSaleFee() {
            return saleFee;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public void setExpired(long expired) {
            this.expired = expired;
        }

        public void setFee(int fee) {
            this.fee = fee;
        }

        public void setLongTerm(int longTerm) {
            this.longTerm = longTerm;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackageId(int packageId) {
            this.packageId = packageId;
        }

        public void setSaleFee(int saleFee) {
            this.saleFee = saleFee;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
