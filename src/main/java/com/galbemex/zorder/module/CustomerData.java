/*
 * Parses the list of customer levels, each InfoBean pairing an id with a level name; the setters
 * also let client code build or alter entries.
 */
package com.galbemex.zorder.module;

import java.util.List;

/**
 * Customer levels for the statistics filter; the level name comes as goo_type.
 */
public class CustomerData {

    private String state;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String id;
        /**
         * Must keep the JSON key as its name for Gson to fill it.
         */
        private String goo_type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoo_type() {
            return goo_type;
        }

        public void setGoo_type(String goo_type) {
            this.goo_type = goo_type;
        }
    }
}
