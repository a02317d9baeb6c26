/*
 * Binds one row per customer sales record in a flat list, showing the customer name, total count,
 * sales amount and gross profit. getCount reads the size of the list passed to the constructor,
 * and getView fetches each record by position. The two money values are formatted through
 * utils.doubleToString, while the count becomes text through string concatenation.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.CommoditySalesData;
import com.galbemex.zorder.utils.utils;

import java.util.List;

public class CommoditySalesAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds only the holder of the row being bound, and each getView call replaces it.
     */
    private ViewHolder viewHolder;
    private List<CommoditySalesData.InfoBean> dataList;

    public CommoditySalesAdapter(Context context, List<CommoditySalesData.InfoBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because its size is read here without a check.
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
        // A new row is inflated once and its four text views are cached in a holder stored in the
        // tag. A recycled row reuses that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_commoditysales_list_item, null);
            viewHolder.tv_cus_name = (TextView) convertView.findViewById(R.id.tv_cus_name);
            viewHolder.tv_cus_count = (TextView) convertView.findViewById(R.id.tv_cus_count);
            viewHolder.tv_cus_sales_money = (TextView) convertView.findViewById(R.id.tv_cus_sales_money);
            viewHolder.tv_cus_gross_profit = (TextView) convertView.findViewById(R.id.tv_cus_gross_profit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CommoditySalesData.InfoBean baseData = dataList.get(position);

        viewHolder.tv_cus_name.setText(baseData.getCus_name());
        // Concatenating an empty string turns the count into a String, so setText receives text
        // and not a raw number.
        viewHolder.tv_cus_count.setText(baseData.getCus_sell_total_count() + "");
        // Both money columns go through the same formatter, so the sales amount and the gross
        // profit always appear in one format.
        viewHolder.tv_cus_sales_money.setText(utils.doubleToString(baseData.getCus_sell_total_money()));
        viewHolder.tv_cus_gross_profit.setText(utils.doubleToString(baseData.getCus_sell_total_gross_profit()));
        return convertView;
    }

    class ViewHolder {
        private TextView tv_cus_name;
        private TextView tv_cus_count;
        private TextView tv_cus_sales_money;
        private TextView tv_cus_gross_profit;
    }
}
