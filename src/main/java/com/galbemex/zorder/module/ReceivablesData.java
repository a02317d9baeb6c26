/*
 * Holds a customer's unpaid documents: state, the customer's prepaid balance as a double and one
 * InfoBean per document with its ids, customer, time, arrears and money. Each row also has a
 * checked flag, the only field with a setter, which starts false so rows can be picked locally.
 */
package com.galbemex.zorder.module;

import java.util.List;

/**
 * 客户欠款单据
 */
public class ReceivablesData {

    private String state;
    private double money;//客户预存款余额
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public double getMoney() {
        return money;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String id;
        private String ord_id;
        private String cus_id;
        private String cus_name;
        private String ord_time;
        private double arrears;
        /**
         * money is a String while arrears is a double, so arithmetic between them needs parsing
         * first.
         */
        private String money;
        private boolean checked;//本地使用

        public String getId() {
            return id;
        }

        public String getOrd_id() {
            return ord_id;
        }

        public String getCus_id() {
            return cus_id;
        }

        public String getCus_name() {
            return cus_name;
        }

        public String getOrd_time() {
            return ord_time;
        }

        public double getArrears() {
            return arrears;
        }

        public String getMoney() {
            return money;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
