/*
 * Shows goods with their image, name, stock cost, stock quantity and a packaged stock breakdown,
 * and opens a full preview when an image is tapped. Each bind works out the cost by multiplying
 * the unit cost by the stock and builds the quantity text with the item's unit. When the item has
 * a pack array, it is parsed as JSON and passed with the stock to utils.initStockUnit. Row views
 * are cached in a ViewHolder tag on first inflation.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galbemex.zorder.GlideApp;
import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.PicPreviewActivity;
import com.galbemex.zorder.module.CommodityData;
import com.galbemex.zorder.utils.OkgoUtils;
import com.galbemex.zorder.utils.utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PurchaseSeeAdapter extends BaseAdapter {

	private Context context;
	private List<CommodityData.InfoBean> dataList;

	public PurchaseSeeAdapter(Context context,List<CommodityData.InfoBean> dataList) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_purchase_see_item, null);
			viewHolder.iv_img=(ImageView)convertView.findViewById(R.id.iv_img);
			viewHolder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_context=(TextView) convertView.findViewById(R.id.tv_context);
			viewHolder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tv_number_txt=(TextView) convertView.findViewById(R.id.tv_number_txt);
			convertView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder) convertView.getTag();
		}
		final CommodityData.InfoBean infoBean=dataList.get(position);
		final String imgUrl=OkgoUtils.URL_HEAD+infoBean.getGoo_imgpath();
		GlideApp.with(context).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.img1).error(R.mipmap.img1).into(viewHolder.iv_img);
		viewHolder.tv_title.setText(infoBean.getGoo_name());

		//库存成本
		String cost="0.0";
		// Cost stays 0.0 unless both the cost and stock strings are non-empty. For example, a cost
		// of 2.5 and a stock of 4 give 10.0 from utils.mul, which is then formatted by
		// utils.doubleToString. Non-numeric text makes Double.valueOf throw NumberFormatException.
		if (infoBean.getGoo_cost()!=null && !infoBean.getGoo_cost().equals("") && infoBean.getStock()!=null &&  !infoBean.getStock().equals("")){
            cost=utils.doubleToString(utils.mul(Double.valueOf(infoBean.getGoo_cost()),Double.valueOf(infoBean.getStock())));
        }

		String unit;
		// A null or empty unit becomes an empty string, so string concatenation never appends the
		// word null to the quantity text.
		if (TextUtils.isEmpty(infoBean.getUnit())) {
			unit = "";
		} else {
			unit = infoBean.getUnit();
		}
		viewHolder.tv_context.setText(String.format("库存成本:%s",cost));
		viewHolder.tv_price.setText(String.format("库存数量:%s" + unit,infoBean.getStock()));
		try {
			// Both the pack array and the stock must be non-null, non-empty and not the literal
			// text null before parsing. Every path, including a JSONException, sets tv_number_txt,
			// so a recycled row never shows the previous item's breakdown.
			if (infoBean.getPackArray()!=null && !infoBean.getPackArray().equals("null") &&!infoBean.getPackArray().equals("")){
				if (infoBean.getStock()!=null && !infoBean.getStock().equals("null") && !infoBean.getStock().equals("")){
					JSONArray jsonArray =new JSONArray(infoBean.getPackArray());
						String unit_kc=utils.initStockUnit(jsonArray,Double.parseDouble(infoBean.getStock()),infoBean.getUnit());
					viewHolder.tv_number_txt.setText(unit_kc);
				}else{
					viewHolder.tv_number_txt.setText("");
				}
			}else{
				viewHolder.tv_number_txt.setText("");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			viewHolder.tv_number_txt.setText("");
		}

		viewHolder.iv_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap opens PicPreviewActivity with type 1 and the full image URL, but only when
				// the item has an image path; otherwise the tap does nothing.
				if (infoBean.getGoo_imgpath()!=null && !infoBean.getGoo_imgpath().equals("")) {
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					bundle.putString("uri", imgUrl);
					context.startActivity(new Intent(context, PicPreviewActivity.class).putExtras(bundle));
				}
			}
		});

		return convertView;
	}
	static class ViewHolder{
		private ImageView iv_img;
		private TextView tv_title;
		private TextView tv_context;
		private TextView tv_price;
		private TextView tv_number_txt;
	}
}
