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

    public void setState(String state) {
        this.state = state;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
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

        public void setSummoney(double summoney) {
            this.summoney = summoney;
        }

        public double getSumcount() {
            return sumcount;
        }

        public void setSumcount(double sumcount) {
            this.sumcount = sumcount;
        }

        public String getSurplus() {
            return surplus;
        }

        public void setSurplus(String surplus) {
            this.surplus = surplus;
        }
    }
}
