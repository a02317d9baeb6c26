package com.galbemex.zorder.module;

import java.util.List;

/**
 * Reply of the transfer detail request. Unlike most replies the lines come under the key list, not
 * info.
 */
public class AllocationDetailData {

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
     * One goods line of a transfer between two warehouses. The amounts are strings.
     */
    public static class ListBean {

        private String goo_id;
        private String goo_name;
        private String goo_imgpath;
        private String unit;
        private String before_num;//调拨前库存
        private String allocation_num;//调拨数量

        public String getGoo_id() {
            return goo_id;
        }

        public void setGoo_id(String goo_id) {
            this.goo_id = goo_id;
        }

        public String getGoo_name() {
            return goo_name;
        }

        public void setGoo_name(String goo_name) {
            this.goo_name = goo_name;
        }

        public String getGoo_imgpath() {
            return goo_imgpath;
        }

        public void setGoo_imgpath(String goo_imgpath) {
            this.goo_imgpath = goo_imgpath;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getBefore_num() {
            return before_num;
        }

        public void setBefore_num(String before_num) {
            this.before_num = before_num;
        }

        public String getAllocation_num() {
            return allocation_num;
        }

        public void setAllocation_num(String allocation_num) {
            this.allocation_num = allocation_num;
        }
    }
}
