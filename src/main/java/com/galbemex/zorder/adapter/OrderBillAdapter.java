/*
 * Binds order summaries to list rows showing customer, order id, time and amount, plus optional
 * remark, delivery, return, arrears, source-icon and voided-stamp elements. getItemViewType sorts
 * each order into a row category from its status code and arrears, and getViewTypeCount tells the
 * list how many recycle pools to keep. getView inflates a row only when none is offered for reuse
 * and caches its child views in a ViewHolder stored as the row's tag. On every call, for a new or
 * a recycled row, it sets each optional element visible or gone for the current order. The adapter
 * holds the caller's list by reference and reads it by position, so count and content follow that
 * list.
 */
package com.galbemex.zorder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.OrderListData;

import java.util.List;

/**
 * 订单列表适配器
 */

public class OrderBillAdapter extends BaseAdapter {
    private Context context;

    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound and
     * carries no meaning between calls.
     */
    private ViewHolder viewHolder = null;

    /**
     * The caller's list, read directly by position; its size is the row count.
     */
    private List<OrderListData.InfoBean> datalist;

    /**
     * Row-type values must stay in the range 0 to 5, because ListView requires every
     * getItemViewType result to be below getViewTypeCount.
     */
    public static final int viewtype_normaldata = 0;//普通订单
    //未付款
    public static final int viewtype_erpdata = 1;//erp未出库订单需要收款
    public static final int viewtype_data = 4;//erp未出库订单不需要收款

    /**
     * getItemViewType assigns 2 to status "4" orders without positive arrears and 3 to status "5"
     * orders with positive arrears.
     */
    public static final int viewtype_wcdata = 2;
    public static final int viewtype_yesdata = 3;

    public static final int viewtype_notdelete = 5;//已作废请不要删除


