package com.galbemex.zorder.module;

/**
 * 保存打印模板
 */
public class PrintSaveData {

    private String state;
    private String stencil_id;
    private String msg;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStencil_id() {
        return stencil_id;
    }

    public void setStencil_id(String stencil_id) {
        this.stencil_id = stencil_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
