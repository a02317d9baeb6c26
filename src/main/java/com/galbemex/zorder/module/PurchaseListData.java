package com.galbemex.zorder.module;

import java.util.List;

/**
 * 入库单列表
 */
public class PurchaseListData {

    private String state;
    private String rowcount;
    private double sumreceivable;//应付
    private double sumordmoney;//付款
    private double sumarrears;//欠付
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRowcount() {
        return rowcount;
    }

    public void setRowcount(String rowcount) {
        this.rowcount = rowcount;
    }

    public double getSumreceivable() {
        return sumreceivable;
    }

    public void setSumreceivable(double sumreceivable) {
        this.sumreceivable = sumreceivable;
    }

    public double getSumordmoney() {
        return sumordmoney;
    }

    public void setSumordmoney(double sumordmoney) {
        this.sumordmoney = sumordmoney;
    }

    public double getSumarrears() {
        return sumarrears;
    }

    public void setSumarrears(double sumarrears) {
        this.sumarrears = sumarrears;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        private String id;
        private String sup_id;
        private String sup_name;
        private String pur_time;
        private String money;
        private String remark;
        private double arrears;
        private String seller;//开单人账号

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSup_id() {
            return sup_id;
        }

        public void setSup_id(String sup_id) {
            this.sup_id = sup_id;
        }

        public String getSup_name() {
            return sup_name;
        }

        public void setSup_name(String sup_name) {
            this.sup_name = sup_name;
        }

        public String getPur_time() {
            return pur_time;
        }

        public void setPur_time(String pur_time) {
            this.pur_time = pur_time;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public double getArrears() {
            return arrears;
        }

        public void setArrears(double arrears) {
            this.arrears = arrears;
        }

        public String getSeller() {
            return seller;
        }

        public void setSeller(String seller) {
            this.seller = seller;
        }
    }
}
