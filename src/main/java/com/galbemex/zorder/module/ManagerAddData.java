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

    public void setState(String state) {
        this.state = state;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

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

        public void setCorp_name(String corp_name) {
            this.corp_name = corp_name;
        }

        public String getLogin_name() {
            return login_name;
        }

        public void setLogin_name(String login_name) {
            this.login_name = login_name;
        }

        public String getUser_count() {
            return user_count;
        }

        public void setUser_count(String user_count) {
            this.user_count = user_count;
        }

        public String getCorp_phone() {
            return corp_phone;
        }

        public void setCorp_phone(String corp_phone) {
            this.corp_phone = corp_phone;
        }

        public String getRk_time() {
            return rk_time;
        }

        public void setRk_time(String rk_time) {
            this.rk_time = rk_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
