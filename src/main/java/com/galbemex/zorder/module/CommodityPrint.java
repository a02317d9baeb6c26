/*
 * Carries a flat set of String and Double fields plus a list of InfoBean rows between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor work as a pair: the first
 * writes every field in a fixed order and the second reads them back in that same order, so the
 * two must always change together. The nullable Double fields each travel behind a presence byte,
 * while the InfoBean rows travel as one Serializable list written last.
 */
package com.galbemex.zorder.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * The only declared constructor takes a Parcel and is protected, so code outside this package and
 * its subclasses obtains new instances through CREATOR.createFromParcel.
 */
public class CommodityPrint implements Parcelable{

    private String tablename;
    private String width;
    private String header;
    private String footert;
    private String blueToothName;
    private String blueToothAddress;
    private String state;
    private String reduce;
    /**
     * Money and count totals use boxed Double so an unset value (null) stays distinct from 0.0; in
     * the Parcel each such field is a flag byte followed, only when non-null, by the double.
     */
    private Double ord_money;
    private String ord_mode;
    private Double amountowed;
    private Double ysMoney;
    private String ord_discount;
    private Double ordTotalCount;
    private Double ordTotalMoney;
    private String ord_time;
    private String emy_name;
    private String remark;
    private String cus_info;
    private Double sumcount;
    private Double summoney;
    private Double sumunitcount;
    private String ord_id;
    private String cus_name;
    private String linkmobile;
    private String cus_address;
    /**
     * qkMoney, like pur_money, is a String rather than a Double, so it goes through writeString
     * and can carry null without a flag byte.
     */
    private String qkMoney;
    private String logistics_name;
    private String pur_money;
    private String pur_time;
    private String sup_info;
    private String pur_id;
    private String phone;
    private String address;
    private String pur_type;
    /**
     * Line items, written with writeSerializable, so the list object itself must implement
     * Serializable and each InfoBean in it is serialized along with its fields.
     */
    private List<InfoBean> info;

    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel wrote them; the
     * Parcel carries no field names, so adding, dropping or moving a read here without the
     * matching write shifts every later value onto the wrong field.
     */
    protected CommodityPrint(Parcel in) {
        tablename = in.readString();
        width = in.readString();
        header = in.readString();
        footert = in.readString();
        blueToothName = in.readString();
        blueToothAddress = in.readString();
        state = in.readString();
        reduce = in.readString();
        // A zero flag byte means the writer had null and no double follows; any other byte means a
        // double follows. Example: ord_money 12.5 was written as byte 1 then 12.5, so this reads 1
        // and then 12.5; a null ord_money was written as byte 0 alone, so the next read goes
        // straight to ord_mode.
        if (in.readByte() == 0) {
            ord_money = null;
        } else {
            ord_money = in.readDouble();
        }
        ord_mode = in.readString();
        if (in.readByte() == 0) {
            amountowed = null;
        } else {
            amountowed = in.readDouble();
        }
        if (in.readByte() == 0) {
            ysMoney = null;
        } else {
            ysMoney = in.readDouble();
        }
        ord_discount = in.readString();
        if (in.readByte() == 0) {
            ordTotalCount = null;
        } else {
            ordTotalCount = in.readDouble();
        }
        if (in.readByte() == 0) {
            ordTotalMoney = null;
        } else {
            ordTotalMoney = in.readDouble();
        }
        ord_time = in.readString();
        emy_name = in.readString();
        remark = in.readString();
        cus_info = in.readString();
        if (in.readByte() == 0) {
            sumcount = null;
        } else {
            sumcount = in.readDouble();
        }
        if (in.readByte() == 0) {
            summoney = null;
        } else {
            summoney = in.readDouble();
        }
        if (in.readByte() == 0) {
            sumunitcount = null;
        } else {
            sumunitcount = in.readDouble();
        }
        ord_id = in.readString();
        cus_name = in.readString();
        linkmobile = in.readString();
        cus_address = in.readString();
        qkMoney = in.readString();
        logistics_name = in.readString();
        pur_money = in.readString();
        pur_time = in.readString();
        sup_info = in.readString();
        pur_id = in.readString();
        phone = in.readString();
        address = in.readString();
        pur_type = in.readString();
        // Read last to match the final writeSerializable; the cast is unchecked, so whatever
        // Serializable was written is handed back as List<InfoBean>, and a list written as null
        // comes back as null.
        info = (List<InfoBean>) in.readSerializable();
    }

