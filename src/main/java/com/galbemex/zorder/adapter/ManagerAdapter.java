/*
 * Lists the companies registered on the platform, one row per bean in the caller's list. getView
 * inflates the company row once per recycled view, keeps its five text views in a tagged
 * ViewHolder, and rewrites all five from the bean on every bind, so reused rows carry nothing
 * over. Labels are prefixed in code rather than in the layout.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.ManagerData;

import java.util.List;

/**
 * 单位管理适配器 (platform administrator): a company, its account, phone, user limit and the
 * period it may use the app.
 */
public class ManagerAdapter extends BaseAdapter {
    private Context context;
    private List<ManagerData.InfoBean> dataList;
    /**
     * Overwritten on each getView call with the holder of the row being bound.
     */
    private ViewHolder viewHolder = null;

    public ManagerAdapter(Context context, List<ManagerData.InfoBean> dataList) {
        this.context = context;
        this.dataList = dataList;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_manager, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_account = (TextView) convertView.findViewById(R.id.tv_account);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ManagerData.InfoBean infoBean = dataList.get(position);
        viewHolder.tv_name.setText(infoBean.getCorp_name());
        viewHolder.tv_account.setText("账号:" + infoBean.getLogin_name());
        viewHolder.tv_phone.setText("电话:" + infoBean.getCorp_phone());
        // user_count is concatenated as given; a value of 5 reads "用户数:5".
        viewHolder.tv_count.setText("用户数:" + infoBean.getUser_count());
        // Start and end are joined around " 至 ", so rk_time "S" and end_time "E" read "使用期限:S 至
        // E"; a null field shows as the text null, since Java concatenates null strings that way.
        viewHolder.tv_time.setText("使用期限:" + infoBean.getRk_time() + " 至 " + infoBean.getEnd_time());
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
        private TextView tv_account;
        private TextView tv_phone;
        private TextView tv_count;
        private TextView tv_time;
    }
}
