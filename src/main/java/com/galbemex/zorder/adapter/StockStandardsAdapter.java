package com.galbemex.zorder.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.CommodityStockData;

import java.util.List;

/**
 * 规格库存适配器 (right list of CommoditySpecStockActivity): each spec combination of the checked
 * warehouse with its stock. The stock is typed straight into the row object, which the screen
 * sends back on save; rows whose state is "0" (stock already recorded) are read-only.
 */
public class StockStandardsAdapter extends BaseAdapter {
    private Context context;
    private List<CommodityStockData.InfoBean.DetailListBean> dataList;
    private ViewHolder viewHolder = null;

    public StockStandardsAdapter(Context context, List<CommodityStockData.InfoBean.DetailListBean> dataList) {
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
            final ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_stock_standards, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.et_number = (EditText) convertView.findViewById(R.id.et_number);
            // One watcher per row view. It writes into whichever row object the view shows at the
            // moment, so binding sets holder.bean before it sets the text.
            holder.et_number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (holder.bean != null) {
                        holder.bean.setDetail_number(s.toString());
                    }
                }
            });
            convertView.setTag(holder);
            viewHolder = holder;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CommodityStockData.InfoBean.DetailListBean bean = dataList.get(position);
        // Unhooked while the text is set, so binding does not write one row's number into another.
        viewHolder.bean = null;
        viewHolder.tv_name.setText(bean.getDetail_name());
        viewHolder.et_number.setText(bean.getDetail_number());
        if (bean.getState() != null && bean.getState().equals("0")) {
            viewHolder.et_number.setEnabled(false);
        } else {
            viewHolder.et_number.setEnabled(true);
        }
        viewHolder.bean = bean;
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
        private EditText et_number;
        private CommodityStockData.InfoBean.DetailListBean bean;
    }
}
