/*
 * Lists the order rows behind a customer's or a good's sales over a date range, filtered by text,
 * sorted by three two-way buttons and paged 15 rows at a time. Each request sends cus_id, goo_id,
 * the filter, sort code, dates and page number to Api.getCusSalestoRecordList. The getList handler
 * replaces or appends rows depending on isRefresh and writes the reply's order_count into
 * tv_all_order. The type extra picks one of two titles. Tapping a row opens OrderDetailedActivity
 * with that row's id and type 2.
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
import com.galbemex.zorder.adapter.CustomerSalesRecordAdapter;
import com.galbemex.zorder.module.CustomerSalesRecordData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.NullMenuEditText;
import com.galbemex.zorder.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class CustomerSalesRecordActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private Context context = this;
    private SharedPreferenceutils sharedPreferenceutils;
    private String android_id = "";
    private String isRefresh = "";
    private int mIndex = 0;
    /**
     * The first load sorts by code "1". Since titlePositive starts false, the first title tap
     * sends "1" again and only checks the button.
     */
    private String order = "1";//sort code: title 1/0, count 3/2, money 5/4
    private String cus_id = "";
    private String goo_id = "";
    private String beginTime = "";
    private String endTime = "";
    private boolean titlePositive = false;
    private boolean countPositive = false;
    private boolean moneyPositive = false;
    private TextView btn_left, tv_title, tv_all_order;
    private DrawableCheckedTextView btn_title, btn_count, btn_money;
    private NullMenuEditText et_name;
    private XListView mListView;
    /**
     * This one list is shared with the adapter. Replies clear or extend it in place, and it is
     * never replaced.
     */
    private List<CustomerSalesRecordData.InfoBean> dataList;
    private CustomerSalesRecordAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_sales_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);

        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        cus_id = getIntent().getStringExtra("cus_id");
        goo_id = getIntent().getStringExtra("goo_id");
        beginTime = getIntent().getStringExtra("beginTime");
        endTime = getIntent().getStringExtra("endTime");
        // type is used only to pick the title. Values other than 0 and 1 leave the layout's own
        // title text.
        int type = getIntent().getIntExtra("type", 0);
        // Missing ids and dates are sent as empty strings, so either cus_id or goo_id alone can
        // select the rows.
        if (cus_id == null)
            cus_id = "";
        if (goo_id == null)
            goo_id = "";
        if (beginTime == null)
            beginTime = "";
        if (endTime == null)
            endTime = "";

        initView();
        if (type == 0) {
            tv_title.setText("客户销售统计");
        } else if (type == 1) {
            tv_title.setText("货品销售统计");
        }
        // Runs after initView, because getdata reads et_name and needs the views to exist.
        onRefresh();
    }

    private void initView() {
        btn_left = findViewById(R.id.btn_left);
        tv_title = findViewById(R.id.tv_title);
        btn_title = findViewById(R.id.btn_title);
        btn_count = findViewById(R.id.btn_count);
        btn_money = findViewById(R.id.btn_money);
        tv_all_order = findViewById(R.id.tv_all_order);
        et_name = findViewById(R.id.et_name);
        mListView = findViewById(R.id.mListView);
        dataList = new ArrayList<>();
        adapter = new CustomerSalesRecordAdapter(context, dataList);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(false);

        btn_left.setOnClickListener(this);
        btn_title.setOnClickListener(this);
        btn_count.setOnClickListener(this);
        btn_money.setOnClickListener(this);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke restarts at page 1 with the current text.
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
                CustomerSalesRecordData.InfoBean infoBean = dataList.get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putString("id", infoBean.getId());
                // The detail screen gets only the row's id and type 2.
                bundle.putInt("type", 2);
                startActivity(new Intent(context, OrderDetailedActivity.class).putExtras(bundle));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_title:
                isRefresh = "1";
                mIndex = 1;
                // The first tap on a button sends the higher code of its pair and checks it; the
                // next tap sends the lower code and unchecks it.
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
                // Every sort tap resets mIndex to 1 and isRefresh to "1", so the first page in the
                // new order replaces the list.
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
        // Restarts paging with the current sort and filter; the reply replaces the rows.
        isRefresh = "1";
        mIndex = 1;
        getdata(mIndex, order);
    }

    @Override
    public void onLoadMore() {
        isRefresh = "2";
        if (dataList.size() > 0) {
            // A row count that is a multiple of 15 asks for the next page. For example, 45 rows
            // after page 3 requests page 4. Any other count ends paging; an empty list requests
            // nothing.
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
        // The filter text is read at request time, so sorting and paging reuse what the field
        // shows.
        String condition = et_name.getText().toString();
        Api.getCusSalestoRecordList(context, android_id, condition, cus_id, goo_id, order, beginTime, endTime, mIndex + "", getList);
    }

    @SuppressLint("HandlerLeak")
    public Handler getList = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    CustomerSalesRecordData customerSalesRecordData = GsonUtil.parseJsonWithGson(data, CustomerSalesRecordData.class);
                    if (customerSalesRecordData.getState().equals("1")) {
                        // A refresh reply replaces the rows; a load-more reply is appended.
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                        }
                        // Exactly 15 rows keeps load-more on; fewer mark the last page.
                        if (customerSalesRecordData.getInfo().size() > 0 && customerSalesRecordData.getInfo().size() == 15) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        dataList.addAll(customerSalesRecordData.getInfo());
                        adapter.notifyDataSetChanged();
                        onLoad();
                        // Shows the order_count from the latest reply, updated on appended pages
                        // too. It does not count dataList.
                        tv_all_order.setText("合计订单:" + customerSalesRecordData.getOrder_count());
                    } else if (customerSalesRecordData.getState().equals("0")) {
                        // State "0" shows a total of 0, clears the rows on a refresh and stops the
                        // refresh indicators.
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        onLoad();
                        tv_all_order.setText("合计订单:" + "0");
                    }
                    break;
                case 2:
                    // The indicators stop, and the error text from msg.obj is shown; the rows and
                    // the total stay as they were.
                    onLoad();
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
