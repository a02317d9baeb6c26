/*
 * Lists goods counted so far in a stock-take, one row per bean in the caller's list. getView
 * reuses row views through a tagged ViewHolder and writes the goods name, the stock before
 * counting, the counted stock and the time; both stock lines use the bean's unit. The list is read
 * on every count and bind, so rows follow the caller's list after a refresh.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.LibraryListData;

import java.util.List;

/**
 * 盘点中商品适配器: goods counted in the open stock-take, book stock against counted stock.
 */
public class LibraryAdapter extends BaseAdapter {
    private Context context;
    private List<LibraryListData.InfoBean> dataList;
    /**
     * Holder of the row being bound, reassigned on each getView call.
     */
    private ViewHolder viewHolder = null;

    public LibraryAdapter(Context context, List<LibraryListData.InfoBean> dataList) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_library, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_preStockNum = (TextView) convertView.findViewById(R.id.tv_preStockNum);
            viewHolder.tv_stockNum = (TextView) convertView.findViewById(R.id.tv_stockNum);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LibraryListData.InfoBean infoBean = dataList.get(position);
        viewHolder.tv_name.setText(infoBean.getGoo_name());
        // Number and unit are joined without a space: a book stock of 12 in unit 箱 reads
        // "账面库存:12箱".
        viewHolder.tv_preStockNum.setText("账面库存:" + infoBean.getPre_stock_num() + infoBean.getGoo_unit());
        // Same form for the counted figure, so a count of 10 in 箱 reads "盘点库存:10箱" and the two
        // lines can be compared by eye.
        viewHolder.tv_stockNum.setText("盘点库存:" + infoBean.getStock_num() + infoBean.getGoo_unit());
        viewHolder.tv_time.setText(infoBean.getCreate_time());
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
        private TextView tv_preStockNum;
        private TextView tv_stockNum;
        private TextView tv_time;
    }
}
