/*
 * Parses the company reply into a state string and one InfoBean with the company name and login
 * name, exposed only through getters and filled by Gson.
 */
package com.galbemex.zorder.module;

/**
 * The company of the logged-in account.
 */
public class CompanyData {

    private String state;
    private InfoBean info;

    public String getState() {
        return state;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String corp_name;
        private String login_name;//单位账号

        public String getCorp_name() {
            return corp_name;
        }

        public String getLogin_name() {
            return login_name;
        }
    }
}
