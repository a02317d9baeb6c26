/*
 * Models the spec tree of dimension, group and detail, with stock per warehouse under each detail.
 * Every level has setters, so screens can build or edit a tree and record choices in isCheck,
 * order and state before passing it on. All nested classes implement Serializable, which lets a
 * whole dimension with its subtree travel in an Intent.
 */
package com.galbemex.zorder.module;

import java.io.Serializable;
import java.util.List;

/**
 * The spec tree: dimension, group, detail. isCheck, order and state are not sent by the server;
 * the screens set them.
 */
public class CommodityStandardsData {

    private String state;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * A spec dimension. Serializable because dimensions, with everything below them, go between
     * screens in Intents.
     */
    public static class InfoBean implements Serializable {

        private String dimension_id;
        private String dimension_name;
        /**
         * The marks are strings, so checks must compare text with equals, and putting the literal
         * first also treats a null mark as unchecked.
         */
        private String isCheck;
        private String order;
        /**
         * Serializing a dimension writes its whole groupList with details and warehouse stock, so
         * the Intent carries the full subtree.
         */
        private List<GroupListBean> groupList;

        public String getDimension_id() {
            return dimension_id;
        }

        public void setDimension_id(String dimension_id) {
            this.dimension_id = dimension_id;
        }

        public String getDimension_name() {
            return dimension_name;
        }

        public void setDimension_name(String dimension_name) {
            this.dimension_name = dimension_name;
        }

        public String getIsCheck() {
            return isCheck;
        }

        public void setIsCheck(String isCheck) {
            this.isCheck = isCheck;
        }

        public String getOrder() {
            return order;
        }

        /**
         * order is stored as text, so sorting by it compares strings unless it is parsed first:
         * "10" sorts before "9".
         */
        public void setOrder(String order) {
            this.order = order;
        }

        public List<GroupListBean> getGroupList() {
            return groupList;
        }

        /**
         * Replaces the list reference; the old list is not copied or merged.
         */
        public void setGroupList(List<GroupListBean> groupList) {
            this.groupList = groupList;
        }

        /**
         * A group of details within a dimension, serialized together with its whole detailList.
         */
        public static class GroupListBean implements Serializable {

            private String dimension_id;
            private String group_id;
            private String group_name;
            private String isCheck;
            /**
             * Of the tree's levels, only groups have a state field.
             */
            private String state;
            private List<DetailListBean> detailList;

            public void setDimension_id(String dimension_id) {
                this.dimension_id = dimension_id;
            }

            public String getGroup_id() {
                return group_id;
            }

            public void setGroup_id(String group_id) {
                this.group_id = group_id;
            }

            public String getGroup_name() {
                return group_name;
            }

            public void setGroup_name(String group_name) {
                this.group_name = group_name;
            }

            public String getIsCheck() {
                return isCheck;
            }

            public void setIsCheck(String isCheck) {
                this.isCheck = isCheck;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public List<DetailListBean> getDetailList() {
                return detailList;
            }

            public void setDetailList(List<DetailListBean> detailList) {
                this.detailList = detailList;
            }

            /**
             * Every nested class must stay Serializable: one field of a non-serializable type
             * makes writing the Intent extra fail with NotSerializableException.
             */
            public static class DetailListBean implements Serializable {

                private String detail_id;
                private String detail_name;
                private String isCheck;
                private List<WarehouseListBean> warehouseList;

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

                public String getIsCheck() {
                    return isCheck;
                }

                public void setIsCheck(String isCheck) {
                    this.isCheck = isCheck;
                }

                public List<WarehouseListBean> getWarehouseList() {
                    return warehouseList;
                }

                public void setWarehouseList(List<WarehouseListBean> warehouseList) {
                    this.warehouseList = warehouseList;
                }

                /**
                 * Stock of one detail in one warehouse; stock is numeric text.
                 */
                public static class WarehouseListBean implements Serializable {

                    private String warehouse_id;
                    private String warehouse_name;
                    private String stock;

                    public void setWarehouse_id(String warehouse_id) {
                        this.warehouse_id = warehouse_id;
                    }

                    public void setWarehouse_name(String warehouse_name) {
                        this.warehouse_name = warehouse_name;
                    }

                    /**
                     * stock is text, so parse it before arithmetic: Integer.parseInt("12") gives
                     * 12, and a null or non-numeric value throws.
                     */
                    public String getStock() {
                        return stock;
                    }

                    /**
                     * Setting stock changes only this detail's entry for one warehouse; nothing
                     * else in the tree is recomputed from it.
                     */
                    public void setStock(String stock) {
                        this.stock = stock;
                    }
                }
            }
        }
    }
}
