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

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One goods line of a transfer between two warehouses. The amounts are strings.
     */
    public static class ListBean {

        private String goo_name;
        private String before_num;//调拨前库存
        private String allocation_num;//调拨数量

        public String getGoo_name() {
            return goo_name;
        }

        public String getBefore_num() {
            return before_num;
        }

        public String getAllocation_num() {
            return allocation_num;
        }
    }
}
