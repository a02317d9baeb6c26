/*
 * Shows one commodity's sales broken down by customer, as a list that can be paged, sorted and
 * filtered by a typed name. onCreate reads the commodity, date range and image from intent extras,
 * then initView wires the views and onRefresh asks for page 1. Every request goes through getdata
 * to Api.getCommoditySalesList, and the reply comes back to the getList handler. The handler reads
 * isRefresh to choose between replacing and appending rows, and uses the page size of 15 to decide
 * whether pull-to-load stays enabled. Sort buttons, typing and pull-to-refresh all set isRefresh
 * and mIndex before calling getdata, so the handler sees the matching mode when the reply arrives.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galbemex.zorder.GlideApp;
import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.CommoditySalesAdapter;
import com.galbemex.zorder.module.CommoditySalesData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.OkgoUtils;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.NullMenuEditText;
import com.galbemex.zorder.view.XListView;

import java.util.ArrayList;
import java.util.List;

//商品销售排行榜
public class CommoditySalesActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    /**
     * Context used for the adapter, the Glide load, the API call and toasts.
     */
    private Context context = this;
    private SharedPreferenceutils sharedPreferenceutils;
    /**
     * Read from the "account" preferences in onCreate and sent with every request.
     */
    private String android_id = "";
    private TextView btn_left;
    private DrawableCheckedTextView btn_title;
    private DrawableCheckedTextView btn_count;
    private DrawableCheckedTextView btn_money;
    private TextView tv_all_order;
    private NullMenuEditText et_name;//输入名称
    private TextView tv_goo_name;
    private ImageView iv_ico;
    private XListView mListView;
    private List<CommoditySalesData.InfoBean> dataList;
    private CommoditySalesAdapter adapter;
    /**
     * The handler checks this when a reply arrives: "1" clears dataList before adding rows, and
     * "2" appends to it.
     */
    private String isRefresh = "";//刷新状态--1：下拉刷新 2：上拉加载
    /**
     * Page numbers start at 1, and every refresh or sort resets this to 1.
     */
    private int mIndex = 0;//加载数据分页页数
    /**
     * The count button sends "3" on its first click, so that first click repeats this starting
     * order.
     */
    private String order = "3";//排序

    private String goo_id = "";//商品ID(不是商品编号)
    private String beginTime = "";//开始时间
    private String endTime = "";//结束时间
    private String goo_name = "";//商品名称
    private String goo_code = "";//商品编号
    private String goo_imgPath = "";//商品图片链接

    /**
     * Each flag remembers one sort button's direction and its checked state. The flags are
     * independent, so pressing one button leaves the others' flags as they were.
     */
    private boolean titlePositive = false;
    private boolean countPositive = false;
    private boolean moneyPositive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 添加Activity方法
        AtyContainer.getInstance().addActivity(this);

        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        goo_id = getIntent().getStringExtra("goo_id");
        beginTime = getIntent().getStringExtra("beginTime");
        endTime = getIntent().getStringExtra("endTime");
        goo_name = getIntent().getStringExtra("goo_name");
        goo_code = getIntent().getStringExtra("goo_code");
        goo_imgPath = getIntent().getStringExtra("goo_imgPath");

        // Missing extras become empty strings so that the equals check and the request parameters
        // below get a value.
        if (goo_id == null) {
            goo_id = "";
        }
        if (beginTime == null) {
            beginTime = "";
        }
        if (endTime == null) {
            endTime = "";
        }
        if (goo_code == null) {
            goo_code = "";
        }

        // initView must run before onRefresh because getdata reads the text of et_name.
        initView();
        onRefresh();
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        tv_all_order = (TextView) findViewById(R.id.tv_all_order);
        tv_goo_name = (TextView) findViewById(R.id.tv_goo_name);
        iv_ico = (ImageView) findViewById(R.id.iv_ico);
        btn_title = (DrawableCheckedTextView) findViewById(R.id.btn_title);
        btn_count = (DrawableCheckedTextView) findViewById(R.id.btn_count);
        btn_money = (DrawableCheckedTextView) findViewById(R.id.btn_money);
        et_name = (NullMenuEditText) findViewById(R.id.et_name);
        mListView = (XListView) findViewById(R.id.mListView);

        dataList = new ArrayList<>();
        adapter = new CommoditySalesAdapter(context, dataList);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(false);//初始不允许加载更多

        btn_left.setOnClickListener(this);
        btn_title.setOnClickListener(this);
        btn_count.setOnClickListener(this);
        btn_money.setOnClickListener(this);

        //商品名称
        if (goo_code.equals("")) {
            tv_goo_name.setText(goo_name);
        } else {
            tv_goo_name.setText(goo_name + "(" + goo_code + ")");
        }

        //商品图片
        String imgUrl = OkgoUtils.URL_HEAD + goo_imgPath;
        GlideApp.with(context)
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.img1)//占位图
                .error(R.mipmap.img1)//加载错误图（也就是加载异常的时候显示的图）
                .into(iv_ico);

        // Every text change restarts from page 1 with the current text as the filter condition, so
        // each keystroke sends its own request.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onRefresh();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the list position to index dataList, because the first list
                // position is not a data row.
                CommoditySalesData.InfoBean infoBean = dataList.get(position-1);
                String cus_id = infoBean.getCus_id();

                Bundle bundle = new Bundle();
                // The next screen gets the chosen customer together with this screen's commodity
                // and date range.
                bundle.putString("cus_id", cus_id);
                bundle.putString("goo_id", goo_id);
                bundle.putString("beginTime", beginTime);
                bundle.putString("endTime", endTime);
                bundle.putInt("type", 1);
                startActivity(new Intent(context, CustomerSalesRecordActivity.class).putExtras(bundle));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left://左返回
                finish();
                break;
            case R.id.btn_title:
                isRefresh = "1";
                mIndex = 1;
                // Each click flips the direction. For example, the first click sends order "1" and
                // checks the button, and the second sends "0" and unchecks it.
                if (!titlePositive) {
                    titlePositive = true;
                    btn_title.setChecked(titlePositive);
                    order = "1";
                    getdata(mIndex, order);
                } else {
                    titlePositive = false;
                    btn_title.setChecked(titlePositive);
                    order = "0";
                    getdata(mIndex, order);
                }
                break;
            case R.id.btn_count:
                isRefresh = "1";
                mIndex = 1;
                if (!countPositive) {
                    countPositive = true;
                    btn_count.setChecked(countPositive);
                    order = "3";
                    getdata(mIndex, order);
                } else {
                    countPositive = false;
                    btn_count.setChecked(countPositive);
                    order = "2";
                    getdata(mIndex, order);
                }
                break;
            case R.id.btn_money:
                // Each sort button resets the page to 1 and replaces the list before requesting.
                isRefresh = "1";
                mIndex = 1;
                if (!moneyPositive) {
                    moneyPositive = true;
                    btn_money.setChecked(moneyPositive);
                    order = "5";
                    getdata(mIndex, order);
                } else {
                    moneyPositive = false;
                    btn_money.setChecked(moneyPositive);
                    order = "4";
                    getdata(mIndex, order);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commodity_sales;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面销毁时，删除Activity
        AtyContainer.getInstance().removeActivity(this);
    }

    /**
     * Called on success, empty and error replies alike, so the refresh and load-more indicators
     * always stop.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    @Override
    public void onRefresh() {
        isRefresh = "1";
        mIndex = 1;
        getdata(mIndex, order);
    }

    @Override
    public void onLoadMore() {
        // A full last page means more may exist. For example, 30 rows (30 % 15 == 0) leads to page
        // 3 being requested, while 22 rows stops loading and disables pull-to-load.
        isRefresh = "2";
        // With no rows, nothing is requested.
        if (dataList.size() > 0) {
            if (dataList.size() % 15 == 0) {
                mIndex++;
                getdata(mIndex, order);
            } else {
                onLoad();
                mListView.setPullLoadEnable(false);
            }
        }
    }

    private void getdata(int mIndex, String order) {
        // The filter is read at request time, so paging and sorting keep whatever text is in the
        // box.
        String condition = et_name.getText().toString();

        // mIndex is sent as a string page number, and the reply is posted to getList.
        Api.getCommoditySalesList(context, android_id, condition, goo_id, order, beginTime, endTime, mIndex + "", getList);
    }

    @SuppressLint("HandlerLeak")
    public Handler getList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    CommoditySalesData customerSalesRecordData = GsonUtil.parseJsonWithGson(data, CommoditySalesData.class);
                    // State "1" means rows came back and state "0" means none. Any other state
                    // leaves the list and the indicators untouched.
                    if (customerSalesRecordData.getState().equals("1")) {
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                        }
                        // Only a full page of 15 rows keeps pull-to-load on. For example, 15 rows
                        // enables it and 9 rows disables it.
                        if (customerSalesRecordData.getInfo().size() > 0 &&
                                customerSalesRecordData.getInfo().size() == 15) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        dataList.addAll(customerSalesRecordData.getInfo());
                        adapter.notifyDataSetChanged();
                        onLoad();

                        // The total comes from the server's record_count, not from the size of
                        // dataList, so it covers pages not yet loaded.
                        tv_all_order.setText("合计客户:" + customerSalesRecordData.getRecord_count());
                    } else if (customerSalesRecordData.getState().equals("0")) {
                        // An empty reply clears the list only during a refresh. An empty load-more
                        // page keeps the rows already shown.
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        onLoad();
                        tv_all_order.setText("合计客户:0");
                    }
                    break;
                case 2:
                    // On failure the rows stay as they were and the message is shown in a short
                    // toast.
                    onLoad();
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
