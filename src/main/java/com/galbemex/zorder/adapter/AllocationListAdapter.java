/*
 * Turns each transfer in the shared list into a four-line row: 调出 source warehouse, 调入 target
 * warehouse, creation time and 制单人 maker. AllocationActivity clears and refills that list in
 * place, so each redraw reads its current contents.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.AllocationListData;

import java.util.List;

/**
 * 调拨单列表适配器 (AllocationActivity): source and target warehouse, time and maker of a transfer.
 */
public class AllocationListAdapter extends BaseAdapter {
    private Context context;
    private List<AllocationListData.ListBean> dataList;
    private ViewHolder viewHolder = null;

    public AllocationListAdapter(Context context, List<AllocationListData.ListBean> dataList) {
        this.context = context;
        this.dataList = dataList;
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

    /**
     * Positions here are data indexes. The list view's header row is handled by the activity,
     * which subtracts one on click.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and lookup of the four text views happen only for a new row. Recycled rows
        // reuse the tagged holder and have all four texts overwritten.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_allocation_list, null);
            viewHolder.tv_callout_name = (TextView) convertView.findViewById(R.id.tv_callout_name);
            viewHolder.tv_callinto_name = (TextView) convertView.findViewById(R.id.tv_callinto_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_zdr = (TextView) convertView.findViewById(R.id.tv_zdr);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AllocationListData.ListBean listBean = dataList.get(position);
        viewHolder.tv_callout_name.setText("调出:" + listBean.getFrom_warehouse_name());
        viewHolder.tv_callinto_name.setText("调入:" + listBean.getTo_warehouse_name());
        // The creation time is shown unchanged, without a label or date formatting.
        viewHolder.tv_time.setText(listBean.getCreate_time());
        viewHolder.tv_zdr.setText("制单人:" + listBean.getZdr());
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_callout_name;
        private TextView tv_callinto_name;
        private TextView tv_time;
        private TextView tv_zdr;
    }
}
