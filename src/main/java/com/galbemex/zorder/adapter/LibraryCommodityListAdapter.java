/*
 * Shows the stock goods list as ListView rows with a thumbnail, name, spacount text, stored stock
 * with unit, and an optional badge with the counted stock. Tapping a thumbnail opens
 * PicPreviewActivity with the full image address when the goods has an image path. Rows are
 * recycled through a ViewHolder kept in each row's tag, so each view whose content or visibility
 * depends on the bean is set again on every bind.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galbemex.zorder.GlideApp;
import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.PicPreviewActivity;
import com.galbemex.zorder.module.CommodityData;
import com.galbemex.zorder.utils.OkgoUtils;

import java.util.List;

/**
 * 库存商品列表适配器
 */

public class LibraryCommodityListAdapter extends BaseAdapter {

    private Context context;
    private List<CommodityData.InfoBean> dataList;
    private ViewHolder viewHolder = null;

    public LibraryCommodityListAdapter(Context context, List<CommodityData.InfoBean> dataList){
        this.context = context;
        this.dataList= dataList;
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

    /**
     * Marks getView as needing API level 23 for lint; the body itself makes no version check.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_library_commodity_item,null);
            viewHolder.ll_view = convertView.findViewById(R.id.ll_view);
            viewHolder.tv_reality_num = convertView.findViewById(R.id.tv_reality_num);
            // Raised to the front of its parent once, when the row is inflated, so the badge draws
            // above its sibling views.
            viewHolder.tv_reality_num.bringToFront();
            viewHolder.iv_img = convertView.findViewById(R.id.iv_img);
            viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
            viewHolder.tv_spacount = convertView.findViewById(R.id.tv_spacount);
            viewHolder.tv_context = convertView.findViewById(R.id.tv_context);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CommodityData.InfoBean infoBean = dataList.get(position);

        // Declared final because the thumbnail click listener below reads it after getView
        // returns.
        final String imgUrl = OkgoUtils.URL_HEAD+infoBean.getGoo_imgpath();
        GlideApp.with(context).load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.img1)
                .error(R.mipmap.img1)
                .into(viewHolder.iv_img);
        viewHolder.tv_title.setText(infoBean.getGoo_name());
        viewHolder.tv_spacount.setText(infoBean.getSpacount());
        // The text is "库存:" followed directly by the stock value and the unit, with no separator.
        viewHolder.tv_context.setText("库存:"+infoBean.getStock()+infoBean.getUnit());

        // The badge shows only for a non-null, non-empty counted value; both other cases set GONE
        // explicitly so a recycled row does not keep the badge of the item it showed before.
        if (infoBean.getStockNum()!=null){
            if (!infoBean.getStockNum().equals("")){
                viewHolder.tv_reality_num.setText(infoBean.getStockNum());
                viewHolder.tv_reality_num.setVisibility(View.VISIBLE);
            }else {
                viewHolder.tv_reality_num.setVisibility(View.GONE);
            }
        }else {
            viewHolder.tv_reality_num.setVisibility(View.GONE);
        }

        // A fresh listener per bind ties the tap to this row's bean; with a null or empty image
        // path the tap does nothing, so the preview is never opened with only the bare prefix.
        viewHolder.iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (infoBean.getGoo_imgpath()!=null) {
                    if (!infoBean.getGoo_imgpath().equals("")) {
                        Bundle bundle = new Bundle();
                        // The preview receives type 1 and the full address under the keys "type"
                        // and "uri".
                        bundle.putInt("type", 1);
                        bundle.putString("uri", imgUrl);
                        context.startActivity(new Intent(context,
                                PicPreviewActivity.class).putExtras(bundle));
                    }
                }
            }
        });

        return convertView;
    }

    static class ViewHolder{
        private LinearLayout ll_view;
        private ImageView iv_img;
        private TextView tv_title;
        private TextView tv_spacount;
        private TextView tv_context;
        private TextView tv_reality_num;
    }

}
