/*
 * Holds a product-list response: a String state, three totals kept as Strings and a list of
 * InfoBean items. Only InfoBean can pass through an Android Parcel. It writes fifteen String
 * fields in a fixed order and then its two nested lists through Java serialization, and its Parcel
 * constructor reads them back in that same order. GooBarcodeBean and CusTypeListBean implement
 * Serializable so those lists can be serialized whole. The outer class has no parcel support, and
 * its getters return stored references unchanged.
 */
package com.galbemex.zorder.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class CommodityData {

    /**
     * state : success
     * totalCount : 10
     * totalCostPrice : 11402
     * totalNum : 62
     */

    private String state;
    /**
     * All three totals are Strings, so the sample totalCostPrice 11402 must be parsed, for example
     * with Integer.parseInt, before any arithmetic.
     */
    private String totalCount;
    private String totalCostPrice;
    private String totalNum;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getTotalCostPrice() {
        return totalCostPrice;
    }

    public void setTotalCostPrice(String totalCostPrice) {
        this.totalCostPrice = totalCostPrice;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Parcelable so a single item can be put into an Android Parcel. The parcel format is fixed by
     * the order of calls in writeToParcel and in the Parcel constructor, which must stay in step.
     */
    public static class InfoBean implements Parcelable {
        /**
         * id : 0603002966efed3eee7f683170252132
         * goo_name : 第二个多属性商品
         * goo_type : 0
         * goo_intr : 2
         * retail_price : 231
         * goo_cost : 0
         * stock : 58
         * create_time : 2018-06-03
         * rowcount : 5
         * unit : 0
         * spacount : 0
         * packArray : 0
         * stockNum : 5
         * goo_number : 1
         * goo_barcode : [{"goo_barcode":"2"}]
         */

        private String id;
        private String goo_name;
        private String goo_type;
        private String goo_intr;
        private String retail_price;
        private String goo_cost;
        private String stock;
        /**
         * goo_imgpath is not among the sample keys above but is still written and read at position
         * eight of the parcel order.
         */
        private String goo_imgpath;
        private String create_time;
        private String rowcount;
        private String unit;
        private String spacount;
        private String packArray;
        private String stockNum;
        private String goo_number;
        /**
         * Lists of the nested Serializable beans. They travel through the parcel as whole
         * serialized objects rather than field by field.
         */
        private List<GooBarcodeBean> goo_barcode;
        private List<CusTypeListBean> cus_type_list;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoo_name() {
            return goo_name;
        }

        public void setGoo_name(String goo_name) {
            this.goo_name = goo_name;
        }

        public String getGoo_type() {
            return goo_type;
        }

        public void setGoo_type(String goo_type) {
            this.goo_type = goo_type;
        }

        public String getGoo_intr() {
            return goo_intr;
        }

        public void setGoo_intr(String goo_intr) {
            this.goo_intr = goo_intr;
        }

        public String getRetail_price() {
            return retail_price;
        }

        public void setRetail_price(String retail_price) {
            this.retail_price = retail_price;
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

        public String getGoo_imgpath() {
            return goo_imgpath;
        }

        public void setGoo_imgpath(String goo_imgpath) {
            this.goo_imgpath = goo_imgpath;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getRowcount() {
            return rowcount;
        }

        public void setRowcount(String rowcount) {
            this.rowcount = rowcount;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getSpacount() {
            return spacount;
        }

        public void setSpacount(String spacount) {
            this.spacount = spacount;
        }

        public String getPackArray() {
            return packArray;
        }

        public void setPackArray(String packArray) {
            this.packArray = packArray;
        }

        public String getStockNum() {
            return stockNum;
        }

        public void setStockNum(String stockNum) {
            this.stockNum = stockNum;
        }

        public String getGoo_number() {
            return goo_number;
        }

        public void setGoo_number(String goo_number) {
            this.goo_number = goo_number;
        }

        public List<GooBarcodeBean> getGoo_barcode() {
            return goo_barcode;
        }

        public void setGoo_barcode(List<GooBarcodeBean> goo_barcode) {
            this.goo_barcode = goo_barcode;
        }

        /**
         * Serializable because the goo_barcode list is written with writeSerializable. An element
         * class without it would make serialization of the list fail.
         */
        public static class GooBarcodeBean implements Serializable {
            /**
             * goo_barcode : 2
             */

            private String goo_barcode;

            public String getGoo_barcode() {
                return goo_barcode;
            }

            public void setGoo_barcode(String goo_barcode) {
                this.goo_barcode = goo_barcode;
            }
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: fifteen strings, then the
         * barcode list, then the customer-type list. Adding, removing or reordering a field on one
         * side only shifts every later value into the wrong field.
         */
        protected InfoBean(Parcel in) {
            id = in.readString();
            goo_name = in.readString();
            goo_type = in.readString();
            goo_intr = in.readString();
            retail_price = in.readString();
            goo_cost = in.readString();
            stock = in.readString();
            goo_imgpath = in.readString();
            create_time = in.readString();
            rowcount = in.readString();
            unit = in.readString();
            spacount = in.readString();
            packArray = in.readString();
            stockNum = in.readString();
            goo_number = in.readString();
            // readSerializable returns Serializable, so these casts are unchecked. The list type
            // is only confirmed when elements are read as GooBarcodeBean or CusTypeListBean.
            goo_barcode = (List<GooBarcodeBean>) in.readSerializable();
            cus_type_list = (List<CusTypeListBean>) in.readSerializable();
        }

        /**
         * No-argument constructor that leaves every field null, for building an item without a
         * Parcel.
         */
        public InfoBean() {}

        /**
         * Android looks up this public static CREATOR field to rebuild items. createFromParcel
         * delegates to the Parcel constructor, and newArray returns an array of the given size
         * filled with nulls.
         */
        public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
            @Override
            public InfoBean createFromParcel(Parcel in) {
                return new InfoBean(in);
            }

            @Override
            public InfoBean[] newArray(int size) {
                return new InfoBean[size];
            }
        };

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags is not used. The two list fields are cast to Serializable, so the stored lists
         * must be Serializable implementations such as ArrayList, or the cast throws
         * ClassCastException.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(goo_name);
            dest.writeString(goo_type);
            dest.writeString(goo_intr);
            dest.writeString(retail_price);
            dest.writeString(goo_cost);
            dest.writeString(stock);
            dest.writeString(goo_imgpath);
            dest.writeString(create_time);
            dest.writeString(rowcount);
            dest.writeString(unit);
            dest.writeString(spacount);
            dest.writeString(packArray);
            dest.writeString(stockNum);
            dest.writeString(goo_number);
            dest.writeSerializable((Serializable) goo_barcode);
            dest.writeSerializable((Serializable) cus_type_list);
        }

        public List<CusTypeListBean> getCus_type_list() {
            return cus_type_list;
        }

        public void setCus_type_list(List<CusTypeListBean> cus_type_list) {
            this.cus_type_list = cus_type_list;
        }

        /**
         * Serializable for the same reason as GooBarcodeBean, since cus_type_list is written with
         * writeSerializable.
         */
        public static class CusTypeListBean implements Serializable{
            /**
             * cus_type_id : 0620003
             * goo_price : 66.0
             */

            private String cus_type_id;
            /**
             * Price is kept as a String, so the sample 66.0 needs Double.parseDouble before use in
             * calculations.
             */
            private String goo_price;

            public String getCus_type_id() {
                return cus_type_id;
            }

            public void setCus_type_id(String cus_type_id) {
                this.cus_type_id = cus_type_id;
            }

            public String getGoo_price() {
                return goo_price;
            }

            public void setGoo_price(String goo_price) {
                this.goo_price = goo_price;
            }
        }
    }
}
