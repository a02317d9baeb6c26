/*
 * Shows dimension options as a flat list. Each row has a selection icon, a name and an order
 * label. getView reads each record's isCheck string. "1" shows the on icon and puts the record's
 * getOrder() value in the label, and anything else shows the off icon with an empty label. Taps on
 * a row's check area go, with the row position, to the listener set through setCheckClickLitener.
 * The adapter changes no record itself.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityStandardsData;

import java.util.List;

public class CommodityStandardsAdapter extends BaseAdapter {

    private Context context;
    private ViewHolder viewHolder = null;
    private List<CommodityStandardsData.InfoBean> dataList;

    /**
     * Receives taps on the check area. It must be set before rows are tapped, because onClick
     * calls it without a null check.
     */
    private OnItemClickListener CheckClickLitener;

    public void setCheckClickLitener(OnItemClickListener checkClickLitener) {
        CheckClickLitener = checkClickLitener;
    }

    public CommodityStandardsAdapter(Context context, List<CommodityStandardsData.InfoBean> dataList) {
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
        // A new row is inflated once and caches four views in a holder stored in the tag, and a
        // recycled row reuses that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_standards_item, null);
            viewHolder.rl_check = (RelativeLayout) convertView.findViewById(R.id.rl_check);
            viewHolder.radiobutton = (ImageView) convertView.findViewById(R.id.radiobutton);
            viewHolder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CommodityStandardsData.InfoBean infoBean = dataList.get(position);
        viewHolder.tv_name.setText(infoBean.getDimension_name());
        // The label is cleared on every bind before the state is checked. Without this, a recycled
        // row that earlier showed an order number would keep it even when the current record is
        // not selected.
        viewHolder.tv_check.setText("");
        // For example, isCheck "1" with order "2" gives the on icon and the label "2". isCheck
        // null or "0" gives the off icon and leaves the label empty from the line above.
        if (infoBean.getIsCheck() == null) {
            viewHolder.radiobutton.setBackground(context.getResources().getDrawable(R.drawable.ico_select_off));
        } else {
            if (infoBean.getIsCheck().equals("1")) {
                viewHolder.radiobutton.setBackground(context.getResources().getDrawable(R.drawable.ico_select_on));
                viewHolder.tv_check.setText(infoBean.getOrder());
            } else {
                viewHolder.radiobutton.setBackground(context.getResources().getDrawable(R.drawable.ico_select_off));
            }
        }

        // Only rl_check forwards taps here, so this adapter does not report taps elsewhere in the
        // row. The listener is attached again on each bind to capture the current position.
        viewHolder.rl_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckClickLitener.onClick(v,position);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        private RelativeLayout rl_check;
        private ImageView radiobutton;
        private TextView tv_check;
        private TextView tv_name;
    }
}
