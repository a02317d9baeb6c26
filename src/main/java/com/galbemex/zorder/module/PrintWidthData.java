/*
 * Mutable local item for one column of a print template: a title, a width and the flags check and
 * enabled, each with a getter and setter.
 */
package com.galbemex.zorder.module;

/**
 * 打印模板列表的一列(本地使用)
 */
public class PrintWidthData {

    private String title;
    /**
     * number is a boxed Integer, so it is null until set, and unboxing it before then throws a
     * NullPointerException.
     */
    private Integer number;//列宽
    private boolean check;
    private boolean enabled;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
