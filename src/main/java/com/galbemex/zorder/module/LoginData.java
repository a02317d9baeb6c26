/*
 * Parses the login reply into a state string and one InfoBean with the account's login name and
 * user name, exposed only through getters.
 */
package com.galbemex.zorder.module;

/**
 * 登录
 */
public class LoginData {

    private String state;
    private InfoBean info;

    public String getState() {
        return state;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String login_name;
        private String user_name;

        public String getLogin_name() {
            return login_name;
        }

        public String getUser_name() {
            return user_name;
        }
    }
}
