/*
 * Holds one button's appearance settings and does no drawing or conversion itself.
 */
package com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单的一个按钮：标题、字号、颜色、背景和宽度(px)
 */
public class SwipeMenuItem {
    private Context mContext;
    private String title;
    private Drawable background;
    /**
     * Unset fields stay 0 or null until their setters are called. The code that renders the item
     * decides what those defaults mean.
     */
    private int titleSize;
    private int titleColor;
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
