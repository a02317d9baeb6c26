/*
 * Holds one customer-list response: a state string, four summary figures kept as strings, and a
 * list of per-customer rows in InfoBean. The class only stores and returns values through plain
 * getters and setters. No method converts, validates or totals anything, so callers must parse the
 * string figures and handle null for any field never set. The row type is Serializable and the
 * outer class is not, so only rows can go through Java serialization on their own.
 */
package com.galbemex.zorder.module;

import java.io.Serializable;
import java.util.List;

public class CustomerListData {

    /**
     * Status text is stored as received; nothing here compares it or interprets its value.
     */
    private String state;
    /**
     * Totals are Strings rather than numbers, so a value such as "12" must be parsed by the
     * caller, and it is null if never set.
     */
    private String totalCount;
    private String totalMoney;
    private String totalQkMoney;
    /**
     * The accessors keep the same underscore spelling, getIcon_count and setIcon_count.
     */
    private String icon_count;
    /**
     * Null until setInfo is called; the getter returns the stored list itself, so changes made
     * through that reference show up in this object.
     */
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getTotalQkMoney() {
        return totalQkMoney;
    }

    public void setTotalQkMoney(String totalQkMoney) {
        this.totalQkMoney = totalQkMoney;
    }

    public String getIcon_count() {
        return icon_count;
    }

    public void setIcon_count(String icon_count) {
        this.icon_count = icon_count;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * One customer row, held as Strings and doubles. Because it implements Serializable, adding a
     * non-transient field of a non-serializable type would make serializing a row fail once that
     * field is set.
     */
    public static class InfoBean implements Serializable{

        private String id;
        private String cus_name;
        private String cus_linkmobile;
        private String cus_type_id;
        private String cus_address;
        private String create_time;
        private String money;
        /**
         * Explicitly starts at 0, the same value a double field gets by default, so a row whose
         * qkMoney was never set reads as 0.0, not as missing.
         */
        private double qkMoney=0;
        /**
         * Carried on each row as a String; nothing here relates it to the size of the info list.
         */
        private String rowcount;
        private String cus_id;//客户id
        private String ord_id;//订单id
        private String last_search;//最后搜索时间
        /**
         * Primitive double, so an unset value reads as 0.0 and cannot be told apart from a real
         * zero; ord_receivable beside it is a String instead.
         */
        private double arrears;//欠款
        private String ord_receivable;//应收
        private String distribution;//配送方式
        private String ord_receive;//是否上传
        private String comments;//客户备注
        private String ord_logistics;//司机备注

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCus_name() {
            return cus_name;
        }

        public void setCus_name(String cus_name) {
            this.cus_name = cus_name;
        }

        public String getCus_linkmobile() {
            return cus_linkmobile;
        }

        public void setCus_linkmobile(String cus_linkmobile) {
            this.cus_linkmobile = cus_linkmobile;
        }

        public String getCus_type_id() {
            return cus_type_id;
        }

        public void setCus_type_id(String cus_type_id) {
            this.cus_type_id = cus_type_id;
        }

        public String getCus_address() {
            return cus_address;
        }

        public void setCus_address(String cus_address) {
            this.cus_address = cus_address;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public double getQkMoney() {
            return qkMoney;
        }

        public void setQkMoney(double qkMoney) {
            this.qkMoney = qkMoney;
        }

        public String getRowcount() {
            return rowcount;
        }

        public void setRowcount(String rowcount) {
            this.rowcount = rowcount;
        }

        public String getCus_id() {
            return cus_id;
        }

        public void setCus_id(String cus_id) {
            this.cus_id = cus_id;
        }

        public String getOrd_id() {
            return ord_id;
        }

        public void setOrd_id(String ord_id) {
            this.ord_id = ord_id;
        }

        public double getArrears() {
            return arrears;
        }

        public void setArrears(double arrears) {
            this.arrears = arrears;
        }

        public String getOrd_receivable() {
            return ord_receivable;
        }

        public void setOrd_receivable(String ord_receivable) {
            this.ord_receivable = ord_receivable;
        }

        public String getDistribution() {
            return distribution;
        }

        public void setDistribution(String distribution) {
            this.distribution = distribution;
        }

        public String getOrd_receive() {
            return ord_receive;
        }

        public void setOrd_receive(String ord_receive) {
            this.ord_receive = ord_receive;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getOrd_logistics() {
            return ord_logistics;
        }

        public void setOrd_logistics(String ord_logistics) {
            this.ord_logistics = ord_logistics;
        }

        public String getLast_search() {
            return last_search;
        }

        public void setLast_search(String last_search) {
            this.last_search = last_search;
        }
    }
}
