/*
 * Describes the stock of each spec combination in each warehouse, for the client to fill and send
 * as JSON. The outer class has no fields and only groups InfoBean, which pairs one warehouse with
 * its list of DetailListBean entries. The beans are built through setters, and Gson writes them
 * out by field, so the JSON keys follow the field names, not the accessors.
 */
package com.galbemex.zorder.module;

import java.io.Serializable;
import java.util.List;

/**
 * Spec stock per warehouse, built on the client and sent to the server as JSON (specStock).
 */
public class CommodityStockData {


    /**
     * One warehouse with the stock of every spec combination. isCheck "1" marks the warehouse
     * shown.
     */
    public static class InfoBean {

        /**
         * Has a setter but no getter; Gson reads fields directly, so the value still reaches the
         * JSON.
         */
        private String warehouse_id;
        private String warehouse_name;
        private String isCheck;
        /**
         * Each warehouse must hold its own copy of this list; if two warehouses shared the same
         * DetailListBean objects, editing a count in one would change the other.
         */
        private List<DetailListBean> detailList;

        public void setWarehouse_id(String warehouse_id) {
            this.warehouse_id = warehouse_id;
        }

        public String getWarehouse_name() {
            return warehouse_name;
        }

        public void setWarehouse_name(String warehouse_name) {
            this.warehouse_name = warehouse_name;
        }

        public String getIsCheck() {
            return isCheck;
        }

        public void setIsCheck(String isCheck) {
            this.isCheck = isCheck;
        }

        public List<DetailListBean> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<DetailListBean> detailList) {
            this.detailList = detailList;
        }

        /**
         * Serializable because the list is deep-copied through an object stream for each
         * warehouse.
         */
        public static class DetailListBean implements Serializable {

            private String detail_id;
            private String detail_name;
            /**
             * Held as text, so a count of 12 is stored as "12" and must be parsed before any
             * arithmetic.
             */
            private String detail_number;
            private String state;

            public String getDetail_id() {
                return detail_id;
            }

            public void setDetail_id(String detail_id) {
                this.detail_id = detail_id;
            }

            public String getDetail_name() {
                return detail_name;
            }

            public void setDetail_name(String detail_name) {
                this.detail_name = detail_name;
            }

            public String getDetail_number() {
                return detail_number;
            }

            public void setDetail_number(String detail_number) {
                this.detail_number = detail_number;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }
        }
    }
}
