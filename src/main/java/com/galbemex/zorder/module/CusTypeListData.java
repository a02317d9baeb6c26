package com.galbemex.zorder.module;

import java.util.List;

/**
 * Customer levels to choose from when pricing a draft. The list key is cusTypeList, not info.
 */
public class CusTypeListData {

    private String state;
    private List<CusTypeListBean> cusTypeList;

    public String getState() {
        return state;
    }

    public List<CusTypeListBean> getCusTypeList() {
        return cusTypeList;
    }

    public static class CusTypeListBean {

        private String id;
        private String cus_type;//级别名称
        /**
         * Not sent by the server; "1" marks the level in use.
         */
        private String state;

        public String getId() {
            return id;
        }

        public String getCus_type() {
            return cus_type;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
