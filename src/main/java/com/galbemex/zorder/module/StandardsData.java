/*
 * Spec groups with their details, two levels deep: each InfoBean is a group holding its
 * DetailListBean entries in detailList. Both levels carry isDelete and state marks for local use
 * beside the id and name. Every field of both beans except the detail's state has a setter, so
 * screens can rename entries and set marks in place.
 */
package com.galbemex.zorder.module;

import java.util.List;

/**
 * 规格分组与明细
 */
public class StandardsData {

    private String state;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String group_id;
        private String group_name;
        /**
         * Marked for local use and null until set, so compare against a literal rather than
         * calling equals on these fields.
         */
        private String isDelete;//本地使用
        private String state;//本地使用
        private List<DetailListBean> detailList;

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public List<DetailListBean> getDetailList() {
            return detailList;
        }

        /**
         * Replaces the list reference rather than its contents, so any code still holding the old
         * list keeps seeing the old entries.
         */
        public void setDetailList(List<DetailListBean> detailList) {
            this.detailList = detailList;
        }

        public static class DetailListBean {

            private String detail_id;
            private String detail_name;
            private String isDelete;//本地使用
            /**
             * Unlike the group's state, this one has only a getter, so nothing in this class can
             * change it after the object is filled.
             */
            private String state;//本地使用

            public String getDetail_id() {
                return detail_id;
            }

            public void setDetail_id(String detail_id) {
                this.detail_id = detail_id;
            }

            public String getDetail_name() {
                return detail_name;
            }

            public void setDetail_name(String detail_name) {
                this.detail_name = detail_name;
            }

            public String getIsDelete() {
                return isDelete;
            }

            public void setIsDelete(String isDelete) {
                this.isDelete = isDelete;
            }

            public String getState() {
                return state;
            }
        }
    }
}
