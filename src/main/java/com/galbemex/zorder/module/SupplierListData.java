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

    public void setState(String state) {
        this.state = state;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Serializable, so a picked supplier can be passed in an Intent.
     */
    public static class InfoBean implements Serializable {

        private String id;
        private String sup_name;
        private String sup_district;
        private String sup_linkmobile;
        private String sup_address;
        private String remark;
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

        public String getSup_district() {
            return sup_district;
        }

        public void setSup_district(String sup_district) {
            this.sup_district = sup_district;
        }

        public String getSup_linkmobile() {
            return sup_linkmobile;
        }

        public void setSup_linkmobile(String sup_linkmobile) {
            this.sup_linkmobile = sup_linkmobile;
        }

        public String getSup_address() {
            return sup_address;
        }

        public void setSup_address(String sup_address) {
            this.sup_address = sup_address;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getLast_search() {
            return last_search;
        }

        public void setLast_search(String last_search) {
            this.last_search = last_search;
        }
    }
}
