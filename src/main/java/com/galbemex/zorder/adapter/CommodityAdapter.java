/*
 * Lists products with a photo, a name, a description, a price line, a stock line and a stock
 * breakdown computed from packing units. The price line depends on the type and CostSel passed in:
 * type 4 shows or hides the cost price according to CostSel, and any other type shows the retail
 * price. Images load through Glide from OkgoUtils.URL_HEAD plus the item's path. Tapping an image
 * with a non-empty path opens PicPreviewActivity with that URL.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.galbemex.zorder.utils.utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CommodityAdapter extends BaseAdapter {
    private Context context;
    private List<CommodityData.InfoBean> dataList;
    private ViewHolder viewHolder = null;
    /**
     * The mode chosen by the caller; only the value 4 changes how the price line is built.
     */
    private int type = 0;
    /**
     * The cost-price switch used when type is 4: "1" shows the cost, and "0" hides the price line.
     */
    private String CostSel = "";

    public CommodityAdapter(Context context, List<CommodityData.InfoBean> dataList, int type, String CostSel) {
        this.context = context;
        this.dataList = dataList;
        this.type = type;
        this.CostSel = CostSel;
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_commodity_item, null);
            viewHolder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            viewHolder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_context = (TextView) view.findViewById(R.id.tv_context);
            viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.tv_number = (TextView) view.findViewById(R.id.tv_number);
            viewHolder.tv_number_txt = (TextView) view.findViewById(R.id.tv_number_txt);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //设置数据
        final CommodityData.InfoBean infoBean = dataList.get(position);

        // A null path is concatenated as the text "null". While the image loads, and if the load
        // fails, img1 is shown instead.
        String imgUrl = OkgoUtils.URL_HEAD + infoBean.getGoo_imgpath();
        // DiskCacheStrategy.ALL caches both the downloaded data and the resized result, so
        // scrolling back reuses them.
        GlideApp.with(context).load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.img1)
                .error(R.mipmap.img1)
                .into(viewHolder.iv_img);

        viewHolder.tv_title.setText(infoBean.getGoo_name());
        // With type 4 and a CostSel other than "1" or "0", the price line keeps what the recycled
        // row held.
        if (type == 4) {
            if (CostSel.equals("1")) {
                viewHolder.tv_price.setVisibility(View.VISIBLE);
                viewHolder.tv_price.setText("成本价:" + infoBean.getGoo_cost());
            } else if (CostSel.equals("0")) {
                viewHolder.tv_price.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_price.setText("单价:" + infoBean.getRetail_price());
        }

        viewHolder.tv_context.setText(infoBean.getGoo_intr());
        // Stock and unit are joined with no separator; for example, stock "12" and unit "kg" give
        // 库存:12kg.
        viewHolder.tv_number.setText("库存:" + infoBean.getStock() + infoBean.getUnit());

        try {
            // Both fields are strings and may hold the literal text "null". The breakdown is
            // computed only when both hold real values; otherwise the line is blanked so a
            // recycled row shows nothing stale.
            if (infoBean.getPackArray() != null && !infoBean.getPackArray().equals("null") && !infoBean.getPackArray().equals("")) {
                if (infoBean.getStock() != null && !infoBean.getStock().equals("null") && !infoBean.getStock().equals("")) {
                    JSONArray PackArray = new JSONArray(infoBean.getPackArray());

                    // initStockUnit receives the parsed pack array, the stock as a double and the
                    // base unit. Stock must be numeric text, because Double.parseDouble throws
                    // NumberFormatException otherwise, and the catch below handles only
                    // JSONException.
                    String unitStock = utils.initStockUnit(PackArray, Double.parseDouble(infoBean.getStock()), infoBean.getUnit());
                    viewHolder.tv_number_txt.setText(unitStock);
                } else {
                    viewHolder.tv_number_txt.setText("");
                }
            } else {
                viewHolder.tv_number_txt.setText("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        viewHolder.iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler reuses the imgUrl built at bind time and opens a preview only when
                // the item has an image path.
                if (infoBean.getGoo_imgpath() != null && !infoBean.getGoo_imgpath().equals("")) {
                    Bundle bundle = new Bundle();
                    // The preview receives the int 1 under "type" and the full image URL under
                    // "uri".
                    bundle.putInt("type", 1);
                    bundle.putString("uri", imgUrl);
                    context.startActivity(new Intent(context, PicPreviewActivity.class).putExtras(bundle));
                }
            }
        });

        return view;
    }

    static class ViewHolder {
        private LinearLayout ll_item;
        private ImageView iv_img;
        private TextView tv_title;
        private TextView tv_context;
        private TextView tv_price;
        private TextView tv_number;
        private TextView tv_number_txt;
    }
}
