/*
 * Holds the result of an order-copy request: a state string and one InfoBean naming the customer
 * by id, name and type, all as strings with getters only.
 */
package com.galbemex.zorder.module;

/**
 * 抄单
 */
public class OrderCopyData {

    private String state;
    private InfoBean info;

    public String getState() {
        return state;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String cus_id;
        private String cus_name;
        private String cus_type;

        public String getCus_id() {
            return cus_id;
        }

        public String getCus_name() {
            return cus_name;
        }

        public String getCus_type() {
            return cus_type;
        }
    }
}
