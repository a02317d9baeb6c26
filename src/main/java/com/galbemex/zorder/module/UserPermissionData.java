/*
 * Carries a state string and one InfoBean holding identity fields and a long set of permission
 * values, read and written only through matching getter and setter pairs. Every value, the
 * permission entries included, is stored as a String rather than a boolean, so whatever code
 * checks a permission must compare or parse the text itself. No field depends on another: setting
 * one permission never changes a related one, and nothing here checks that the entries agree with
 * each other. All fields start null, and info is null until setInfo runs.
 */
package com.galbemex.zorder.module;

public class UserPermissionData {

    private String state;
    /**
     * Null until setInfo is called, so a chained call such as getInfo().getId() throws a
     * NullPointerException on an object whose info was never set.
     */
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

    /**
     * Thirty String fields, each with exactly one getter and one setter that return or store it
     * unchanged; the accessor order differs from the field order but has no effect on behavior.
     */
    public static class InfoBean {

        private String billing; //报价
        private String costSel; //本人进价
        private String customerdelete;//零售客户删除
        private String customeredit;//零售客户编辑
        private String emy_code;//用户名
        private String emy_name;//姓名
        private String goodsdelete;//商品删除
        private String goodsedit;//商品编辑
        /**
         * Kept as a String, so comparing two ids needs equals rather than ==, which only matches
         * the same object.
         */
        private String id;//eid

        private String library;//优惠券
        /**
         * Independent of library above: setting one leaves the other as it was, so a caller that
         * needs both must set both.
         */
        private String library_money;
        /**
         * Separate from moneyedit and moneydelete below; none of the three is derived from the
         * others.
         */
        private String money;

        private String moneydelete;//自由账删除
        private String moneyedit;//自由账编辑
        private String ordCloud;//步骤提交到云端
        /**
         * Its own field, not combined with ordersedit or ordersdelete; any mix of these values can
         * be held because nothing here makes one imply another.
         */
        private String ordDelAnybody;//读写他人普通订单
        private String ordersdelete;
        private String ordersdistribution;
        private String ordersedit;
        private String password; //用户密码
        /**
         * Parallel in naming to ordDelAnybody but stored and set separately, so setting one does
         * not set the other.
         */
        private String purDelAnybody;
        private String purchasedelete;
        private String purchaseedit;
        /**
         * Independent of purchaseedit and purchasedelete; nothing here prevents edit or delete
         * from being set while this one is null.
         */
        private String purchaseview;
        private String selectOther;
        private String statistics;
        private String storage;
        private String supplierdelete;
        private String supplieredit;
        private String user;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * emy_code and emy_name are set independently; nothing here checks that they describe the
         * same entry.
         */
        public String getEmy_code() {
            return emy_code;
        }

        public void setEmy_code(String emy_code) {
            this.emy_code = emy_code;
        }

        public String getEmy_name() {
            return emy_name;
        }

        public void setEmy_name(String emy_name) {
            this.emy_name = emy_name;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getBilling() {
            return billing;
        }

        /**
         * Stores null as given with no fallback, so an absent entry reads back as null rather than
         * any default text.
         */
        public void setBilling(String billing) {
            this.billing = billing;
        }

        public String getStorage() {
            return storage;
        }

        public void setStorage(String storage) {
            this.storage = storage;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getSupplieredit() {
            return supplieredit;
        }

        public void setSupplieredit(String supplieredit) {
            this.supplieredit = supplieredit;
        }

        public String getSupplierdelete() {
            return supplierdelete;
        }

        public void setSupplierdelete(String supplierdelete) {
            this.supplierdelete = supplierdelete;
        }

        public String getPurchaseedit() {
            return purchaseedit;
        }

        public void setPurchaseedit(String purchaseedit) {
            this.purchaseedit = purchaseedit;
        }

        public String getLibrary() {
            return library;
        }

        public void setLibrary(String library) {
            this.library = library;
        }

        public String getLibrary_money() {
            return library_money;
        }

        public void setLibrary_money(String library_money) {
            this.library_money = library_money;
        }

        public String getPurchasedelete() {
            return purchasedelete;
        }

        public void setPurchasedelete(String purchasedelete) {
            this.purchasedelete = purchasedelete;
        }

        public String getPurDelAnybody() {
            return purDelAnybody;
        }

        public void setPurDelAnybody(String purDelAnybody) {
            this.purDelAnybody = purDelAnybody;
        }

        public String getPurchaseview() {
            return purchaseview;
        }

        public void setPurchaseview(String purchaseview) {
            this.purchaseview = purchaseview;
        }

        public String getCustomeredit() {
            return customeredit;
        }

        public void setCustomeredit(String customeredit) {
            this.customeredit = customeredit;
        }

        public String getCustomerdelete() {
            return customerdelete;
        }

        public void setCustomerdelete(String customerdelete) {
            this.customerdelete = customerdelete;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getMoneyedit() {
            return moneyedit;
        }

        public void setMoneyedit(String moneyedit) {
            this.moneyedit = moneyedit;
        }

        public String getMoneydelete() {
            return moneydelete;
        }

        public void setMoneydelete(String moneydelete) {
            this.moneydelete = moneydelete;
        }

        public String getOrdersedit() {
            return ordersedit;
        }

        public void setOrdersedit(String ordersedit) {
            this.ordersedit = ordersedit;
        }

        public String getOrdersdelete() {
            return ordersdelete;
        }

        public void setOrdersdelete(String ordersdelete) {
            this.ordersdelete = ordersdelete;
        }

        public String getOrdDelAnybody() {
            return ordDelAnybody;
        }

        public void setOrdDelAnybody(String ordDelAnybody) {
            this.ordDelAnybody = ordDelAnybody;
        }

        public String getOrdCloud() {
            return ordCloud;
        }

        public void setOrdCloud(String ordCloud) {
            this.ordCloud = ordCloud;
        }

        public String getSelectOther() {
            return selectOther;
        }

        public void setSelectOther(String selectOther) {
            this.selectOther = selectOther;
        }

        public String getOrdersdistribution() {
            return ordersdistribution;
        }

        public void setOrdersdistribution(String ordersdistribution) {
            this.ordersdistribution = ordersdistribution;
        }

        public String getGoodsedit() {
            return goodsedit;
        }

        public void setGoodsedit(String goodsedit) {
            this.goodsedit = goodsedit;
        }

        public String getGoodsdelete() {
            return goodsdelete;
        }

        public void setGoodsdelete(String goodsdelete) {
            this.goodsdelete = goodsdelete;
        }

        public String getStatistics() {
            return statistics;
        }

        public void setStatistics(String statistics) {
            this.statistics = statistics;
        }

        public String getCostSel() {
            return costSel;
        }

        public void setCostSel(String costSel) {
            this.costSel = costSel;
        }
    }
}
