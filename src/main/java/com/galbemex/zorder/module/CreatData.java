/*
 * Holds a customer's sales draft as parsed from JSON: the outer object carries the state, the
 * total as text, the customer level id and the list of InfoBean lines. A line can travel between
 * screens in two ways: alone as a Serializable, or in a list through its Parcelable methods. For
 * the Parcelable path, the Parcel constructor and writeToParcel must keep the same field order.
 * Each line also keeps a price per customer level in CusTypeListBean.
 */
package com.galbemex.zorder.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * A customer's sales draft, or the lines of an order opened for changes.
 */
public class CreatData {

    private String state;
    /**
     * The total of the draft as text; nothing here recomputes it from the money values of the
     * lines.
     */
    private String summoney;
    private String cus_type_id;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public String getSummoney() {
        return summoney;
    }

    public String getCus_type_id() {
        return cus_type_id;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * One order line. Serializable for a single line put into an Intent, Parcelable for the whole
     * list. price is a boxed Double and must be sent.
     */
    public static class InfoBean implements Serializable, Parcelable {

        private String id;
        private String goo_id;
        private String goo_name;
        private String goo_imgpath;
        private String goo_intr;
        private String goo_code;
        private String goo_cost;
        private String count;
        private String unit_count;
        private String money;
        /**
         * Boxed so a line without a price stays null rather than 0.0.
         */
        private Double price;
        private String discount;
        private String goo_unit;
        private String warehouse_id;
        private String warehouse_name;
        private String det_goodsremarks;
        private String pack_count;
        private String ord_count;
        private String create_time;
        /**
         * Not sent by the server; set on the client.
         */
        private int type;
        /**
         * Its runtime list must be Serializable for the cast in writeToParcel; the ArrayList that
         * Gson creates for a List field is.
         */
        private List<CusTypeListBean> cus_type_list;

        /**
         * Needed because declaring the Parcel constructor removes the implicit no-argument one,
         * which would leave no way to create an empty line for the setters to fill.
         */
        public InfoBean() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected InfoBean(Parcel in) {
            // Reads in exactly the order writeToParcel writes, because a Parcel stores no field
            // names. Inserting a write after goo_code without the matching read would load that
            // new value into goo_cost and shift every later field by one.
            id = in.readString();
            goo_id = in.readString();
            goo_name = in.readString();
            goo_imgpath = in.readString();
            goo_intr = in.readString();
            goo_code = in.readString();
            goo_cost = in.readString();
            count = in.readString();
            unit_count = in.readString();
            money = in.readString();
            // Passes the class loader of Double so readValue can rebuild the boxed value, or
            // return null if null was written.
            price = (Double) in.readValue(Double.class.getClassLoader());
            discount = in.readString();
            goo_unit = in.readString();
            warehouse_id = in.readString();
            warehouse_name = in.readString();
            det_goodsremarks = in.readString();
            pack_count = in.readString();
            ord_count = in.readString();
            create_time = in.readString();
            // The type flag travels with the line through a Parcel, though a line parsed from JSON
            // starts at 0.
            type = in.readInt();
            // Unchecked cast: readSerializable returns a Serializable, and the elements
            // deserialize as CusTypeListBean because that class is Serializable.
            cus_type_list = (List<CusTypeListBean>) in.readSerializable();
        }

        /**
         * Android looks up a static field named CREATOR to rebuild parcels, so this name cannot
         * change.
         */
        public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
            @Override
            public InfoBean createFromParcel(Parcel in) {
                return new InfoBean(in);
            }

            @Override
            public InfoBean[] newArray(int size) {
                // Returns an empty array of the requested size for Parcel to fill when an array of
                // lines is read.
                return new InfoBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero because no line holds file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(goo_id);
            dest.writeString(goo_name);
            dest.writeString(goo_imgpath);
            dest.writeString(goo_intr);
            dest.writeString(goo_code);
            dest.writeString(goo_cost);
            dest.writeString(count);
            dest.writeString(unit_count);
            dest.writeString(money);
            // writeValue stores a type tag with the value, so a null price is written as null,
            // whereas writeDouble would throw on unboxing it.
            dest.writeValue(price);
            dest.writeString(discount);
            dest.writeString(goo_unit);
            dest.writeString(warehouse_id);
            dest.writeString(warehouse_name);
            dest.writeString(det_goodsremarks);
            dest.writeString(pack_count);
            dest.writeString(ord_count);
            dest.writeString(create_time);
            dest.writeInt(type);
            // The elements serialize because CusTypeListBean implements Serializable, and a null
            // list is written and read back as null.
            dest.writeSerializable((Serializable) cus_type_list);
        }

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

        /**
         * Has a getter but no setter, so a line built on the client keeps goo_intr null unless it
         * came from JSON or a Parcel.
         */
        public String getGoo_intr() {
            return goo_intr;
        }

        public String getGoo_code() {
            return goo_code;
        }

        public void setGoo_code(String goo_code) {
            this.goo_code = goo_code;
        }

        public String getGoo_cost() {
            return goo_cost;
        }

        public void setGoo_cost(String goo_cost) {
            this.goo_cost = goo_cost;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getUnit_count() {
            return unit_count;
        }

        public void setUnit_count(String unit_count) {
            this.unit_count = unit_count;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public Double getPrice() {
            return price;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getGoo_unit() {
            return goo_unit;
        }

        public void setGoo_unit(String goo_unit) {
            this.goo_unit = goo_unit;
        }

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

        public String getDet_goodsremarks() {
            return det_goodsremarks;
        }

        public void setDet_goodsremarks(String det_goodsremarks) {
            this.det_goodsremarks = det_goodsremarks;
        }

        public String getPack_count() {
            return pack_count;
        }

        public void setPack_count(String pack_count) {
            this.pack_count = pack_count;
        }

        public String getOrd_count() {
            return ord_count;
        }

        public void setOrd_count(String ord_count) {
            this.ord_count = ord_count;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<CusTypeListBean> getCus_type_list() {
            return cus_type_list;
        }

        public void setCus_type_list(List<CusTypeListBean> cus_type_list) {
            this.cus_type_list = cus_type_list;
        }

        /**
         * Price of the goods for one customer level, the same shape as
         * CommodityData.InfoBean.CusTypeListBean.
         */
        public static class CusTypeListBean implements Serializable {

            /**
             * Both values are text; goo_price has to be parsed before it can fill the Double price
             * of a line.
             */
            private String cus_type_id;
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
