/*
 * Holds a state string, four summary totals and a list of InfoBean line records, set and read only
 * through plain accessors with no checks or computation. Nothing here derives the totals from the
 * list, so totalNum, totalCount, totalMoney and totalCostPrice match info only if the caller sets
 * them to match. The boxed Double totals stay null until set, while totalNum and each bean's money
 * and stype start at 0.
 */
package com.galbemex.zorder.module;

import java.util.List;

/**
 * statistics
 */
public class StatisticsData {

    private String state;
    private int totalNum;
    /**
     * Boxed, so unboxing getTotalCount() into a double before any set throws a
     * NullPointerException; totalMoney and totalCostPrice behave the same, unlike the primitive
     * totalNum.
     */
    private Double totalCount;
    private Double totalMoney;
    private Double totalCostPrice;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public Double getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Double totalCount) {
        this.totalCount = totalCount;
    }

    public Double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(Double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public Double getTotalCostPrice() {
        return totalCostPrice;
    }

    public void setTotalCostPrice(Double totalCostPrice) {
        this.totalCostPrice = totalCostPrice;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Stores the caller's list reference, not a copy, so later adds or removes on that list show
     * through getInfo(); a null list is kept as given.
     */
    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        /**
         * costPrice and count are Strings that callers must parse themselves, while money is a
         * primitive double, so a freshly made bean reports money as 0.0 but costPrice and count as
         * null.
         */
        private String col;
        private String costPrice;
        private String count;
        private String goo_code;
        private String goo_id;
        private double money;
        private String ord_id;
        private String remark;
        private int stype;
        private String title;
        private String goo_imgpath;
        private String android_id;

        public int getStype() {
            return stype;
        }

        public void setStype(int stype) {
            this.stype = stype;
        }

        public String getCol() {
            return col;
        }

        public void setCol(String col) {
            this.col = col;
        }

        public String getGoo_id() {
            return goo_id;
        }

        public void setGoo_id(String goo_id) {
            this.goo_id = goo_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGoo_code() {
            return goo_code;
        }

        public void setGoo_code(String goo_code) {
            this.goo_code = goo_code;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getCostPrice() {
            return costPrice;
        }

        public void setCostPrice(String costPrice) {
            this.costPrice = costPrice;
        }

        // alias accessors for ord_id
        public String getOrder_id() {
            return ord_id;
        }

        /**
         * Writes the same ord_id field as setOrd_id, so setOrder_id("A") followed by getOrd_id()
         * returns "A"; whichever of the two setters ran last wins.
         */
        public void setOrder_id(String order_id) {
            this.ord_id = order_id;
        }

        public String getOrd_id() {
            return ord_id;
        }

        public void setOrd_id(String ord_id) {
            this.ord_id = ord_id;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getGoo_imgpath() {
            return goo_imgpath;
        }

        public void setGoo_imgpath(String goo_imgpath) {
            this.goo_imgpath = goo_imgpath;
        }

        public String getAndroid_id() {
            return android_id;
        }

        public void setAndroid_id(String android_id) {
            this.android_id = android_id;
        }
    }
}
