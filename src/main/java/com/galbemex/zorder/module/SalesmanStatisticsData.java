/*
 * Reply of a salesman's sales statistics: the order count and total money sit at the top level,
 * and info holds one InfoBean per order with its ids, customer, time and money.
 */
package com.galbemex.zorder.module;

import java.util.List;

/**
 * 业务员销售统计
 */
public class SalesmanStatisticsData {

    private String state;
    /**
     * The order count comes as a string while the total below is a double, so a caller doing
     * arithmetic has to parse the count first.
     */
    private String ord_count;
    private double ord_total_money;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public String getOrd_count() {
        return ord_count;
    }

    public double getOrd_total_money() {
        return ord_total_money;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String id;
        private String ord_id;
        private String cus_name;
        private String ord_time;
        /**
         * Per-order money is text, unlike the double total above.
         */
        private String money;

        public String getId() {
            return id;
        }

        public String getOrd_id() {
            return ord_id;
        }

        public String getCus_name() {
            return cus_name;
        }

        public String getOrd_time() {
            return ord_time;
        }

        public String getMoney() {
            return money;
        }
    }
}
