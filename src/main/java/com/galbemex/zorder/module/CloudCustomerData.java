/*
 * Holds the reply of pending online customers, where each InfoBean is a row of six string fields
 * that can pass between screens as a Parcelable. The Parcel constructor and writeToParcel must
 * list the fields in the same order, since a Parcel stores values without field names.
 */
package com.galbemex.zorder.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Customers who registered online and wait to be approved.
 */
public class CloudCustomerData {

    private String state;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Parcelable, so the list screen can hand a row to the approve screen. The contact person
     * comes as cus_LinkMan, with capital L and M.
     */
    public static class InfoBean implements Parcelable {

        private String id;
        private String cus_name;
        private String cus_LinkMan;//联系人
        private String cus_linkmobile;
        private String cus_address;
        private String cus_type_id;

        /**
         * Keeps a no-argument constructor, which declaring the Parcel constructor would otherwise
         * remove.
         */
        public InfoBean() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected InfoBean(Parcel in) {
            id = in.readString();
            cus_name = in.readString();
            cus_LinkMan = in.readString();
            cus_linkmobile = in.readString();
            cus_address = in.readString();
            cus_type_id = in.readString();
        }

        /**
         * Android looks up this public static field by the name CREATOR to rebuild beans and
         * arrays of beans from a parcel; renaming or removing it breaks unparceling.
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
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Adding a field means adding it here and in InfoBean(Parcel) at the same position; a
            // mismatch shifts every later value, for example cus_name would be read into id.
            dest.writeString(id);
            dest.writeString(cus_name);
            dest.writeString(cus_LinkMan);
            dest.writeString(cus_linkmobile);
            dest.writeString(cus_address);
            dest.writeString(cus_type_id);
        }

        public String getId() {
            return id;
        }

        public String getCus_name() {
            return cus_name;
        }

        public String getCus_LinkMan() {
            return cus_LinkMan;
        }

        public String getCus_linkmobile() {
            return cus_linkmobile;
        }

        public String getCus_address() {
            return cus_address;
        }

        public String getCus_type_id() {
            return cus_type_id;
        }
    }
}
