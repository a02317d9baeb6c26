/*
 * Holds the lines of a stock-in draft: the response gives state, a total money amount, a row count
 * as a string and a list of InfoBean lines. Each InfoBean describes one goods line with its ids,
 * name, image path, barcodes, price, money, unit count and unit, warehouse and time, plus a local
 * type flag. InfoBean and its nested GooBarcodeBean implement Parcelable, writing and reading
 * every field in one fixed order, and most fields have setters so a line can be edited locally.
 */
package com.galbemex.zorder.module;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 入库草稿明细
 */
public class PurchaseData {

    private String state;
    /**
     * summoney is a double while sumrow is a String, so the row count needs parsing before any
     * numeric use.
     */
    private double summoney;
    private String sumrow;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public double getSummoney() {
        return summoney;
    }

    public String getSumrow() {
        return sumrow;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Parcelable, so draft lines can be passed in an Intent.
     */
    public static class InfoBean implements Parcelable {

        private String id;//明细id
        private String goo_id;
        private String goo_name;
        private String goo_intr;
        private String goo_imgpath;
        private String goo_number;
        /**
         * A line may carry several barcodes, each wrapped in its own GooBarcodeBean.
         */
        private List<GooBarcodeBean> goo_barcode;
        /**
         * price and money are doubles and are parcelled with writeDouble, so their exact values
         * survive the transfer.
         */
        private double price;
        private double money;
        private String unit_count;//数量,负数为退货
        private String unit_name;
        private String goo_unit;
        private String warehouse_name;
        /**
         * warehouse_name, count and create_time have getters but no setters, so local edits cannot
         * change them; they keep whatever the line came with.
         */
        private String count;
        private String create_time;
        /**
         * type is 0 for lines built or received without it, and it is parcelled, so a line marked
         * 1 keeps that mark after transfer.
         */
        private int type;//1 修改的明细,本地使用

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

        public String getGoo_imgpath() {
            return goo_imgpath;
        }

        public void setGoo_imgpath(String goo_imgpath) {
            this.goo_imgpath = goo_imgpath;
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

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getUnit_count() {
            return unit_count;
        }

        public void setUnit_count(String unit_count) {
            this.unit_count = unit_count;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public void setGoo_unit(String goo_unit) {
            this.goo_unit = goo_unit;
        }

        public String getWarehouse_name() {
            return warehouse_name;
        }

        public String getCount() {
            return count;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public InfoBean() {
        }

        /**
         * Reads the sixteen fields in exactly the order writeToParcel writes them; the barcode
         * list sits between goo_number and price, so moving a field on either side shifts every
         * later read.
         */
        protected InfoBean(Parcel in) {
            id = in.readString();
            goo_id = in.readString();
            goo_name = in.readString();
            goo_intr = in.readString();
            goo_imgpath = in.readString();
            goo_number = in.readString();
            // createTypedArrayList returns null when the list was written as null, so
            // getGoo_barcode() may return null after transfer just as before it.
            goo_barcode = in.createTypedArrayList(GooBarcodeBean.CREATOR);
            price = in.readDouble();
            money = in.readDouble();
            unit_count = in.readString();
            unit_name = in.readString();
            goo_unit = in.readString();
            warehouse_name = in.readString();
            count = in.readString();
            create_time = in.readString();
            type = in.readInt();
        }

        /**
         * The framework finds this public static CREATOR by name to rebuild InfoBean objects from
         * a Parcel.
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

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(goo_id);
            dest.writeString(goo_name);
            dest.writeString(goo_intr);
            dest.writeString(goo_imgpath);
            dest.writeString(goo_number);
            // writeTypedList writes the count and then each barcode via
            // GooBarcodeBean.writeToParcel, with no class name, which is why the reader must name
            // GooBarcodeBean.CREATOR.
            dest.writeTypedList(goo_barcode);
            dest.writeDouble(price);
            dest.writeDouble(money);
            dest.writeString(unit_count);
            dest.writeString(unit_name);
            dest.writeString(goo_unit);
            dest.writeString(warehouse_name);
            dest.writeString(count);
            dest.writeString(create_time);
            // type is written last, matching its last read in the constructor.
            dest.writeInt(type);
        }

        /**
         * Wraps one barcode string as its own type so the barcode list can be parcelled as a typed
         * list.
         */
        public static class GooBarcodeBean implements Parcelable {

            private String goo_barcode;

            public String getGoo_barcode() {
                return goo_barcode;
            }

            public void setGoo_barcode(String goo_barcode) {
                this.goo_barcode = goo_barcode;
            }

            public GooBarcodeBean() {
            }

            protected GooBarcodeBean(Parcel in) {
                // This single string is the whole parcel layout of the type.
                goo_barcode = in.readString();
            }

            public static final Creator<GooBarcodeBean> CREATOR = new Creator<GooBarcodeBean>() {
                @Override
                public GooBarcodeBean createFromParcel(Parcel in) {
                    return new GooBarcodeBean(in);
                }

                @Override
                public GooBarcodeBean[] newArray(int size) {
                    return new GooBarcodeBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(goo_barcode);
            }
        }
    }
}
