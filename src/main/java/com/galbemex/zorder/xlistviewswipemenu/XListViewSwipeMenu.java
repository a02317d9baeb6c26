/*
 * Wraps every adapter in a SwipeMenuAdapter so that each data row is a SwipeMenuLayout. Touch
 * handling is split across three overrides. dispatchTouchEvent records the down point and touched
 * row, and closes an open menu. onInterceptTouchEvent and onTouchEvent call checkDirection to
 * settle the gesture once as horizontal or vertical. A horizontal gesture moves the touched row's
 * offset with the finger, then opens or closes the menu on release. Vertical gestures fall through
 * to XListView's pull handling. The per-gesture fields are reset on every ACTION_DOWN.
 */
package com.galbemex.zorder.xlistviewswipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

import com.galbemex.zorder.view.XListView;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.view.SwipeMenuAdapter;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.view.SwipeMenuLayout;

/**
 * XListView whose rows open a menu of buttons when swiped left. Menu clicks report the data
 * position (without the header row), the row's menu and the button index.
 */
public class XListViewSwipeMenu extends XListView {

    /**
     * Gesture classification: still undecided, a sideways row swipe, or a vertical list gesture.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_X = 1;
    private static final int TOUCH_Y = 2;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private SwipeMenuAdapter mSwipeAdapter;

    private int mTouchSlop;
    private float mDownX, mDownY;
    private int mTouchState = TOUCH_NONE;
    /**
     * The touched row's offset at ACTION_DOWN. A drag on an already open row continues from where
     * the row is.
     */
    private int mStartOffset;
    private SwipeMenuLayout mTouchView;
    /**
     * True when this gesture only closed an open menu. Every later event of that gesture is then
     * consumed in dispatchTouchEvent.
     */
    private boolean mSwallow;
    /**
     * Makes sure the list's pressed state is cancelled only once per sideways swipe.
     */
    private boolean mCancelSent;

    public XListViewSwipeMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system touch slop in px. Movement below it on both axes leaves the gesture
        // undecided.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A new wrapper is built on each call, using the creator set at that moment.
        // setMenuCreator updates an existing wrapper later.
        mSwipeAdapter = new SwipeMenuAdapter(getContext(), adapter, mMenuCreator, new SwipeMenuLayout.OnSwipeItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
                // The menu closes before the listener runs, whether or not a listener is set.
                layout.closeMenu();
                if (mOnMenuItemClickListener != null) {
                    // getPosition returns what SwipeMenuAdapter stored. The list's header wrapper
                    // passes that adapter positions that do not count the header row.
                    mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), menu, index);
                }
            }
        });
        super.setAdapter(mSwipeAdapter);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
        if (mSwipeAdapter != null) {
            mSwipeAdapter.setMenuCreator(menuCreator);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition counts list rows from the top, while getChildAt counts visible children.
        // Example: if the first visible row is 5 and the touch is on row 7, the child index is 2.
        View child = getChildAt(position - getFirstVisiblePosition());
        // Header and footer rows are not SwipeMenuLayout, so touching them gives null.
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    /**
     * 当前展开菜单的行，没有则为 null
     */
    private SwipeMenuLayout openRow() {
        // Looks only at visible children and returns the first open row it finds.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).isOpen()) {
                return (SwipeMenuLayout) child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTouchState = TOUCH_NONE;
            mSwallow = false;
            mCancelSent = false;
            mTouchView = rowAt(ev.getX(), ev.getY());
            mStartOffset = mTouchView != null ? mTouchView.getOffset() : 0;
            SwipeMenuLayout openView = openRow();
            if (openView != null) {
                // 点在展开行的按钮上交给按钮；点在别处只收起菜单，这次触摸不再往下传
                boolean onMenu = mTouchView == openView && ev.getX() >= getWidth() - openView.getOffset();
                if (!onMenu) {
                    openView.closeMenu();
                    mSwallow = true;
                }
            }
        }
        if (mSwallow) {
            // The flag clears at the end of the swallowed gesture, so the next ACTION_DOWN is
            // handled normally.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mSwallow = false;
            }
            // Returning true without calling super keeps these events from the rows and from
            // XListView's pull logic.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Decides once per gesture whether it is a sideways swipe of a row or a vertical list gesture.
     */
    private void checkDirection(MotionEvent ev) {
        if (mTouchState != TOUCH_NONE) {
            return;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Vertical needs dy above the slop and larger than dx. Horizontal needs only dx above the
        // slop, on a row with a menu. Example with slop 16: dx 20, dy 10 gives TOUCH_X, while dx
        // 20, dy 25 gives TOUCH_Y.
        if (dy > mTouchSlop && dy > dx) {
            mTouchState = TOUCH_Y;
        } else if (dx > mTouchSlop && mTouchView != null && mTouchView.getMenuWidth() > 0) {
            mTouchState = TOUCH_X;
            // Stops ancestor views from taking over the rest of the sideways gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDirection(ev);
            // Intercepting moves the remaining events from the row's children to onTouchEvent
            // below.
            if (mTouchState == TOUCH_X) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                checkDirection(ev);
                if (mTouchState == TOUCH_X) {
                    if (!mCancelSent) {
                        // 取消行的按下状态
                        mCancelSent = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // Sent only to super, so the list clears the row's pressed state while the
                        // swipe goes on.
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Passes the start offset plus the leftward travel. Example: start 0, down x
                    // 500, current x 380 passes 120.
                    mTouchView.swipe(mStartOffset + (int) (mDownX - ev.getX()));
                    // Returning true skips XListView's onTouchEvent, so a sideways drag cannot
                    // pull the header or footer.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_X) {
                    // 拉过一半展开，否则收起
                    if (mTouchView.getOffset() > mTouchView.getMenuWidth() / 2) {
                        mTouchView.openMenu();
                    } else {
                        mTouchView.closeMenu();
                    }
                    mTouchState = TOUCH_NONE;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 与 XListView.IXListViewListener 同一组回调，实现本接口的页面也能交给 XListView
     */
    public interface IXListViewListener extends XListView.IXListViewListener {
    }
}
