/*
 * Carries one inventory's detail lines: a state string plus a list of InfoBean rows, each with
 * inventory_id, goo_name, stock before and after, and goo_cost. All values are Strings passed
 * through unchanged.
 */
package com.galbemex.zorder.module;

import java.util.List;

public class InventoryDetailData {

    private String state;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns the stored list reference, or null before setInfo.
     */
    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {
        private String inventory_id;
        private String goo_name;
        /**
         * Both stock figures are text, so a change such as "10" to "7" must be parsed before
         * subtracting; no difference is stored.
         */
        private String pre_stock_num;
        private String stock_num;
        private String goo_cost;

        public String getInventory_id() {
            return inventory_id;
        }

        public void setInventory_id(String inventory_id) {
            this.inventory_id = inventory_id;
        }

        public String getGoo_name() {
            return goo_name;
        }

        public void setGoo_name(String goo_name) {
            this.goo_name = goo_name;
        }

        public String getPre_stock_num() {
            return pre_stock_num;
        }

        public void setPre_stock_num(String pre_stock_num) {
            this.pre_stock_num = pre_stock_num;
        }

        public String getStock_num() {
            return stock_num;
        }

        public void setStock_num(String stock_num) {
            this.stock_num = stock_num;
        }

        public String getGoo_cost() {
            return goo_cost;
        }

        public void setGoo_cost(String goo_cost) {
            this.goo_cost = goo_cost;
        }
    }
}
