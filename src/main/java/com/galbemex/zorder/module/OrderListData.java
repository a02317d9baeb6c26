/*
 * Carries a list of orders together with summary values: a state string, several summary strings
 * and a list of InfoBean rows, each row a flat set of String fields for one order. Objects are
 * filled and read only through the paired getters and setters, and no method here computes,
 * converts or checks anything. Every value, including amounts and counts, is held as text, so a
 * caller must parse it before doing arithmetic, and any field that was never set reads as null.
 */
package com.galbemex.zorder.module;

import java.util.List;

/**
 * Plain holder: the class has no constructor logic and no defaults, so a new instance has every
 * field null until a setter runs.
 */
public class OrderListData {

    /**
     * Held as text with no set of allowed values checked here, so comparisons against it are
     * string comparisons.
     */
    private String state;
    /**
     * The summary fields from sumcount to icon_count are Strings, so adding sumreceivable to
     * sumarrears, for example, means parsing both first; an unset value is null rather than "0".
     */
    private String sumcount;
    private String sumreceivable;
    private String sumordmoney;
    private String sumarrears;
    private String rowcount;
    private String icon_count;
    /**
     * Null until setInfo is called; an empty list and a missing list are different cases for a
     * caller iterating it.
     */
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSumcount() {
        return sumcount;
    }

    public void setSumcount(String sumcount) {
        this.sumcount = sumcount;
    }

    public String getSumreceivable() {
        return sumreceivable;
    }

    public void setSumreceivable(String sumreceivable) {
        this.sumreceivable = sumreceivable;
    }

    public String getSumordmoney() {
        return sumordmoney;
    }

    public void setSumordmoney(String sumordmoney) {
        this.sumordmoney = sumordmoney;
    }

    public String getSumarrears() {
        return sumarrears;
    }

    public void setSumarrears(String sumarrears) {
        this.sumarrears = sumarrears;
    }

    public String getRowcount() {
        return rowcount;
    }

    public void setRowcount(String rowcount) {
        this.rowcount = rowcount;
    }

    public String getIcon_count() {
        return icon_count;
    }

    public void setIcon_count(String icon_count) {
        this.icon_count = icon_count;
    }

    /**
     * Returns the stored list itself, so adding or removing rows through the returned list changes
     * this object's rows.
     */
    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show up
     * here too.
     */
    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * One order row; being a static nested class it can be created and filled without an
     * OrderListData instance.
     */
    public static class InfoBean {

        private String id;
        /**
         * Kept apart from id, and nothing in this class ties the two together or checks that
         * either is unique.
         */
        private String ord_id;
        private String cus_id;
        private String cus_name;
        private String cus_linkmobile;
        /**
         * money, count, arrears, ord_receivable and ord_receive are all Strings, so any relation
         * between them, such as a receivable minus what was received, has to be computed by the
         * caller after parsing.
         */
        private String money;
        private String count;
        private String ord_time;
        /**
         * ord_status and ord_statuscode are independent fields; setting one leaves the other
         * unchanged, so a caller that changes the status must update both to keep them in step.
         */
        private String ord_status;
        private String distribution;
        private String yckMoney;
        private String arrears;
        private String seller;
        private String ord_receivable;
        private String ord_receive;
        private String comments;
        private String ord_logistics;
        /**
         * A String rather than a boolean, so any yes/no test on it depends on the exact text
         * stored.
         */
        private String is_or_not_return;
        private String ord_type;
        private String ord_statuscode;
        private String cus_type_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrd_id() {
            return ord_id;
        }

        public void setOrd_id(String ord_id) {
            this.ord_id = ord_id;
        }

        public String getCus_id() {
            return cus_id;
        }

        public void setCus_id(String cus_id) {
            this.cus_id = cus_id;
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

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getOrd_time() {
            return ord_time;
        }

        public void setOrd_time(String ord_time) {
            this.ord_time = ord_time;
        }

        public String getOrd_status() {
            return ord_status;
        }

        public void setOrd_status(String ord_status) {
            this.ord_status = ord_status;
        }

        public String getDistribution() {
            return distribution;
        }

        public void setDistribution(String distribution) {
            this.distribution = distribution;
        }

        public String getYckMoney() {
            return yckMoney;
        }

        public void setYckMoney(String yckMoney) {
            this.yckMoney = yckMoney;
        }

        public String getArrears() {
            return arrears;
        }

        public void setArrears(String arrears) {
            this.arrears = arrears;
        }

        public String getSeller() {
            return seller;
        }

        public void setSeller(String seller) {
            this.seller = seller;
        }

        public String getOrd_receivable() {
            return ord_receivable;
        }

        public void setOrd_receivable(String ord_receivable) {
            this.ord_receivable = ord_receivable;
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

        public String getIs_or_not_return() {
            return is_or_not_return;
        }

        public void setIs_or_not_return(String is_or_not_return) {
            this.is_or_not_return = is_or_not_return;
        }

        public String getOrd_type() {
            return ord_type;
        }

        public void setOrd_type(String ord_type) {
            this.ord_type = ord_type;
        }

        public String getOrd_statuscode() {
            return ord_statuscode;
        }

        public void setOrd_statuscode(String ord_statuscode) {
            this.ord_statuscode = ord_statuscode;
        }

        public String getCus_type_id() {
            return cus_type_id;
        }

        public void setCus_type_id(String cus_type_id) {
            this.cus_type_id = cus_type_id;
        }
    }
}
