package com.galbemex.zorder.module;

/**
 * 规格明细移动
 * from and to are list positions sent as numeric strings.
 */
public class StandaresMoveData {

    private String state;
    private String from;
    private String to;

    public String getState() {
        return state;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
