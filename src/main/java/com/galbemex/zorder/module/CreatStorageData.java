/*
 * Holds a state string and one InfoBean describing a goods entry with prices, units and stock,
 * plus nested LastpriceInfoBean and WarehouseBean lists. When Gson fills these classes, each field
 * takes the JSON key of the same name; the one exception is WarehouseBean.defaultX, which Gson's
 * SerializedName binds to a different key. Every member is a plain getter or setter, so any
 * conversion of the many String-typed prices and counts happens in the calling code.
 */
package com.galbemex.zorder.module;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level holder; info and state are independent and either may be null, since nothing here sets
 * defaults.
 */
public class CreatStorageData {

    private InfoBean info;
    private String state;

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

    /**
     * Keeps most price-like values as Strings (retail_price, price, thisPrice, manualPrice,
     * cus_type_price, goo_cost) and only a few as Double (basicPrice, basicCount, count,
     * summoney), so callers parse the Strings and null-check the Doubles before any arithmetic.
     */
    public static class InfoBean {

        private String id;
        private String goo_id;
        private String goo_name;
        private String goo_intr;
        private String goo_spacount;
        private String retail_price;
        private String price;
        private String discount;
        private String thisPrice;
        private String manualPrice;
        /**
         * Boxed Double, so a value absent from the source stays null rather than 0.0; unboxing it
         * while null throws NullPointerException.
         */
        private Double basicPrice;
        private Double basicCount;
        /**
         * unitArray and priceArray are single Strings, separate from the unit_list and
         * lastpriceInfo lists; nothing here keeps them consistent with each other.
         */
        private String unitArray;
        private String goo_unit;
        private String cus_type;
        private String cus_type_price;
        private Double count;
        private Double summoney;
        /**
         * The entry-level stock is a String; each WarehouseBean in the warehouse list carries its
         * own separate stock String.
         */
        private String stock;
        private String remark;
        private String goo_imgpath;
        private String goo_cost;
        private String stock_initial;
        private String barcode;
        private String goo_code;
        private String priceArray;
        private String last_discount;
        /**
         * warehouse_id is a single String independent of the ids inside the warehouse list;
         * nothing here checks that it matches one of them.
         */
        private String warehouse_id;
        /**
         * The three lists are held by reference and stay null until set; each getter returns the
         * same list its setter received.
         */
        private List<LastpriceInfoBean> lastpriceInfo;
        private List<String> unit_list;
        private List<WarehouseBean> warehouse;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getGoo_intr() {
            return goo_intr;
        }

        public void setGoo_intr(String goo_intr) {
            this.goo_intr = goo_intr;
        }

        public String getGoo_spacount() {
            return goo_spacount;
        }

        public void setGoo_spacount(String goo_spacount) {
            this.goo_spacount = goo_spacount;
        }

        public String getRetail_price() {
            return retail_price;
        }

