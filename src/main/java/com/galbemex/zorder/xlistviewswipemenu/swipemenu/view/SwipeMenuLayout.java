/*
 * Builds one swipe-menu row as a ViewGroup with two children: the caller's content view at index 0
 * and a horizontal LinearLayout of menu buttons at index 1. setMenu rebuilds the buttons from a
 * SwipeMenu and closes the row. swipe stores a left shift, clamped to the summed item widths, and
 * requests a new layout. onMeasure gives the content the full width and the menu its total width
 * at the content's height. onLayout then places both shifted left by the stored offset, and button
 * taps go back to the listener with this row, its menu and the item's index.
 */
package com.galbemex.zorder.xlistviewswipemenu.swipemenu.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenuItem;

import java.util.List;

/**
 * One list row: the adapter's own view, with the menu buttons laid out just past its right edge.
 * Swiping left shifts both by up to the menu's width, which brings the buttons into view.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * 菜单按钮点击回调，由列表转给页面
     */
    public interface OnSwipeItemClickListener {
        /**
         * index is the item's position in menu.getMenuItems(), fixed when setMenu built that
         * button.
         */
        void onItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
    }

    /**
     * Always child 0, because setContentView inserts at index 0; the menu container therefore sits
     * at index 1, where the test helpers read it through getChildAt(1).
     */
    private View mContentView;
    private LinearLayout mMenuView;
    private SwipeMenu mMenu;
    private int mPosition;
    private int mOffset = 0; // 当前左移的距离 0..菜单宽度
    private OnSwipeItemClickListener mOnSwipeItemClickListener;

    /**
     * setContentView must run before addView(mMenuView) so the content lands at index 0 and the
     * menu at index 1. AbsListView layout params let a list adapter return this row directly.
     */
    public SwipeMenuLayout(Context context, View contentView, OnSwipeItemClickListener listener) {
        super(context);
        mOnSwipeItemClickListener = listener;
        mMenuView = new LinearLayout(context);
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setContentView(contentView);
        addView(mMenuView);
    }

    public View getContentView() {
        return mContentView;
    }

    public void setContentView(View contentView) {
        // Passing the same view again returns early, so it is not removed and re-added.
        if (mContentView == contentView) {
            return;
        }
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = contentView;
        // The default params leave the height as WRAP_CONTENT, which is not positive, so onMeasure
        // lets the content choose its own height.
        if (contentView.getLayoutParams() == null) {
            contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(contentView, 0);
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * 按菜单重新生成按钮，按钮下标就是加入菜单的顺序
     */
    public void setMenu(final SwipeMenu menu) {
        mMenu = menu;
        // Old buttons are dropped first, so binding a recycled row to another menu never stacks
        // buttons from the previous one.
        mMenuView.removeAllViews();
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView title = new TextView(getContext());
            // Each button is as wide as its item, which matches the sum getMenuWidth uses.
            // MATCH_PARENT height fills the container, which onMeasure forces to the content's
            // height.
            title.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            title.setGravity(Gravity.CENTER);
            title.setText(item.getTitle());
            // A size of zero or less keeps the TextView's default text size.
            if (item.getTitleSize() > 0) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            title.setTextColor(item.getTitleColor());
            title.setBackground(item.getBackground());
            // The final local gives each listener its own index. mMenu is read at click time, so
            // after a later setMenu the new menu is the one passed.
            final int index = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSwipeItemClickListener != null) {
                        mOnSwipeItemClickListener.onItemClick(SwipeMenuLayout.this, mMenu, index);
                    }
                }
            });
            mMenuView.addView(title);
        }
        // A newly bound menu starts closed, and swipe(0) also requests a layout.
        closeMenu();
    }

    /**
     * Recomputed from the current items on every call: items of 90 and 120 px give 210. With no
     * menu set it returns 0.
     */
    public int getMenuWidth() {
        int width = 0;
        if (mMenu != null) {
            for (SwipeMenuItem item : mMenu.getMenuItems()) {
                width += item.getWidth();
            }
        }
        return width;
    }

    public int getOffset() {
        return mOffset;
    }

    public boolean isOpen() {
        return mOffset > 0;
    }

    /**
     * 左移 offset 像素（限制在 0 到菜单宽度之间）
     */
    public void swipe(int offset) {
        // Clamps to the range 0 to the menu width: with width 210, swipe(300) stores 210 and
        // swipe(-5) stores 0. With no menu the width is 0, so the row cannot open.
        mOffset = Math.max(0, Math.min(offset, getMenuWidth()));
        requestLayout();
    }

    public void openMenu() {
        swipe(getMenuWidth());
    }

    public void closeMenu() {
        swipe(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LayoutParams lp = mContentView.getLayoutParams();
        // A positive height in the content's params is forced exactly; MATCH_PARENT, WRAP_CONTENT
        // or 0 let the content pick its own height.
        int contentHeightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
        // The row takes the content's height, and the menu is forced to that height so the buttons
        // line up with the row.
        int height = mContentView.getMeasuredHeight();
        mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // With width 1080 and offset 210, the content spans -210 to 870, partly off-screen, and
        // the menu spans 870 to 1080.
        mContentView.layout(-mOffset, 0, width - mOffset, height);
        mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuView.getMeasuredWidth(), height);
    }
}
