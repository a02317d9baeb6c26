/*
 * SwipeMenuAdapter calls this with an empty menu whose view type is already set.
 */
package com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces;

import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;

/**
 * 创建侧滑菜单：每行绑定时调用，按 menu.getViewType() 往菜单里加按钮
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
