package com.galbemex.zorder.module;

import java.util.List;

/**
 * 业务员销售统计
 */
public class SalesmanStatisticsData {

    private String state;
    private String ord_count;
    private double ord_total_money;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOrd_count() {
        return ord_count;
    }

    public void setOrd_count(String ord_count) {
        this.ord_count = ord_count;
    }

    public double getOrd_total_money() {
        return ord_total_money;
    }

    public void setOrd_total_money(double ord_total_money) {
        this.ord_total_money = ord_total_money;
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
        private String cus_name;
        private String ord_time;
        private String money;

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

        public String getCus_name() {
            return cus_name;
        }

        public void setCus_name(String cus_name) {
            this.cus_name = cus_name;
        }

        public String getOrd_time() {
            return ord_time;
        }

        public void setOrd_time(String ord_time) {
            this.ord_time = ord_time;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
