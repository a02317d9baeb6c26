/*
 * Lists a product's barcodes with their units. Each row carries a delete control that reports its
 * row index through the OnItemClickListener, which must be set before any tap. Whenever the static
 * CommodityBarcodeActivity.type equals 2 at bind time, the control is made invisible.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.xiaobaicz.view.DrawableTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CommodityBarcodeActivity;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityBarcodeData;

import java.util.List;

public class CommodityBarcodeAdapter extends BaseAdapter {
    private Context context;
    private List<CommodityBarcodeData.InfoBean> dataList;
    private ViewHolder viewHolder = null;
    /**
     * Called with the delete view and the row index when the delete control is tapped.
     */
    private OnItemClickListener mOnItemClickLitener;

    public CommodityBarcodeAdapter(Context context, List<CommodityBarcodeData.InfoBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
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
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_commodity_barcode_item, null);
            viewHolder.tv_context = (TextView) view.findViewById(R.id.tv_context);
            viewHolder.tv_unit = (DrawableTextView) view.findViewById(R.id.tv_unit);
            viewHolder.tv_delete = (DrawableTextView) view.findViewById(R.id.tv_delete);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //设置数据
        final CommodityBarcodeData.InfoBean infoBean = dataList.get(position);
        // Only the barcode and unit are shown; the item itself stays in the list until the caller
        // changes dataList.
        viewHolder.tv_context.setText(infoBean.getGoo_barcode());
        viewHolder.tv_unit.setText(infoBean.getGoo_unit());

        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast holds because this listener is attached only to tv_delete. The position
                // comes from the captured final parameter of this bind.
                mOnItemClickLitener.onClick((DrawableTextView) view, position);
            }
        });
        // The static flag is read as each row binds. INVISIBLE keeps the control's space, so the
        // row layout does not shift.
        if (CommodityBarcodeActivity.type == 2) {
            viewHolder.tv_delete.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Caches the three child views found once for each inflated row.
     */
    static class ViewHolder {
        private TextView tv_context;
        private DrawableTextView tv_unit;
        private DrawableTextView tv_delete;
    }
}
