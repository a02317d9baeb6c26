/*
 * Binds statistics rows into a list, using one item layout for four row kinds picked by each
 * entry's stype. getView inflates the layout only when no recycled view is given, caches its
 * children in a ViewHolder stored as the view's tag, then fills them from the entry at that
 * position. Types 0 and 1 show sales totals with a gross-profit figure, type 2 shows order count
 * and amount, and type 3 is a detail row with an optional remark.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.StatisticsData;
import com.galbemex.zorder.utils.utils;

import java.util.List;

/**
 * 
 * 功能描述：统计
 *
 */
public class StatisticsAdapter extends BaseAdapter {
	private Context context;
	private List<StatisticsData.InfoBean> datalist;

	public StatisticsAdapter(Context context,List<StatisticsData.InfoBean> datalist) {
		this.context = context;
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	/**
	 * Returns no item; rows are read straight from datalist by position inside getView.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// children looked up once; otherwise the holder saved with setTag is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_statitics_item, null);
			viewHolder.tv_title0 = (TextView) convertView.findViewById(R.id.tv_title0);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_count1 = (TextView) convertView.findViewById(R.id.tv_count1);
			viewHolder.tv_count2 = (TextView) convertView.findViewById(R.id.tv_count2);
			viewHolder.tv_count3 = (TextView) convertView.findViewById(R.id.tv_count3);
			viewHolder.ll_remark = (LinearLayout) convertView.findViewById(R.id.ll_remark);
			viewHolder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		StatisticsData.InfoBean infoBean = datalist.get(position);
		// Any stype other than 0 to 3 matches no branch, leaving the row showing whatever the
		// recycled view or the layout already held.
		if (infoBean.getStype()==0) {
			viewHolder.tv_title0.setVisibility(View.VISIBLE);
			viewHolder.tv_title0.setText("名称："+infoBean.getTitle());
			viewHolder.tv_title.setText("货号："+infoBean.getGoo_code());
			viewHolder.tv_count1.setText("销售量："+infoBean.getCount());
			viewHolder.tv_count2.setText("销售额："+utils.doubleToString(infoBean.getMoney()));
			viewHolder.ll_remark.setVisibility(View.GONE);
			// Gross profit comes from a string field: null or empty shows 0.00, anything else is
			// parsed as a double, so a non-numeric value throws NumberFormatException here.
			if (infoBean.getCostPrice() != null && !infoBean.getCostPrice().equals("")) {
				viewHolder.tv_count3.setText("毛利："+utils.doubleToString(Double.parseDouble(infoBean.getCostPrice())));
			} else {
				viewHolder.tv_count3.setText("毛利：0.00");
			}
		} else if(infoBean.getStype()==1){
			viewHolder.tv_title0.setVisibility(View.GONE);
			viewHolder.tv_title.setText(infoBean.getTitle());
			viewHolder.tv_count1.setText("订单量："+infoBean.getCount());
			viewHolder.tv_count2.setText("销售额："+utils.doubleToString(infoBean.getMoney()));
			viewHolder.ll_remark.setVisibility(View.GONE);
			if (infoBean.getCostPrice() != null && !infoBean.getCostPrice().equals("")) {
				viewHolder.tv_count3.setText("毛利："+utils.doubleToString(Double.parseDouble(infoBean.getCostPrice())));
			} else {
				viewHolder.tv_count3.setText("毛利：0.00");
			}
		} else if(infoBean.getStype()==2){
			// For this type the title line and the count1 cell are hidden, and order count and
			// amount move into count2 and count3.
			viewHolder.tv_count1.setVisibility(View.GONE);
			viewHolder.tv_title0.setVisibility(View.GONE);
			viewHolder.tv_title.setText(infoBean.getTitle());
			viewHolder.ll_remark.setVisibility(View.GONE);
			viewHolder.tv_count2.setText("订单量："+infoBean.getCount());
			viewHolder.tv_count3.setText("销售额："+utils.doubleToString(infoBean.getMoney()));
		} else if(infoBean.getStype()==3){
			viewHolder.tv_title0.setText(infoBean.getTitle());
			// Gives the second column weight 2 in its LinearLayout so it takes a wider share of
			// the row; the cast needs tv_title's parent to be a LinearLayout.
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) viewHolder.tv_title.getLayoutParams();
			params.weight=2;
			viewHolder.tv_title.setLayoutParams(params);
			viewHolder.tv_title.setText(infoBean.getGoo_code());
			viewHolder.tv_count1.setText(utils.doubleToString(infoBean.getMoney()));
			viewHolder.tv_count2.setText(infoBean.getOrder_id());
			viewHolder.tv_count3.setText(infoBean.getCount());
			// The remark block shows only for a non-empty remark and is hidden otherwise, so a
			// recycled row never keeps an old remark visible.
			if (infoBean.getRemark() != null && !infoBean.getRemark().equals("")) {
				viewHolder.ll_remark.setVisibility(View.VISIBLE);
				viewHolder.tv_remark.setText(infoBean.getRemark());
			} else {
				viewHolder.ll_remark.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Shared scratch field, reassigned on every getView call to the holder of the row being bound.
	 */
	private ViewHolder viewHolder = null;

	static class ViewHolder {
		private TextView tv_title0, tv_title,tv_count1, tv_count2, tv_count3,tv_remark;
		private LinearLayout ll_remark;
	}
}