        public void setRetail_price(String retail_price) {
            this.retail_price = retail_price;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getThisPrice() {
            return thisPrice;
        }

        public void setThisPrice(String thisPrice) {
            this.thisPrice = thisPrice;
        }

        public String getManualPrice() {
            return manualPrice;
        }

        public void setManualPrice(String manualPrice) {
            this.manualPrice = manualPrice;
        }

        public Double getBasicPrice() {
            return basicPrice;
        }

        public void setBasicPrice(Double basicPrice) {
            this.basicPrice = basicPrice;
        }

        public Double getBasicCount() {
            return basicCount;
        }

        public void setBasicCount(Double basicCount) {
            this.basicCount = basicCount;
        }

        public String getUnitArray() {
            return unitArray;
        }

        public void setUnitArray(String unitArray) {
            this.unitArray = unitArray;
        }

        public String getGoo_unit() {
            return goo_unit;
        }

        public void setGoo_unit(String goo_unit) {
            this.goo_unit = goo_unit;
        }

        public String getCus_type() {
            return cus_type;
        }

        public void setCus_type(String cus_type) {
            this.cus_type = cus_type;
        }

        public String getCus_type_price() {
            return cus_type_price;
        }

        public void setCus_type_price(String cus_type_price) {
            this.cus_type_price = cus_type_price;
        }

        public Double getCount() {
            return count;
        }

        public void setCount(Double count) {
            this.count = count;
        }

        public Double getSummoney() {
            return summoney;
        }

        public void setSummoney(Double summoney) {
            this.summoney = summoney;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getGoo_imgpath() {
            return goo_imgpath;
        }

        public void setGoo_imgpath(String goo_imgpath) {
            this.goo_imgpath = goo_imgpath;
        }

        public String getGoo_cost() {
            return goo_cost;
        }

        public void setGoo_cost(String goo_cost) {
            this.goo_cost = goo_cost;
        }

        public String getStock_initial() {
            return stock_initial;
        }

        public void setStock_initial(String stock_initial) {
            this.stock_initial = stock_initial;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getGoo_code() {
            return goo_code;
        }

        public void setGoo_code(String goo_code) {
            this.goo_code = goo_code;
        }

        public String getPriceArray() {
            return priceArray;
        }

        public void setPriceArray(String priceArray) {
            this.priceArray = priceArray;
        }

        public String getLast_discount() {
            return last_discount;
        }

        public String getWarehouse_id() {
            return warehouse_id;
        }

        public void setWarehouse_id(String warehouse_id) {
            this.warehouse_id = warehouse_id;
        }

        /**
         * The setter for last_discount sits after the warehouse_id accessors; member order has no
         * effect on behavior or on Gson's mapping by field name.
         */
        public void setLast_discount(String last_discount) {
            this.last_discount = last_discount;
        }

        public List<LastpriceInfoBean> getLastpriceInfo() {
            return lastpriceInfo;
        }

        public void setLastpriceInfo(List<LastpriceInfoBean> lastpriceInfo) {
            this.lastpriceInfo = lastpriceInfo;
        }

        public List<String> getUnit_list() {
            return unit_list;
        }

        public void setUnit_list(List<String> unit_list) {
            this.unit_list = unit_list;
        }

        public List<WarehouseBean> getWarehouse() {
            return warehouse;
        }

        public void setWarehouse(List<WarehouseBean> warehouse) {
            this.warehouse = warehouse;
        }

        /**
         * One entry of lastpriceInfo, pairing a lastprice String with a unit_name String; either
         * stays null when the source has no such key.
         */
        public static class LastpriceInfoBean {
            private String lastprice;
            private String unit_name;

            public String getUnit_name() {
                return unit_name;
            }

            public void setUnit_name(String unit_name) {
                this.unit_name = unit_name;
            }

            public String getLastprice() {
                return lastprice;
            }

            public void setLastprice(String lastprice) {
                this.lastprice = lastprice;
            }
        }

        /**
         * One element of the warehouse list holding id, name, the defaultX value and stock, all as
         * Strings with no parsing here.
         */
        public static class WarehouseBean {

            private String warehouse_id;
            private String warehouse_name;
            // JSON key "default" is a Java keyword, so it is mapped to defaultX
            @SerializedName("default")
            private String defaultX;
            private String stock;

            public String getWarehouse_id() {
                return warehouse_id;
            }

            public void setWarehouse_id(String warehouse_id) {
                this.warehouse_id = warehouse_id;
            }

            public String getWarehouse_name() {
                return warehouse_name;
            }

            public void setWarehouse_name(String warehouse_name) {
                this.warehouse_name = warehouse_name;
            }

            /**
             * Returns the value bound to the JSON key default; Gson's mapping depends only on the
             * SerializedName value, so the Java field and accessor names can change without
             * affecting it.
             */
            public String getDefaultX() {
                return defaultX;
            }

            public void setDefaultX(String defaultX) {
                this.defaultX = defaultX;
            }

            /**
             * Per-warehouse stock kept as a String; callers that sum or compare stock across the
             * list must parse it first.
             */
            public String getStock() {
                return stock;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }
        }
    }
}
