/*
 * A mutable item with a title and two independent flags, check and enabled, both false until set;
 * unlike the server beans it has setters, so the caller builds and edits it directly.
 */
package com.galbemex.zorder.module;

/**
 * 打印模板页眉/页尾的一项(本地使用)
 */
public class PrintHeaderData {

    private String title;
    private boolean check;
    private boolean enabled;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
