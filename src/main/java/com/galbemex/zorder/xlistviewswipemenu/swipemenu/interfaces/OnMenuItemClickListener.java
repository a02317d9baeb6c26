/*
 * XListViewSwipeMenu calls this after it has already closed the row whose button was tapped.
 */
package com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces;

import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;

/**
 * 侧滑菜单按钮点击：position 是数据行下标（不含列表头部），index 是按钮加入菜单的顺序
 */
public interface OnMenuItemClickListener {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
