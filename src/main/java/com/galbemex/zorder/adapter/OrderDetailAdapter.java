/*
 * Shows the goods lines of one order, one row per bean in the caller's list. getView reuses row
 * views through a tagged ViewHolder, starts an image load for the goods picture, then fills name,
 * description, price, quantity with unit, and money. The quantity's sign picks its colour on every
 * bind, and the money passes through utils.subNumber before the ¥ sign is put in front.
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
import com.galbemex.zorder.module.OrderDetailListData;
import com.galbemex.zorder.utils.OkgoUtils;
import com.galbemex.zorder.utils.utils;

import java.util.List;

/**
 * 订单明细适配器 (OrderListActivity, detail view): one sold goods line with picture, description,
 * unit price, quantity in its unit (red when returned) and money.
 */
public class OrderDetailAdapter extends BaseAdapter {
    private Context context;
    private List<OrderDetailListData.InfoBean> dataList;
    /**
     * Holder of the row currently being bound; getView replaces it on each call.
     */
    private ViewHolder viewHolder = null;

    public OrderDetailAdapter(Context context, List<OrderDetailListData.InfoBean> dataList) {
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_detail, null);
            viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderDetailListData.InfoBean infoBean = dataList.get(position);

        // The bean's picture path is appended to OkgoUtils.URL_HEAD to form the address. Glide
        // targets the row's ImageView, so when a row is reused the new load takes over that view;
        // img1 shows while loading and when the load fails, and ALL caches both the source and the
        // resized image on disk.
        GlideApp.with(context).load(OkgoUtils.URL_HEAD + infoBean.getGoo_imgpath())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.img1)
                .error(R.mipmap.img1).into(viewHolder.iv_img);

        viewHolder.tv_title.setText(infoBean.getGoo_name());
        viewHolder.tv_context.setText(infoBean.getGoo_intr());
        viewHolder.tv_price.setText("单价:" + infoBean.getPrice());
        // unit_count must parse as a number; returned goods (negative) are drawn red.
        if (Double.parseDouble(infoBean.getUnit_count()) < 0) {
            // For example, a unit_count of "-2" with unit 箱 draws "-2箱" in this red.
            viewHolder.tv_number.setTextColor(Color.rgb(231, 85, 85));
        } else {
            // Reset to grey in this branch because a reused row may still carry the red.
            viewHolder.tv_number.setTextColor(Color.rgb(85, 85, 85));
        }
        // Quantity and unit are joined with no space, so 3 in 箱 reads "3箱".
        viewHolder.tv_number.setText(infoBean.getUnit_count() + infoBean.getGoo_unit());
        viewHolder.tv_money.setText("¥" + utils.subNumber(infoBean.getMoney()));
        return convertView;
    }

    static class ViewHolder {
        private ImageView iv_img;
        private TextView tv_title;
        private TextView tv_context;
        private TextView tv_price;
        private TextView tv_number;
        private TextView tv_money;
    }
}
