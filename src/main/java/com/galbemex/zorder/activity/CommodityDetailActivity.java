/*
 * Shows the goods movement rows the server returns for the id passed in the launching Intent, with
 * counts and money totals for stock-in and return rows. onResume calls onRefresh, which calls
 * getdata with the current sort code; getdata opens a loading dialog and passes the request to
 * Api.getCommodityDetail together with the getcommoditydetail Handler. That handler gets the JSON
 * reply as message 1 or an error text as message 2. The sort buttons in onClick set the shared
 * order field and fetch again, and isRefresh tells the handler whether to clear the list before
 * adding the new rows.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.CommodityDetailAdapter;
import com.galbemex.zorder.module.CommodityDetailData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class CommodityDetailActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private Context context = this;
    private String android_id = "";

    private TextView btn_left;
    private TextView tv_name;
    private DrawableCheckedTextView btn_time;//按时间排序 0/1
    private DrawableCheckedTextView btn_number;//按数量排序 3/2
    private DrawableCheckedTextView btn_name;//按名称排序 4/5
    private XListView mListView;
    private List<CommodityDetailData.InfoBean> dataList;
    private CommodityDetailAdapter adapter;


    private TextView tv_sales;
    private TextView tv_sales_money;
    private TextView tv_goods_rejected;
    private TextView tv_goods_rejected_money;
    private TextView tv_all_money;

    private Dialog mWeiboDialog;
    private SharedPreferenceutils sharedPreferenceutils;
    private String isRefresh = "";//刷新还是加载更多
    /**
     * Record id read from the Intent extra "id" in onCreate, or empty when the extra is absent;
     * every request sends it.
     */
    private String id = "";
    private String order = "";//排序方式
    /**
     * Each flag tracks only its own button, and clicking one button leaves the others' checked
     * state as it was. Only the order set by the last click is sent.
     */
    private boolean timePositive = false;//按时间正排序
    private boolean countPositive = false;//按数量正排序
    private boolean namePositive = false;//按名称正排序

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commodity_detail;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);

        // Device id read from the "account" preferences; getdata sends it with every request.
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();

        initView();
        // No request is made in onCreate. The first fetch comes from onResume, which runs after
        // onCreate, so id is set by then.
        id = getIntent().getStringExtra("id");
        if (id == null) {
            id = "";
        }
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        tv_name = (TextView) findViewById(R.id.tv_name);
        
        btn_time = (DrawableCheckedTextView) findViewById(R.id.btn_time);
        btn_number = (DrawableCheckedTextView) findViewById(R.id.btn_number);
        btn_name = (DrawableCheckedTextView) findViewById(R.id.btn_name);

        mListView = (XListView) findViewById(R.id.xListview);
        mListView.setXListViewListener(this);
        // Only pull-down refresh is enabled on the list.
        mListView.setPullLoadEnable(false);
        dataList = new ArrayList<>();
        // The adapter holds this same list instance, so the handler edits dataList in place and
        // then calls notifyDataSetChanged.
        adapter = new CommodityDetailAdapter(context, dataList);
        mListView.setAdapter(adapter);

        tv_sales = (TextView) findViewById(R.id.tv_sales);
        tv_sales_money = (TextView) findViewById(R.id.tv_sales_money);
        tv_goods_rejected = (TextView) findViewById(R.id.tv_goods_rejected);
        tv_goods_rejected_money = (TextView) findViewById(R.id.tv_goods_rejected_money);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);


        btn_left.setOnClickListener(this);
        btn_time.setOnClickListener(this);
        btn_number.setOnClickListener(this);
        btn_name.setOnClickListener(this);
    }


    /**
     * Ends both the refresh and load-more indicators and stamps the header time. Every handler
     * branch calls this, so the header stops spinning on success, on a failed state and on an
     * error.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    @Override
    public void onRefresh() {
        isRefresh = "1";
        // Every refresh, including each onResume, keeps the sort picked before so it matches
        // the checked sort buttons; order "1" is used until a sort is picked.
        if (order.equals("")) {
            order = "1";
        }
        getdata(order);
    }

    @Override
    public void onLoadMore() {
        isRefresh = "2";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen fetches again with the current order.
        onRefresh();
    }

    //获取数据
    private void getdata(String order) {
        // The handler closes whatever dialog this field refers to when the reply arrives.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        // The call returns at once; the result reaches the getcommoditydetail handler as a
        // message.
        Api.getCommodityDetail(context, android_id, id, order, getcommoditydetail);
    }


    //获取基本信息
    @SuppressLint("HandlerLeak")
    public Handler getcommoditydetail = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityDetailData commodityDetailData = GsonUtil.parseJsonWithGson(data, CommodityDetailData.class);
                    // Only state "1" counts as success. Any other state shows a toast and resets
                    // every summary label to zero.
                    if (commodityDetailData.getState().equals("1")) {
                        tv_name.setText(commodityDetailData.getSup_name());
                        // "1" (set by onRefresh) replaces the rows; any other value appends the
                        // new rows to the ones already shown.
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                        }
                        dataList.addAll(commodityDetailData.getInfo());
                        adapter.notifyDataSetChanged();

                        // Totals are computed over the whole dataList, not only the rows from this
                        // reply.
                        int sales_num = 0;
                        int goods_rejected_num = 0;
                        double sales_money = 0;
                        double goods_rejected_money = 0;
                        for (int i = 0; i < dataList.size(); i++) {
                            CommodityDetailData.InfoBean infoBean = dataList.get(i);
                            //如果小于0代表是退款的
                            if (Double.parseDouble(infoBean.getCount()) < 0) {
                                goods_rejected_num++;
                                //如果退款里面有扣款的信息就要经过处理
                                if (String.valueOf(infoBean.getMoney()).indexOf("-") != -1) {
                                    // Only the text after the first "-" is parsed, so returns add
                                    // up as positive money. Example: a money of -12.5 prints as
                                    // "-12.5", split("-") gives ["", "12.5"], and 12.5 is added.
                                    goods_rejected_money = utils.add(goods_rejected_money, Double.parseDouble(String.valueOf(infoBean.getMoney()).split("-")[1]));
                                } else {
                                    goods_rejected_money = utils.add(goods_rejected_money, infoBean.getMoney());
                                }
                            } else {
                                sales_num++;
                                sales_money = utils.add(sales_money, infoBean.getMoney());
                            }
                        }

                        tv_sales.setText("入库：" + sales_num);
                        // These labels show the plain double text, while the grand total below is
                        // formatted through utils.doubleToString.
                        tv_sales_money.setText("¥" + sales_money);
                        tv_goods_rejected.setText("退货：" + goods_rejected_num);
                        tv_goods_rejected_money.setText("¥" + goods_rejected_money);
                        // The grand total comes from the server's summoney field, not from adding
                        // up the rows.
                        tv_all_money.setText("¥" + utils.doubleToString(commodityDetailData.getSummoney()));
                        onLoad();
                    } else {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        tv_sales.setText("入库：" + 0);
                        tv_sales_money.setText("¥" + 0 + ".00");
                        tv_goods_rejected.setText("退货：" + 0);
                        tv_goods_rejected_money.setText("¥" + 0 + ".00");
                        tv_all_money.setText("¥" + 0 + ".00");
                        onLoad();
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    onLoad();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            // First click sends order "0" and checks the button, the next sends "1" and unchecks
            // it. "1" is also the default from onRefresh. The number button alternates "3"/"2" and
            // the name button "4"/"5" the same way.
            case R.id.btn_time://时间排序
                if (!timePositive){
                    timePositive = true;
                    btn_time.setChecked(timePositive);
                    order = "0";
                    getdata(order);
                }else {
                    timePositive = false;
                    btn_time.setChecked(timePositive);
                    order = "1";
                    getdata(order);
                }
                break;
            case R.id.btn_number://数量排序
                if (!countPositive){
                    countPositive = true;
                    btn_number.setChecked(countPositive);
                    order = "3";
                    getdata(order);
                }else {
                    countPositive = false;
                    btn_number.setChecked(countPositive);
                    order = "2";
                    getdata(order);
                }
                break;
            case R.id.btn_name://名称排序
                if (!namePositive){
                    namePositive = true;
                    btn_name.setChecked(namePositive);
                    order = "4";
                    getdata(order);
                }else {
                    namePositive = false;
                    btn_name.setChecked(namePositive);
                    order = "5";
                    getdata(order);
                }
                break;
        }
    }


}
