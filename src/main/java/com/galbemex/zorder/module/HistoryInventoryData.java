/*
 * Parses past stock-taking sheets into a state string and one InfoBean per sheet with its
 * inventory id, creation time, warehouse name and zdr, all read-only strings filled by Gson.
 */
package com.galbemex.zorder.module;

import java.util.List;

/**
 * 历史盘点单
 */
public class HistoryInventoryData {

    private String state;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * Read as text even if the server sends a number, since Gson converts a JSON number into a
         * String field.
         */
        private String inventory_id;
        private String create_time;
        private String warehouse_name;
        private String zdr;//操作人

        public String getInventory_id() {
            return inventory_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getWarehouse_name() {
            return warehouse_name;
        }

        public String getZdr() {
            return zdr;
        }
    }
}
