package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.CommodityStandardsData;

import java.util.List;

/**
 * 规格列表适配器 (StandardsListActivity): the dimension names of the same rows CommodityStandardsAdapter
 * lists, without its pick tick (a tap here opens the dimension instead). getItem returns the row,
 * the screen reads it back through the list's adapter.
 */
public class StandardsListAdapter extends BaseAdapter {
    private Context context;
    private List<CommodityStandardsData.InfoBean> dataList;
    private ViewHolder viewHolder = null;

    public StandardsListAdapter(Context context, List<CommodityStandardsData.InfoBean> dataList) {
        this.context = context;
        this.dataList = dataList;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(dataList.get(position).getDimension_name());
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
    }
}
