package com.galbemex.zorder.module;

/**
 * Totals of a supplier's purchase draft before it is saved as a bill.
 */
public class CommodityEndData {

    private String state;
    private InfoBean info;

    public String getState() {
        return state;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private double summoney;//应付
        private double sumcount;
        /**
         * Arrears owed to the supplier before this bill, as text; may be empty.
         */
        private String surplus;

        public double getSummoney() {
            return summoney;
        }

        public double getSumcount() {
            return sumcount;
        }

        public String getSurplus() {
            return surplus;
        }
    }
}
