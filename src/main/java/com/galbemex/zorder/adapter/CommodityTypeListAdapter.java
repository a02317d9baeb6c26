/*
 * Lists goods categories on two levels. Level "1" rows show the icon at the layout's own indent;
 * level "2" rows hide the icon and sit 30 pixels from the left. Views are recycled through
 * ViewHolder, so each level-1 or level-2 bind sets the icon and margin again for the row it shows.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.ClassifyData;

import java.util.List;

public class CommodityTypeListAdapter extends BaseAdapter {
    private Context context;
    private List<ClassifyData.InfoBeanX> goosTypeList=null;
    private ViewHolder viewHolder;
    public CommodityTypeListAdapter(Context context, List<ClassifyData.InfoBeanX> goosTypeList){
        this.context = context;
        this.goosTypeList = goosTypeList;
    }

    @Override
    public int getCount() {
        return goosTypeList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_commodity_typelist_item, null);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            // Read once at inflation, before any level-2 bind changes it, so a recycled view can
            // be put back to the layout's margin.
            viewHolder.nameLeftMargin = ((ViewGroup.MarginLayoutParams) viewHolder.tv_name.getLayoutParams()).leftMargin;
            viewHolder.btn_icon = convertView.findViewById(R.id.btn_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ClassifyData.InfoBeanX data = goosTypeList.get(i);
        viewHolder.tv_name.setText(data.getGoo_type());
        // getLevel must not be null here. A row whose level is neither "1" nor "2" keeps whatever
        // icon and margin the recycled view had last.
        if(data.getLevel().equals("1")){
            viewHolder.btn_icon.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) viewHolder.tv_name.getLayoutParams();
            param.leftMargin = viewHolder.nameLeftMargin;
            viewHolder.tv_name.setLayoutParams(param);
        }
        else if(data.getLevel().equals("2")){
            viewHolder.btn_icon.setVisibility(View.GONE);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)viewHolder.tv_name.getLayoutParams();
            // Layout params take pixels, so this indent is 30 pixels whatever the screen density.
            param.leftMargin = 30;
            viewHolder.tv_name.setLayoutParams(param);
        }
        return convertView;
    }
    static class ViewHolder {
        private RelativeLayout rl_bg;//背景
        private TextView tv_name;
        private int nameLeftMargin;
        private DrawableCheckedTextView btn_icon;


    }
}
