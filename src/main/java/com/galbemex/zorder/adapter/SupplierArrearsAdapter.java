/*
 * Lists supplier debt entries, each with a check toggle, and reports toggles to a listener.
 * getView binds supplier name, purchase id, time and the payable amount, and sets the toggle from
 * the entry's checked flag so recycled rows show the right state. A click flips both the view and
 * the entry's flag, then calls the registered listener with the toggle view and position.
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
import com.galbemex.zorder.module.SupplierArrearsData;

import java.util.List;

/**
 * 
 * 功能描述：账款列表
 *
 */
public class SupplierArrearsAdapter extends BaseAdapter {
	private Context context;
	private List<SupplierArrearsData.InfoBean> datalist;

	public SupplierArrearsAdapter(Context context, List<SupplierArrearsData.InfoBean> datalist) {
		this.context = context;
		this.datalist = datalist;
	}
	/**
	 * Must be set before any toggle is clicked, because onClick calls it without a null check.
	 */
	private OnItemClickListener mOnItemClickLitener;
	public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item and id 0; callers have to index the data list themselves.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_receivables_list_item, null);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.tv_order = (TextView) convertView.findViewById(R.id.tv_order);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.btn_dis_edit = (DrawableCheckedTextView) convertView.findViewById(R.id.btn_dis_edit);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SupplierArrearsData.InfoBean infoBean = datalist.get(position);
		viewHolder.tv_title.setText(infoBean.getSup_name());
		viewHolder.tv_order.setText(infoBean.getPur_id());
		viewHolder.tv_time.setText(infoBean.getPur_time());
		viewHolder.tv_money.setText("应付:" + infoBean.getQk_money());
		// The checked state lives in the data entry, not the view; reading it back here keeps a
		// recycled row from showing another row's tick.
		if (infoBean.isChecked()) {
			viewHolder.btn_dis_edit.setChecked(true);
		} else {
			viewHolder.btn_dis_edit.setChecked(false);
		}
		// the holder of this row, not the one bound last
		final ViewHolder holder = viewHolder;
		viewHolder.btn_dis_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The view and the entry are both updated before the listener runs, so listener
				// code sees the new state in either place.
				if (infoBean.isChecked()) {
					holder.btn_dis_edit.setChecked(false);
					infoBean.setChecked(false);
				} else {
					holder.btn_dis_edit.setChecked(true);
					infoBean.setChecked(true);
				}
				mOnItemClickLitener.onClick(holder.btn_dis_edit, position);
			}
		});
		return convertView;
	}

	/**
	 * Shared scratch field, replaced on every getView call.
	 */
	private ViewHolder viewHolder = null;

	static class ViewHolder {
		private TextView tv_title, tv_money, tv_order, tv_time;
		private DrawableCheckedTextView btn_dis_edit;
	}
}
