/*
 * Holds the list of print templates from the server: state, msg and one InfoBean per template with
 * its stencil_id and name.
 */
package com.galbemex.zorder.module;

import java.util.List;

/**
 * 打印模板列表
 */
public class PrintStencilListData {

    private String state;
    private String msg;
    private List<InfoBean> info;

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String stencil_id;
        private String stencil_name;
        private boolean check;//当前选中的模板,本地使用

        public String getStencil_id() {
            return stencil_id;
        }

        public String getStencil_name() {
            return stencil_name;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * check is the only field with a setter; it starts false, so no template is marked until a
         * caller sets one.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
