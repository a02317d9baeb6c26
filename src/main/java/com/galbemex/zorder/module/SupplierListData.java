package com.galbemex.zorder.module;

import java.io.Serializable;
import java.util.List;

/**
 * 供应商列表
 */
public class SupplierListData {

    private String state;
    private String totalCount;
    private String totalMoney;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Serializable, so a picked supplier can be passed in an Intent.
     */
    public static class InfoBean implements Serializable {

        private String id;
        private String sup_name;
        private String sup_linkmobile;
        private String sup_address;
        private String money;//欠款
        private String last_search;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSup_name() {
            return sup_name;
        }

        public void setSup_name(String sup_name) {
            this.sup_name = sup_name;
        }

        public String getSup_linkmobile() {
            return sup_linkmobile;
        }

        public String getSup_address() {
            return sup_address;
        }

        public String getMoney() {
            return money;
        }

        public String getLast_search() {
            return last_search;
        }
    }
}
