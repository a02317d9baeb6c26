/*
 * Shows one order's line items in a pull-to-refresh list and totals them into sales and return
 * counts and amounts. Loading goes through Api.getOrderBillList with the intent's id and a sort
 * code; the reply comes back to the getorderbilllist handler, which fills dataList, refreshes the
 * adapter and recomputes the summary texts. The three sort buttons flip their own flag and reload
 * with a new code. The btn_cd button opens a confirm dialog whose click calls Api.getOrderCopy; on
 * success getordercopy starts CreateActivity for the same customer and closes the order screens.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.OrderDetailedAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CustomerListData;
import com.galbemex.zorder.module.DistributionData;
import com.galbemex.zorder.module.OrderCopyData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener and as the XListView refresh/load listener, so list gestures and
 * button taps both end in getdata().
 */
public class OrderDetailedActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private Context context = OrderDetailedActivity.this;
    private TextView btn_left, tv_sales, tv_sales_money, tv_goods_rejected, tv_goods_rejected_money, tv_all_money, btn_cd;
    private TextView tv_name;
    private SharedPreferenceutils sharedPreferenceutils;
    /**
     * Device id read from the "account" preferences in onCreate and sent with every Api call.
     */
    private String android_id = "";
    private MessageDialog messageDialog;
    /**
     * Order id taken from the intent extra "id"; it becomes "" when the extra is absent, so
     * requests never carry null.
     */
    private String id = "";
    private XListView mListView;
    private List<DistributionData.InfoBean> dataList;
    private OrderDetailedAdapter adapter;
    private DrawableCheckedTextView btn_time, btn_number, btn_name;

    /**
     * One flag per sort button; each flag picks which of its two sort codes the next tap sends and
     * mirrors the button's checked state.
     */
    private boolean timePositive = false, countPositive = false, namePositive = false;
    private Dialog mWeiboDialog;
    /**
     * Sort code last sent to the server; onRefresh resets it to "1".
     */
    private String order = "";
    private LinearLayout ll_bottom;
    private LinearLayout ll_text;
    /**
     * Intent extra "type"; 0 when absent, and the value 2 hides the bottom bar.
     */
    private int type = 0;

    public static boolean isBluetooth = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        messageDialog = new MessageDialog(context);
        initView();
        // Read after initView(), so the views already exist when the type-2 layout change below
        // runs.
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        if (id == null) {
            id = "";
        }
        // Only a rule is added to the existing LayoutParams object of ll_text; no setLayoutParams
        // call follows.
        if (type == 2) {//隐藏底部栏，文字区贴底
            ll_bottom.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_text.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detailed;
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        tv_name = (TextView) findViewById(R.id.tv_name);

        tv_sales = (TextView) findViewById(R.id.tv_sales);
        tv_sales_money = (TextView) findViewById(R.id.tv_sales_money);

        tv_goods_rejected = (TextView) findViewById(R.id.tv_goods_rejected);
        tv_goods_rejected_money = (TextView) findViewById(R.id.tv_goods_rejected_money);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        btn_cd = (TextView) findViewById(R.id.btn_cd);
        btn_time = (DrawableCheckedTextView) findViewById(R.id.btn_time);
        btn_number = (DrawableCheckedTextView) findViewById(R.id.btn_number);
        btn_name = (DrawableCheckedTextView) findViewById(R.id.btn_name);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_text = (LinearLayout) findViewById(R.id.ll_text);
        mListView = (XListView) findViewById(R.id.xListview);
        mListView.setXListViewListener(this);

        // Paging is off, so only pull-to-refresh and onResume trigger the load path.
        mListView.setPullLoadEnable(false);
        dataList = new ArrayList<>();
        adapter = new OrderDetailedAdapter(context, dataList);
        mListView.setAdapter(adapter);
        //-----------------------------------监听------------------------------
        btn_left.setOnClickListener(this);
        btn_cd.setOnClickListener(this);
        btn_time.setOnClickListener(this);
        btn_number.setOnClickListener(this);
        btn_name.setOnClickListener(this);
    }

    /**
     * Ends both list animations after any reply, success or error, and stamps the header with the
     * current time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    /**
     * "1" marks a refresh, which makes the success handler clear dataList before adding the reply;
     * "2" is set by onLoadMore.
     */
    private String isRefresh = "";

    @Override
    public void onRefresh() {
        // Refresh always asks for sort code "1", the same code a second tap on the time button
        // sends.
        isRefresh = "1";
        order = "1";
        getdata(order);
    }

    @Override
    public void onLoadMore() {
        isRefresh = "2";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes to the front, including the first show after
        // onCreate.
        onRefresh();
    }

    /**
     * Asynchronous; the result arrives later as a Message on getorderbilllist, not as a return
     * value.
     */
    private void getdata(String order) {
        Api.getOrderBillList(context, android_id, id, order, getorderbilllist);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_cd://抄单
                // The listener is attached right after show(), and a new one replaces the old on
                // each tap.
                messageDialog.show(0, 16);
                messageDialogOnclick();
                break;
            case R.id.btn_time://时间
                // Tap pattern for the time button: first tap sends "0" and checks it, next tap
                // sends "1" and unchecks it; the number button alternates "3"/"2" and the name
                // button "4"/"5" the same way.
                if (!timePositive) {
                    timePositive = true;
                    btn_time.setChecked(timePositive);
                    order = "0";
                    getdata(order);
                } else {
                    timePositive = false;
                    btn_time.setChecked(timePositive);
                    order = "1";
                    getdata(order);
                }
                break;
            case R.id.btn_number://数量
                if (!countPositive) {
                    countPositive = true;
                    btn_number.setChecked(countPositive);
                    order = "3";
                    getdata(order);
                } else {
                    countPositive = false;
                    btn_number.setChecked(countPositive);
                    order = "2";
                    getdata(order);
                }
                break;
            case R.id.btn_name://产品名
                if (!namePositive) {
                    namePositive = true;
                    btn_name.setChecked(namePositive);
                    order = "4";
                    getdata(order);
                } else {
                    namePositive = false;
                    btn_name.setChecked(namePositive);
                    order = "5";
                    getdata(order);
                }
                break;
            default:
                break;
        }
    }

    private void messageDialogOnclick() {
        // The dialog's position argument is ignored; any confirm click starts the copy request and
        // a loading dialog that the reply handler closes.
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
                Api.getOrderCopy(context, android_id, id, getordercopy);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public Handler getorderbilllist = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    DistributionData distributionData = GsonUtil.parseJsonWithGson(data, DistributionData.class);
                    // State "1" is success; any other state empties the list and resets all five
                    // totals to zero.
                    if (distributionData.getState().equals("1")) {
                        // On a refresh the old rows are dropped; otherwise the reply rows are
                        // appended to those already shown.
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                        }
                        dataList.addAll(distributionData.getInfo());
                        adapter.notifyDataSetChanged();
                        int sales_num = 0;
                        int goods_rejected_num = 0;
                        double sales_money = 0;
                        double goods_rejected_money = 0;
                        // Totals are rebuilt over the whole dataList, not just the new rows. An
                        // item with unit_count below 0 counts as a return, anything else
                        // (including 0) as a sale. Example: counts 2, -1, 3 with moneys 10, -4, 6
                        // give sales 2 / ¥16 and returns 1 / ¥4.
                        for (int i = 0; i < dataList.size(); i++) {
                            DistributionData.InfoBean infoBean = dataList.get(i);
                            if (Double.parseDouble(infoBean.getUnit_count()) < 0) {//退货
                                goods_rejected_num++;
                                // A negative money such as -4.5 prints as "-4.5"; splitting on "-"
                                // and taking part [1] gives "4.5", so return money is summed as a
                                // positive amount.
                                if (String.valueOf(infoBean.getMoney()).indexOf("-") != -1) {
                                    goods_rejected_money = utils.add(goods_rejected_money, Double.parseDouble(String.valueOf(infoBean.getMoney()).split("-")[1]));
                                } else {
                                    goods_rejected_money = utils.add(goods_rejected_money, infoBean.getMoney());
                                }
                            } else {
                                sales_num++;
                                sales_money = utils.add(sales_money, infoBean.getMoney());
                            }
                        }
                        tv_name.setText(distributionData.getCus_name());
                        tv_sales.setText("销售：" + sales_num);
                        tv_sales_money.setText("¥" + utils.subNumber(utils.doubleToString(sales_money)));
                        tv_goods_rejected.setText("退货：" + goods_rejected_num);
                        tv_goods_rejected_money.setText("¥" + utils.subNumber(utils.doubleToString(goods_rejected_money)));
                        // The grand total is the server's summoney, not the sum computed above.
                        tv_all_money.setText("¥" + utils.subNumber(utils.doubleToString(distributionData.getSummoney())));
                        onLoad();
                    } else {
                        // The cleared list also drops rows kept from earlier loads, so a failed
                        // state shows an empty screen.
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        tv_sales.setText("销售：" + 0);
                        tv_sales_money.setText("¥" + "0.00");
                        tv_goods_rejected.setText("退货：" + 0);
                        tv_goods_rejected_money.setText("¥" + "0.00");
                        tv_all_money.setText("¥" + "0.00");
                        onLoad();
                    }

                    break;
                case 2:
                    // The loading dialog is closed and the list gestures stopped so the screen
                    // does not stay in a loading state after an error.
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    onLoad();
                    break;
            }
        }
    };
    @SuppressLint("HandlerLeak")
    public Handler getordercopy = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    OrderCopyData orderCopyData = GsonUtil.parseJsonWithGson(data, OrderCopyData.class);
                    if (orderCopyData.getState().equals("1")) {
                        OrderCopyData.InfoBean infoBean = orderCopyData.getInfo();
                        // Only id, name and customer type are copied into a fresh customer bean;
                        // CreateActivity receives it under the "result" key.
                        CustomerListData.InfoBean cusInfoBean = new CustomerListData.InfoBean();
                        cusInfoBean.setId(infoBean.getCus_id());
                        cusInfoBean.setCus_name(infoBean.getCus_name());
                        cusInfoBean.setCus_type_id(infoBean.getCus_type());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("result", cusInfoBean);
                        startActivity(new Intent(context, CreateActivity.class).putExtras(bundle));
                        //------------关闭页面---------------
                        if (OrderListActivity.instance != null) {
                            OrderListActivity.instance.finish();
                        }
                        if (OrderDetailActivity.Instance != null) {
                            OrderDetailActivity.Instance.finish();
                        }
                        finish();
                    } else {
                        // A reply with a non-"1" state only shows a toast and leaves this screen
                        // open.
                        Toast.makeText(context, "抄单失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
