/*
 * Builds a list of top-level categories. Each row shows a name, an expand icon when the entry has
 * children, and a hidden panel holding a grid of those children fed by ClassifyDrawerAdapter.
 * Tapping a row header toggles which row is expanded through clickPosition and redraws the list.
 * Tapping a child reports the row and child indices as strings through the OnDataClickListener.
 * The constructor's indices preselect an open row and a highlighted child, and tapping that row
 * again restores the child. Both listeners must be set before any tap, since the handlers call
 * them directly.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnDataClickListener;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.ClassifyData;
import com.galbemex.zorder.utils.NoScrollGridView;
import com.galbemex.zorder.utils.SharedPreferenceutils;

import java.util.List;

public class ClassifyAdapter extends BaseAdapter {
    private Context context;
    private List<ClassifyData.InfoBeanX> dataList;
    private ViewHolder viewHolder = null;
    private SharedPreferenceutils sharedPreferenceutils;
    private OnDataClickListener mOnClickLitener;
    private OnItemClickListener mOnItemClickLitener;
    /**
     * Index of the row whose child panel is open, or -1 when none is. It starts at the
     * constructor's first index.
     */
    private int clickPosition = -1;
    /**
     * The child index given at construction, kept so it can be replayed when the preselected row
     * is tapped.
     */
    private int clicksecondPosition = -1;
    /**
     * The row preselected at construction; it is compared with taps but never reassigned.
     */
    private int firstposition = -1;
    /**
     * The child index handed to each new ClassifyDrawerAdapter. It is cleared to -1 when another
     * row opens, so no stale child stays highlighted there.
     */
    private int secondposition = -1;

    public ClassifyAdapter(Context context, List<ClassifyData.InfoBeanX> dataList, int firstposition, int secondposition) {
        this.context = context;
        this.dataList = dataList;
        this.clickPosition = firstposition;
        this.clicksecondPosition = secondposition;
        this.firstposition = firstposition;
        this.secondposition = secondposition;
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
    }

    /**
     * Both setters share a name and differ by parameter type, so Java picks one from the
     * argument's type. This one receives child taps and the replayed preselection.
     */
    public void setOnClickLitener(OnDataClickListener mOnClickLitener) {
        this.mOnClickLitener = mOnClickLitener;
    }

    /**
     * Receives header taps on rows that have no children.
     */
    public void setOnClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_classify_item, null);
            viewHolder.rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            viewHolder.btn_icon = (DrawableCheckedTextView) view.findViewById(R.id.btn_icon);
            viewHolder.gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
            viewHolder.ll_hide = (LinearLayout) view.findViewById(R.id.ll_hide);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //设置数据
        ClassifyData.InfoBeanX infoBean = dataList.get(position);
        viewHolder.tv_content.setText(infoBean.getGoo_type());
        if (infoBean.getInfo() == null) {
            viewHolder.btn_icon.setVisibility(View.GONE);
        } else {
            if (infoBean.getInfo().size() == 0) {
                viewHolder.btn_icon.setVisibility(View.GONE);
            } else {
                viewHolder.btn_icon.setVisibility(View.VISIBLE);
            }
        }
        // A fresh child adapter is built on every bind, so the highlight that survives a redraw is
        // the one carried in secondposition.
        final ClassifyDrawerAdapter adapter = new ClassifyDrawerAdapter(context, infoBean.getInfo(), secondposition);
        viewHolder.gridView.setAdapter(adapter);
        //设置点击动作
        if (clickPosition == position) {
            viewHolder.ll_hide.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_hide.setVisibility(View.GONE);
        }
        final NoScrollGridView gridView = viewHolder.gridView;
        adapter.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                // The child index arrives as -1 when the child adapter reports a deselection.
                mOnClickLitener.onDataClick(gridView, position + "", pos + "", "");
            }
        });

        // The row index is stored on the header so the click handler can read which row was
        // tapped.
        viewHolder.rl_content.setTag(position);
        viewHolder.rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (Integer) view.getTag();
                final ClassifyData.InfoBeanX infoBean = dataList.get(pos);
                // Rows without children report the tap directly because they have no panel to
                // open.
                if (infoBean.getInfo() == null || infoBean.getInfo().size() == 0) {
                    mOnItemClickLitener.onClick(view, position);
                }
                // Example: with row 2 open, tapping row 2 sets clickPosition to -1 and closes it,
                // while tapping row 4 opens row 4 and clears secondposition.
                if (clickPosition == pos) {
                    clickPosition = -1;
                } else {
                    clickPosition = pos;
                    secondposition = -1;
                }
                // Tapping the preselected row restores the child chosen at construction and
                // reports it. This also runs when the tap has just closed that row.
                if (firstposition == pos) {
                    secondposition = clicksecondPosition;
                    mOnClickLitener.onDataClick(gridView, position + "", secondposition + "", "");
                }

                // Both adapters are refreshed so the panel visibility and the child highlight are
                // redrawn together.
                adapter.notifyDataSetChanged();
                notifyDataSetChanged();
            }
        });

        return view;
    }

    static class ViewHolder {
        private RelativeLayout rl_content;
        private TextView tv_content;
        private DrawableCheckedTextView btn_icon;
        private NoScrollGridView gridView;
        private LinearLayout ll_hide;
    }
}
