/*
 * Holds a state string together with one InfoBean of customer, logistics and total fields; callers
 * read state and info through plain getters, and nothing here validates either value or links the
 * two.
 */
package com.galbemex.zorder.module;

import java.util.List;

public class CreatEndData {

    private String state;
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

    /**
     * Nested value holder for the info part; its lists and Double totals stay null until set, so
     * callers must check before iterating or unboxing.
     */
    public static class InfoBean {

        private String cus_address;
        private String cus_linkmobile;
        private String logisticsName;
        private String money;
        private String ord_statuscode;
        /**
         * Both lists are held by reference: each getter returns the same list its setter received,
         * so edits through either side are shared.
         */
        private List<String> logistics_list;
        private List<String> orderCommentList;
        /**
         * sumcount, summoney and surplus are boxed Doubles that can be null, while sumrow is a
         * primitive int that reads 0 when never set; money, by contrast, is kept as a String.
         */
        private Double sumcount;
        private Double summoney;
        private int sumrow;
        private Double surplus;

        public Double getSurplus() {
            return surplus;
        }

        public void setSurplus(Double surplus) {
            this.surplus = surplus;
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

        public String getCus_address() {
            return cus_address;
        }

        public void setCus_address(String cus_address) {
            this.cus_address = cus_address;
        }

        public String getCus_linkmobile() {
            return cus_linkmobile;
        }

        public void setCus_linkmobile(String cus_linkmobile) {
            this.cus_linkmobile = cus_linkmobile;
        }

        public String getLogisticsName() {
            return logisticsName;
        }

        public void setLogisticsName(String logisticsName) {
            this.logisticsName = logisticsName;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getOrd_statuscode() {
            return ord_statuscode;
        }

        public void setOrd_statuscode(String ord_statuscode) {
            this.ord_statuscode = ord_statuscode;
        }

        public List<String> getLogistics_list() {
            return logistics_list;
        }

        public void setLogistics_list(List<String> logistics_list) {
            this.logistics_list = logistics_list;
        }

        public List<String> getOrderCommentList() {
            return orderCommentList;
        }

        public void setOrderCommentList(List<String> orderCommentList) {
            this.orderCommentList = orderCommentList;
        }
    }
}
