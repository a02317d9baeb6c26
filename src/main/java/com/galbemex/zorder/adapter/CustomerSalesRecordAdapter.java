/*
 * Binds a list of customer order records into ListView rows, one row per InfoBean, showing the
 * order id, item count, creation time and formatted total price. The list is held by reference, so
 * changes made to it appear after notifyDataSetChanged. Each inflated row keeps its ViewHolder in
 * its tag, and recycled rows reuse that holder instead of looking up the views again.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.CustomerSalesRecordData;
import com.galbemex.zorder.utils.utils;

import java.util.List;

/**
 * 订货记录适配器
 */

public class CustomerSalesRecordAdapter extends BaseAdapter {

    private Context context;
    private List<CustomerSalesRecordData.InfoBean> dataList;
    /**
     * Holds the holder of whichever row getView bound last; every call overwrites it.
     */
    private ViewHolder viewHolder;

    public CustomerSalesRecordAdapter(Context context, List<CustomerSalesRecordData.InfoBean> dataList){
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
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_customersales_record_list_item,null);
            viewHolder.tv_order_number = convertView.findViewById(R.id.tv_order_number);
            viewHolder.tv_order_count = convertView.findViewById(R.id.tv_order_count);
            viewHolder.tv_order_time = convertView.findViewById(R.id.tv_order_time);
            viewHolder.tv_order_price = convertView.findViewById(R.id.tv_order_price);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CustomerSalesRecordData.InfoBean infoBean = dataList.get(position);
        viewHolder.tv_order_number.setText(infoBean.getOrd_id());
        // Appending an empty string hands setText a text value, so a numeric count is not taken as
        // a string resource id.
        viewHolder.tv_order_count.setText(infoBean.getGoo_count_in_order()+"");
        viewHolder.tv_order_time.setText(infoBean.getCreate_time());
        viewHolder.tv_order_price.setText(utils.doubleToString(infoBean.getGoo_sumprice_in_order()));
        return convertView;
    }

    class ViewHolder{
        private TextView tv_order_number;//订单编号
        private TextView tv_order_count;//订单商品数量
        private TextView tv_order_time;//订单时间
        private TextView tv_order_price;//订单金额
    }
}
