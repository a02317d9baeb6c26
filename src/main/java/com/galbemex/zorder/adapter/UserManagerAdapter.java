/*
 * Fills one ListView row per employee from a list kept by reference. A new row inflates
 * item_user_manager once, and a recycled row reuses its three TextViews through the ViewHolder
 * stored in the row's tag. getCount reads the list size on every call, so rows added to or removed
 * from the same list object are counted at the next layout.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.UserlistData;

import java.util.List;

/**
 * 用户管理适配器: an employee's name, login phone and when the account was made.
 */
public class UserManagerAdapter extends BaseAdapter {
    private Context context;
    private List<UserlistData.InfoBean> dataList;
    /**
     * Shared scratch slot: each getView call overwrites it with the holder of the row being
     * filled, so it only has meaning during one call.
     */
    private ViewHolder viewHolder = null;

    public UserManagerAdapter(Context context, List<UserlistData.InfoBean> dataList) {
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
            // Inflated with a null parent, so the layout_ attributes on the root of
            // item_user_manager are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_manager, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three texts are set on every call, because a recycled row still shows the previous
        // employee until overwritten.
        UserlistData.InfoBean infoBean = dataList.get(position);
        viewHolder.tv_name.setText(infoBean.getEmy_name());
        viewHolder.tv_phone.setText(infoBean.getEmy_code());
        viewHolder.tv_time.setText(infoBean.getCreate_time());
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
        private TextView tv_phone;
        private TextView tv_time;
    }
}
