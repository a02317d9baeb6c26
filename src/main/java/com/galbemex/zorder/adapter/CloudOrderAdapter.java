/*
 * Shows a list of orders, one row per entry, with the customer name, order id, time, amount due,
 * an optional remark, a return marker, an unpaid-amount line and a source badge. getView fills
 * every row from the order's fields and toggles each widget's visibility per field, so a recycled
 * row does not show another order's state. View types are derived from the status code, yet every
 * row inflates the same layout.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnDataClickListener;
import com.galbemex.zorder.module.CloudOrderData;
import com.galbemex.zorder.utils.utils;

import java.util.List;

public class CloudOrderAdapter extends BaseAdapter {
    /**
     * Type returned by getItemViewType for status codes "5" and "7".
     */
    public static final int viewtype_notdelete = 1;

    /**
     * Type returned by getItemViewType for status code "1".
     */
    public static final int viewtype_normaldata = 0;

    private Context context;
    private List<CloudOrderData.InfoBean> datalist;
    private ViewHolder viewHolder = null;
    private OnDataClickListener mOnClickLitener;

    public CloudOrderAdapter(Context context, List<CloudOrderData.InfoBean> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    public void setOnClickLitener(OnDataClickListener mOnClickLitener) {
        this.mOnClickLitener = mOnClickLitener;
    }

    // 在getView()之前调用，返回视图类型的数量
    @Override
    public int getViewTypeCount() {
        // The list keeps a separate recycle pool for each of these two types, so types must stay
        // in the range 0..1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        CloudOrderData.InfoBean infoBean = datalist.get(position);
        // Any status code other than "1", "5" or "7" yields -1, which equals
        // AdapterView.ITEM_VIEW_TYPE_IGNORE, so the list does not recycle those rows.
        int type = -1;

        // The status code is compared with equals on the value itself, so it must be non-null.
        if (infoBean.getOrd_statuscode().equals("1")) {
            type = viewtype_normaldata;
        } else if (infoBean.getOrd_statuscode().equals("5") || infoBean.getOrd_statuscode().equals("7")) {
            type = viewtype_notdelete;
        }
        return type;
    }

    @Override
    public int getCount() {
        return datalist.size();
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
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_order_bill_list_item, null);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_order = (TextView) view.findViewById(R.id.tv_order);
            viewHolder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.ord_status = (TextView) view.findViewById(R.id.ord_status);
            viewHolder.ll_remark = (LinearLayout) view.findViewById(R.id.ll_remark);
            viewHolder.tv_remark = (TextView) view.findViewById(R.id.tv_remark);
            viewHolder.iv_song = (ImageView) view.findViewById(R.id.iv_song);
            viewHolder.tv_qkmoney_text = (TextView) view.findViewById(R.id.tv_qkmoney_text);
            viewHolder.tv_qkmoney = (TextView) view.findViewById(R.id.tv_qkmoney);
            viewHolder.ll_img = (LinearLayout) view.findViewById(R.id.ll_img);
            viewHolder.iv_tui = (ImageView) view.findViewById(R.id.iv_tui);
            viewHolder.iv_flag = (ImageView) view.findViewById(R.id.iv_flag);
            viewHolder.ll_qkmoney = (LinearLayout) view.findViewById(R.id.ll_qkmoney);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        CloudOrderData.InfoBean data = datalist.get(position);
        viewHolder.tv_title.setText(data.getCus_name());
        viewHolder.tv_order.setText(data.getOrd_id());
        viewHolder.tv_time.setText(data.getOrd_time());
        viewHolder.tv_money.setText("应收:" + utils.doubleToString(data.getMoney()));

        // The remark block appears only for non-null, non-empty text. Hiding it otherwise keeps a
        // recycled row from showing the previous remark.
        if (data.getComments() != null && !data.getComments().equals("")) {
            viewHolder.ll_remark.setVisibility(View.VISIBLE);
            viewHolder.tv_remark.setText(data.getComments());
        } else {
            viewHolder.ll_remark.setVisibility(View.GONE);
        }

        // "1" shows the return icon and any other value hides it. When the flag is null or empty,
        // the icon is hidden as well.
        if (data.getIs_or_not_return() != null && !data.getIs_or_not_return().equals("")) {
            if (data.getIs_or_not_return().equals("1")) {   // 有退货
                viewHolder.iv_tui.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_tui.setVisibility(View.GONE);
            }
        } else {
            viewHolder.iv_tui.setVisibility(View.GONE);
        }

        // A positive amount shows the unpaid line and zero hides it. A negative amount leaves the
        // line as the recycled row had it.
        if (data.getArrears() > 0) {   // 未付
            viewHolder.ll_qkmoney.setVisibility(View.VISIBLE);
            viewHolder.tv_qkmoney_text.setText("未付:");
            viewHolder.tv_qkmoney.setText(utils.doubleToString(data.getArrears()));
        } else if (data.getArrears() == 0) {
            viewHolder.ll_qkmoney.setVisibility(View.GONE);
        }

        // The cast requires ll_img's parent in the layout to be a RelativeLayout. The margins are
        // edited in place on this object.
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) viewHolder.ll_img.getLayoutParams();
        // Types "0" and "1" show a badge with zero margins, while "2" hides the badge and sets
        // margins (0, 5, 10, 0), which setMargins takes in pixels. Other values leave the badge
        // and margins as the recycled row had them.
        if (data.getOrd_type().equals("0")) {   // 微信
            viewHolder.iv_flag.setVisibility(View.VISIBLE);
            viewHolder.iv_flag.setImageResource(R.mipmap.img_order_wechat);
            ll.setMargins(0, 0, 0, 0);
        } else if (data.getOrd_type().equals("1")) {    // PC
            viewHolder.iv_flag.setVisibility(View.VISIBLE);
            viewHolder.iv_flag.setImageResource(R.mipmap.img_order_pc);
            ll.setMargins(0, 0, 0, 0);
        } else if (data.getOrd_type().equals("2")) {
            viewHolder.iv_flag.setVisibility(View.GONE);
            ll.setMargins(0, 5, 10, 0);
        }
        // Reassigning the params makes the view lay out again with the new margins.
        viewHolder.ll_img.setLayoutParams(ll);

        return view;
    }

    static class ViewHolder {
        private TextView tv_title;
        private TextView tv_order;
        private TextView tv_time;
        private TextView ord_status;
        private TextView tv_money;
        private LinearLayout ll_remark;
        private TextView tv_remark;
        private ImageView iv_song;
        private TextView tv_qkmoney_text;
        private TextView tv_qkmoney;
        private LinearLayout ll_qkmoney;
        private LinearLayout ll_img;
        private ImageView iv_tui;
        private ImageView iv_flag;
    }
}
