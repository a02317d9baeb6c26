/*
 * Lists goods a customer has bought: image, name, goods number, day and price of the last
 * purchase, and the totals for count and amount. Text fields come straight from each item, with
 * only currency signs and unit names joined on. Glide loads the image from OkgoUtils.URL_HEAD plus
 * the item's image path, with a bundled image as placeholder and fallback.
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
import com.galbemex.zorder.module.CustomerSalesData;
import com.galbemex.zorder.utils.OkgoUtils;

import java.util.List;

public class CustomerSalesAdapter extends BaseAdapter {
    private Context context;
    private List<CustomerSalesData.InfoBean> dataList = null;
    private ViewHolder viewHolder;
    public CustomerSalesAdapter(Context context, List<CustomerSalesData.InfoBean> dataList){
        this.context = context;
        this.dataList = dataList;
    }
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView =  LayoutInflater.from(context).inflate(R.layout.activity_customersales_list_item, null);
            viewHolder.iv_img =  convertView.findViewById(R.id.iv_img);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.tv_goo_number = convertView.findViewById(R.id.tv_goo_number);
            viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
            viewHolder.tv_price = convertView.findViewById(R.id.tv_price);
            viewHolder.tv_all_count = convertView.findViewById(R.id.tv_all_count);
            viewHolder.tv_all_price = convertView.findViewById(R.id.tv_all_price);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CustomerSalesData.InfoBean data = dataList.get(i);
        String url = OkgoUtils.URL_HEAD + data.getGoo_imgpath();
        GlideApp.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.img1).error(R.mipmap.img1).into(viewHolder.iv_img);
        viewHolder.tv_name.setText(data.getGoo_name());
        viewHolder.tv_goo_number.setText(data.getGoo_number());
        // Defaults to empty, so a recycled row does not keep the previous item's time when this
        // item has none.
        String time = "";
        if(data.getGoo_last_buy_time() != null && !data.getGoo_last_buy_time().equals("")){
            // Keeps only the text before the first space; text with no space is kept whole.
            // Example: "A B" shows "A".
            time = data.getGoo_last_buy_time().split(" ")[0];
        }
        viewHolder.tv_time.setText(time);
        // Example: price 12 with unit name "box" reads "¥12/box".
        viewHolder.tv_price.setText("¥"+data.getGoo_last_buy_price()+"/"+data.getGoo_last_buy_unit_name());
        // The count is joined to the smallest package unit name with no space between them, e.g.
        // 30 and "pcs" read "30pcs".
        viewHolder.tv_all_count.setText(data.getGoo_buy_count()+ data.getGoo_min_package_unit_name());
        // The total amount is shown as it arrives, with only "¥" in front.
        viewHolder.tv_all_price.setText("¥"+data.getGoo_buy_sumprice());
        return convertView;
    }


    static class ViewHolder {
        private ImageView iv_img;
        private TextView tv_name;
        private TextView tv_goo_number;
        private TextView tv_time;
        private TextView tv_price;
        private TextView tv_all_count;
        private TextView tv_all_price;

    }
}
