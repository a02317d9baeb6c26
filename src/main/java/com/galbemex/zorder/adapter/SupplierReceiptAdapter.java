/*
 * Shows supplier payment records in the same item layout the statistics list uses, filling five
 * cells per row. getView inflates only when no recycled view is given, keeps the children in a
 * ViewHolder tag, and then writes supplier name, payment type, paid amount, purchase id and
 * creation time from the entry at that position.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.SupplierReceiptData;
import com.galbemex.zorder.utils.utils;

import java.util.List;

/**
 * 
 * 功能描述：欠款记录
 *
 */
public class SupplierReceiptAdapter extends BaseAdapter {
	private Context context;
	private List<SupplierReceiptData.InfoBean> datalist;

	public SupplierReceiptAdapter(Context context,List<SupplierReceiptData.InfoBean> datalist) {
		this.context = context;
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	/**
	 * Returns no item and id 0; rows are taken from datalist by position only.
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
		// Only the five text cells are looked up; the layout's remark block is never touched by
		// this adapter.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_statitics_item, null);
			viewHolder.tv_title0 = (TextView) convertView.findViewById(R.id.tv_title0);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_count1 = (TextView) convertView.findViewById(R.id.tv_count1);
			viewHolder.tv_count2 = (TextView) convertView.findViewById(R.id.tv_count2);
			viewHolder.tv_count3 = (TextView) convertView.findViewById(R.id.tv_count3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SupplierReceiptData.InfoBean infoBean = datalist.get(position);
		viewHolder.tv_title0.setText(infoBean.getSup_name());
		viewHolder.tv_title.setText(infoBean.getPay_type());
		viewHolder.tv_count1.setText(utils.doubleToString(infoBean.getPay_money()));
		viewHolder.tv_count2.setText(infoBean.getPur_id());
		viewHolder.tv_count3.setText(infoBean.getCreate_time());
		return convertView;
	}

	/**
	 * Scratch field replaced on each getView call with the holder of the row being bound.
	 */
	private ViewHolder viewHolder = null;

	static class ViewHolder {
		private TextView tv_title0, tv_title,tv_count1, tv_count2, tv_count3;
	}
}
