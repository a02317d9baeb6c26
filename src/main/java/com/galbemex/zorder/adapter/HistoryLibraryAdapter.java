/*
 * Lists past stock-take records, one row per bean of the caller's list. getView inflates the
 * history row layout once per recycled view, keeps its three text views in a ViewHolder tag, and
 * fills them from the bean at each position. Only text is set, so a reused row needs nothing
 * cleared.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.HistoryInventoryData;

import java.util.List;

/**
 * 盘点历史适配器: when a stock-take was finished, in which warehouse and by whom.
 */
public class HistoryLibraryAdapter extends BaseAdapter {
    private Context context;
    private List<HistoryInventoryData.InfoBean> dataList;
    /**
     * Overwritten on each getView call; it only carries the holder of the row currently being
     * bound.
     */
    private ViewHolder viewHolder = null;

    public HistoryLibraryAdapter(Context context, List<HistoryInventoryData.InfoBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no row here and an id of zero below, so a tap handler must look the record up in
        // its own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_history_library, null);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_warehouse_name = (TextView) convertView.findViewById(R.id.tv_warehouse_name);
            viewHolder.tv_zdr = (TextView) convertView.findViewById(R.id.tv_zdr);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HistoryInventoryData.InfoBean infoBean = dataList.get(position);
        viewHolder.tv_time.setText(infoBean.getCreate_time());
        // Labels are joined to the values directly, so a warehouse name of "A" reads "仓库:A".
        viewHolder.tv_warehouse_name.setText("仓库:" + infoBean.getWarehouse_name());
        viewHolder.tv_zdr.setText("盘点人:" + infoBean.getZdr());
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_time;
        private TextView tv_warehouse_name;
        private TextView tv_zdr;
    }
}
