package com.galbemex.zorder.module;

import java.util.List;

/**
 * Lines of one purchase bill with the supplier name and the bill total. A line with a negative
 * count is a return.
 */
public class CommodityDetailData {

    private String state;
    private String sup_name;
    private double summoney;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSup_name() {
        return sup_name;
    }

    public void setSup_name(String sup_name) {
        this.sup_name = sup_name;
    }

    public double getSummoney() {
        return summoney;
    }

    public void setSummoney(double summoney) {
        this.summoney = summoney;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        private String goo_name;
        private String goo_imgpath;
        private String price;
        private String unit_count;
        private String unit_name;
        private String warehouse_name;
        private String count;//数量，负数为退货
        private double money;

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUnit_count() {
            return unit_count;
        }

        public void setUnit_count(String unit_count) {
            this.unit_count = unit_count;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public String getWarehouse_name() {
            return warehouse_name;
        }

        public void setWarehouse_name(String warehouse_name) {
            this.warehouse_name = warehouse_name;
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
    }
}
