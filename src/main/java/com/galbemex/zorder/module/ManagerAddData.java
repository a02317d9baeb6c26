/*
 * Holds one unit's detail for platform management: a state string and a single InfoBean rather
 * than a list. The fields have getters only, so nothing here fills them.
 */
package com.galbemex.zorder.module;

/**
 * 单位详情(平台管理)
 */
public class ManagerAddData {

    private String state;
    private InfoBean info;

    public String getState() {
        return state;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Has the same fields as a ManagerData.InfoBean row minus the id, plus a status string; every
     * value, counts and times included, is kept as a String.
     */
    public static class InfoBean {

        private String corp_name;
        private String login_name;
        private String user_count;
        private String corp_phone;
        private String rk_time;
        private String end_time;
        private String status;

        public String getCorp_name() {
            return corp_name;
        }

        public String getLogin_name() {
            return login_name;
        }

        public String getUser_count() {
            return user_count;
        }

        public String getCorp_phone() {
            return corp_phone;
        }

        public String getRk_time() {
            return rk_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getStatus() {
            return status;
        }
    }
}
