/*
 * Shows customer levels as rows of the shared check-text layout, one per bean in the caller's
 * list. getView builds or reuses a row through the tagged ViewHolder, then writes the bean's
 * discount text and picks the on or off tick from its choose field. Selection lives in the beans,
 * so the screen changes choose and refreshes the list to move the tick.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.CustomerTypeListData;

import java.util.List;

/**
 * 客户级别列表适配器 (TagActivity): the level name (its "discount" field), ticked when choose is "1".
 */
public class CustomerTypeLiistAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so later changes by the caller show once the list is told its data
     * changed.
     */
    private List<CustomerTypeListData.InfoBean> dataList;
    private ViewHolder viewHolder = null;

    public CustomerTypeLiistAdapter(Context context, List<CustomerTypeListData.InfoBean> dataList) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_check_text, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CustomerTypeListData.InfoBean infoBean = dataList.get(position);
        viewHolder.tv_name.setText(infoBean.getDiscount());
        // The null check comes first, so a bean without choose shows the off tick instead of
        // throwing; any other value, such as "0", also shows off.
        if (infoBean.getChoose() != null && infoBean.getChoose().equals("1")) {
            viewHolder.iv_check.setImageResource(R.drawable.ico_select_on);
        } else {
            viewHolder.iv_check.setImageResource(R.drawable.ico_select_off);
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
        private ImageView iv_check;
    }
}
