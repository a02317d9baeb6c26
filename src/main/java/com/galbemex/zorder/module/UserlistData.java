/*
 * Holds a state string and a list of InfoBean rows, each with five String fields and plain
 * accessors; nothing is parsed or checked, so create_time and rowcount stay text and any date or
 * number handling falls to the caller.
 */
package com.galbemex.zorder.module;

import java.util.List;

/**
 * user list receiving order
 */
public class UserlistData {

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

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getInfo().
     */
    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        private String create_time;
        private String emy_code;
        private String emy_name;
        private String id;
        /**
         * rowcount sits on every row instead of on the wrapper, so rows in one list can carry
         * different values.
         */
        private String rowcount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getRowcount() {
            return rowcount;
        }

        public void setRowcount(String rowcount) {
            this.rowcount = rowcount;
        }
    }
}
