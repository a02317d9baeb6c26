/*
 * Renders the lines of one stock-in bill from the shared list: name, unit price, count coloured by
 * sign, and money. count is formatted through utils.subNumber and money through
 * utils.doubleToString before display. Price is shown as received.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.CommodityDetailData;
import com.galbemex.zorder.utils.utils;

import java.util.List;

/**
 * 入库单明细适配器: goods, unit price, count and money of one purchase bill line. A negative count
 * is a return and is drawn red.
 */
public class CommodityDetailAdapter extends BaseAdapter {
    private Context context;
    private List<CommodityDetailData.InfoBean> dataList;
    private ViewHolder viewHolder = null;

    public CommodityDetailAdapter(Context context, List<CommodityDetailData.InfoBean> dataList) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows inflate the layout and cache their four text views in the tag; recycled rows
        // reuse them.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_commodity_detail, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CommodityDetailData.InfoBean infoBean = dataList.get(position);
        viewHolder.tv_name.setText(infoBean.getGoo_name());
        viewHolder.tv_price.setText("单价:" + infoBean.getPrice());
        // count must parse as a number, as the screen's totals already require.
        if (Double.parseDouble(infoBean.getCount()) < 0) {
            // The colour is set in both branches because rows are recycled. Without the else, a
            // reused row that last showed a return would keep red text for a positive count. For
            // example, count "-2" parses to -2.0 < 0 and draws red, while "0" or "3" take the grey
            // rgb(85, 85, 85).
            viewHolder.tv_number.setTextColor(Color.rgb(231, 85, 85));
        } else {
            viewHolder.tv_number.setTextColor(Color.rgb(85, 85, 85));
        }
        viewHolder.tv_number.setText("数量:" + utils.subNumber(infoBean.getCount()));
        // Money gets a ¥ sign in front after doubleToString turns it into text.
        viewHolder.tv_money.setText("¥" + utils.doubleToString(infoBean.getMoney()));
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_number;
        private TextView tv_money;
    }
}
