/*
 * Carries a per-customer goods purchase summary: a state string and a list of InfoBean rows, one
 * per product, each with totals of what was bought and details of the last purchase. Values pass
 * through getters and setters unchanged; nothing here adds, formats or checks them.
 */
package com.galbemex.zorder.module;

import java.util.List;

public class CustomerSalesData {

    /**
     * Stored as received, with no interpretation in this class.
     */
    private String state;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns the stored list reference, or null if setInfo was never called.
     */
    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Two figures are boxed Double and the rest are Strings, so a row mixes nullable numbers with
     * text that callers must parse.
     */
    public static class InfoBean {
        /**
         * goo_id : 商品id
         * goo_name : 商品名
         * goo_number : 商品编号
         * goo_imgpath : 图片路径
         * goo_buy_count : 购买数量
         * goo_buy_sumprice : 购买总价
         * goo_last_buy_price : 最后一次购买价
         * goo_last_buy_unit_name : 购买单位
         * goo_last_buy_count : 最后一次购买数量
         * goo_last_buy_time : 最后一次购入时间
         * goo_min_package_unit_name : 最小单位
         */

        private String goo_id;
        private String goo_name;
        private String goo_number;
        private String goo_imgpath;
        /**
         * Boxed Double, so it stays null when never set; unboxing it into a primitive, as in
         * double c = getGoo_buy_count(), then throws NullPointerException.
         */
        private Double goo_buy_count;
        private Double goo_buy_sumprice;
        /**
         * The last-purchase price and count are Strings, unlike the Double totals above, so
         * comparing the last price with goo_buy_sumprice needs parsing first, e.g.
         * Double.parseDouble("3.5").
         */
        private String goo_last_buy_price;
        private String goo_last_buy_unit_name;
        private String goo_last_buy_count;
        /**
         * Held as text; no date parsing or format check happens here.
         */
        private String goo_last_buy_time;
        private String goo_min_package_unit_name;

        public String getGoo_id() {
            return goo_id;
        }

        public void setGoo_id(String goo_id) {
            this.goo_id = goo_id;
        }

        public String getGoo_name() {
            return goo_name;
        }

        public void setGoo_name(String goo_name) {
            this.goo_name = goo_name;
        }

        public String getGoo_number() {
            return goo_number;
        }

        public void setGoo_number(String goo_number) {
            this.goo_number = goo_number;
        }

        public String getGoo_imgpath() {
            return goo_imgpath;
        }

        public void setGoo_imgpath(String goo_imgpath) {
            this.goo_imgpath = goo_imgpath;
        }

        public Double getGoo_buy_count() {
            return goo_buy_count;
        }

        public void setGoo_buy_count(Double goo_buy_count) {
            this.goo_buy_count = goo_buy_count;
        }

        /**
         * Returns the boxed value as stored, null included.
         */
        public Double getGoo_buy_sumprice() {
            return goo_buy_sumprice;
        }

        public void setGoo_buy_sumprice(Double goo_buy_sumprice) {
            this.goo_buy_sumprice = goo_buy_sumprice;
        }

        public String getGoo_last_buy_price() {
            return goo_last_buy_price;
        }

        public void setGoo_last_buy_price(String goo_last_buy_price) {
            this.goo_last_buy_price = goo_last_buy_price;
        }

        public String getGoo_last_buy_unit_name() {
            return goo_last_buy_unit_name;
        }

        public void setGoo_last_buy_unit_name(String goo_last_buy_unit_name) {
            this.goo_last_buy_unit_name = goo_last_buy_unit_name;
        }

        public String getGoo_last_buy_count() {
            return goo_last_buy_count;
        }

        public void setGoo_last_buy_count(String goo_last_buy_count) {
            this.goo_last_buy_count = goo_last_buy_count;
        }

        public String getGoo_last_buy_time() {
            return goo_last_buy_time;
        }

        public void setGoo_last_buy_time(String goo_last_buy_time) {
            this.goo_last_buy_time = goo_last_buy_time;
        }

        public String getGoo_min_package_unit_name() {
            return goo_min_package_unit_name;
        }

        public void setGoo_min_package_unit_name(String goo_min_package_unit_name) {
            this.goo_min_package_unit_name = goo_min_package_unit_name;
        }
    }
}
