/*
 * Holds a response made of a String state and a list of ListBean rows, each row holding five
 * String fields. Getters return the stored references and setters replace them, with no parsing,
 * checking or copying. For example, getList returns the very list last passed to setList, or null
 * if setList was never called.
 */
package com.galbemex.zorder.module;

import java.util.List;

public class AllocationListData {

    private String state;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One row of the list. Every field is a String, including allocation_id and create_time, so
     * the sample values 18 and 2018-12-05 08:33:03 stay as text. Any numeric or date use needs
     * parsing by the caller.
     */
    public static class ListBean {
        /**
         * allocation_id : 18
         * zdr : 操作人
         * create_time : 2018-12-05 08:33:03
         */

        private String allocation_id;
        private String zdr;
        private String create_time;
        private String from_warehouse_name;
        private String to_warehouse_name;

        public String getAllocation_id() {
            return allocation_id;
        }

        public void setAllocation_id(String allocation_id) {
            this.allocation_id = allocation_id;
        }

        public String getZdr() {
            return zdr;
        }

        public void setZdr(String zdr) {
            this.zdr = zdr;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getFrom_warehouse_name() {
            return from_warehouse_name;
        }

        public void setFrom_warehouse_name(String from_warehouse_name) {
            this.from_warehouse_name = from_warehouse_name;
        }

        public String getTo_warehouse_name() {
            return to_warehouse_name;
        }

        public void setTo_warehouse_name(String to_warehouse_name) {
            this.to_warehouse_name = to_warehouse_name;
        }
    }
}
