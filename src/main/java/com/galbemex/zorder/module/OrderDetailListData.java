/*
 * Carries an order's line items with their totals: a state string, row, count and money totals at
 * the top level, and a list of InfoBean rows with goo_name, goo_intr, price, count, money,
 * goo_imgpath, unit_count and goo_unit. Everything is stored and returned as set; the totals are
 * not computed from the rows.
 */
package com.galbemex.zorder.module;

import java.util.List;

public class OrderDetailListData {

    private String state;
    /**
     * sumrow and sumcount are primitive ints defaulting to 0, so a fractional count cannot be
     * held; summoney is a boxed Double that stays null when unset.
     */
    private int sumrow;
    private int sumcount;
    private Double summoney;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getSumrow() {
        return sumrow;
    }

    public void setSumrow(int sumrow) {
        this.sumrow = sumrow;
    }

    public int getSumcount() {
        return sumcount;
    }

    public void setSumcount(int sumcount) {
        this.sumcount = sumcount;
    }

    public Double getSummoney() {
        return summoney;
    }

    public void setSummoney(Double summoney) {
        this.summoney = summoney;
    }

    /**
     * Returns the stored list reference, or null before setInfo.
     */
    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        private String id;
        private String goo_name;
        private String goo_intr;
        /**
         * price is a Double while count and money are Strings, so recomputing a line total, e.g.
         * 2.5 times "4" giving 10.0, needs the count parsed first.
         */
        private Double price;
        private String count;
        private String money;
        private String goo_imgpath;
        private String unit_count;
        private String goo_unit;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoo_name() {
            return goo_name;
        }

        public void setGoo_name(String goo_name) {
            this.goo_name = goo_name;
        }

        public String getGoo_intr() {
            return goo_intr;
        }

        public void setGoo_intr(String goo_intr) {
            this.goo_intr = goo_intr;
        }

        public Double getPrice() {
            return price;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getGoo_imgpath() {
            return goo_imgpath;
        }

        public void setGoo_imgpath(String goo_imgpath) {
            this.goo_imgpath = goo_imgpath;
        }

        public String getUnit_count() {
            return unit_count;
        }

        public void setUnit_count(String unit_count) {
            this.unit_count = unit_count;
        }

        public String getGoo_unit() {
            return goo_unit;
        }

        public void setGoo_unit(String goo_unit) {
            this.goo_unit = goo_unit;
        }
    }
}
