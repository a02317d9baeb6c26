package com.galbemex.zorder.module;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 仓库列表
 */
public class WarehouseListData {

    private String state;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Serializable, because lists of it are passed in an Intent.
     */
    public static class InfoBean implements Serializable {

        private String warehouse_id;
        private String warehouse_name;
        private String enable;
        @SerializedName("default")
        private String defaultX;
        private Double number;//期初库存,本地使用

        public String getWarehouse_id() {
            return warehouse_id;
        }

        public void setWarehouse_id(String warehouse_id) {
            this.warehouse_id = warehouse_id;
        }

        public String getWarehouse_name() {
            return warehouse_name;
        }

        public void setWarehouse_name(String warehouse_name) {
            this.warehouse_name = warehouse_name;
        }

        public String getEnable() {
            return enable;
        }

        public String getDefaultX() {
            return defaultX;
        }

        public Double getNumber() {
            return number;
        }

        public void setNumber(Double number) {
            this.number = number;
        }
    }
}
