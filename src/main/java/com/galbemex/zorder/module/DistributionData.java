/*
 * Parses an order's lines for picking: the header gives the customer and the total, info holds the
 * lines, and isCheckList reports which lines are already checked. The isChecked flag on each line
 * is separate and starts false, so the checked state is linked to the lines by id.
 */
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
    /**
     * A double, so a missing total reads as 0.0.
     */
    private double summoney;
    private String sumrow;
    private List<Map<String, String>> isCheckList;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public String getCus_name() {
        return cus_name;
    }

    public double getSummoney() {
        return summoney;
    }

    public String getSumrow() {
        return sumrow;
    }

    public List<Map<String, String>> getIsCheckList() {
        return isCheckList;
    }

    public List<InfoBean> getInfo() {
        return info;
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
        /**
         * price is text but money is a double, so when absent only money reads as 0.0; price stays
         * null.
         */
        private String price;
        private double money;
        private String discount;
        private String warehouse_name;
        private String count;
        private String create_time;
        /**
         * Not filled from isCheckList; it changes only through setIsChecked.
         */
        private boolean isChecked;//配货勾选,本地使用

        public String getId() {
            return id;
        }

        public String getGoo_name() {
            return goo_name;
        }

        public String getGoo_intr() {
            return goo_intr;
        }

        public String getGoo_imgpath() {
            return goo_imgpath;
        }

        public String getGoo_unit() {
            return goo_unit;
        }

        public String getUnit_count() {
            return unit_count;
        }

        public String getPrice() {
            return price;
        }

        public double getMoney() {
            return money;
        }

        public String getDiscount() {
            return discount;
        }

        public String getWarehouse_name() {
            return warehouse_name;
        }

        public String getCount() {
            return count;
        }

        public String getCreate_time() {
            return create_time;
        }

        public boolean isIsChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
    }
}
