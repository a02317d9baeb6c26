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

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        private String stencil_id;
        private String stencil_name;
        private boolean check;//当前选中的模板,本地使用

        public String getStencil_id() {
            return stencil_id;
        }

        public void setStencil_id(String stencil_id) {
            this.stencil_id = stencil_id;
        }

        public String getStencil_name() {
            return stencil_name;
        }

        public void setStencil_name(String stencil_name) {
            this.stencil_name = stencil_name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
