/*
 * Fills the grid of child categories inside one expanded row, highlighting at most one entry.
 * clickPosition holds the highlighted index and is seeded from the constructor. Each tap toggles
 * it and reports either the tapped index or -1 for a deselection through the OnItemClickListener,
 * which must be set before any tap. A null list is shown as an empty grid.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.ClassifyData;
import com.galbemex.zorder.utils.SharedPreferenceutils;

import java.util.List;

public class ClassifyDrawerAdapter extends BaseAdapter {
    private Context context;
    private List<ClassifyData.InfoBeanX.InfoBean> dataList;
    private ViewHolder viewHolder = null;
    private SharedPreferenceutils sharedPreferenceutils;
    private OnItemClickListener mOnItemClickLitener;
    private boolean flag = true;
    /**
     * Index of the highlighted entry, or -1 for none.
     */
    private int clickPosition = -1;

    public ClassifyDrawerAdapter(Context context, List<ClassifyData.InfoBeanX.InfoBean> dataList, int secondposition) {
        this.context = context;
        this.dataList = dataList;
        this.clickPosition = secondposition;
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
    }

    public void setOnClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero entries, so getView is never asked to read from it.
        return dataList == null ? 0 : dataList.size();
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
            view = LayoutInflater.from(context).inflate(R.layout.activity_classify_drawer_item, null);
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //设置数据
        final ClassifyData.InfoBeanX.InfoBean infoBean = dataList.get(position);
        viewHolder.tv_content.setText(infoBean.getGoo_type());
        //设置动作
        viewHolder.tv_content.setTag(position);
        viewHolder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (Integer) view.getTag();
                // Example: with entry 3 highlighted, tapping 3 clears the highlight and reports
                // -1, while tapping 5 moves the highlight and reports 5.
                if (clickPosition == pos) {
                    clickPosition = -1;
                    mOnItemClickLitener.onClick(view, -1);
                    flag = true;
                } else {
                    clickPosition = pos;
                    mOnItemClickLitener.onClick(view, pos);
                    flag = false;
                }

                // Redrawing repaints every cell, so the old highlight is removed and the new one
                // drawn.
                notifyDataSetChanged();
            }
        });
        // Both branches set the background and the text color, because a recycled cell keeps the
        // previous entry's styling.
        if (clickPosition == position) {
            viewHolder.tv_content.setBackground(context.getResources().getDrawable(R.drawable.classify_select_bg));
            viewHolder.tv_content.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.tv_content.setBackground(context.getResources().getDrawable(R.drawable.classify_normal_bg));
            viewHolder.tv_content.setTextColor(context.getResources().getColor(R.color.classify_item));
        }
        return view;
    }

    static class ViewHolder {
        private TextView tv_content;
    }
}
