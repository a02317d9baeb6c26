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

    public InfoBean getInfo() {
        return info;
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

        public String getSup_district() {
            return sup_district;
        }

        public String getSup_linkmobile() {
            return sup_linkmobile;
        }

        public String getSup_address() {
            return sup_address;
        }

        public String getRemark() {
            return remark;
        }
    }
}
