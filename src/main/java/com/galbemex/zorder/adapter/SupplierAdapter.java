/*
 * Binds suppliers to the supplier row layout, one row per bean in the caller's list. getView
 * inflates that row once per recycled view, keeps its views in a tagged ViewHolder, and on each
 * bind sets name, phone and address, hides the money view, and shows the arrears line only for a
 * nonzero amount. Most holder fields are DrawableTextView, assigned through the generic
 * findViewById, so no casts are written.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xiaobaicz.view.DrawableTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.SupplierListData;
import com.galbemex.zorder.utils.utils;

import java.util.List;

/**
 * Supplier rows: name, phone, arrears owed to the supplier and address, in the supplier item
 * layout (which CustomerAdapter shares). Suppliers hold no prepaid money, so tv_money stays hidden.
 */
public class SupplierAdapter extends BaseAdapter {
    private Context context;
    private List<SupplierListData.InfoBean> dataList = null;
    /**
     * Holder of the row being bound, replaced on each getView call.
     */
    private ViewHolder viewHolder = null;
    public SupplierAdapter(Context context, List<SupplierListData.InfoBean> dataList){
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
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_supplier_item, null);
            viewHolder.iv_img = convertView.findViewById(R.id.iv_img);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.tv_phone = convertView.findViewById(R.id.tv_phone);
            viewHolder.tv_money = convertView.findViewById(R.id.tv_money);
            viewHolder.tv_qkmoney = convertView.findViewById(R.id.tv_qkmoney);
            viewHolder.tv_addr = convertView.findViewById(R.id.tv_addr);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SupplierListData.InfoBean data = dataList.get(i);
        viewHolder.tv_name.setText(data.getSup_name());
        viewHolder.tv_phone.setText(data.getSup_linkmobile());
        // Hidden on every bind, so whatever visibility the layout gives this view never shows in
        // these rows.
        viewHolder.tv_money.setVisibility(View.GONE);

        // money is the arrears, a number or "". Set both ways because rows are reused.
        if (data.getMoney() != null && !data.getMoney().equals("") && Double.parseDouble(data.getMoney()) != 0) {
            // A money of "12.50" passes all three tests and shows the subNumber result followed by
            // 元, while "0" or "0.00" parse to zero and hide the line; text that is not a number
            // makes parseDouble throw.
            viewHolder.tv_qkmoney.setVisibility(View.VISIBLE);
            viewHolder.tv_qkmoney.setText(utils.subNumber(data.getMoney()) + "元");
        } else {
            viewHolder.tv_qkmoney.setVisibility(View.GONE);
        }
        viewHolder.tv_addr.setText(data.getSup_address());

        return convertView;
    }


    static class ViewHolder {
        private ImageView iv_img;
        private TextView tv_name;
        private DrawableTextView tv_phone;
        private DrawableTextView tv_money;
        private DrawableTextView tv_qkmoney;
        private DrawableTextView tv_addr;

    }
}
