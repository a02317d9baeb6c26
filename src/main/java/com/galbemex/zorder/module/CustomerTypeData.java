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

    public void setState(String state) {
        this.state = state;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        private String id;
        private String cus_type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCus_type() {
            return cus_type;
        }

        public void setCus_type(String cus_type) {
            this.cus_type = cus_type;
        }
    }
}