    /**
     * The accessors below store and return values as given, with no parsing, copying or null
     * checks; the Parcel is read only in the constructor and written only in writeToParcel.
     */
    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getFootert() {
        return footert;
    }

    public void setFootert(String footert) {
        this.footert = footert;
    }

    public String getBlueToothName() {
        return blueToothName;
    }

    public void setBlueToothName(String blueToothName) {
        this.blueToothName = blueToothName;
    }

    public String getBlueToothAddress() {
        return blueToothAddress;
    }

    public void setBlueToothAddress(String blueToothAddress) {
        this.blueToothAddress = blueToothAddress;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getReduce() {
        return reduce;
    }

    public void setReduce(String reduce) {
        this.reduce = reduce;
    }

    public Double getOrd_money() {
        return ord_money;
    }

    public void setOrd_money(Double ord_money) {
        this.ord_money = ord_money;
    }

    public String getOrd_mode() {
        return ord_mode;
    }

    public void setOrd_mode(String ord_mode) {
        this.ord_mode = ord_mode;
    }

    public Double getAmountowed() {
        return amountowed;
    }

    public void setAmountowed(Double amountowed) {
        this.amountowed = amountowed;
    }

    public Double getYsMoney() {
        return ysMoney;
    }

    public void setYsMoney(Double ysMoney) {
        this.ysMoney = ysMoney;
    }

    public String getOrd_discount() {
        return ord_discount;
    }

    public void setOrd_discount(String ord_discount) {
        this.ord_discount = ord_discount;
    }

    public Double getOrdTotalCount() {
        return ordTotalCount;
    }

    public void setOrdTotalCount(Double ordTotalCount) {
        this.ordTotalCount = ordTotalCount;
    }

    public Double getOrdTotalMoney() {
        return ordTotalMoney;
    }

    public void setOrdTotalMoney(Double ordTotalMoney) {
        this.ordTotalMoney = ordTotalMoney;
    }

    public String getOrd_time() {
        return ord_time;
    }

    public void setOrd_time(String ord_time) {
        this.ord_time = ord_time;
    }

    public String getEmy_name() {
        return emy_name;
    }

    public void setEmy_name(String emy_name) {
        this.emy_name = emy_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCus_info() {
        return cus_info;
    }

    public void setCus_info(String cus_info) {
        this.cus_info = cus_info;
    }

    public Double getSumcount() {
        return sumcount;
    }

    public void setSumcount(Double sumcount) {
        this.sumcount = sumcount;
    }

    public Double getSummoney() {
        return summoney;
    }

    public void setSummoney(Double summoney) {
        this.summoney = summoney;
    }

    public Double getSumunitcount() {
        return sumunitcount;
    }

    public void setSumunitcount(Double sumunitcount) {
        this.sumunitcount = sumunitcount;
    }

    public String getQkMoney() {
        return qkMoney;
    }

    public void setQkMoney(String qkMoney) {
        this.qkMoney = qkMoney;
    }

    public String getLogistics_name() {
        return logistics_name;
    }

    public void setLogistics_name(String logistics_name) {
        this.logistics_name = logistics_name;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object and
     * in the next writeToParcel.
     */
    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Stores the reference as given; writeToParcel later casts it to Serializable, so the list
     * passed in should be null or a Serializable implementation such as ArrayList.
     */
    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public String getPur_money() {
        return pur_money;
    }

    public void setPur_money(String pur_money) {
        this.pur_money = pur_money;
    }

    public String getPur_time() {
        return pur_time;
    }

    public void setPur_time(String pur_time) {
        this.pur_time = pur_time;
    }

    public String getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(String ord_id) {
        this.ord_id = ord_id;
    }

    public String getCus_name() {
        return cus_name;
    }

    public void setCus_name(String cus_name) {
        this.cus_name = cus_name;
    }

    public String getLinkmobile() {
        return linkmobile;
    }

    public void setLinkmobile(String linkmobile) {
        this.linkmobile = linkmobile;
    }

    public String getCus_address() {
        return cus_address;
    }

    public void setCus_address(String cus_address) {
        this.cus_address = cus_address;
    }

    public String getSup_info() {
        return sup_info;
    }

    public void setSup_info(String sup_info) {
        this.sup_info = sup_info;
    }

    public String getPur_id() {
        return pur_id;
    }

    public void setPur_id(String pur_id) {
        this.pur_id = pur_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPur_type() {
        return pur_type;
    }

    public void setPur_type(String pur_type) {
        this.pur_type = pur_type;
    }

    /**
     * Returning 0 declares that the written content holds no file descriptor; every field is a
     * String, a Double or the serialized list.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tablename);
        dest.writeString(width);
        dest.writeString(header);
        dest.writeString(footert);
        dest.writeString(blueToothName);
        dest.writeString(blueToothAddress);
        dest.writeString(state);
        dest.writeString(reduce);
        // Flag 0 marks null and is written alone; flag 1 is followed by the value, so ord_money
        // 0.0 and ord_money null stay distinct after the round trip.
        if (ord_money == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(ord_money);
        }
        dest.writeString(ord_mode);
        if (amountowed == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(amountowed);
        }
        if (ysMoney == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(ysMoney);
        }
        dest.writeString(ord_discount);
        if (ordTotalCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(ordTotalCount);
        }
        if (ordTotalMoney == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(ordTotalMoney);
        }
        dest.writeString(ord_time);
        dest.writeString(emy_name);
        dest.writeString(remark);
        dest.writeString(cus_info);
        if (sumcount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(sumcount);
        }
        if (summoney == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(summoney);
        }
        if (sumunitcount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(sumunitcount);
        }
        dest.writeString(ord_id);
        dest.writeString(cus_name);
        dest.writeString(linkmobile);
        dest.writeString(cus_address);
        dest.writeString(qkMoney);
        dest.writeString(logistics_name);
        dest.writeString(pur_money);
        dest.writeString(pur_time);
        dest.writeString(sup_info);
        dest.writeString(pur_id);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(pur_type);
        // The cast needs info to be null or an object implementing Serializable; the whole list
        // with its InfoBean rows is written as one serialized value at the end of the Parcel.
        dest.writeSerializable((Serializable) info);
    }

    /**
     * Android's Parcelable contract looks up this static field by the name CREATOR;
     * createFromParcel hands the Parcel straight to the protected constructor.
     */
    public static final Creator<CommodityPrint> CREATOR = new Creator<CommodityPrint>() {
        @Override
        public CommodityPrint createFromParcel(Parcel in) {
            return new CommodityPrint(in);
        }

        @Override
        public CommodityPrint[] newArray(int size) {
            return new CommodityPrint[size];
        }
    };

    /**
     * Row type for the info list; it implements Serializable rather than Parcelable because the
     * outer class writes the whole list with writeSerializable, and each field here, String,
     * Double or int, is itself serializable.
     */
    public static class InfoBean implements Serializable{
        private String width;
        private String goo_name;

        private String goo_barcode;

        private String goo_intr;
        private String goo_type;
        /**
         * price, det_orderprice and money are Double and may be null, while quantities such as
         * count and det_count are Strings; arithmetic on them needs a null check before unboxing,
         * since unboxing null throws NullPointerException, or a parse for the Strings.
         */
        private Double price;
        private String goo_market;

        private String spacountA;
        private String discount;
        private String count;
        private String header;
        private String det_unit;
        private Double det_orderprice;
        private Double money;

        private String goods_code;

        private String goods_name;

        private String goo_spacount;


        private String warehouse_name;
        private String comment;
        private String det_goodsremarks;
        private String footert;
        /**
         * width, header, footert and the Bluetooth fields share names with the outer class but are
         * separate values; nothing here copies or syncs them with the outer object.
         */
        private String blueToothName;
        private String blueToothAddress;

        private String det_count;
        private String pur_real_price;
        /**
         * row is a primitive int, so an InfoBean whose setRow was never called reports 0 rather
         * than null.
         */
        private int row;
        private String pack_convert;

        public String getBlueToothAddress() {
            return blueToothAddress;
        }

        public void setBlueToothAddress(String blueToothAddress) {
            this.blueToothAddress = blueToothAddress;
        }

        public String getBlueToothName() {
            return blueToothName;
        }

        public void setBlueToothName(String blueToothName) {
            this.blueToothName = blueToothName;
        }

        public Double getDet_orderprice() {
            return det_orderprice;
        }

        public void setDet_orderprice(Double det_orderprice) {
            this.det_orderprice = det_orderprice;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getDet_unit() {
            return det_unit;
        }

        public void setDet_unit(String det_unit) {
            this.det_unit = det_unit;
        }

        public String getDet_count() {
            return det_count;
        }

        public void setDet_count(String det_count) {
            this.det_count = det_count;
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getGoo_intr() {
            return goo_intr;
        }

        public void setGoo_intr(String goo_intr) {
            this.goo_intr = goo_intr;
        }

        public String getGoo_type() {
            return goo_type;
        }

        public void setGoo_type(String goo_type) {
            this.goo_type = goo_type;
        }

        public Double getPrice() {
            return price;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        public String getGoo_market() {
            return goo_market;
        }

        public void setGoo_market(String goo_market) {
            this.goo_market = goo_market;
        }

        public Double getMoney() {
            return money;
        }

        public void setMoney(Double money) {
            this.money = money;
        }

        public String getFootert() {
            return footert;
        }

        public void setFootert(String footert) {
            this.footert = footert;
        }

        public String getGoods_code() {
            return goods_code;
        }

        public void setGoods_code(String goods_code) {
            this.goods_code = goods_code;
        }

        public String getSpacountA() {
            return spacountA;
        }

        public void setSpacountA(String spacountA) {
            this.spacountA = spacountA;
        }

        public String getGoo_name() {
            return goo_name;
        }

        public void setGoo_name(String goo_name) {
            this.goo_name = goo_name;
        }

        public String getGoo_barcode() {
            return goo_barcode;
        }

        public void setGoo_barcode(String goo_barcode) {
            this.goo_barcode = goo_barcode;
        }

        public String getDet_goodsremarks() {
            return det_goodsremarks;
        }

        public void setDet_goodsremarks(String det_goodsremarks) {
            this.det_goodsremarks = det_goodsremarks;
        }

        public String getPack_convert() {
            return pack_convert;
        }

        public void setPack_convert(String pack_convert) {
            this.pack_convert = pack_convert;
        }

        public String getGoo_spacount() {
            return goo_spacount;
        }

        public void setGoo_spacount(String goo_spacount) {
            this.goo_spacount = goo_spacount;
        }

        public String getPur_real_price() {
            return pur_real_price;
        }

        public void setPur_real_price(String pur_real_price) {
            this.pur_real_price = pur_real_price;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        /**
         * Like every InfoBean accessor, this stores and returns the reference unchanged;
         * writeSerializable on the outer list captures whatever value is set here at the moment of
         * writing.
         */
        public String getWarehouse_name() {
            return warehouse_name;
        }

        public void setWarehouse_name(String warehouse_name) {
            this.warehouse_name = warehouse_name;
        }
    }
}
