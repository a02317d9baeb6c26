/*
 * Binds order line items to list rows showing a product image, name, warehouse, description, unit
 * price, signed quantity with unit, and line amount with a discount percentage. getView inflates a
 * row only when no recycled one is offered, caches its child views in a ViewHolder kept as the
 * row's tag, and refills every field on each call so a reused row shows the current item. The
 * image is fetched by Glide from OkgoUtils.URL_HEAD joined to the item's image path, with the same
 * placeholder shown while loading and on failure.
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
import com.galbemex.zorder.module.DistributionData;
import com.galbemex.zorder.utils.OkgoUtils;
import com.galbemex.zorder.utils.utils;

import java.util.List;

/**
 * 订单明细适配器
 */

public class OrderDetailedAdapter extends BaseAdapter {
    private Context context;

    private ViewHolder viewHolder = null;

    /**
     * The caller's list, held by reference; its size is the row count.
     */
    private List<DistributionData.InfoBean> dataList;

    public OrderDetailedAdapter(Context context, List<DistributionData.InfoBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Always returns null, so item data has to be read from the list itself, not through the
        // adapter.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_orderdetailed_item, null);
            viewHolder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_warehouse_name = (TextView) view.findViewById(R.id.tv_warehouse_name);
            viewHolder.tv_context = (TextView) view.findViewById(R.id.tv_context);
            viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.tv_number = (TextView) view.findViewById(R.id.tv_number);
            viewHolder.tv_number_txt = (TextView) view.findViewById(R.id.tv_number_txt);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        DistributionData.InfoBean mbean = dataList.get(i);

        // The full image address is the shared prefix concatenated directly with the item's stored
        // path.
        final String img_url = OkgoUtils.URL_HEAD + mbean.getGoo_imgpath();

        // Glide replaces any earlier request on the same ImageView, so a recycled row does not end
        // up showing the previous item's picture once the new load completes. ALL caches both the
        // source and the resized image on disk.
        GlideApp.with(context).load(img_url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.img1)
                .error(R.mipmap.img1).into(viewHolder.iv_img);


        viewHolder.tv_title.setText(mbean.getGoo_name());
        viewHolder.tv_warehouse_name.setText(mbean.getWarehouse_name());
        viewHolder.tv_context.setText(mbean.getGoo_intr());
        viewHolder.tv_price.setText("单价:" + mbean.getPrice());

        // The quantity text must parse as a number. A negative count such as "-2" turns the text
        // red (231,85,85), while zero and positive counts use grey (85,85,85). Both branches set a
        // colour so reused rows are reset.
        double number = Double.parseDouble(mbean.getUnit_count());
        if (number < 0) {
            //设置颜色

            viewHolder.tv_number.setTextColor(Color.rgb(231, 85, 85));

        } else {

            viewHolder.tv_number.setTextColor(Color.rgb(85, 85, 85));

        }

        // The count and the unit name are joined with no separator.
        viewHolder.tv_number.setText(mbean.getUnit_count()+mbean.getGoo_unit());

        // Defaults to "100" when the discount is null, the literal text "null" or empty. A
        // discount of "85" shows as "(折扣85%)".
        String discount="100";

        if(mbean.getDiscount()!=null&&!mbean.getDiscount().equals("null")&&!mbean.getDiscount().equals("")){

            discount=mbean.getDiscount();
        }

        // The amount goes through utils.doubleToString and then utils.subNumber before the ¥
        // prefix and the discount suffix are added.
        viewHolder.tv_number_txt.setText("¥" + utils.subNumber(utils.doubleToString(mbean.getMoney())) + "(折扣"+discount+"%)");


        return view;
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
