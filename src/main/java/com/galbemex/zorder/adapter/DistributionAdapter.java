/*
 * Shows the goods of a planned distribution as ListView rows with image, name, description, unit
 * price, quantity with unit, amount and a check toggle. Each row's checked state lives in its
 * InfoBean, not in the view, so getView restores it from the bean whenever a recycled row is
 * rebound. Tapping the toggle flips the bean and the button together, then reports the button and
 * the row position to the listener given to setOnItemClickLitener, which has to be set before any
 * toggle is tapped. The list is kept by reference and shared with the caller.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galbemex.zorder.GlideApp;
import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.DistributionData;
import com.galbemex.zorder.utils.OkgoUtils;

import java.util.List;

/**
 * 拟配货Adapter
 */

public class DistributionAdapter extends BaseAdapter {

    private Context context;
    private List<DistributionData.InfoBean> dataList;
    private ViewHolder viewHolder = null;
    /**
     * Receives the toggle button and the row position after the bean's checked flag has been
     * flipped.
     */
    private OnItemClickListener mOnItemClickLitener;

    public DistributionAdapter(Context context, List<DistributionData.InfoBean> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_distribution_item,null);
            viewHolder.iv_img = convertView.findViewById(R.id.iv_img);
            viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
            viewHolder.tv_context = convertView.findViewById(R.id.tv_context);
            viewHolder.tv_price = convertView.findViewById(R.id.tv_price);
            viewHolder.tv_number = convertView.findViewById(R.id.tv_number);
            viewHolder.tv_number_txt = convertView.findViewById(R.id.tv_number_txt);
            viewHolder.btn_dis_edit = convertView.findViewById(R.id.btn_dis_edit);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final DistributionData.InfoBean infoBean = dataList.get(position);
        // The image address is the shared server prefix joined to the bean's relative path; Glide
        // caches both source and resized images on disk and shows img1 while loading or when
        // loading fails.
        String img = OkgoUtils.URL_HEAD+infoBean.getGoo_imgpath();
        GlideApp.with(context).load(img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.img1)
                .error(R.mipmap.img1)
                .into(viewHolder.iv_img);
        viewHolder.tv_title.setText(infoBean.getGoo_name());
        viewHolder.tv_context.setText(infoBean.getGoo_intr());
        viewHolder.tv_price.setText("单价:"+infoBean.getPrice());
        viewHolder.tv_number.setText(infoBean.getUnit_count()+infoBean.getGoo_unit());
        viewHolder.tv_number_txt.setText("¥"+infoBean.getMoney());
        // Set from the bean on every bind, so a recycled row never keeps the previous row's check
        // state.
        viewHolder.btn_dis_edit.setChecked(infoBean.isIsChecked());
        // A new listener is attached on each bind so the captured position and bean match the row
        // now shown; it replaces the listener a recycled button carried before.
        viewHolder.btn_dis_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is this row's button; the shared viewHolder may belong to another row
                DrawableCheckedTextView btn_dis_edit = (DrawableCheckedTextView) v;
                if (infoBean.isIsChecked()){
                    btn_dis_edit.setChecked(false);
                    infoBean.setIsChecked(false);
                }else {
                    btn_dis_edit.setChecked(true);
                    infoBean.setIsChecked(true);
                }
                mOnItemClickLitener.onClick(btn_dis_edit,position);
            }
        });

        return convertView;
    }

    static class ViewHolder{
        private ImageView iv_img;
        private TextView tv_title;
        private TextView tv_context;
        private TextView tv_price;
        private TextView tv_number;
        private TextView tv_number_txt;
        private DrawableCheckedTextView btn_dis_edit;
    }
}
