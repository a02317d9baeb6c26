/*
 * Buttons are kept in the order they were added, and that order is the index reported on click.
 * SwipeMenuAdapter sets the view type before the creator fills the menu.
 */
package com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：按钮列表和该行的 view type（来自适配器的 getItemViewType）
 */
public class SwipeMenu {
    private List<SwipeMenuItem> mItems;
    private int mViewType;

    public SwipeMenu() {
        mItems = new ArrayList<>();
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        this.mViewType = viewType;
    }
}
