/*
 * Wraps the item type for the remote print queue; the outer class has no fields and only holds
 * InfoBean. Each InfoBean bundles a parsed print template, print data of type CommodityPrint, a
 * print type, an order id and an android_id, and parcels all five in one fixed order.
 */
package com.galbemex.zorder.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 远程打印队列
 */
public class RemotePrintListData {

    /**
     * One order queued for remote printing, with its template and print data.
     * Parcelable, so a batch can be passed to the print service.
     */
    public static class InfoBean implements Parcelable {

        /**
         * Reuses PrintStencilData.InfoBeanX, so a change to that class's parcel layout changes
         * what this bean reads back.
         */
        private PrintStencilData.InfoBeanX infoBeanX;
        /**
         * CommodityPrint must itself be Parcelable for writeParcelable below to accept it.
         */
        private CommodityPrint commodityPrint;
        private String printType;
        private String ord_id;
        private String android_id;

        public PrintStencilData.InfoBeanX getInfoBeanX() {
            return infoBeanX;
        }

        public void setInfoBeanX(PrintStencilData.InfoBeanX infoBeanX) {
            this.infoBeanX = infoBeanX;
        }

        public CommodityPrint getCommodityPrint() {
            return commodityPrint;
        }

        public void setCommodityPrint(CommodityPrint commodityPrint) {
            this.commodityPrint = commodityPrint;
        }

        public String getPrintType() {
            return printType;
        }

        public void setPrintType(String printType) {
            this.printType = printType;
        }

        public String getOrd_id() {
            return ord_id;
        }

        public void setOrd_id(String ord_id) {
            this.ord_id = ord_id;
        }

        public String getAndroid_id() {
            return android_id;
        }

        public void setAndroid_id(String android_id) {
            this.android_id = android_id;
        }

        public InfoBean() {
        }

        /**
         * Reads the two nested objects first, each with its own class loader, then the three
         * strings, in the same order writeToParcel writes them.
         */
        protected InfoBean(Parcel in) {
            infoBeanX = in.readParcelable(PrintStencilData.InfoBeanX.class.getClassLoader());
            commodityPrint = in.readParcelable(CommodityPrint.class.getClassLoader());
            printType = in.readString();
            ord_id = in.readString();
            android_id = in.readString();
        }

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
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null template or print data is written as a null marker and read back as null, so
            // a queued item may lack either.
            dest.writeParcelable(infoBeanX, flags);
            dest.writeParcelable(commodityPrint, flags);
            dest.writeString(printType);
            dest.writeString(ord_id);
            dest.writeString(android_id);
        }
    }
}
