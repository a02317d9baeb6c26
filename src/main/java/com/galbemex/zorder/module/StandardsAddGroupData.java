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

    public void setState(String state) {
        this.state = state;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }
}
