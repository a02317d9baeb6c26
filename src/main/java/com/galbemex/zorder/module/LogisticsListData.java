/*
 * Holds a logistics list response: a state string plus a list of InfoBean entries, each giving one
 * logistics provider's id, name, phone and address. Only getters exist, so nothing in this file
 * sets the fields.
 */
package com.galbemex.zorder.module;

import java.util.List;

/**
 * 物流列表
 */
public class LogisticsListData {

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
        private String logistics_name;
        private String logistics_tel;
        private String logistics_address;

        public String getId() {
            return id;
        }

        public String getLogistics_name() {
            return logistics_name;
        }

        public String getLogistics_tel() {
            return logistics_tel;
        }

        public String getLogistics_address() {
            return logistics_address;
        }
    }
}
