package com.galbemex.zorder.module;

/**
 * One customer level; used for the default level of a new customer.
 */
public class CustomerTypeData {

    private String state;
    private InfoBean info;

    public String getState() {
        return state;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String id;
        private String cus_type;

        public String getId() {
            return id;
        }

        public String getCus_type() {
            return cus_type;
        }
    }
}
