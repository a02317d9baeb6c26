/*
 * Lists a customer's sales rows over a date range, each tied to a good id, with a text filter,
 * three two-way sort buttons and pages of 15 rows. Each request sends the filter text, customer
 * id, sort code, dates and page number to Api.getCusSalesList. The reply arrives on the getList
 * handler, which replaces or appends rows depending on isRefresh. Refresh, every filter keystroke
 * and every sort tap restart at page 1. Load-more asks for the next page only while the row count
 * is a multiple of 15. Tapping a row opens CustomerSalesRecordActivity for that customer and good
 * over the same dates.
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
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.CustomerSalesAdapter;
import com.galbemex.zorder.module.CustomerSalesData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.NullMenuEditText;
import com.galbemex.zorder.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class CustomerSalesActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private Context context = this;
    private SharedPreferenceutils sharedPreferenceutils;
    private String android_id = "";
    /**
     * "1" makes the next successful reply replace dataList, and "2" makes it append. It is set
     * before every request so the handler knows which one it answers.
     */
    private String isRefresh = "";
    /**
     * One-based page number, sent as a string. The first request in onCreate goes through
     * onRefresh, which sets it to 1.
     */
    private int mIndex = 0;
    private String order = "5";//sort code: title 1/0, count 3/2, money 5/4
    private String cus_id = "";
    private String beginTime = "";
    private String endTime = "";
    private String cus_name = "";
    /**
     * Each flag tracks only its own button, so the three are independent. For example, after two
     * title taps titlePositive is false and order is "0"; a money tap then sends "5", because
     * moneyPositive is still false.
     */
    private boolean titlePositive = false;
    private boolean countPositive = false;
    private boolean moneyPositive = false;
    private TextView btn_left, tv_cus_name;
    private DrawableCheckedTextView btn_title, btn_count, btn_money;
    private NullMenuEditText et_name;
    private XListView mListView;
    private List<CustomerSalesData.InfoBean> dataList;
    private CustomerSalesAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_sales;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);

        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        cus_id = getIntent().getStringExtra("cus_id");
        beginTime = getIntent().getStringExtra("beginTime");
        endTime = getIntent().getStringExtra("endTime");
        cus_name = getIntent().getStringExtra("cus_name");
        // Missing extras are sent to the server as empty strings. cus_name is not defaulted and is
        // shown as given.
        if (cus_id == null)
            cus_id = "";
        if (beginTime == null)
            beginTime = "";
        if (endTime == null)
            endTime = "";

        initView();
        // The first fetch uses the default sort code "5" and the empty filter.
        onRefresh();
    }

    private void initView() {
        btn_left = findViewById(R.id.btn_left);
        btn_title = findViewById(R.id.btn_title);
        tv_cus_name = findViewById(R.id.tv_cus_name);
        btn_count = findViewById(R.id.btn_count);
        btn_money = findViewById(R.id.btn_money);
        et_name = findViewById(R.id.et_name);
        mListView = findViewById(R.id.mListView);
        dataList = new ArrayList<>();
        adapter = new CustomerSalesAdapter(context, dataList);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(false);

        btn_left.setOnClickListener(this);
        btn_title.setOnClickListener(this);
        btn_count.setOnClickListener(this);
        btn_money.setOnClickListener(this);
        tv_cus_name.setText(cus_name);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke sends a new page-1 request using the text as it stands at that
                // moment.
                onRefresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one past the dataList index, so the row is read at
                // position - 1.
                CustomerSalesData.InfoBean infoBean = dataList.get(position - 1);
                String goo_id = infoBean.getGoo_id();
                Bundle bundle = new Bundle();
                bundle.putString("cus_id", cus_id);
                bundle.putString("goo_id", goo_id);
                bundle.putString("beginTime", beginTime);
                bundle.putString("endTime", endTime);
                // On the record screen, type 0 selects the first of its two titles.
                bundle.putInt("type", 0);
                startActivity(new Intent(context, CustomerSalesRecordActivity.class).putExtras(bundle));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            // Each sort button restarts from page 1 and replaces the list.
            case R.id.btn_title:
                isRefresh = "1";
                mIndex = 1;
                // The first tap on a button sends the higher code of its pair and checks the
                // button. The next tap sends the lower code and unchecks it, so the taps
                // alternate.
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
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    @Override
    public void onRefresh() {
        // Restarts paging: a page-1 request whose reply replaces the list, keeping the current
        // sort and filter.
        isRefresh = "1";
        mIndex = 1;
        getdata(mIndex, order);
    }

    @Override
    public void onLoadMore() {
        isRefresh = "2";
        // A full multiple of 15 means the last page may not be the end. For example, 30 rows after
        // page 2 makes mIndex 3 and requests it. With 23 rows nothing is requested, the indicator
        // stops and load-more is turned off. With an empty list nothing happens at all.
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
        // field.
        String condition = et_name.getText().toString();
        // The page number is sent as its decimal string, e.g. 3 becomes "3".
        Api.getCusSalesList(context, android_id, condition, cus_id, order, beginTime, endTime, mIndex + "", getList);
    }

    @SuppressLint("HandlerLeak")
    public Handler getList = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    CustomerSalesData customerSalesData = GsonUtil.parseJsonWithGson(data, CustomerSalesData.class);
                    if (customerSalesData.getState().equals("1")) {
                        // Only a refresh clears the list; a load-more reply ("2") is appended
                        // after the existing rows.
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                        }
                        // Only a full page of 15 rows keeps load-more available; a shorter page
                        // marks the end.
                        if (customerSalesData.getInfo().size() > 0 && customerSalesData.getInfo().size() == 15) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        dataList.addAll(customerSalesData.getInfo());
                        adapter.notifyDataSetChanged();
                        onLoad();
                    } else if (customerSalesData.getState().equals("0")) {
                        onLoad();
                    }
                    break;
                case 2:
                    // The indicators stop before the error text from msg.obj is shown.
                    onLoad();
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
