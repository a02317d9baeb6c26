/*
 * Shows purchase orders as rows with the supplier name, order id, time and amount, plus two
 * optional sections for a remark and an arrears amount. Views are looked up once per inflated row
 * and cached in a ViewHolder tag. Each bind rewrites every text field and the visibility of both
 * sections from the item at that position.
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
import com.galbemex.zorder.module.PurchaseListData;
import com.galbemex.zorder.utils.utils;

import java.util.List;

public class PurchaseListAdapter extends BaseAdapter {

	private Context context;
	private List<PurchaseListData.InfoBean> dataList;

	public PurchaseListAdapter(Context context,List<PurchaseListData.InfoBean> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {

		return null;
	}

	public long getItemId(int position) {

		return 0;
	}


	/**
	 * Holds the holder of the row being bound; it is reassigned on each getView call.
	 */
	private ViewHolder viewHolder;

	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_purchase_list_item, null);
			viewHolder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_order=(TextView) convertView.findViewById(R.id.tv_order);
			viewHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_money=(TextView) convertView.findViewById(R.id.tv_money);


			viewHolder.ll_remark=(LinearLayout) convertView.findViewById(R.id.ll_remark);
			viewHolder.tv_remark=(TextView) convertView.findViewById(R.id.tv_remark);

			viewHolder.ll_qkmoney=(LinearLayout) convertView.findViewById(R.id.ll_qkmoney);
			viewHolder.tv_qkmoney=(TextView) convertView.findViewById(R.id.tv_qkmoney);
			convertView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder) convertView.getTag();
		}
		PurchaseListData.InfoBean infoBean=dataList.get(position);
		viewHolder.tv_title.setText(infoBean.getSup_name());
		viewHolder.tv_order.setText(infoBean.getId());
		viewHolder.tv_time.setText(infoBean.getPur_time());
		// The amount follows a fixed label and is printed exactly as getMoney returns it.
		viewHolder.tv_money.setText("金额:"+infoBean.getMoney());


		// Visibility is set on both branches because rows are recycled. If it were set only when
		// shown, a remark section would stay visible on a later row that has no remark.
		if (infoBean.getRemark()!=null && !infoBean.getRemark().equals("")){
			viewHolder.ll_remark.setVisibility(View.VISIBLE);
			viewHolder.tv_remark.setText(infoBean.getRemark());
		}else{
			viewHolder.ll_remark.setVisibility(View.GONE);
		}
		// Any nonzero arrears, positive or negative, shows the section with the value formatted by
		// utils.doubleToString. Exactly zero hides it.
		if (infoBean.getArrears()!=0){
			viewHolder.ll_qkmoney.setVisibility(View.VISIBLE);
			viewHolder.tv_qkmoney.setText(utils.doubleToString(infoBean.getArrears()));
		}else if (infoBean.getArrears()==0){
			viewHolder.ll_qkmoney.setVisibility(View.GONE);
		}
		return convertView;
	}
	static class ViewHolder{
		private TextView tv_title;
		private TextView tv_order;
		private TextView tv_time;
		private TextView tv_money;

		private LinearLayout ll_remark;
		private TextView tv_remark;

		private LinearLayout ll_qkmoney;
		private TextView tv_qkmoney;
	}
}
