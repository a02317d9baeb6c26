/*
 * Reply of per-customer sales for one goods. record_count comes as text beside the list, and each
 * row pairs a string count with money and gross profit read as doubles.
 */
package com.galbemex.zorder.module;

import java.util.List;

/**
 * Customers who bought one goods, with count, money and gross profit per customer.
 */
public class CommoditySalesData {

    private String state;
    private String record_count;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public String getRecord_count() {
        return record_count;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String cus_id;
        private String cus_name;
        private String cus_sell_total_count;
        /**
         * Money values are doubles, so sums of them can carry binary rounding error; format them
         * before display.
         */
        private double cus_sell_total_money;
        private double cus_sell_total_gross_profit;

        public String getCus_id() {
            return cus_id;
        }

        public String getCus_name() {
            return cus_name;
        }

        public String getCus_sell_total_count() {
            return cus_sell_total_count;
        }

        public double getCus_sell_total_money() {
            return cus_sell_total_money;
        }

        public double getCus_sell_total_gross_profit() {
            return cus_sell_total_gross_profit;
        }
    }
}
