/*
 * Shows order line items as list rows: goods image, name, warehouse, remark, unit price, quantity
 * with its unit, and amount with discount. Glide loads the image from OkgoUtils.URL_HEAD joined
 * with the item's image path, and the same bundled image stands in while it loads and if it fails.
 * The quantity text turns red when the count is negative.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galbemex.zorder.GlideApp;
import com.galbemex.zorder.R;
import com.galbemex.zorder.module.CreatData;
import com.galbemex.zorder.utils.OkgoUtils;
import com.galbemex.zorder.utils.utils;

import java.util.List;

public class CreatAdapter extends BaseAdapter {
    private Context context;
    private List<CreatData.InfoBean> dataList = null;
    private ViewHolder viewHolder = null;

    public CreatAdapter(Context context, List<CreatData.InfoBean> dataList) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_creat_item, null);
            viewHolder.iv_img = convertView.findViewById(R.id.iv_img);
            viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
            viewHolder.tv_warehouse_name = convertView.findViewById(R.id.tv_warehouse_name);
            viewHolder.tv_context = convertView.findViewById(R.id.tv_context);
            viewHolder.tv_price = convertView.findViewById(R.id.tv_price);
            viewHolder.tv_number = convertView.findViewById(R.id.tv_number);
            viewHolder.tv_number_txt = convertView.findViewById(R.id.tv_number_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CreatData.InfoBean data = dataList.get(i);
        // Plain concatenation: a path "a/b.jpg" gives URL_HEAD directly followed by "a/b.jpg", so
        // any separator must already be in one of the two parts.
        String url = OkgoUtils.URL_HEAD + data.getGoo_imgpath();
        // DiskCacheStrategy.ALL keeps both the original and the resized image on disk, so
        // scrolling back to a row does not fetch it again.
        GlideApp.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.img1).error(R.mipmap.img1).into(viewHolder.iv_img);
        viewHolder.tv_title.setText(data.getGoo_name());

        viewHolder.tv_warehouse_name.setText(data.getWarehouse_name());
        viewHolder.tv_context.setText(data.getDet_goodsremarks());
        // getPrice returns a boxed number, which must not be null for doubleValue to work.
        viewHolder.tv_price.setText("单价:"+utils.doubleToString(data.getPrice().doubleValue()));
        // Unit_count is text and must parse as a number. Example: "-2" gives red (231,85,85) and
        // "3" gives grey (85,85,85). Both branches set the colour because a recycled view keeps
        // the colour of its previous row.
        if(Double.parseDouble(data.getUnit_count())<0){
            viewHolder.tv_number.setTextColor(Color.rgb(231,85,85));
        } else {
            viewHolder.tv_number.setTextColor(Color.rgb(85,85,85));
        }
        viewHolder.tv_number.setText(data.getUnit_count() + data.getGoo_unit());
        // Money and discount are shown as they arrive. Example: money "90" with discount "90"
        // reads ¥90(折扣90%).
        viewHolder.tv_number_txt.setText("¥"+data.getMoney()+"(折扣"+data.getDiscount()+"%)");
        return convertView;
    }


    static class ViewHolder {
        private ImageView iv_img;
        private TextView tv_title;
        private TextView tv_warehouse_name;
        private TextView tv_context;
        private TextView tv_price;
        private TextView tv_number;
        private TextView tv_number_txt;

    }
}
