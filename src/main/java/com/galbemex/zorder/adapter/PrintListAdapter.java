/*
 * Binds a list of PrintWidthData to rows that each show a title and a radio button. getView
 * inflates a row once, keeps its views in a ViewHolder stored as the row's tag, and on every bind
 * copies the item's title, checked flag and enabled flag into those views. A tap on the row's
 * surrounding layout is passed, with the row position, to the listener set through
 * setOnClickLitener, but only when the item is enabled.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.PrintWidthData;

import java.util.ArrayList;

public class PrintListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PrintWidthData> dataList;
	private OnItemClickListener mOnItemClickLitener;
	/**
	 * Must be called before any enabled row is tapped, because the click handler calls this
	 * listener without a null check.
	 */
	public void setOnClickLitener(OnItemClickListener mOnItemClickLitener)
	{
		this.mOnItemClickLitener=mOnItemClickLitener;
	}

	public PrintListAdapter(Context context,ArrayList<PrintWidthData> dataList) {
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

	private ViewHolder viewHolder = null;

	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_printlist_item, null);
			viewHolder.rl_radiobutton=(RelativeLayout) convertView.findViewById(R.id.rl_radiobutton);
			viewHolder.radiobutton= (RadioButton) convertView.findViewById(R.id.radiobutton);
			viewHolder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder) convertView.getTag();
		}
		final PrintWidthData printWidthData=dataList.get(position);
		viewHolder.tv_title.setText(printWidthData.getTitle());
		// The adapter never changes getCheck itself: a tap only notifies the listener, so the
		// radio button shows a new state only after the data changes and the row is bound again.
		viewHolder.radiobutton.setChecked(printWidthData.getCheck());
		viewHolder.radiobutton.setEnabled(printWidthData.getEnabled());
		// Both branches set a background so a recycled row never keeps the previous item's enabled
		// or disabled look.
		if (printWidthData.getEnabled()){
			viewHolder.radiobutton.setBackgroundResource(R.drawable.radiobutton_background);			
		}else{
			viewHolder.radiobutton.setBackgroundResource(R.drawable.radiobutton_unclick);
		}
		viewHolder.rl_radiobutton.setOnClickListener(new View.OnClickListener() {    
			public void onClick(View v) {
				if (printWidthData.getEnabled()){
					mOnItemClickLitener.onClick(v, position);					
				}
			}  
		});

		return convertView;
	}

	static class ViewHolder{
		private RelativeLayout rl_radiobutton;
		private RadioButton radiobutton;
		private TextView tv_title;
	}
}
