/*
 * Shows per-item sales figures for a salesperson: image, name, item number, total count, total
 * amount and gross profit in each row. getView inflates a row once and caches its views in a
 * ViewHolder tag. For each position it loads the image with Glide from a URL built from the server
 * prefix and the bean's relative path, then writes the text fields. Amounts are converted to
 * double and formatted by utils.doubleToString.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galbemex.zorder.GlideApp;
import com.galbemex.zorder.R;
import com.galbemex.zorder.module.SalesmanCommodityData;
import com.galbemex.zorder.utils.OkgoUtils;
import com.galbemex.zorder.utils.utils;

import java.util.List;

public class SalesmanCommodityAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holder of the last bound row; every getView call overwrites it.
     */
    private ViewHolder viewHolder;
    private List<SalesmanCommodityData.InfoBean> dataList;

    public SalesmanCommodityAdapter(Context context, List<SalesmanCommodityData.InfoBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null; getView reads each bean from dataList directly.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_sales_commoditylist_item, null);
            viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_goo_number = (TextView) convertView.findViewById(R.id.tv_goo_number);
            viewHolder.tv_all_count = (TextView) convertView.findViewById(R.id.tv_all_count);
            viewHolder.tv_all_price = (TextView) convertView.findViewById(R.id.tv_all_price);
            viewHolder.tv_all_profit = (TextView) convertView.findViewById(R.id.tv_all_profit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SalesmanCommodityData.InfoBean bean = dataList.get(position);
        // The bean holds only a relative path, so OkgoUtils.URL_HEAD is prefixed to form the full
        // address, for example the head followed by "a/b.jpg".
        String url = OkgoUtils.URL_HEAD + bean.getGoo_imgpath();
        // DiskCacheStrategy.ALL keeps images on disk between binds. img1 is shown while loading
        // and again on failure, so a recycled row shows img1 rather than the previous item's
        // picture.
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.img1)
                .error(R.mipmap.img1)
                .into(viewHolder.iv_img);
        viewHolder.tv_name.setText(bean.getGoo_name());
        viewHolder.tv_goo_number.setText(bean.getGoo_number());
        // Appending "" turns the count into a String; passing an int to setText would be read as a
        // string resource id.
        viewHolder.tv_all_count.setText(bean.getGoo_count() + "");
        // Both money fields are converted with doubleValue() before formatting, so they must be
        // non-null.
        viewHolder.tv_all_price.setText(utils.doubleToString(bean.getGoo_total_money().doubleValue()));
        viewHolder.tv_all_profit.setText(utils.doubleToString(bean.getGross_profit().doubleValue()));
        return convertView;
    }

    class ViewHolder {
        private ImageView iv_img;
        private TextView tv_name;
        private TextView tv_goo_number;
        private TextView tv_all_count;
        private TextView tv_all_price;
        private TextView tv_all_profit;
    }
}
