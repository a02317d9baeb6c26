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
        private String unitArray;
        private Double count;
        private Double summoney;
        private String manualPrice;
        private String goo_unit;
        private String unit_count;
        private String warehouse_id;
        private String stock_initial;
        private List<GooBarcodeBean> goo_barcode;
        private List<LastpriceInfoBean> lastpriceInfo;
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

        public String getGoo_imgpath() {
            return goo_imgpath;
        }

        public void setGoo_imgpath(String goo_imgpath) {
            this.goo_imgpath = goo_imgpath;
        }

        public String getGoo_intr() {
            return goo_intr;
        }

        public void setGoo_intr(String goo_intr) {
            this.goo_intr = goo_intr;
        }

        public String getGoo_number() {
            return goo_number;
        }

        public void setGoo_number(String goo_number) {
            this.goo_number = goo_number;
        }

        public String getGoo_cost() {
            return goo_cost;
        }

        public void setGoo_cost(String goo_cost) {
            this.goo_cost = goo_cost;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getUnitArray() {
            return unitArray;
        }

        public void setUnitArray(String unitArray) {
            this.unitArray = unitArray;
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

        public String getManualPrice() {
            return manualPrice;
        }

        public void setManualPrice(String manualPrice) {
            this.manualPrice = manualPrice;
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

        public String getWarehouse_id() {
            return warehouse_id;
        }

        public void setWarehouse_id(String warehouse_id) {
            this.warehouse_id = warehouse_id;
        }

        public String getStock_initial() {
            return stock_initial;
        }

        public void setStock_initial(String stock_initial) {
            this.stock_initial = stock_initial;
        }

        public List<GooBarcodeBean> getGoo_barcode() {
            return goo_barcode;
        }

        public void setGoo_barcode(List<GooBarcodeBean> goo_barcode) {
            this.goo_barcode = goo_barcode;
        }

        public List<LastpriceInfoBean> getLastpriceInfo() {
            return lastpriceInfo;
        }

        public void setLastpriceInfo(List<LastpriceInfoBean> lastpriceInfo) {
            this.lastpriceInfo = lastpriceInfo;
        }

        public List<WarehouseBean> getWarehouse() {
            return warehouse;
        }

        public void setWarehouse(List<WarehouseBean> warehouse) {
            this.warehouse = warehouse;
        }

        public static class GooBarcodeBean {

            private String goo_barcode;

            public String getGoo_barcode() {
                return goo_barcode;
            }

            public void setGoo_barcode(String goo_barcode) {
                this.goo_barcode = goo_barcode;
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

            public void setLastprice(String lastprice) {
                this.lastprice = lastprice;
            }

            public String getUnit_name() {
                return unit_name;
            }

            public void setUnit_name(String unit_name) {
                this.unit_name = unit_name;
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

            public String getDefaultX() {
                return defaultX;
            }

            public void setDefaultX(String defaultX) {
                this.defaultX = defaultX;
            }

            public String getStock() {
                return stock;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }
        }
    }
}
