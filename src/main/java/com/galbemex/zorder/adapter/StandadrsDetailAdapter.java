/*
 * Binds a list of detail entries to rows that show a name, an edit icon and a delete icon, which
 * appears only for entries flagged "1". The list passed in is held by reference, so remove and
 * insert change the caller's list and then redraw the rows. A tap on either icon goes to the
 * matching DoubleIndexClickListener with 0 as the first index and the row position as the second.
 * StandadrsGroupAdapter replaces that 0 with the group position when it passes the call on.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.DoubleIndexClickListener;
import com.galbemex.zorder.module.StandardsData;

import java.util.List;

public class StandadrsDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stored as given, not copied; getCount and getItem read it directly, so changes made
     * elsewhere show after the next refresh.
     */
    private List<StandardsData.InfoBean.DetailListBean> dataList;
    /**
     * Each getView call points this at the holder of the row it is binding.
     */
    private ViewHolder viewHolder = null;
    private DoubleIndexClickListener UpdataDetailClickLitener;// 修改
    private DoubleIndexClickListener DeleteDetailClickLitener;// 删除

    public StandadrsDetailAdapter(Context context, List<StandardsData.InfoBean.DetailListBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setUpdataDetailClickLitener(DoubleIndexClickListener UpdataDetailClickLitener) {
        this.UpdataDetailClickLitener = UpdataDetailClickLitener;
    }

    public void setDeteleDetailClickLitener(DoubleIndexClickListener DeleteDetailClickLitener) {
        this.DeleteDetailClickLitener = DeleteDetailClickLitener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Removes the entry at arg0, then redraws; arg0 must lie in 0..size-1 or List.remove throws.
     */
    public void remove(int arg0) {
        dataList.remove(arg0);
        this.notifyDataSetChanged();
    }

    /**
     * Inserts at arg0 and shifts later entries down; arg0 may equal size to append, e.g. with size
     * 3 and arg0 3 the entry goes last.
     */
    public void insert(StandardsData.InfoBean.DetailListBean detailListBean, int arg0) {
        dataList.add(arg0, detailListBean);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in its tag, so the view lookups run only when
        // a row is first inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_standadrs_child_item, null);
            viewHolder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            viewHolder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.img_updata = (ImageView) convertView.findViewById(R.id.img_updata);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        StandardsData.InfoBean.DetailListBean infoBean = (StandardsData.InfoBean.DetailListBean) getItem(position);
        viewHolder.tv_name.setText(infoBean.getDetail_name());
        // 判断是否显示删除按钮
        if (infoBean.getIsDelete() == null) {
            viewHolder.img_delete.setVisibility(View.GONE);
        } else {
            // Only the exact string "1" shows the icon; null or any other value such as "0" hides
            // it. Each branch sets visibility because a recycled row may still show the icon from
            // its previous entry.
            if (infoBean.getIsDelete().equals("1")) {
                viewHolder.img_delete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img_delete.setVisibility(View.GONE);
            }
        }
        // 修改自定义明细点击事件
        viewHolder.img_updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final value captured when this row was bound, and each rebind
                // installs a new listener, so a tap reports the row's current position; the first
                // index here is always 0.
                UpdataDetailClickLitener.onClick(v, 0, position);
            }
        });
        // 删除自定义明细点击事件
        viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteDetailClickLitener.onClick(v, 0, position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        private RelativeLayout rl_bg;
        private ImageView img_delete;
        private ImageView img_updata;
        private TextView tv_name;
    }
}
