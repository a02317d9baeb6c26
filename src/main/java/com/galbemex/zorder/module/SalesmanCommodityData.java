/*
 * Holds overall sales totals plus a list of per-goods rows, each with an id, name, image path,
 * number, count, total money and gross_profit. Only paired getters and setters are present, and
 * nothing checks that the rows add up to the totals. Counts are primitive ints, which read 0 when
 * unset, while money values are boxed Doubles, which read null when unset.
 */
package com.galbemex.zorder.module;

import java.util.List;

public class SalesmanCommodityData {

    private String state;
    /**
     * Primitive int, so an unset total reads 0 instead of null.
     */
    private int sell_total_count;
    /**
     * sell_total_money and gross_profit_total_money are boxed and start null; unboxing either
     * before it is set throws NullPointerException.
     */
    private Double sell_total_money;
    private Double gross_profit_total_money;
    /**
     * Stored and returned by reference with no copy, and null until setInfo runs.
     */
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getSell_total_count() {
        return sell_total_count;
    }

    public void setSell_total_count(int sell_total_count) {
        this.sell_total_count = sell_total_count;
    }

    public Double getSell_total_money() {
        return sell_total_money;
    }

    public void setSell_total_money(Double sell_total_money) {
        this.sell_total_money = sell_total_money;
    }

    public Double getGross_profit_total_money() {
        return gross_profit_total_money;
    }

    public void setGross_profit_total_money(Double gross_profit_total_money) {
        this.gross_profit_total_money = gross_profit_total_money;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * One goods row; static nested, so it can be built without an outer instance.
     */
    public static class InfoBean {

        private String goo_id;
        private String goo_name;
        private String goo_imgpath;
        private String goo_number;
        /**
         * An int, so a missing count and a zero count look the same.
         */
        private int goo_count;
        private Double goo_total_money;
        /**
         * Boxed Double that may be null, unlike goo_count, so arithmetic on it needs a null check
         * first.
         */
        private Double gross_profit;

        public String getGoo_id() {
            return goo_id;
        }

        public void setGoo_id(String goo_id) {
            this.goo_id = goo_id;
        }

        public String getGoo_name() {
            return goo_name;
        }

        public void setGoo_name(String goo_name) {
            this.goo_name = goo_name;
        }

        public String getGoo_imgpath() {
            return goo_imgpath;
        }

        public void setGoo_imgpath(String goo_imgpath) {
            this.goo_imgpath = goo_imgpath;
        }

        public String getGoo_number() {
            return goo_number;
        }

        public void setGoo_number(String goo_number) {
            this.goo_number = goo_number;
        }

        public int getGoo_count() {
            return goo_count;
        }

        public void setGoo_count(int goo_count) {
            this.goo_count = goo_count;
        }

        public Double getGoo_total_money() {
            return goo_total_money;
        }

        public void setGoo_total_money(Double goo_total_money) {
            this.goo_total_money = goo_total_money;
        }

        public Double getGross_profit() {
            return gross_profit;
        }

        public void setGross_profit(Double gross_profit) {
            this.gross_profit = gross_profit;
        }
    }
}
