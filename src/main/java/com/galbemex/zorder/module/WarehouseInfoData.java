package com.galbemex.zorder.module;

import com.google.gson.annotations.SerializedName;

/**
 * 仓库详情
 */
public class WarehouseInfoData {

    private String state;
    private InfoBean info;

    public String getState() {
        return state;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String warehouse_name;
        private String enable;
        @SerializedName("default")
        private String defaultX;
        private String comment;

        public String getWarehouse_name() {
            return warehouse_name;
        }

        public String getEnable() {
            return enable;
        }

        public String getDefaultX() {
            return defaultX;
        }

        public String getComment() {
            return comment;
        }
    }
}
