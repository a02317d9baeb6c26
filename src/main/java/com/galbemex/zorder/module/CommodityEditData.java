/*
 * Models the reply for one stored goods: info holds the flat goods fields as strings plus three
 * lists, which are stock per warehouse, stock per spec combination within each warehouse, and the
 * spec tree with check flags. WarehouseBean crosses screens as a Parcelable and GooStockListBean
 * as a Serializable. GooStockListBean.ofWarehouse picks one warehouse's spec stock out of that
 * list.
 */
package com.galbemex.zorder.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * One goods as stored, for the view and edit screens.
 */
public class CommodityEditData {

    private String state;
    /**
     * Here info is a single object, not a list as in most replies.
     */
    private InfoBean info;

    public String getState() {
        return state;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * labelArray and packArray are JSON arrays sent as text. packArray lists only the extra units,
     * not the base unit.
     */
    public static class InfoBean {

        /**
         * Every goods field is kept exactly as sent; the class does no conversion or validation.
         */
        private String goo_name;
        private String goo_number;
        private String goo_code;
        private String unit;
        private String retail_price;
        private String goo_barcode;
        /**
         * Numeric values such as stock, cost and price arrive as strings and must be parsed by
         * whoever reads them.
         */
        private String stock;
        private String goo_cost;
        private String goo_intr;
        private String goo_imgpath;
        private String goo_type;
        private String goo_typeid;
        private String spacount;
        private String goo_label;
        /**
         * labelArray and packArray stay raw JSON text and are not parsed into lists here, so each
         * reader decodes them itself.
         */
        private String labelArray;
        private String packArray;
        /**
         * warehouse gives one stock figure per warehouse, while gooStockList breaks stock down by
         * spec combination inside each warehouse.
         */
        private List<WarehouseBean> warehouse;
        /**
         * specList is the spec tree of dimension, group and detail, with each level carrying its
         * own isCheck flag.
         */
        private List<SpecListBean> specList;
        private List<GooStockListBean> gooStockList;

        public String getGoo_name() {
            return goo_name;
        }

        public String getGoo_number() {
            return goo_number;
        }

        public String getGoo_code() {
            return goo_code;
        }

        public String getUnit() {
            return unit;
        }

        public String getRetail_price() {
            return retail_price;
        }

        public String getGoo_barcode() {
            return goo_barcode;
        }

        public String getStock() {
            return stock;
        }

        public String getGoo_cost() {
            return goo_cost;
        }

        public String getGoo_intr() {
            return goo_intr;
        }

        public String getGoo_imgpath() {
            return goo_imgpath;
        }

        public String getGoo_type() {
            return goo_type;
        }

        public String getGoo_typeid() {
            return goo_typeid;
        }

        public String getSpacount() {
            return spacount;
        }

        public String getGoo_label() {
            return goo_label;
        }

        public String getLabelArray() {
            return labelArray;
        }

        public String getPackArray() {
            return packArray;
        }

        public List<WarehouseBean> getWarehouse() {
            return warehouse;
        }

        public List<SpecListBean> getSpecList() {
            return specList;
        }

        public List<GooStockListBean> getGooStockList() {
            return gooStockList;
        }

        /**
         * Stock of the goods in one warehouse. Parcelable because the list goes to the stock
         * screen as a parcelable array list.
         */
        public static class WarehouseBean implements Parcelable {

            private String warehouse_id;
            private String warehouse_name;
            private String stock;

            /**
             * Keeps a no-argument constructor, which declaring the Parcel constructor would
             * otherwise remove.
             */
            public WarehouseBean() {
            }

            /**
             * Reads the fields in the order writeToParcel writes them.
             */
            protected WarehouseBean(Parcel in) {
                warehouse_id = in.readString();
                warehouse_name = in.readString();
                stock = in.readString();
            }

            /**
             * Android finds this field by the name CREATOR to rebuild beans, and arrays of them,
             * from a parcel; it must stay public static.
             */
            public static final Creator<WarehouseBean> CREATOR = new Creator<WarehouseBean>() {
                @Override
                public WarehouseBean createFromParcel(Parcel in) {
                    return new WarehouseBean(in);
                }

                @Override
                public WarehouseBean[] newArray(int size) {
                    return new WarehouseBean[size];
                }
            };

            @Override
            public int describeContents() {
                // 0 because the parcel holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Written in the same order the Parcel constructor reads them: warehouse_id,
                // warehouse_name, stock.
                dest.writeString(warehouse_id);
                dest.writeString(warehouse_name);
                dest.writeString(stock);
            }

            public String getWarehouse_id() {
                return warehouse_id;
            }

            public String getWarehouse_name() {
                return warehouse_name;
            }

            public String getStock() {
                return stock;
            }
        }

        /**
         * Stock per spec combination in one warehouse. Serializable because the list goes to the
         * spec stock screen in an Intent.
         */
        public static class GooStockListBean implements Serializable {

            private String warehouse_id;
            private String warehouse_name;
            /**
             * One StockBean per spec combination; serializing this bean also serializes the list,
             * so StockBean must stay Serializable or writing the Intent extra fails.
             */
            private List<StockBean> stock;

            public String getWarehouse_id() {
                return warehouse_id;
            }

            public String getWarehouse_name() {
                return warehouse_name;
            }

            public List<StockBean> getStock() {
                return stock;
            }

            /** The entry of the warehouse with this id, or null when the list has none. */
            public static GooStockListBean ofWarehouse(List<GooStockListBean> list, String warehouseId) {
                // Linear scan that returns the first match, so with duplicate ids the earlier
                // entry wins; the list itself must not be null. Objects.equals lets a null
                // warehouseId match an entry whose id is also null. Example: for ids ["1","2"],
                // asking for "2" returns the second entry and asking for "3" returns null.
                for (GooStockListBean bean : list) {
                    if (Objects.equals(bean.getWarehouse_id(), warehouseId)) {
                        return bean;
                    }
                }
                // Also reached for an empty list, so callers must check for null before use.
                return null;
            }

            /**
             * The keys 1id..3name start with a digit, so the fields carry the GsonFormat names
             * with @SerializedName.
             */
            public static class StockBean implements Serializable {

                @SerializedName("1id")
                private String _$1id;
                @SerializedName("1name")
                private String _$1name;
                @SerializedName("2id")
                private String _$2id;
                @SerializedName("2name")
                private String _$2name;
                @SerializedName("3id")
                private String _$3id;
                @SerializedName("3name")
                private String _$3name;
                /**
                 * No annotation needed, because the JSON key equals the field name.
                 */
                private String stock;

                public String get_$1id() {
                    return _$1id;
                }

                public String get_$1name() {
                    return _$1name;
                }

                public String get_$2id() {
                    return _$2id;
                }

                public String get_$2name() {
                    return _$2name;
                }

                public String get_$3id() {
                    return _$3id;
                }

                public String get_$3name() {
                    return _$3name;
                }

                public String getStock() {
                    return stock;
                }
            }
        }

        /**
         * A spec dimension of the goods with its groups and details.
         */
        public static class SpecListBean {

            private String dimension_id;
            private String dimension_name;
            /**
             * isCheck is a string flag, not a boolean, at each of the three levels of the tree.
             */
            private String isCheck;
            private List<GroupListBean> groupList;

            public String getDimension_id() {
                return dimension_id;
            }

            public String getDimension_name() {
                return dimension_name;
            }

            public String getIsCheck() {
                return isCheck;
            }

            public List<GroupListBean> getGroupList() {
                return groupList;
            }

            /**
             * A group of details inside one dimension.
             */
            public static class GroupListBean {

                private String dimension_id;
                private String group_id;
                private String group_name;
                private String isCheck;
                private List<DetailListBean> detailList;

                public String getDimension_id() {
                    return dimension_id;
                }

                public String getGroup_id() {
                    return group_id;
                }

                public String getGroup_name() {
                    return group_name;
                }

                public String getIsCheck() {
                    return isCheck;
                }

                public List<DetailListBean> getDetailList() {
                    return detailList;
                }

                /**
                 * Innermost level of the spec tree, holding this detail's stock per warehouse.
                 */
                public static class DetailListBean {

                    private String detail_id;
                    private String detail_name;
                    private String isCheck;
                    private List<WarehouseListBean> warehouseList;

                    public String getDetail_id() {
                        return detail_id;
                    }

                    public String getDetail_name() {
                        return detail_name;
                    }

                    public String getIsCheck() {
                        return isCheck;
                    }

                    public List<WarehouseListBean> getWarehouseList() {
                        return warehouseList;
                    }

                    /**
                     * Same three fields as WarehouseBean but not Parcelable, so it cannot go into
                     * a parcelable array list the way WarehouseBean does.
                     */
                    public static class WarehouseListBean {

                        private String warehouse_id;
                        private String warehouse_name;
                        private String stock;

                        public String getWarehouse_id() {
                            return warehouse_id;
                        }

                        public String getWarehouse_name() {
                            return warehouse_name;
                        }

                        public String getStock() {
                            return stock;
                        }
                    }
                }
            }
        }
    }
}
