/*
 * Holds an order-list response: a String state, an int row count, four money totals as boxed
 * Double and a list of InfoBean order rows. Getters and setters only store and return references,
 * with no parsing or checks. Numeric types are mixed. Inside InfoBean, money and arrears are
 * Double, while the receivable, received, yckMoney, status and type values are Strings, so callers
 * deal with two kinds of number fields.
 */
package com.galbemex.zorder.module;

import java.util.List;

public class CloudOrderData {

    /**
     * state : success
     * rowcount : 17
     * money : 0
     * sumreceivable : 13801988.55
     * sumordmoney : 13802024
     * sumarrears : 0
     */

    private String state;
    /**
     * Primitive int, so an absent value reads as 0 rather than null. Unlike the Double totals
     * below, a response without rowcount cannot be told apart from one that reports zero rows.
     */
    private int rowcount;
    /**
     * Boxed Double fields start as null. Assigning getMoney() or any of the sum getters to a
     * double unboxes the value and throws NullPointerException when nothing was set.
     */
    private Double money;
    private Double sumreceivable;
    private Double sumordmoney;
    private Double sumarrears;
    /**
     * Null until setInfo is called. getInfo hands back that same list, so changes made through it
     * also change this object.
     */
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Double getSumreceivable() {
        return sumreceivable;
    }

    public void setSumreceivable(Double sumreceivable) {
        this.sumreceivable = sumreceivable;
    }

    public Double getSumordmoney() {
        return sumordmoney;
    }

    public void setSumordmoney(Double sumordmoney) {
        this.sumordmoney = sumordmoney;
    }

    public Double getSumarrears() {
        return sumarrears;
    }

    public void setSumarrears(Double sumarrears) {
        this.sumarrears = sumarrears;
    }

    public int getRowcount() {
        return rowcount;
    }

    public void setRowcount(int rowcount) {
        this.rowcount = rowcount;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * One order row. id and ord_id are separate fields, and ord_id does not appear among the
     * sample keys above, so each may be null independently of the other.
     */
    public static class InfoBean {
        /**
         * id : a_00163
         * cus_id :
         * cus_name :
         * money : 0
         * ord_time : 2018-06-28 01:03:18
         * arrears : 0
         * seller : bbb
         * ord_receivable : 1980.5
         * ord_receive : 0
         * comments : ewr
         * ord_logistics : 1231211
         * is_or_not_return : 否
         * yckMoney : 0
         * ord_statuscode : 6
         * ord_type : 4
         */

        private String id;
        private String ord_id;
        private String cus_id;
        private String cus_name;
        /**
         * Boxed like the outer totals, so money and arrears may be null and need a null check
         * before unboxing.
         */
        private Double money;
        private String ord_time;
        private Double arrears;
        private String seller;
        /**
         * Receivable and received amounts are Strings even though the sample shows 1980.5. Summing
         * them needs Double.parseDouble first, which turns "1980.5" into 1980.5 and throws
         * NumberFormatException on an empty or non-numeric string.
         */
        private String ord_receivable;
        private String ord_receive;
        private String comments;
        private String ord_logistics;
        private String is_or_not_return;
        /**
         * Kept as a String even though the sample value is 0, unlike the Double money field of the
         * same row.
         */
        private String yckMoney;
        /**
         * Status code and type are Strings. The sample status code 6 must be matched with
         * "6".equals(...), because comparing these getters against an int does not compile.
         */
        private String ord_statuscode;
        private String ord_type;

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

        public Double getMoney() {
            return money;
        }

        public void setMoney(Double money) {
            this.money = money;
        }

        public String getOrd_time() {
            return ord_time;
        }

        public void setOrd_time(String ord_time) {
            this.ord_time = ord_time;
        }

        public Double getArrears() {
            return arrears;
        }

        public void setArrears(Double arrears) {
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

        public String getYckMoney() {
            return yckMoney;
        }

        public void setYckMoney(String yckMoney) {
            this.yckMoney = yckMoney;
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
    }
}
