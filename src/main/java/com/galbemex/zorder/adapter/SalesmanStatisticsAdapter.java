/*
 * Lists the orders a salesman made, one row per bean in the caller's list. getView inflates the
 * statistics row once per recycled view, keeps its four text views in a tagged ViewHolder, and
 * writes the customer name, order id, order time and money from the bean on every bind. Only text
 * is set, so nothing needs clearing on reuse.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.SalesmanStatisticsData;

import java.util.List;

/**
 * 业务员统计(按单据)适配器: one order made by the salesman, its customer, number, time and money.
 */
public class SalesmanStatisticsAdapter extends BaseAdapter {
    private Context context;
    private List<SalesmanStatisticsData.InfoBean> dataList;
    /**
     * Scratch holder for the row being bound; each getView call assigns it before use.
     */
    private ViewHolder viewHolder = null;

    public SalesmanStatisticsAdapter(Context context, List<SalesmanStatisticsData.InfoBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // No bean is returned and every id is zero, so a tap handler must look the order up by
        // position in its own list.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_salesman_statistics, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_order = (TextView) convertView.findViewById(R.id.tv_order);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SalesmanStatisticsData.InfoBean infoBean = dataList.get(position);
        viewHolder.tv_title.setText(infoBean.getCus_name());
        viewHolder.tv_order.setText(infoBean.getOrd_id());
        viewHolder.tv_time.setText(infoBean.getOrd_time());
        // The money is shown as given, with no rounding, so "120.5" reads "金额:120.5".
        viewHolder.tv_money.setText("金额:" + infoBean.getMoney());
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_title;
        private TextView tv_order;
        private TextView tv_time;
        private TextView tv_money;
    }
}
