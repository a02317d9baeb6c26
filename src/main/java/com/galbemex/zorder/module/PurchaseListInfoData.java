/*
 * Carries a state string and one InfoBean describing a purchase: an id, a row count, quantity and
 * money totals, the time, a payment type, a remark and several amount fields. Field types are
 * mixed: sumrow is a primitive int, sumcount, summoney and amountowed are boxed Doubles, and
 * payables, pur_money and arrears are Strings. Callers therefore need different handling for each
 * kind when a field is unset or when values are compared.
 */
package com.galbemex.zorder.module;

public class PurchaseListInfoData {

    private String state;
    /**
     * A single object, null until setInfo is called.
     */
    private InfoBean info;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        private String id;
        /**
         * Primitive, so an unset value reads as 0, which cannot be told apart from a real count of
         * zero rows.
         */
        private int sumrow;
        /**
         * Boxed Double, null until set; assigning it to a double unboxes it and throws
         * NullPointerException when null.
         */
        private Double sumcount;
        private Double summoney;
        private String pur_time;
        /**
         * payables, pur_money and arrears are text while amountowed is a Double, so comparing or
         * summing them means parsing the strings first.
         */
        private String payables;
        private String pur_money;
        private Double amountowed;
        private String arrears;
        private String pay_type;
        private String remark;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getSumrow() {
            return sumrow;
        }

        public void setSumrow(int sumrow) {
            this.sumrow = sumrow;
        }

        public Double getSumcount() {
            return sumcount;
        }

        public void setSumcount(Double sumcount) {
            this.sumcount = sumcount;
        }

        public Double getSummoney() {
            return summoney;
        }

        public void setSummoney(Double summoney) {
            this.summoney = summoney;
        }

        public String getPur_time() {
            return pur_time;
        }

        public void setPur_time(String pur_time) {
            this.pur_time = pur_time;
        }

        public String getPayables() {
            return payables;
        }

        public void setPayables(String payables) {
            this.payables = payables;
        }

        public String getPur_money() {
            return pur_money;
        }

        public void setPur_money(String pur_money) {
            this.pur_money = pur_money;
        }

        public Double getAmountowed() {
            return amountowed;
        }

        public void setAmountowed(Double amountowed) {
            this.amountowed = amountowed;
        }

        public String getArrears() {
            return arrears;
        }

        public void setArrears(String arrears) {
            this.arrears = arrears;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