    public OrderBillAdapter(Context context, List<OrderListData.InfoBean> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    @Override
    public int getViewTypeCount() {


        // Must be larger than the highest value getItemViewType can return, which is 5 for voided
        // orders; adding a type above 5 means raising this count.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {

        // Stays 0 for status "5" orders without positive arrears and for any status not matched
        // below.
        int type = 0;

        OrderListData.InfoBean bean = datalist.get(position);

        String statuscode = bean.getOrd_statuscode();


        // Voided status "7" is checked first, then "4" and "5" are each split on arrears. For
        // example, status "4" with arrears "12.5" gives 1, status "4" with "0" gives 2, and status
        // "5" with "3" gives 3. For statuses "4" and "5" the arrears text must parse as a number.
        if (statuscode.equals("7")) {

            type = viewtype_notdelete;

        } else if (statuscode.equals("4") && Double.parseDouble(bean.getArrears()) > 0
                ) {

            type = viewtype_erpdata;
        } else if (statuscode.equals("4")) {
            //未完成未出库的
            type = viewtype_wcdata;

        } else if (statuscode.equals("5") && Double.parseDouble(bean.getArrears()) > 0) {

            type = viewtype_yesdata;
        } else if (statuscode.equals("5")) {
            //已完成
        }

        return type;


    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int i) {
        return datalist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so nothing may rely on item ids to tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            viewHolder = new ViewHolder();
            // The row is inflated without a parent, so the list supplies its layout params when it
            // attaches the row.
            view = LayoutInflater.from(context).inflate(R.layout.activity_order_bill_list_item, null);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_order = (TextView) view.findViewById(R.id.tv_order);
            viewHolder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.ll_remark = (LinearLayout) view.findViewById(R.id.ll_remark);
            viewHolder.tv_remark = (TextView) view.findViewById(R.id.tv_remark);
            viewHolder.ord_status = (TextView) view.findViewById(R.id.ord_status);
            viewHolder.iv_song = (ImageView) view.findViewById(R.id.iv_song);
            viewHolder.tv_qkmoney = (TextView) view.findViewById(R.id.tv_qkmoney);
            viewHolder.ll_img = (LinearLayout) view.findViewById(R.id.ll_img);
            viewHolder.iv_tui = (ImageView) view.findViewById(R.id.iv_tui);
            viewHolder.iv_flag = (ImageView) view.findViewById(R.id.iv_flag);
            viewHolder.ll_qkmoney = (LinearLayout) view.findViewById(R.id.ll_qkmoney);
            viewHolder.img_yzf = (ImageView) view.findViewById(R.id.img_yzf);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        OrderListData.InfoBean bean = datalist.get(i);

        viewHolder.tv_title.setText(bean.getCus_name());
        viewHolder.tv_order.setText(bean.getOrd_id());
        viewHolder.tv_time.setText(bean.getOrd_time());
        viewHolder.tv_money.setText(bean.getMoney());

        // The remark block is shown only for a non-null, non-empty comment; otherwise it is set
        // GONE so a reused row does not keep an earlier remark.
        if (bean.getComments() != null && !bean.getComments().equals("")) {

            viewHolder.ll_remark.setVisibility(View.VISIBLE);

            viewHolder.tv_remark.setText(bean.getComments());

        } else {

            viewHolder.ll_remark.setVisibility(View.GONE);
        }

        // The delivery icon appears only when distribution is exactly "1"; null and other values
        // hide it.
        if (bean.getDistribution() != null && bean.getDistribution().equals("1")) {
            viewHolder.iv_song.setVisibility(View.VISIBLE);

        } else {
            viewHolder.iv_song.setVisibility(View.GONE);

        }

        // Only status codes "4", "5" and "7" set the label text and its colour; "5" and "7" share
        // the same red.
        if (bean.getOrd_statuscode() != null && bean.getOrd_statuscode().equals("4")) {
            viewHolder.ord_status.setText("待出库");
            viewHolder.ord_status.setTextColor(Color.rgb(237, 150, 0));
        } else if (bean.getOrd_statuscode() != null && bean.getOrd_statuscode().equals("5")) {
            viewHolder.ord_status.setText("已出库");
            viewHolder.ord_status.setTextColor(Color.rgb(231, 85, 85));
        } else if (bean.getOrd_statuscode() != null && bean.getOrd_statuscode().equals("7")) {
            viewHolder.ord_status.setText("已作废");
            viewHolder.ord_status.setTextColor(Color.rgb(231, 85, 85));
        }

        // The return icon is shown only for the value "1"; null, empty and any other value hide
        // it.
        if (bean.getIs_or_not_return() != null && !bean.getIs_or_not_return().equals("")) {

            if (bean.getIs_or_not_return().equals("1")) {
                //退货

                viewHolder.iv_tui.setVisibility(View.VISIBLE);

            } else {

                viewHolder.iv_tui.setVisibility(View.GONE);

            }


        } else {
            viewHolder.iv_tui.setVisibility(View.GONE);
        }


        // Any nonzero arrears shows the arrears row with the raw text, including negatives such as
        // "-5", while getItemViewType only counts arrears above zero. Exactly zero hides the row.
        if (Double.parseDouble(bean.getArrears()) != 0) {


            viewHolder.ll_qkmoney.setVisibility(View.VISIBLE);

            viewHolder.tv_qkmoney.setText(bean.getArrears());

        } else if (Double.parseDouble(bean.getArrears()) == 0) {

            viewHolder.ll_qkmoney.setVisibility(View.GONE);

        }


        //0 微信下单  1电脑下单 2重下单
        RelativeLayout.LayoutParams ll_img_params = (RelativeLayout.LayoutParams) viewHolder.ll_img.getLayoutParams();


        // Margins are written into ll_img's own LayoutParams object. Order types "0" and "1" show
        // their source icon with no margins; type "2" hides the icon and offsets the strip 5 px
        // from the top and 10 px from the right. getOrd_type must not be null.
        if (bean.getOrd_type().equals("0")) {

            viewHolder.iv_flag.setVisibility(View.VISIBLE);
            viewHolder.iv_flag.setImageResource(R.mipmap.img_order_wechat);
            ll_img_params.setMargins(0, 0, 0, 0);


        } else if (bean.getOrd_type().equals("1")) {
            viewHolder.iv_flag.setVisibility(View.VISIBLE);
            viewHolder.iv_flag.setImageResource(R.mipmap.img_order_pc);
            ll_img_params.setMargins(0, 0, 0, 0);

        } else if (bean.getOrd_type().equals("2")) {

            viewHolder.iv_flag.setVisibility(View.GONE);
            ll_img_params.setMargins(0, 5, 10, 0);

        }


        // Screen width in pixels, used to place the voided stamp.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;


        RelativeLayout.LayoutParams params_yzf = (RelativeLayout.LayoutParams) viewHolder.img_yzf.getLayoutParams();
        // The stamp's left margin is half the screen width; for example, a 1080-pixel-wide display
        // gives a 540-pixel margin.
        params_yzf.setMargins((int) width / 2, 0, 0, 0);


        // The stamp is shown, and its params are applied, only for voided status "7"; every other
        // status hides it.
        if (bean.getOrd_statuscode().equals("7")) {
            viewHolder.img_yzf.setVisibility(View.VISIBLE);

            viewHolder.img_yzf.setLayoutParams(params_yzf);


        } else {
            viewHolder.img_yzf.setVisibility(View.GONE);

        }


        return view;
    }

    /**
     * Being static, the holder keeps no reference to the adapter; it only caches one row's child
     * views.
     */
    static class ViewHolder {

        private TextView tv_title;
        private TextView tv_order;
        private TextView tv_time;
        private TextView tv_money;
        private LinearLayout ll_remark;
        private TextView tv_remark;
        private TextView ord_status;
        private ImageView iv_song;//配送
        private TextView tv_qkmoney;
        private LinearLayout ll_img;//图标线性布局
        private ImageView iv_tui;//退货
        private ImageView iv_flag;//是否 重下单
        private LinearLayout ll_qkmoney;//欠款布局
        private ImageView img_yzf;//已作废
    }
}
