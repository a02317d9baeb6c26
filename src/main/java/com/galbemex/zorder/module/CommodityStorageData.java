/*
 * Maps a server reply about one goods line of a purchase draft: state carries the outcome and info
 * holds the goods. The nested lists of info give barcodes, last prices per unit and stock per
 * warehouse. Every member is a getter over a private field, so Gson fills the beans by reflection
 * and Java code only reads them.
 */
package com.galbemex.zorder.module;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One goods line of a supplier's purchase draft: the goods, its units, last prices and warehouses.
 * The purchase twin of CreatStorageData.
 */
public class CommodityStorageData {

    private String state;
    private InfoBean info;

    public String getState() {
        return state;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * count and summoney are boxed Doubles as in CreatStorageData. unitArray is a JSON array sent
     * as text, base unit first.
     */
    public static class InfoBean {

        private String id;
        private String goo_id;
        private String goo_name;
        private String goo_imgpath;
        private String goo_intr;
        private String goo_number;
        private String goo_cost;
        private String stock;
        /**
         * Kept as a String, so Gson leaves it unparsed; a caller has to parse the text a second
         * time to get the list of units.
         */
        private String unitArray;
        /**
         * Boxed, so a missing key leaves null; unboxing it into a double without a null check
         * throws NullPointerException.
         */
        private Double count;
        private Double summoney;
        private String manualPrice;
        private String goo_unit;
        private String unit_count;
        private String warehouse_id;
        private String stock_initial;
        /**
         * Each barcode arrives as a one-field object, so a goods with two barcodes gives a list of
         * two GooBarcodeBean.
         */
        private List<GooBarcodeBean> goo_barcode;
        /**
         * Each entry carries its own unit_name, so a price is paired with a unit by name rather
         * than by its position in unitArray.
         */
        private List<LastpriceInfoBean> lastpriceInfo;
        /**
         * Gives the stock of each warehouse separately, next to the single warehouse_id and stock
         * values on the line itself.
         */
        private List<WarehouseBean> warehouse;

        public String getId() {
            return id;
        }

        public String getGoo_id() {
            return goo_id;
        }

        public String getGoo_name() {
            return goo_name;
        }

        public String getGoo_imgpath() {
            return goo_imgpath;
        }

        public String getGoo_intr() {
            return goo_intr;
        }

        public String getGoo_number() {
            return goo_number;
        }

        public String getGoo_cost() {
            return goo_cost;
        }

        public String getStock() {
            return stock;
        }

        public String getUnitArray() {
            return unitArray;
        }

        public Double getCount() {
            return count;
        }

        public Double getSummoney() {
            return summoney;
        }

        public String getManualPrice() {
            return manualPrice;
        }

        public String getGoo_unit() {
            return goo_unit;
        }

        public String getUnit_count() {
            return unit_count;
        }

        public String getWarehouse_id() {
            return warehouse_id;
        }

        public String getStock_initial() {
            return stock_initial;
        }

        public List<GooBarcodeBean> getGoo_barcode() {
            return goo_barcode;
        }

        public List<LastpriceInfoBean> getLastpriceInfo() {
            return lastpriceInfo;
        }

        public List<WarehouseBean> getWarehouse() {
            return warehouse;
        }

        public static class GooBarcodeBean {

            private String goo_barcode;

            public String getGoo_barcode() {
                return goo_barcode;
            }
        }

        /**
         * Last purchase price from this supplier for one unit.
         */
        public static class LastpriceInfoBean {

            private String lastprice;
            private String unit_name;

            public String getLastprice() {
                return lastprice;
            }

            public String getUnit_name() {
                return unit_name;
            }
        }

        public static class WarehouseBean {

            private String warehouse_id;
            private String warehouse_name;
            /**
             * JSON key "default" is a Java keyword, so it is mapped to defaultX.
             */
            @SerializedName("default")
            private String defaultX;
            /**
             * Stock of this goods in this one warehouse, held as text like the line-level stock.
             */
            private String stock;

            public String getWarehouse_id() {
                return warehouse_id;
            }

            public String getWarehouse_name() {
                return warehouse_name;
            }

            public String getDefaultX() {
                return defaultX;
            }

            public String getStock() {
                return stock;
            }
        }
    }
}
