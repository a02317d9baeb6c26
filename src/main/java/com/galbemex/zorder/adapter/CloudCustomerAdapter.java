/*
 * Shows customers awaiting review as four-line rows with name, contact person, mobile and address.
 * Each value is copied straight from the bean with no label or formatting. The list is held by
 * reference, so rows reflect whatever it holds when the list view next redraws.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.CloudCustomerData;

import java.util.List;

/**
 * 云客户(待审核)适配器: name, contact, phone and address of a customer registered online.
 */
public class CloudCustomerAdapter extends BaseAdapter {
    private Context context;
    private List<CloudCustomerData.InfoBean> dataList;
    private ViewHolder viewHolder = null;

    public CloudCustomerAdapter(Context context, List<CloudCustomerData.InfoBean> dataList) {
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
        // A new row is inflated and its four text views cached in a ViewHolder stored as the tag.
        // A recycled row reads that holder back, and all four texts are rewritten so no value
        // carries over from the row it last showed.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cloud_customer, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_linkman = (TextView) convertView.findViewById(R.id.tv_linkman);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CloudCustomerData.InfoBean infoBean = dataList.get(position);
        viewHolder.tv_name.setText(infoBean.getCus_name());
        viewHolder.tv_linkman.setText(infoBean.getCus_LinkMan());
        // setText receives the raw getter results, and TextView shows a null value as empty text.
        viewHolder.tv_phone.setText(infoBean.getCus_linkmobile());
        viewHolder.tv_addr.setText(infoBean.getCus_address());
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
        private TextView tv_linkman;
        private TextView tv_phone;
        private TextView tv_addr;
    }
}
