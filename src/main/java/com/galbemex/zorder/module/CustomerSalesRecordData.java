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

    public void setState(String state) {
        this.state = state;
    }

    public String getOrder_count() {
        return order_count;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        private String id;
        private String ord_id;
        private String create_time;
        private String goo_count_in_order;
        private double goo_sumprice_in_order;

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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getGoo_count_in_order() {
            return goo_count_in_order;
        }

        public void setGoo_count_in_order(String goo_count_in_order) {
            this.goo_count_in_order = goo_count_in_order;
        }

        public double getGoo_sumprice_in_order() {
            return goo_sumprice_in_order;
        }

        public void setGoo_sumprice_in_order(double goo_sumprice_in_order) {
            this.goo_sumprice_in_order = goo_sumprice_in_order;
        }
    }
}
