package com.galbemex.zorder.mydslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.galbemex.zorder.R;

/**
 * ListView whose rows can be dragged to a new place: pressing a row's drag_handle starts the drag
 * at once, a long press anywhere else on the row starts it too. While dragging, a picture of the
 * row follows the finger; on release the list reports drop(from, to) and the listener moves the
 * data. Inside another list (unbounded height) it measures to the full height of its rows.
 */
public class DragSortListView extends ListView {

    /**
     * 拖拽放下：from 原位置，to 新位置
     */
    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener mDropListener;
    private boolean mDragEnabled = true;
    private GestureDetector mGestureDetector;

    private boolean mDragging = false;
    private int mFrom = INVALID_POSITION;
    private View mDragRow;
    private Bitmap mDragBitmap;
    private int mTouchOffsetY; // 手指到行顶部的距离
    private int mDragY;
    private final Paint mPaint = new Paint();

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mPaint.setAlpha(200);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag((int) e.getX(), (int) e.getY());
            }
        });
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // 嵌在另一个列表里时展开全部行
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 按下的点是否在该行的 drag_handle 上
     */
    private boolean onHandle(View row, int x, int y) {
        View handle = row.findViewById(R.id.drag_handle);
        if (handle == null || handle.getVisibility() != VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        handle.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(handle, rect);
        return rect.contains(x, y);
    }

    private boolean startDrag(int x, int y) {
        if (!mDragEnabled || mDragging) {
            return false;
        }
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
            return false;
        }
        mFrom = position;
        mDragRow = row;
        mTouchOffsetY = y - row.getTop();
        mDragY = y;
        mDragBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(mDragBitmap));
        row.setVisibility(INVISIBLE);
        mDragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
        return true;
    }

    private void stopDrag(int y, boolean drop) {
        mDragging = false;
        if (mDragRow != null) {
            mDragRow.setVisibility(VISIBLE);
            mDragRow = null;
        }
        mDragBitmap = null;
        invalidate();
        if (!drop) {
            return;
        }
        int to = positionAtY(y);
        to = Math.max(getHeaderViewsCount(), Math.min(to, getCount() - getFooterViewsCount() - 1));
        int from = mFrom - getHeaderViewsCount();
        to = to - getHeaderViewsCount();
        if (mDropListener != null && from >= 0 && to >= 0) {
            mDropListener.drop(from, to);
        }
    }

    /**
     * 手指所在的行（拖动的行虽然隐藏也算在内）；在最后一行下面算最后一行
     */
    private int positionAtY(int y) {
        for (int i = 0; i < getChildCount(); i++) {
            if (y < getChildAt(i).getBottom()) {
                return getFirstVisiblePosition() + i;
            }
        }
        return getLastVisiblePosition();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDragEnabled && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int position = pointToPosition(x, y);
            if (position != INVALID_POSITION) {
                View row = getChildAt(position - getFirstVisiblePosition());
                if (row != null && onHandle(row, x, y) && startDrag(x, y)) {
                    return true;
                }
            }
        }
        mGestureDetector.onTouchEvent(ev);
        return mDragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            mGestureDetector.onTouchEvent(ev);
            if (!mDragging) {
                return super.onTouchEvent(ev);
            }
        }
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDragY = y;
                // 拖到边缘时滚动列表
                int edge = getHeight() / 6;
                if (y < edge) {
                    smoothScrollBy(-16, 0);
                } else if (y > getHeight() - edge) {
                    smoothScrollBy(16, 0);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag(y, ev.getActionMasked() == MotionEvent.ACTION_UP);
                // 让列表自己的触摸状态复位
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragging && mDragBitmap != null) {
            canvas.drawBitmap(mDragBitmap, 0, mDragY - mTouchOffsetY, mPaint);
        }
    }
}
