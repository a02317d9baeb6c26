/*
 * Holds the reply to saving a print template: a state, the template's stencil_id and a message
 * string.
 */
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

    public String getStencil_id() {
        return stencil_id;
    }

    public String getMsg() {
        return msg;
    }
}
