/*
 * Fills a list dialog with one text row per CustomerData entry, showing each entry's goods type,
 * and forwards row taps to an OnItemClickListener together with the row position. A null list is
 * tolerated: getCount reports zero and getView binds nothing. Click wiring runs through
 * initCarnumcheckbox, which works on the viewHolder field getView has just set, so it must be
 * called only after that field is assigned for the current row.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CustomerData;

import java.util.List;

public class ListDialogAdapter extends BaseAdapter{
	private Context context;
	private List<CustomerData.InfoBean> customerList;
	private ViewHolder viewHolder;

	private OnItemClickListener mOnItemClickLitener;

	public ListDialogAdapter(Context context, List<CustomerData.InfoBean> customerList) {
		this.context = context;
		this.customerList = customerList;
	}
	public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	@Override
	public int getCount() {
		int datasize = 0;
		if(customerList!=null){
			datasize = customerList.size();
		}
		return datasize;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_listdialog_item, null);
			viewHolder.rl_textview = convertView.findViewById(R.id.rl_textview);
			viewHolder.textview = convertView.findViewById(R.id.textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if(customerList!=null) {

			viewHolder.textview.setText(customerList.get(position).getGoo_type());
			initCarnumcheckbox(position);
		}

		return convertView;
	}

	//初始化条目点击事件
	private void initCarnumcheckbox(final int position) {
		// No listener is attached while none has been set, so rows bound before
		// setOnItemClickLitener stay untappable until they are bound again.
		if(mOnItemClickLitener!=null) {
			viewHolder.rl_textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured at bind time; rebinding a recycled row replaces this
					// listener with one holding the new position.
					mOnItemClickLitener.onClick(v, position);
				}
			});
		}
	}
	//初始化条目点击事件，位置取自标签
	private void initTypecheckbox(int position) {
		if(mOnItemClickLitener!=null) {
			viewHolder.rl_textview.setTag(position);
			viewHolder.rl_textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reading the tag when the tap happens means a recycled row reports the
					// position it was most recently bound to.
					int pos = (int) v.getTag();
					mOnItemClickLitener.onClick(viewHolder.rl_textview, pos);
				}
			});
		}
	}
	//初始化条目点击事件，位置取自标签
	private void initDatacheckbox(int position) {
		if(mOnItemClickLitener!=null) {
			viewHolder.rl_textview.setTag(position);
			viewHolder.rl_textview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (int) v.getTag();
					mOnItemClickLitener.onClick(viewHolder.rl_textview, pos);
				}
			});
		}
	}

	class ViewHolder {
		private RelativeLayout rl_textview;
		private TextView textview;
	}
}
