/*
 * Shows the lines of one saved transfer, each with goods name, stock before the move and amount
 * moved, from a list it shares with its owner. The values are put after fixed Chinese labels
 * without parsing, so if a getter returns null, Java string concatenation shows the text "null".
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.AllocationDetailData;

import java.util.List;

/**
 * 调拨详情适配器: one line of a transfer, the goods, its stock before the transfer and the amount
 * moved (the same before_num / allocation_num that AllocationAddActivity saves).
 */
public class AllocationDetaliAdapter extends BaseAdapter {
    private Context context;
    private List<AllocationDetailData.ListBean> dataList;
    /**
     * Set on every getView call to the holder of the row being bound.
     */
    private ViewHolder viewHolder = null;

    public AllocationDetaliAdapter(Context context, List<AllocationDetailData.ListBean> dataList) {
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
        // The three text views are found once per inflated row and kept in its tag. Reused rows
        // skip the lookup but still have all three texts reset below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_allocation_detail, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_before = (TextView) convertView.findViewById(R.id.tv_before);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AllocationDetailData.ListBean listBean = dataList.get(position);
        viewHolder.tv_name.setText(listBean.getGoo_name());
        viewHolder.tv_before.setText("调拨前库存:" + listBean.getBefore_num());
        viewHolder.tv_number.setText("调拨数量:" + listBean.getAllocation_num());
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
        private TextView tv_before;
        private TextView tv_number;
    }
}
