package com.galbemex.zorder.module;

/**
 * 供应商详情
 */
public class SupplierEditData {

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

        private String sup_name;
        private String sup_district;
        private String sup_linkmobile;
        private String sup_address;
        private String remark;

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
    }
}
