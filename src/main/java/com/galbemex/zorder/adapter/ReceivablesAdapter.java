/*
 * Lists receivables as rows with the customer name, order id, order time, amount due and a
 * checkable toggle. The checked state lives in each ReceivablesData.InfoBean. Binding copies it to
 * the toggle, and a tap flips both the bean and the toggle before reporting the view and position
 * to the listener. Views are cached per row in a ViewHolder tag.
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
import com.galbemex.zorder.module.ReceivablesData;
import com.galbemex.zorder.utils.utils;

import java.util.List;

public class ReceivablesAdapter extends BaseAdapter {

	private Context context;
	private List<ReceivablesData.InfoBean> datalist;
	private OnItemClickListener mOnItemClickLitener;

	public ReceivablesAdapter(Context context,List<ReceivablesData.InfoBean> datalist) {
		this.context = context;
		this.datalist = datalist;
	}
	/**
	 * Must be set before any toggle is tapped, because the click handler calls the listener
	 * without a null check.
	 */
	public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener)
	{
		this.mOnItemClickLitener=mOnItemClickLitener;
	}
	public int getCount() {
		return datalist.size();
	}

	public Object getItem(int position) {

		return null;
	}

	public long getItemId(int position) {

		return 0;
	}


	private ViewHolder viewHolder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_receivables_list_item, null);
			viewHolder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_money=(TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.tv_order=(TextView) convertView.findViewById(R.id.tv_order);
			viewHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);

			viewHolder.btn_dis_edit=(DrawableCheckedTextView) convertView.findViewById(R.id.btn_dis_edit);
			convertView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder) convertView.getTag();
		}
		final ReceivablesData.InfoBean infoBean=datalist.get(position);
		viewHolder.tv_title.setText(infoBean.getCus_name());
		viewHolder.tv_order.setText(infoBean.getOrd_id());
		viewHolder.tv_time.setText(infoBean.getOrd_time());
		// The arrears value is formatted by utils.doubleToString, passed through utils.subNumber,
		// and then shown after a fixed label.
		viewHolder.tv_money.setText("应收:"+utils.subNumber(utils.doubleToString(infoBean.getArrears())));
		// Both branches set the toggle, so a recycled row does not keep the previous item's
		// checked state.
		if (infoBean.isChecked()){
			viewHolder.btn_dis_edit.setChecked(true);
		}else{
			viewHolder.btn_dis_edit.setChecked(false);
		}
		// the holder of this row, not the one bound last
		final ViewHolder holder = viewHolder;
		viewHolder.btn_dis_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: tapping an unchecked row checks both the bean and the view, then the
				// listener receives the toggle and this row's position. The bean keeps the state
				// when the row scrolls away and is bound again.
				if (infoBean.isChecked() == true){
					holder.btn_dis_edit.setChecked(false);
					infoBean.setChecked(false);
				}else{
					holder.btn_dis_edit.setChecked(true);
					infoBean.setChecked(true);
				}
				mOnItemClickLitener.onClick(holder.btn_dis_edit,position);
			}
		});
		return convertView;
	}
	static class ViewHolder{
		private TextView tv_title;
		private TextView tv_money;
		private TextView tv_order;
		private TextView tv_time;
		private DrawableCheckedTextView btn_dis_edit;
	}
}
