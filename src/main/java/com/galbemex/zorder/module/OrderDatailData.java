/*
 * Holds one order's header and totals: a state string plus a single InfoBean with payment,
 * delivery, money and count figures. Types are mixed: most amounts are Strings, amountowed is a
 * primitive double, sumrow a primitive int, and sumcount and summoney are boxed Doubles. So an
 * unset value reads as null, 0.0 or 0 depending on the field. Nothing here computes one figure
 * from another; each is stored and returned as set.
 */
package com.galbemex.zorder.module;

public class OrderDatailData {

    private String state;
    /**
     * A single object rather than a list; null until setInfo is called.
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
        private String pay_type;//付款方式
        private String remark;//备注
        private String cus_address;
        private String ord_logistics;
        private String distribution;//配送方式
        /**
         * arrears, amountowed and sumamountowed use three different types (String, double,
         * String), so each needs its own handling when read or compared.
         */
        private String arrears;//欠款金额
        /**
         * Primitive, so an unset value reads as 0.0 and cannot be told apart from a real zero.
         */
        private double amountowed;
        private String ord_money;//订单金额
        private String ord_time;//下单时间
        private String reduce;//减免
        private String receivable;//期应
        private String discount;//折扣
        /**
         * A primitive int defaulting to 0, while sumcount and summoney are boxed Doubles that stay
         * null when unset; unboxing those, as in double m = getSummoney(), throws
         * NullPointerException if no value was set.
         */
        private int sumrow;
        private String sumamountowed;
        /**
         * Stored as text like ord_money and receivable; no relation between these amounts is
         * enforced here.
         */
        private String ysMoney;
        private Double sumcount;
        private String outStock;//出库单才有此字段
        private Double summoney;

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

        /**
         * Returns the boxed value as stored, null included.
         */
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

        public String getSumamountowed() {
            return sumamountowed;
        }

        public void setSumamountowed(String sumamountowed) {
            this.sumamountowed = sumamountowed;
        }

        public String getOrd_time() {
            return ord_time;
        }

        public void setOrd_time(String ord_time) {
            this.ord_time = ord_time;
        }

        public String getReduce() {
            return reduce;
        }

        public void setReduce(String reduce) {
            this.reduce = reduce;
        }

        public String getReceivable() {
            return receivable;
        }

        public void setReceivable(String receivable) {
            this.receivable = receivable;
        }

        public String getOrd_money() {
            return ord_money;
        }

        public void setOrd_money(String ord_money) {
            this.ord_money = ord_money;
        }

        public double getAmountowed() {
            return amountowed;
        }

        public void setAmountowed(double amountowed) {
            this.amountowed = amountowed;
        }

        public String getDistribution() {
            return distribution;
        }

        public void setDistribution(String distribution) {
            this.distribution = distribution;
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

        public String getCus_address() {
            return cus_address;
        }

        public void setCus_address(String cus_address) {
            this.cus_address = cus_address;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getOrd_logistics() {
            return ord_logistics;
        }

        public void setOrd_logistics(String ord_logistics) {
            this.ord_logistics = ord_logistics;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getYsMoney() {
            return ysMoney;
        }

        public void setYsMoney(String ysMoney) {
            this.ysMoney = ysMoney;
        }

        /**
         * Returns null for any record that never had outStock set.
         */
        public String getOutStock() {
            return outStock;
        }

        public void setOutStock(String outStock) {
            this.outStock = outStock;
        }
    }
}
