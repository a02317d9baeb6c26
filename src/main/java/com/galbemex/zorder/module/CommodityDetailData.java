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

    public String getSup_name() {
        return sup_name;
    }

    public double getSummoney() {
        return summoney;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String goo_name;
        private String price;
        private String count;//数量，负数为退货
        private double money;

        public String getGoo_name() {
            return goo_name;
        }

        public String getPrice() {
            return price;
        }

        public String getCount() {
            return count;
        }

        public double getMoney() {
            return money;
        }
    }
}
