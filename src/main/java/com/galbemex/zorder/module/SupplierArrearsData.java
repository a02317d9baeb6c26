/*
 * Reply listing a supplier's unpaid purchase bills, one InfoBean per bill with its id, time,
 * arrears amount and supplier name.
 */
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

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * qk_money is a numeric string.
     */
    public static class InfoBean {

        private String pur_id;
        private String pur_time;
        private String qk_money;
        private String sup_name;
        /**
         * Being a primitive boolean it starts false for each bill unless set; it is the only field
         * here with a setter.
         */
        private boolean checked;//本地使用

        public String getPur_id() {
            return pur_id;
        }

        public String getPur_time() {
            return pur_time;
        }

        public String getQk_money() {
            return qk_money;
        }

        public String getSup_name() {
            return sup_name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
