/*
 * Reply of adding one spec group: the state plus the id and name the new group was given.
 */
package com.galbemex.zorder.module;

/**
 * 新增规格分组
 */
public class StandardsAddGroupData {

    private String state;
    private String group_id;
    private String group_name;

    public String getState() {
        return state;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }
}
