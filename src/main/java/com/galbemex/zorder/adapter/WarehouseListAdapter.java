/*
 * Fills one ListView row per warehouse, inflating item_warehouse_list for new rows and reusing
 * recycled rows through the ViewHolder in the row's tag. Each call writes the name and sets the
 * visibility of the default and disabled marks from the bean's string flags.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.WarehouseListData;

import java.util.List;

/**
 * 仓库列表适配器: warehouse name, marked 默认 when it is the default ("default" "1") and 已停用 when it
 * is disabled ("enable" "0").
 */
public class WarehouseListAdapter extends BaseAdapter {
    private Context context;
    private List<WarehouseListData.InfoBean> dataList;
    /**
     * Shared scratch slot, overwritten by each getView call with the holder of the row being
     * filled.
     */
    private ViewHolder viewHolder = null;

    public WarehouseListAdapter(Context context, List<WarehouseListData.InfoBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null; its size is read on every call.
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
            // Inflated with a null parent, so the root's layout_ attributes of item_warehouse_list
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_warehouse_list, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
            viewHolder.tv_enable = (TextView) convertView.findViewById(R.id.tv_enable);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WarehouseListData.InfoBean infoBean = dataList.get(position);
        viewHolder.tv_name.setText(infoBean.getWarehouse_name());
        // Both marks are set both ways, recycled rows keep the previous row's state otherwise.
        if ("1".equals(infoBean.getDefaultX())) {
            viewHolder.tv_default.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_default.setVisibility(View.GONE);
        }
        // Only the exact string "0" shows the disabled mark; null, "1" or any other value hides
        // it, just as the literal-first "1".equals above hides the default mark for a null flag.
        // Example: default "1" and enable "0" show both marks, default null and enable "1" show
        // neither.
        if ("0".equals(infoBean.getEnable())) {
            viewHolder.tv_enable.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_enable.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
        private TextView tv_default;
        private TextView tv_enable;
    }
}
