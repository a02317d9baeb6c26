/*
 * Holds a page of stock-in orders: state, a row count as a string, three summed totals as doubles
 * and one InfoBean per order with supplier, time, money, remark, arrears and seller. Every field
 * has a getter only, so nothing here fills them.
 */
package com.galbemex.zorder.module;

import java.util.List;

/**
 * 入库单列表
 */
public class PurchaseListData {

    private String state;
    private String rowcount;
    /**
     * The three totals are doubles while each row's money is a String, so comparing a row against
     * a total needs parsing first.
     */
    private double sumreceivable;//应付
    private double sumordmoney;//付款
    private double sumarrears;//欠付
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public String getRowcount() {
        return rowcount;
    }

    public double getSumreceivable() {
        return sumreceivable;
    }

    public double getSumordmoney() {
        return sumordmoney;
    }

    public double getSumarrears() {
        return sumarrears;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String id;
        private String sup_id;
        private String sup_name;
        private String pur_time;
        private String money;
        private String remark;
        /**
         * On each row money is a String but arrears a double, so the two need different handling
         * before any sum or comparison.
         */
        private double arrears;
        private String seller;//开单人账号

        public String getId() {
            return id;
        }

        public String getSup_id() {
            return sup_id;
        }

        public String getSup_name() {
            return sup_name;
        }

        public String getPur_time() {
            return pur_time;
        }

        public String getMoney() {
            return money;
        }

        public String getRemark() {
            return remark;
        }

        public double getArrears() {
            return arrears;
        }

        public String getSeller() {
            return seller;
        }
    }
}
