/*
 * Binds the goods chosen for a new transfer to rows showing picture, name, source stock and typed
 * amount. The list passed in is kept by reference, so any change its owner makes, such as a
 * stockNum value, shows on the next redraw. Rows are recycled through the ViewHolder stored in
 * each view's tag.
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
import com.galbemex.zorder.module.CommodityData;
import com.galbemex.zorder.utils.OkgoUtils;

import java.util.List;

/**
 * 调拨新增商品适配器: goods picked for a transfer, with the stock in the source warehouse and the
 * amount typed in the swipe dialog (stockNum).
 */
public class AllocationAddAdapter extends BaseAdapter {
    private Context context;
    private List<CommodityData.InfoBean> dataList;
    /**
     * Holds the holder of the row being bound and is reassigned on every getView call, so it
     * carries no per-row state.
     */
    private ViewHolder viewHolder = null;

    public AllocationAddAdapter(Context context, List<CommodityData.InfoBean> dataList) {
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
        // A new view is inflated and its four child views looked up only once. A recycled view
        // brings its holder back from the tag, so every field below must be set on each call to
        // clear the previous row's values.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_allocation_add, null);
            viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_stock = (TextView) convertView.findViewById(R.id.tv_stock);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CommodityData.InfoBean infoBean = dataList.get(position);
        // The picture URL is OkgoUtils.URL_HEAD followed by the goods' goo_imgpath. img1 shows
        // while loading and when the load fails, and DiskCacheStrategy.ALL keeps the download on
        // disk for later rows.
        GlideApp.with(context).load(OkgoUtils.URL_HEAD + infoBean.getGoo_imgpath())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.img1)
                .error(R.mipmap.img1).into(viewHolder.iv_img);
        viewHolder.tv_name.setText(infoBean.getGoo_name());
        // Stock is printed as the bean returns it, with no number formatting.
        viewHolder.tv_stock.setText("库存:" + infoBean.getStock());
        // Until an amount is typed the row shows an empty amount.
        if (infoBean.getStockNum() != null) {
            viewHolder.tv_number.setText("调拨数量:" + infoBean.getStockNum());
        } else {
            viewHolder.tv_number.setText("调拨数量:");
        }
        return convertView;
    }

    static class ViewHolder {
        private ImageView iv_img;
        private TextView tv_name;
        private TextView tv_stock;
        private TextView tv_number;
    }
}
