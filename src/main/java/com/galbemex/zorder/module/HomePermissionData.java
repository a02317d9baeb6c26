/*
 * Holds the permission flags for a user as a response with a state string and a single InfoBean,
 * not a list. Every flag is a String, and no method here checks or converts its value, so deciding
 * whether a flag grants an action is left to callers. The getters return null for any flag that
 * was never set, and callers must handle that apart from any value they treat as allowed or
 * denied.
 */
package com.galbemex.zorder.module;

public class HomePermissionData {

    /**
     * Stored as received; this class does not compare it with anything.
     */
    private String state;
    /**
     * A single object, unlike the list-based responses beside it in this package; null until
     * setInfo is called.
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
     * A flat set of String flags grouped loosely by area: orders, goods, billing and storage,
     * users, suppliers, purchases, library, customers and money, followed by a few finer-grained
     * ones. Adding a flag means adding a field plus a matching getter and setter; nothing else in
     * this class enumerates them.
     */
    public static class InfoBean {

        /**
         * The orders flags split edit, delete and distribution into separate fields, so each can
         * be set on its own.
         */
        private String ordersedit;
        private String ordersdelete;
        private String ordersdistribution;
        private String goodsedit;
        private String goodsdelete;
        /**
         * Flags without an action suffix, such as billing, storage and user, are single values
         * with no edit or delete variant in this class.
         */
        private String billing;
        private String storage;
        private String user;
        private String supplieredit;
        private String supplierdelete;
        private String purchaseedit;
        /**
         * library and library_money are independent fields; setting one leaves the other
         * unchanged.
         */
        private String library;
        private String library_money;
        private String purchasedelete;
        private String customeredit;
        private String customerdelete;
        /**
         * money has separate edit and delete companions below it, mirroring the orders and
         * customer groups.
         */
        private String money;
        private String moneyedit;
        private String moneydelete;
        /**
         * The later flags are Strings like the rest, not booleans, so the same null and parsing
         * handling applies to them.
         */
        private String purDelAnybody;//采购单权限：是否可以删除他人采购订单数据
        private String ordDelAnybody;//销售单权限：是否可以删除他人销售订单数据
        private String purchaseview;//采购单查看别人的采购单库存
        private String statistics;//允许查看统计表
        private String costSel;//成本查询
        private String ordCloud;//允许查看上架单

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

        public String getBilling() {
            return billing;
        }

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

        /**
         * Accessors for purDelAnybody sit among the purchase accessors rather than with the other
         * later flags, but they behave the same.
         */
        public String getPurDelAnybody() {
            return purDelAnybody;
        }

        public void setPurDelAnybody(String purDelAnybody) {
            this.purDelAnybody = purDelAnybody;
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

        public String getOrdDelAnybody() {
            return ordDelAnybody;
        }

        public void setOrdDelAnybody(String ordDelAnybody) {
            this.ordDelAnybody = ordDelAnybody;
        }

        public String getPurchaseview() {
            return purchaseview;
        }

        public void setPurchaseview(String purchaseview) {
            this.purchaseview = purchaseview;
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

        /**
         * Like every getter here, returns the raw String or null; no default is supplied.
         */
        public String getOrdCloud() {
            return ordCloud;
        }

        public void setOrdCloud(String ordCloud) {
            this.ordCloud = ordCloud;
        }
    }
}
