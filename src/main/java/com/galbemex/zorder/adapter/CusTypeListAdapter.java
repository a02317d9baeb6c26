/*
 * Binds a list of customer-level price choices to tickable rows for a list view. getCount reads
 * the caller's list on every call, and getView inflates a row once, keeps its views in a
 * ViewHolder stored as the row's tag, and rebinds that holder with the bean at the given position
 * each time the row is reused. The tick comes only from each bean's state, so moving the selection
 * means editing the beans and refreshing the list.
 */
package com.galbemex.zorder.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.CusTypeListData;

import java.util.List;

/**
 * 会员等级价格选择适配器 (CusTypeDialog): level name, ticked when its state is "1".
 */
public class CusTypeListAdapter extends BaseAdapter {
    private Activity activity;
    private List<CusTypeListData.CusTypeListBean> dataList;
    /**
     * Scratch slot for the holder of the row being bound; getView overwrites it on each call
     * before reading it.
     */
    private ViewHolder viewHolder = null;

    public CusTypeListAdapter(Activity activity, List<CusTypeListData.CusTypeListBean> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // No row object is handed out, so a click handler must index the same list it passed in.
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_check_text, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CusTypeListData.CusTypeListBean bean = dataList.get(position);
        viewHolder.tv_name.setText(bean.getCus_type());
        // Set both ways, recycled rows keep the previous row's icon otherwise.
        if (bean.getState() != null && bean.getState().equals("1")) {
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
