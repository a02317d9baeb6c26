/*
 * Turns a vertical drag in onTouchEvent into one of two things: the height of a header view at the
 * top, or the bottom margin of the footer content at the end. Both are damped by OFFSET_RADIO. On
 * release, a header taller than its natural height or a footer margin over 50 px sets a busy flag
 * and calls the IXListViewListener. The caller must end that state with stopRefresh or
 * stopLoadMore. One Scroller animates the spring-back, and computeScroll applies it each frame to
 * whichever part mScrollHeader names. The footer row is added on the first setAdapter call.
 */
package com.galbemex.zorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.galbemex.zorder.R;

/**
 * ListView with a pull-down header that asks for a refresh and a footer that asks for the next
 * page. The header is row 0, so item-click positions are one ahead of the adapter's positions.
 * The footer loads more when tapped, when pulled up, or when a scroll comes to rest on it.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Display states for header and footer. setHeaderState skips a repeat of the current state,
     * but setFooterState redraws every time.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;
    /**
     * Example: a 90 px finger move becomes 90 / 1.8 = 50 px of header height or footer margin.
     */
    private static final float OFFSET_RADIO = 1.8f; // 拉动阻尼
    /**
     * This is compared with the footer margin, which is already damped. The finger must therefore
     * travel past about 50 × 1.8 = 90 px. The same threshold sets the READY hint while dragging.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50; // 上拉超过50px松开加载

    /**
     * -1 means no gesture is being tracked. It is reset on ACTION_UP and ACTION_CANCEL.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    /**
     * True while the Scroller drives the header height, false while it drives the footer bottom
     * margin.
     */
    private boolean mScrollHeader;
    /**
     * The caller's scroll listener. The list registers itself as the real listener and forwards
     * every callback to this one.
     */
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    // 头部
    private LinearLayout mHeaderView;
    private View mHeaderContent;
    private ImageView mHeaderArrow;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderHint, mHeaderTime;
    /**
     * The natural height declared in the header layout, read from layout params rather than
     * measured. Pulling past it arms a refresh.
     */
    private int mHeaderHeight;
    private int mHeaderState = STATE_NORMAL;
    private boolean mEnablePullRefresh = true;
    /**
     * Set by startRefresh and cleared only by stopRefresh. While it is true, the header cannot be
     * dragged and settles at mHeaderHeight instead of 0.
     */
    private boolean mPullRefreshing = false;

    // 底部
    private LinearLayout mFooterView;
    private View mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterHint;
    private boolean mEnablePullLoad = false;
    /**
     * Set by startLoadMore. Cleared by stopLoadMore or by enabling loading again. While set, it
     * blocks repeat loads.
     */
    private boolean mPullLoading = false;
    /**
     * Guards setAdapter so the footer view is added once, even when the adapter is replaced.
     */
    private boolean mFooterAdded = false;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Calls super because this class's own setOnScrollListener only stores the caller's
        // listener.
        super.setOnScrollListener(this);

        mHeaderView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_xlistview_header, null);
        mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        mHeaderHeight = mHeaderContent.getLayoutParams().height;
        // 头部默认收起，高度随下拉变化
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Added with no data and as not selectable, so the header is row 0 and taps on it are not
        // item clicks.
        addHeaderView(mHeaderView, null, false);

        mFooterView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_xlistview_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        // The footer content stays hidden until setPullLoadEnable(true) is called.
        mFooterContent.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，保证在最后一行
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * 开启或关闭下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE keeps the content's space. The mEnablePullRefresh flag is what actually stops
        // header dragging and refreshes.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 开启或关闭加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mFooterContent.setVisibility(View.GONE);
            // With the click listener removed, taps cannot start a load. startLoadMore also checks
            // mEnablePullLoad.
            mFooterContent.setOnClickListener(null);
        } else {
            // Clears a stale loading flag, so the footer works again right after being re-enabled.
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            mFooterContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 停止刷新，收起头部
     */
    public void stopRefresh() {
        // Does nothing unless a refresh is running, so a second call has no effect.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            // Because mPullRefreshing is now false, resetHeaderHeight animates the header down to
            // 0.
            resetHeaderHeight();
        }
    }

    /**
     * 停止加载更多
     */
    public void stopLoadMore() {
        // Does nothing unless a load is running. The footer margin is not touched here.
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("最后更新：" + time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private void setHeaderState(int state) {
        // The early return avoids resetting the same arrow image and hint on every MOVE event.
        if (state == mHeaderState) {
            return;
        }
        if (state == STATE_LOADING) {
            mHeaderArrow.setVisibility(View.INVISIBLE);
            mHeaderProgress.setVisibility(View.VISIBLE);
            mHeaderHint.setText("正在刷新...");
        } else {
            mHeaderArrow.setVisibility(View.VISIBLE);
            mHeaderProgress.setVisibility(View.INVISIBLE);
            mHeaderArrow.setImageResource(state == STATE_READY ? R.mipmap.img_up : R.mipmap.img_down);
            mHeaderHint.setText(state == STATE_READY ? "松开刷新数据" : "下拉刷新");
        }
        mHeaderState = state;
    }

    private void setFooterState(int state) {
        if (state == STATE_LOADING) {
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterHint.setText("正在加载...");
        } else {
            mFooterProgress.setVisibility(View.GONE);
            mFooterHint.setText(state == STATE_READY ? "松开载入更多" : "查看更多");
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = Math.max(height, 0);
        mHeaderView.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // Example: a header at 30 px with a delta of 20 becomes 50 px. Negative totals are clamped
        // to 0 by setHeaderVisibleHeight.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // Only the hint changes here; the refresh itself starts on ACTION_UP. Example with
            // mHeaderHeight 60: reaching 61 px shows READY, and dropping back to 60 shows NORMAL.
            setHeaderState(getHeaderVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
        }
        setSelection(0); // 保持在顶部
    }

    /**
     * 收起头部：刷新中停在头部高度，否则收到0
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0) {
            return;
        }
        // While refreshing, a header at or below its natural height is left where it is.
        if (mPullRefreshing && height <= mHeaderHeight) {
            return;
        }
        // Example with mHeaderHeight 60 and height 100: while refreshing, the header animates by
        // -40 to 60. Otherwise it animates by -100 to 0. Either way the animation takes 400 ms.
        int finalHeight = mPullRefreshing ? mHeaderHeight : 0;
        // Tells computeScroll to apply the Scroller's values to the header rather than the footer.
        mScrollHeader = true;
        mScroller.startScroll(0, height, 0, finalHeight - height, 400);
        // invalidate leads to computeScroll, which steps the animation frame by frame.
        invalidate();
    }

    private int getFooterBottomMargin() {
        // This cast requires mFooterContent to sit inside a LinearLayout in the footer layout; any
        // other parent throws here.
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(margin, 0);
        mFooterContent.setLayoutParams(lp);
    }

    private void updateFooterHeight(float delta) {
        // Callers pass the upward finger travel, so the margin grows as the finger moves up.
        // Example: a margin of 40 plus 15 gives 55, which is over 50, so the hint becomes READY.
        int margin = getFooterBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            setFooterState(margin > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
        }
        // Negative sums are clamped to 0.
        setFooterBottomMargin(margin);
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            mScrollHeader = false;
            // Always animates back to 0. Unlike the header, the footer has no resting size while
            // loading.
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    private void startRefresh() {
        // The flag is set before the listener runs. A stopRefresh call made inside onRefresh
        // therefore clears it.
        mPullRefreshing = true;
        setHeaderState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Tapping, pulling up and coming to rest on the footer all end here. This guard keeps the
        // loads to one at a time.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private boolean atLastRow() {
        // getCount includes the header and footer rows, so this is true when the footer is the
        // last visible row. Example: 10 data rows give a count of 12, and the footer is index 11.
        return getLastVisiblePosition() == getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds mLastY from the first event seen when no DOWN was tracked. A MOVE then gives a
        // delta of 0 instead of a jump.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the delta independent of the list's own movement. A
                // positive delta means the finger moved down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch wins when both could apply. Once the header is partly shown,
                // moving up (a negative delta) shrinks it again.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // 第一行可见且在下拉：拉出头部
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && !mPullLoading && atLastRow()
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // 最后一行可见且在上拉：拉出底部
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // Both checks run on release. A short list showing both its first and last rows
                // can reset header and footer in the same gesture.
                if (getFirstVisiblePosition() == 0) {
                    // Releasing past the natural height starts a refresh. The following reset then
                    // settles the header at mHeaderHeight instead of 0.
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (atLastRow()) {
                    // Unlike the header branch, this does not check the busy flag here;
                    // startLoadMore does that.
                    if (mEnablePullLoad && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // super still gets every event, so normal scrolling and item clicks keep working alongside
        // the pull logic.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the 400 ms animation ends, which stops the
        // postInvalidate loop.
        if (mScroller.computeScrollOffset()) {
            if (mScrollHeader) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动停在底部时加载下一页
        if (scrollState == SCROLL_STATE_IDLE && atLastRow()) {
            // A load that is disabled or already running makes this call a no-op, through the
            // guard in startLoadMore.
            startLoadMore();
        }
        // The caller's listener still receives every state change after the list's own check.
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 下拉刷新和加载更多的回调
     */
    public interface IXListViewListener {
        /**
         * Called on the UI thread from startRefresh. The header stays in its loading state until
         * stopRefresh is called.
         */
        void onRefresh();

        /**
         * Called from startLoadMore. The footer stays in its loading state and blocks further
         * loads until stopLoadMore is called.
         */
        void onLoadMore();
    }
}
