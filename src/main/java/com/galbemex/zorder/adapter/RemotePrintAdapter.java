/*
 * Binds a list of remote print orders to rows, each showing the order id, a print status text and
 * a checkable print button. getView inflates a row once, keeps its views in a ViewHolder stored as
 * the view's tag, and refills them from the bean at each position. Taps on a row's print button go
 * to the listener set by setOnItemClickLitener, together with that row's position. The list passed
 * in is used directly, so later changes to it show once the adapter is notified.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.RemotePrintData;

import java.util.List;

//小票打印列表适配器
public class RemotePrintAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the holder of the row most recently bound; every getView call reassigns it.
     */
    private ViewHolder viewHolder = null;
    private List<RemotePrintData.OrderListBean> datalist;
    private OnItemClickListener mOnItemClickLitener;

    public RemotePrintAdapter(Context context, List<RemotePrintData.OrderListBean> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    public void setOnItemClickLitener(OnItemClickListener OnClickLitener) {
        this.mOnItemClickLitener = OnClickLitener;
    }

    @Override
    public int getCount() {
        // The row count comes straight from the list, which must be non-null.
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null; getView reads each bean from datalist itself instead of going through this
        // method.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_remote_print_item, null);
            viewHolder.tv_ord_id = (TextView) convertView.findViewById(R.id.tv_ord_id);
            viewHolder.btn_print = (DrawableCheckedTextView) convertView.findViewById(R.id.btn_print);
            viewHolder.tv_tips = (TextView) convertView.findViewById(R.id.tv_tips);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RemotePrintData.OrderListBean bean = datalist.get(position);
        viewHolder.tv_ord_id.setText(bean.getOrd_id());
        //Print_success 为 1 表示打印完成，其余为等待打印
        if (bean.getPrint_success().equals("1")) {
            viewHolder.btn_print.setVisibility(View.GONE);
            viewHolder.tv_tips.setText("打印完成");
        } else {
            viewHolder.tv_tips.setText("等待打印");
            viewHolder.btn_print.setVisibility(View.VISIBLE);
        }
        // The checked state is taken from the bean on every bind, so a recycled row never keeps
        // the previous order's check mark.
        if (bean.isCheck()) {
            viewHolder.btn_print.setChecked(true);
        } else {
            viewHolder.btn_print.setChecked(false);
        }
        // A new listener is set on each bind so the captured position matches the row now shown.
        // The item listener must be set before any tap, since it is called without a null check.
        viewHolder.btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickLitener.onClick((DrawableCheckedTextView) view, position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_ord_id;
        private DrawableCheckedTextView btn_print;
        private TextView tv_tips;
    }
}
