/*
 * Carries library stock detail lines: a state string plus a list of InfoBean rows, each tying
 * detail_id and goo_id to the stock before and after, goo_name, goo_unit and create_time. Values
 * are stored as Strings and returned unchanged.
 */
package com.galbemex.zorder.module;

import java.util.List;

public class LibraryListData {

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

    public static class InfoBean {
        private String detail_id;
        private String goo_id;
        /**
         * Stock numbers are text; "5" and "8" give a change of 3 only once both are parsed.
         */
        private String pre_stock_num;
        private String stock_num;
        private String goo_name;
        private String create_time;

        public String getDetail_id() {
            return detail_id;
        }

        public void setDetail_id(String detail_id) {
            this.detail_id = detail_id;
        }

        public String getGoo_id() {
            return goo_id;
        }

        public void setGoo_id(String goo_id) {
            this.goo_id = goo_id;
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

        public String getGoo_name() {
            return goo_name;
        }

        public void setGoo_name(String goo_name) {
            this.goo_name = goo_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getGoo_unit() {
            return goo_unit;
        }

        public void setGoo_unit(String goo_unit) {
            this.goo_unit = goo_unit;
        }

        /**
         * Declared after its accessors, which Java allows; it defaults to null like the other
         * fields.
         */
        private String goo_unit;
    }
}
