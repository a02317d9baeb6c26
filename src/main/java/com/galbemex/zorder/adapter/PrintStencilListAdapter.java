package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.PrintStencilListData;

import java.util.List;

/**
 * 打印模版列表适配器: template name and a tick for the template in use. Tapping the tick reports the
 * row's data position to the listener (the screen returns that template); tapping the rest of the
 * row opens the template.
 */
public class PrintStencilListAdapter extends BaseAdapter {
    private Context context;
    private List<PrintStencilListData.InfoBean> dataList;
    private ViewHolder viewHolder = null;

    /**
     * Has to be set before a tick is tapped.
     */
    private OnItemClickListener mOnClickLitener;

    public void setOnClickLitener(OnItemClickListener onClickLitener) {
        this.mOnClickLitener = onClickLitener;
    }

    public PrintStencilListAdapter(Context context, List<PrintStencilListData.InfoBean> dataList) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_print_stencil_list, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.rl_check = (RelativeLayout) convertView.findViewById(R.id.rl_check);
            viewHolder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PrintStencilListData.InfoBean infoBean = dataList.get(position);
        viewHolder.tv_name.setText(infoBean.getStencil_name());
        if (infoBean.isCheck()) {
            viewHolder.iv_check.setImageResource(R.drawable.ico_select_on);
        } else {
            viewHolder.iv_check.setImageResource(R.drawable.ico_select_off);
        }
        // Attached on each bind so a recycled row reports the position it shows now.
        viewHolder.rl_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickLitener.onClick(v, position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_name;
        private RelativeLayout rl_check;
        private ImageView iv_check;
    }
}
