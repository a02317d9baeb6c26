package com.galbemex.zorder.module;

import java.util.List;
import java.util.Map;

/**
 * 订单明细(配货)
 * isCheckList holds one single-entry map per line, line id to "1" (checked) or "2".
 */
public class DistributionData {

    private String state;
    private String cus_name;
    private double summoney;
    private String sumrow;
    private List<Map<String, String>> isCheckList;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCus_name() {
        return cus_name;
    }

    public void setCus_name(String cus_name) {
        this.cus_name = cus_name;
    }

    public double getSummoney() {
        return summoney;
    }

    public void setSummoney(double summoney) {
        this.summoney = summoney;
    }

    public String getSumrow() {
        return sumrow;
    }

    public void setSumrow(String sumrow) {
        this.sumrow = sumrow;
    }

    public List<Map<String, String>> getIsCheckList() {
        return isCheckList;
    }

    public void setIsCheckList(List<Map<String, String>> isCheckList) {
        this.isCheckList = isCheckList;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * unit_count is a numeric string, negative for a returned line.
     */
    public static class InfoBean {

        private String id;
        private String goo_name;
        private String goo_intr;
        private String goo_imgpath;
        private String goo_unit;
        private String unit_count;
        private String price;
        private double money;
        private String discount;
        private String warehouse_name;
        private String count;
        private String create_time;
        private boolean isChecked;//配货勾选,本地使用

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

        public String getGoo_imgpath() {
            return goo_imgpath;
        }

        public void setGoo_imgpath(String goo_imgpath) {
            this.goo_imgpath = goo_imgpath;
        }

        public String getGoo_unit() {
            return goo_unit;
        }

        public void setGoo_unit(String goo_unit) {
            this.goo_unit = goo_unit;
        }

        public String getUnit_count() {
            return unit_count;
        }

        public void setUnit_count(String unit_count) {
            this.unit_count = unit_count;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public boolean isIsChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
    }
}
