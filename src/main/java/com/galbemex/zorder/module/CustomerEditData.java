/*
 * Parses one customer's details for editing into a state string and an InfoBean of contact fields,
 * read only through getters.
 */
package com.galbemex.zorder.module;

/**
 * One customer for the edit screen. cus_type is the level name, cus_type_id its id.
 */
public class CustomerEditData {

    private String state;
    private InfoBean info;

    public String getState() {
        return state;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String cus_name;
        /**
         * The capital L must match the JSON key exactly, since Gson's default naming is
         * case-sensitive; a field named cus_linkman would stay null.
         */
        private String cus_LinkMan;//联系人
        private String cus_linkmobile;
        private String cus_address;
        /**
         * Every field is text; a missing key gives null, not an empty string.
         */
        private String remark;
        private String cus_type;
        private String cus_type_id;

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

        public String getRemark() {
            return remark;
        }

        public String getCus_type() {
            return cus_type;
        }

        public String getCus_type_id() {
            return cus_type_id;
        }
    }
}
