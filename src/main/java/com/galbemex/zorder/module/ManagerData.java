/*
 * Holds the platform management list of units: a state string and a list of InfoBean rows, one per
 * unit, with its id, name, login, user count, phone and period. Values are strings with getters
 * only, so callers must parse counts or dates themselves.
 */
package com.galbemex.zorder.module;

import java.util.List;

/**
 * 单位列表(平台管理)
 */
public class ManagerData {

    private String state;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * rk_time is the start and end_time the end of the period, yyyy-MM-dd.
     */
    public static class InfoBean {

        private String id;
        private String corp_name;
        private String login_name;
        /**
         * user_count is a String, so any numeric use needs parsing and a check for null or
         * non-numeric text.
         */
        private String user_count;
        private String corp_phone;
        private String rk_time;
        private String end_time;

        public String getId() {
            return id;
        }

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
    }
}
