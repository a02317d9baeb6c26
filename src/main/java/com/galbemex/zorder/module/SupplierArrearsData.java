package com.galbemex.zorder.module;

import java.util.List;

/**
 * 供应商欠款单据
 */
public class SupplierArrearsData {

    private String state;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * qk_money is a numeric string.
     */
    public static class InfoBean {

        private String pur_id;
        private String pur_time;
        private String qk_money;
        private String sup_name;
        private boolean checked;//本地使用

        public String getPur_id() {
            return pur_id;
        }

        public void setPur_id(String pur_id) {
            this.pur_id = pur_id;
        }

        public String getPur_time() {
            return pur_time;
        }

        public void setPur_time(String pur_time) {
            this.pur_time = pur_time;
        }

        public String getQk_money() {
            return qk_money;
        }

        public void setQk_money(String qk_money) {
            this.qk_money = qk_money;
        }

        public String getSup_name() {
            return sup_name;
        }

        public void setSup_name(String sup_name) {
            this.sup_name = sup_name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
