package com.galbemex.zorder.module;

/**
 * Reply of the verify code request. On failure info.verify_code holds the error text instead of a
 * code.
 */
public class CodeData {

    private String state;
    private InfoBean info;

    public String getState() {
        return state;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String verify_code;

        public String getVerify_code() {
            return verify_code;
        }
    }
}
