/*
 * Fills purchase rows from PurchaseData.InfoBean items: a product image, name, warehouse,
 * description, unit price, quantity with its unit, and amount. Each row's views are found once and
 * kept in a ViewHolder tag. Every bind then overwrites all of them from the item at that position.
 * The image is loaded with Glide from the item's path appended to OkgoUtils.URL_HEAD.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galbemex.zorder.GlideApp;
import com.galbemex.zorder.R;
import com.galbemex.zorder.module.PurchaseData;
import com.galbemex.zorder.utils.OkgoUtils;

import java.util.List;

public class PurchaseAdapter extends BaseAdapter {

	private Context context;
	private List<PurchaseData.InfoBean> dataList;

	public PurchaseAdapter(Context context,List<PurchaseData.InfoBean> dataList) {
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
	 * Shared by all binds and reassigned on each getView call; it holds only the holder of the row
	 * currently being bound.
	 */
	private ViewHolder viewHolder = null;

	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_purchase_item, null);
			viewHolder.iv_img=(ImageView)convertView.findViewById(R.id.iv_img);
			viewHolder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_warehouse_name=(TextView) convertView.findViewById(R.id.tv_warehouse_name);
			viewHolder.tv_context=(TextView) convertView.findViewById(R.id.tv_context);
			viewHolder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tv_number=(TextView) convertView.findViewById(R.id.tv_number);
			viewHolder.tv_number_txt=(TextView) convertView.findViewById(R.id.tv_number_txt);
			convertView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder) convertView.getTag();
		}
		PurchaseData.InfoBean infoBean=dataList.get(position);
		String imgUrl= OkgoUtils.URL_HEAD+infoBean.getGoo_imgpath();
		// Glide caches the images on disk and shows img1 while loading and when the load fails. A
		// recycled row therefore shows img1, not the previous item's picture, until the new image
		// arrives.
		GlideApp.with(context).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.img1).error(R.mipmap.img1).into(viewHolder.iv_img);
		viewHolder.tv_title.setText(infoBean.getGoo_name());
		viewHolder.tv_warehouse_name.setText(infoBean.getWarehouse_name());
		viewHolder.tv_context.setText(infoBean.getGoo_intr());
		// The price and the amount below are printed as the getters return them, after a fixed
		// label or the ¥ sign, with no formatting by utils.
		viewHolder.tv_price.setText("单价:"+infoBean.getPrice());
		// Negative quantities are red and the rest grey. When unit_count is null the colour is
		// grey. Non-numeric text makes parseDouble throw NumberFormatException.
		if (infoBean.getUnit_count()!=null){
			if (Double.parseDouble(infoBean.getUnit_count()) < 0) {
				viewHolder.tv_number.setTextColor(Color.rgb(0xE7, 0x55, 0x55));
			} else {
				viewHolder.tv_number.setTextColor(Color.rgb(0x55, 0x55, 0x55));
			}
		} else {
			viewHolder.tv_number.setTextColor(Color.rgb(0x55, 0x55, 0x55));
		}
		// The quantity text is the unit count followed directly by the unit name, with no space
		// between them.
		viewHolder.tv_number.setText(infoBean.getUnit_count()+infoBean.getUnit_name());
		viewHolder.tv_number_txt.setText("¥"+infoBean.getMoney());
		return convertView;
	}
	static class ViewHolder{
		private ImageView iv_img;
		private TextView tv_title;
		private TextView tv_warehouse_name;
		private TextView tv_context;
		private TextView tv_price;
		private TextView tv_number;
		private TextView tv_number_txt;
	}
}
