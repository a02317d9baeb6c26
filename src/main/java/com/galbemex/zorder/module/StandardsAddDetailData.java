/*
 * Reply of adding one spec detail: the state plus the id and name the new detail was given.
 */
package com.galbemex.zorder.module;

/**
 * 新增规格明细
 */
public class StandardsAddDetailData {

    private String state;
    private String detail_id;
    private String detail_name;

    public String getState() {
        return state;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public String getDetail_name() {
        return detail_name;
    }
}
