/*
 * Lists a product's stock warehouses as selectable rows, one per stock record. Each row shows the
 * warehouse name, and the row is highlighted in the theme colour only when the record's isCheck
 * string is "1". Taps on a row's background go to the listener set through setCheckClickLitener,
 * together with the row position. The adapter changes no record itself and only redraws from the
 * records it was given.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityStockData;

import java.util.List;

public class CommoditySpecStockAdapter extends BaseAdapter {

    private Context context;
    private ViewHolder viewHolder = null;
    private List<CommodityStockData.InfoBean> dataList;

    /**
     * Receives row taps. It must be set before any row is tapped, because onClick calls it without
     * a null check.
     */
    private OnItemClickListener CheckClickLitener;

    public void setCheckClickLitener(OnItemClickListener checkClickLitener) {
        CheckClickLitener = checkClickLitener;
    }

    public CommoditySpecStockAdapter(Context context, List<CommodityStockData.InfoBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated once and holds its background and name views in a holder stored in
        // the tag, and a recycled row reads that holder back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_stock_standards_item, null);
            viewHolder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CommodityStockData.InfoBean infoBean = dataList.get(position);
        // Null or any value other than "1" gives white. Every branch sets a colour, so a recycled
        // row never keeps an earlier record's highlight.
        if (infoBean.getIsCheck() == null) {
            viewHolder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            if (infoBean.getIsCheck().equals("1")) {
                viewHolder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.theme));
            } else {
                viewHolder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }

        viewHolder.tv_name.setText(infoBean.getWarehouse_name());

        // A fresh listener is attached on every bind, so the captured position matches the record
        // now shown in a recycled row. The view passed on is the row's LinearLayout background,
        // cast from the clicked view.
        viewHolder.ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckClickLitener.onClick((LinearLayout) v,position);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        private LinearLayout ll_bg;
        private TextView tv_name;
    }
}
