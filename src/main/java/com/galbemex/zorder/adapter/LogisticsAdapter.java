/*
 * Lists carriers for a list view, one row per bean in the caller's list. getView inflates the
 * carrier row once per recycled view, tags it with a ViewHolder of its three text views, and on
 * every bind writes the carrier's name, phone and address straight from the bean, with no labels
 * or formatting.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.LogisticsListData;

import java.util.List;

/**
 * 物流公司适配器: name, phone and address of a carrier.
 */
public class LogisticsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so getCount and getView see whatever the caller's list holds
     * at that moment.
     */
    private List<LogisticsListData.InfoBean> dataList;
    private ViewHolder viewHolder = null;

    public LogisticsAdapter(Context context, List<LogisticsListData.InfoBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // No row object or id is given, so selection handlers work from the position and the
        // caller's list.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_logistics, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
            convertView.setTag(viewHolder);
        } else {
            // A reused row already carries its views in the tag, so the findViewById lookups are
            // not repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LogisticsListData.InfoBean infoBean = dataList.get(position);
        viewHolder.tv_name.setText(infoBean.getLogistics_name());
        viewHolder.tv_phone.setText(infoBean.getLogistics_tel());
        viewHolder.tv_addr.setText(infoBean.getLogistics_address());
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
        private TextView tv_phone;
        private TextView tv_addr;
    }
}
