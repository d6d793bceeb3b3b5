/*
 * Pairs an order string with a nested PayParamBean of payment parameters, all held as strings with
 * no validation or derivation between them. The outer bean only keeps a reference to the
 * parameters object and nothing here copies it. A caller that changes the PayParamBean after
 * setPayParam therefore sees the change through getPayParam.
 */
package com.ixlavan.mudown.net.netbean;

public class BuyPrivilegeOrder {

    private String order;
    /**
     * Stays null until setPayParam is called, so getPayParam can return null and callers must
     * check before reading its fields.
     */
    private PayParamBean payParam;

    public String getOrder() {
        return order;
    }

    public PayParamBean getPayParam() {
        return payParam;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPayParam(PayParamBean payParam) {
        this.payParam = payParam;
    }

    public static class PayParamBean {
        private String body;
        private String nonceStr;
        private String paySign;
        private String payType;
        private String prepayId;
        private String qrcode;
        /**
         * Held as a String like the other parameters, so no numeric parsing or range check happens
         * here.
         */
        private String timeStamp;

        public String getBody() {
            return body;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getPaySign() {
            return paySign;
        }

        public String getPayType() {
            return payType;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getQrcode() {
            return qrcode;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public void setPaySign(String paySign) {
            this.paySign = paySign;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }
    }
}
