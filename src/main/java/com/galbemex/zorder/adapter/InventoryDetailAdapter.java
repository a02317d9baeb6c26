/*
 * Lists stocktaking results, one row per goods item, showing its name, the previous and the
 * counted stock, the difference, and that difference valued at the item's cost. The difference and
 * its value are recomputed from the bean's string fields each time a row is bound, through the
 * rounding and trimming helpers in utils. A flag passed to the constructor decides whether the
 * money column and its label are shown, and it applies to all rows alike.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.InventoryDetailData;
import com.galbemex.zorder.utils.utils;

import java.util.List;

/**
 * 盘点详情Adapter
 */

public class InventoryDetailAdapter extends BaseAdapter {

    private Context context;
    private List<InventoryDetailData.InfoBean> dataList;
    private ViewHolder viewHolder = null;
    /**
     * Only the value "1" shows the money column and its label; any other value hides them.
     */
    private String library_money = "";

    public InventoryDetailAdapter(Context context, List<InventoryDetailData.InfoBean> dataList, String library_money){
        this.context = context;
        this.dataList = dataList;
        this.library_money = library_money;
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
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_inventory_detail_item,null);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.tv_preStockNum = convertView.findViewById(R.id.tv_preStockNum);
            viewHolder.tv_stockNum = convertView.findViewById(R.id.tv_stockNum);
            viewHolder.tv_count = convertView.findViewById(R.id.tv_count);
            viewHolder.tv_money = convertView.findViewById(R.id.tv_money);
            viewHolder.textView3 = convertView.findViewById(R.id.textView3);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final InventoryDetailData.InfoBean infoBean = dataList.get(position);
        viewHolder.tv_name.setText(infoBean.getGoo_name());
        viewHolder.tv_preStockNum.setText(infoBean.getPre_stock_num());
        viewHolder.tv_stockNum.setText(infoBean.getStock_num());

        // Both branches set visibility explicitly because a recycled row keeps whatever visibility
        // the row it last showed had.
        if (library_money.equals("1")){
            viewHolder.tv_money.setVisibility(View.VISIBLE);
            viewHolder.textView3.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_money.setVisibility(View.GONE);
            viewHolder.textView3.setVisibility(View.GONE);
        }
        // Both stock fields must hold numbers; Double.parseDouble throws on null or non-numeric
        // text, and the row then fails to bind.
        double pre_stock_num = Double.parseDouble(infoBean.getPre_stock_num());
        double stock_num = Double.parseDouble(infoBean.getStock_num());
        double goo_cost = 0;// 库存成本

        String counttxt = "0";
        String moneytxt = "0";

        // A null or empty cost leaves goo_cost at zero, so the money text is computed from a zero
        // cost.
        if (infoBean.getGoo_cost()!=null){
            if (!infoBean.getGoo_cost().equals("")){
                goo_cost = Double.parseDouble(infoBean.getGoo_cost());
            }
        }

        // The count text is the stock difference passed through subDecimalRounding and then
        // subNumber; the money is that count, parsed back, multiplied by the cost and formatted
        // the same way. Positive and negative differences take identical steps.
        if (utils.sub(stock_num,pre_stock_num)>0){
            counttxt = utils.subNumber(utils.subDecimalRounding(utils.sub(Double.valueOf(stock_num),Double.valueOf(pre_stock_num))+"")+"");
            double sumGooCost = utils.mul(Double.parseDouble(counttxt),goo_cost);
            moneytxt = utils.subNumber(utils.subDecimalRounding(sumGooCost+"")+"");
        }else if (utils.sub(stock_num,pre_stock_num)<0){
            counttxt = utils.subNumber(utils.subDecimalRounding(utils.sub(Double.valueOf(stock_num),Double.valueOf(pre_stock_num))+"")+"");
            double sumGooCost = utils.mul(Double.parseDouble(counttxt),goo_cost);
            moneytxt = utils.subNumber(utils.subDecimalRounding(sumGooCost+"")+"");
        }else {
            if (utils.sub(Double.valueOf(stock_num),Double.valueOf(pre_stock_num)).doubleValue()==0){
                counttxt = "0";
                moneytxt = "0";
            }
        }

        viewHolder.tv_count.setText(counttxt);
        viewHolder.tv_money.setText(moneytxt);

        return convertView;
    }

    static class ViewHolder{
        private TextView tv_name;
        private TextView tv_preStockNum;
        private TextView tv_stockNum;
        private TextView tv_count;
        private TextView tv_money;
        private TextView textView3;
    }
}
