/*
 * Describes a purchasable package through the nested Package type. Package is a mutable record of
 * an id, prices, a numeric duration with a separate text description, and a type code. The outer
 * class has no fields and serves only as the enclosing name.
 */
package com.ixlavan.mudown.net.netbean;

public class BuyPrivilegePackages {

        /**
         * Within this file the simple name Package refers to this nested class rather than
         * java.lang.Package. Code elsewhere must write BuyPrivilegePackages.Package or import it
         * explicitly to avoid that clash.
         */
        public static class Package {
            private int id;
            private String adDesc;
            private String durationDesc;
            /**
             * The int duration and the durationDesc string are set independently, and nothing
             * keeps them consistent.
             */
            private int duration;
            private int fee;
            private String name;
            private int saleFee;
            private int type;

            public String getAdDesc() {
                return adDesc;
            }

            public int getDuration() {
                return duration;
            }

            public String getDurationDesc() {
                return durationDesc;
            }

            public int getFee() {
                return fee;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getSaleFee() {
                return saleFee;
            }

            public int getType() {
                return type;
            }

            public void setAdDesc(String adDesc) {
                this.adDesc = adDesc;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setDurationDesc(String durationDesc) {
                this.durationDesc = durationDesc;
            }

            public void setFee(int fee) {
                this.fee = fee;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSaleFee(int saleFee) {
                this.saleFee = saleFee;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
}
