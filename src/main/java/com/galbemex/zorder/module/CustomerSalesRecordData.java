/*
 * Parses one customer's orders that contain a given goods: a state, the order count as text, and
 * one InfoBean per order with that goods' quantity and amount in it.
 */
package com.galbemex.zorder.module;

import java.util.List;

/**
 * Orders of one customer that contain one goods.
 */
public class CustomerSalesRecordData {

    private String state;
    private String order_count;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public String getOrder_count() {
        return order_count;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String id;
        private String ord_id;
        private String create_time;
        private String goo_count_in_order;
        /**
         * Primitive double, so a missing key leaves 0.0 instead of null, and the amounts can be
         * summed without a null check.
         */
        private double goo_sumprice_in_order;

        public String getId() {
            return id;
        }

        public String getOrd_id() {
            return ord_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getGoo_count_in_order() {
            return goo_count_in_order;
        }

        public double getGoo_sumprice_in_order() {
            return goo_sumprice_in_order;
        }
    }
}
