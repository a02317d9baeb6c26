/*
 * Binds customers into rows of the supplier item layout: name, mobile number, address and two
 * amounts. The text field money and the numeric field qkMoney each show only when not zero,
 * formatted through utils.subNumber with "元" appended. Rows are recycled, so each bind sets the
 * visibility of both amount views rather than relying on the layout's default.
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
import com.galbemex.zorder.module.CustomerListData;
import com.galbemex.zorder.utils.utils;

import java.util.List;

public class CustomerAdapter extends BaseAdapter {
    private Context context;
    private List<CustomerListData.InfoBean> dataList = null;
    private ViewHolder viewHolder = null;
    public CustomerAdapter(Context context, List<CustomerListData.InfoBean> dataList){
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
        CustomerListData.InfoBean data = dataList.get(i);
        viewHolder.tv_name.setText(data.getCus_name());
        viewHolder.tv_phone.setText(data.getCus_linkmobile());

        // The hide tests and the show tests below are exact opposites, so each bind leaves each
        // view in one known state. Only the exact text "0.00" counts as zero here; "0" or "0.0"
        // would still be shown.
        if(data.getMoney() == null|| data.getMoney().equals("")|| data.getMoney().equals("0.00")){
            viewHolder.tv_money.setVisibility(View.GONE);
        }
        // qkMoney is compared as a number; zero hides its view.
        if(data.getQkMoney() == 0){
            viewHolder.tv_qkmoney.setVisibility(View.GONE);
        }

        if(data.getMoney()!= null && !data.getMoney().equals("") && !data.getMoney().equals("0.00")) {
            viewHolder.tv_money.setVisibility(View.VISIBLE);
            // The money string goes to subNumber as it is, while qkMoney below is first turned
            // into text with doubleToString.
            viewHolder.tv_money.setText(utils.subNumber(data.getMoney()) + "元");
        }
        if(data.getQkMoney() != 0) {
            viewHolder.tv_qkmoney.setVisibility(View.VISIBLE);
            viewHolder.tv_qkmoney.setText(utils.subNumber(utils.doubleToString(data.getQkMoney())) + "元");
        }
        // The address is set on every bind, so a recycled row shows this customer's address and
        // not the previous one's.
        viewHolder.tv_addr.setText(data.getCus_address());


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
