/*
 * Passes every data, count, id, enabled and observer call straight to the wrapped adapter, so
 * positions and view types match on both sides. Only getView differs: it asks the wrapped adapter
 * for the content view and puts that view inside a SwipeMenuLayout, reusing one when the list
 * recycles it. Observers register with the wrapped adapter, so its notifyDataSetChanged reaches
 * the list directly.
 */
package com.galbemex.zorder.xlistviewswipemenu.swipemenu.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator;

/**
 * Wraps the screen's adapter: every row is put in a SwipeMenuLayout whose menu the creator builds
 * afresh on each bind, for that row's view type.
 */
public class SwipeMenuAdapter implements WrapperListAdapter {
    private Context mContext;
    private ListAdapter mAdapter;
    private SwipeMenuCreator mMenuCreator;
    private SwipeMenuLayout.OnSwipeItemClickListener mOnSwipeItemClickListener;

    public SwipeMenuAdapter(Context context, ListAdapter adapter, SwipeMenuCreator creator,
                            SwipeMenuLayout.OnSwipeItemClickListener listener) {
        mContext = context;
        mAdapter = adapter;
        mMenuCreator = creator;
        mOnSwipeItemClickListener = listener;
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout;
        // The recycled layout hands its inner view back to the wrapped adapter as convertView, so
        // that adapter's own view reuse still works.
        if (convertView instanceof SwipeMenuLayout) {
            layout = (SwipeMenuLayout) convertView;
            layout.setContentView(mAdapter.getView(position, layout.getContentView(), parent));
        } else {
            // A new layout is built when there is no recycled view or the recycled view is not a
            // SwipeMenuLayout.
            layout = new SwipeMenuLayout(mContext, mAdapter.getView(position, null, parent), mOnSwipeItemClickListener);
        }
        // A fresh menu is built on every bind, so a recycled layout never keeps the buttons of the
        // row it showed before.
        SwipeMenu menu = new SwipeMenu();
        menu.setViewType(mAdapter.getItemViewType(position));
        // With no creator, the row gets an empty menu.
        if (mMenuCreator != null) {
            mMenuCreator.create(menu);
        }
        layout.setMenu(menu);
        // Stored so the click callback can read it back through getPosition.
        layout.setPosition(position);
        return layout;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return mAdapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        // View types pass through unchanged, so the list recycles rows by the wrapped adapter's
        // types.
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }
}
