/*
 * Shows the detail of one past stock count: each row's counted stock against its stock before the
 * count, plus three totals. On creation it reads the device id from the "account" preferences and
 * the inventory id from the launching Intent, then requests permissions. Only a permission reply
 * with state "1" stores the flags, sizes the bottom bar and starts the detail request. The detail
 * handler refills the list and adds each row's quantity difference, its value at cost and its
 * counted stock into running totals shown in three text views.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.InventoryDetailAdapter;
import com.galbemex.zorder.module.HomePermissionData;
import com.galbemex.zorder.module.InventoryDetailData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class InventoryDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by the Toasts, API calls, preferences and adapter as their Context.
     */
    private Context context = this;
    private SharedPreferenceutils sharedPreferenceutils;
    private String android_id = "";
    private String inventory_id = "";
    private TextView btn_left, tv_money, tv_count, tv_sum_count;
    private XListView mListView;
    private InventoryDetailAdapter adapter;
    private List<InventoryDetailData.InfoBean> dataList;
    /**
     * Running totals that the detail handler adds to for each row: quantity difference, its cost
     * value and counted stock.
     */
    private double profit = 0;
    private double profitMoney = 0;
    private double stock = 0;
    private RelativeLayout rl_bottom,rl_money;
    /**
     * Copied from preferences just before the adapter is built; the permission handler is what
     * writes that preference value.
     */
    private String library_money="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inventory_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that value is passed unchanged
        // to the detail request.
        inventory_id = intent.getStringExtra("inventory_id");
        initView();
        // Permissions come first; the detail request is sent only from the success branch of
        // getPermission, so the library-money flag is already stored when the adapter reads it.
        Api.getPermission(context, android_id, getPermission);
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_sum_count = (TextView) findViewById(R.id.tv_sum_count);

        mListView = (XListView) findViewById(R.id.listview);
        rl_bottom=(RelativeLayout) findViewById(R.id.rl_bottom);
        rl_money=(RelativeLayout) findViewById(R.id.rl_money);

        // The list shows one complete server reply, so pull-to-refresh and load-more are both
        // turned off.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);

        btn_left.setOnClickListener(this);
        // Created once here and reused; the detail handler clears and refills this same list
        // before giving it to a new adapter.
        dataList = new ArrayList<>();
    }


    private void getdata() {
        Api.getHistoryInventoryDetail(context, android_id, inventory_id, getHistoryInventory);
    }

    @SuppressLint("HandlerLeak")
    public Handler getHistoryInventory = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    InventoryDetailData inventoryDetailData = GsonUtil.parseJsonWithGson(data, InventoryDetailData.class);
                    // State is matched literally against "1", "0" and ""; any other value shows
                    // nothing and leaves the list unchanged.
                    if (inventoryDetailData.getState().equals("1")) {
                        dataList.clear();
                        dataList.addAll(inventoryDetailData.getInfo());
                        library_money=sharedPreferenceutils.getLibraryMoney();
                        adapter = new InventoryDetailAdapter(context, dataList,library_money);
                        mListView.setAdapter(adapter);
                        for (int i = 0; i < dataList.size(); i++) {
                            InventoryDetailData.InfoBean infoBean = dataList.get(i);
                            // Parsed with parseDouble, so a non-numeric pre-count value throws
                            // NumberFormatException and stops the handler.
                            double preStockNum = Double.parseDouble(infoBean.getPre_stock_num());//盘前库存
                            double sotckNum = Double.valueOf(infoBean.getStock_num());
                            double Money =0;
                                    // Cost stays 0 when missing or empty, so such a row still adds
                                    // to the quantity totals but adds nothing to the money total.
                                    if(infoBean.getGoo_cost()!=null && !infoBean.getGoo_cost().equals("")){
                                        Money=Double.parseDouble( infoBean.getGoo_cost());
                                    }
                            double profitmoney = 0;
                            String profitNum="0";
                            // The positive and negative branches compute the same thing: counted
                            // minus pre-count stock, passed through the rounding and formatting
                            // helpers, then multiplied by cost. The sign is kept, so a shortfall
                            // gives a negative value that lowers the money total.
                            if(utils.sub(sotckNum, preStockNum)> 0){
                                 profitNum = utils.subNumber(String.valueOf(utils.subDecimalRounding(String.valueOf(utils.sub(Double.valueOf(sotckNum), Double.valueOf(preStockNum))))));
                                profitmoney = utils.mul(Double.parseDouble(profitNum), Money);
                            }else if(utils.sub(sotckNum, preStockNum) < 0) {
                               profitNum = utils.subNumber(String.valueOf(utils.subDecimalRounding(String.valueOf(utils.sub(Double.valueOf(sotckNum), Double.valueOf(preStockNum))))));
                                profitmoney = utils.mul(Double.parseDouble(profitNum), Money);
                            }else if(utils.sub(Double.valueOf(sotckNum), Double.valueOf(preStockNum)) ==0){
                                profitNum= "0";
                                profitmoney=0;
                            }
                            // profit adds the rounded per-row differences, while stock adds the
                            // raw counted numbers with no rounding.
                            profit += Double.valueOf(profitNum);
                            profitMoney += profitmoney;
                            stock += sotckNum;

                        }
                        // The summed difference is rounded again before display, because adding
                        // many doubles can leave stray decimal digits.
                        double count = utils.subDecimalRounding(String.valueOf(profit));//盈亏数舍入小数
                        tv_count.setText(utils.subNumber(String.valueOf(count)));
                        // The money total is formatted by doubleToString and prefixed with the
                        // yuan sign.
                        tv_money.setText("¥" + utils.doubleToString(profitMoney));
                        tv_sum_count.setText(utils.subNumber(String.valueOf(stock)));
                    } else if (inventoryDetailData.getState().equals("0")) {
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    } else if (inventoryDetailData.getState().equals("")) {
                        Toast.makeText(context, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The request failed before a reply was parsed; the error text is shown as it is.
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    @SuppressLint("HandlerLeak")
    public Handler getPermission = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    HomePermissionData homePermissionData = GsonUtil.parseJsonWithGson(data, HomePermissionData.class);
                    if (homePermissionData.getState().equals("1")) {
                        HomePermissionData.InfoBean infoBean = homePermissionData.getInfo();
                        sharedPreferenceutils.setPurchaseview(infoBean.getPurchaseview());
                        sharedPreferenceutils.setStorage(infoBean.getStorage());
                        sharedPreferenceutils.setLibrary(infoBean.getLibrary());
                        sharedPreferenceutils.setLibraryMoney(infoBean.getLibrary_money());
                        // With library money set to "1", the bottom bar is 64dp tall and shows the
                        // money row; otherwise it is 32dp tall and the money views are GONE. The
                        // list's bottom margin is set to the same height, so the bar does not
                        // cover the last rows.
                        if (sharedPreferenceutils.getLibraryMoney().equals("1")) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_bottom.getLayoutParams();
                            layoutParams.height = utils.dp2px(context, 64);
                            rl_bottom.setLayoutParams(layoutParams);

                            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
                            rl.setMargins(0,0,0, utils.dp2px(context, 64));

                            rl_money.setVisibility(View.VISIBLE);
                            tv_money.setVisibility(View.VISIBLE);
                        }else {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_bottom.getLayoutParams();
                            layoutParams.height = utils.dp2px(context, 32);
                            rl_bottom.setLayoutParams(layoutParams);

                            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
                            rl.setMargins(0,0,0, utils.dp2px(context, 32));

                            rl_money.setVisibility(View.GONE);
                            tv_money.setVisibility(View.GONE);
                        }
                        // The detail request is sent only here, after the flags and layout are
                        // set.
                        getdata();
                    } else if (homePermissionData.getState().equals("0")) {
                        Toast.makeText(context, "获取权限失败,请重新登录", Toast.LENGTH_SHORT).show();
                        // States "0" and "2" both show a message and call utils.exit; any other
                        // state does nothing and the detail is never requested.
                        utils.exit(context);
                    } else if (homePermissionData.getState().equals("2")) {
                        Toast.makeText(context, "使用期限过期，请缴纳服务费用", Toast.LENGTH_SHORT).show();
                        utils.exit(context);
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }
}
