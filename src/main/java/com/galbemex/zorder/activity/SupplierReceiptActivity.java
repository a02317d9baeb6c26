/*
 * Shows a paged list of supplier receipt records, with a record count and a money total, fetched
 * through Api.getSupplierReceiptList and returned as messages to the getList handler. Every
 * request goes through getdata, which reads the search text, both dates and the chosen payment
 * mode from the widgets, so a filter change applies only on the next request. The sort buttons,
 * the text watcher, pull-to-refresh and the drawer's confirm button restart from page 1, while
 * load-more asks for the next page of 15 rows. The isRefresh flag set before each request tells
 * the handler whether to replace rows or append them.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.SupplierReceiptAdapter;
import com.galbemex.zorder.inter.OnDataClickListener;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CustomerData;
import com.galbemex.zorder.module.SupplierReceiptData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.DataPickerDialog;
import com.galbemex.zorder.view.ListDialog;
import com.galbemex.zorder.view.NullMenuEditText;
import com.galbemex.zorder.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 供应商收款记录
 */

public class SupplierReceiptActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {


    private Context context = this;
    /**
     * Read once in onCreate from the "account" preferences and sent with every list request.
     */
    private String android_id = "";
    private NullMenuEditText et_name;
    private DrawableCheckedTextView btn_title, btn_count, btn_money;
    private TextView tv_all_order;
    private TextView tv_all_money;
    private XListView mListView;
    /**
     * Given to the adapter at creation; the handler only clears and appends to this same list,
     * then calls notifyDataSetChanged.
     */
    private List<SupplierReceiptData.InfoBean> dataList;
    private SupplierReceiptAdapter adapter;

    private SharedPreferenceutils sharedPreferenceutils;

    private String isRefresh = "";//1表示刷新，2表示加载更多
    /**
     * Page number sent to the server; each fresh query resets it to 1 and only onLoadMore
     * increases it.
     */
    private int mIndex = 0;
    /**
     * Sort code sent to the server; it starts as "1", the code the title button sends on its first
     * tap. Title sends 1 or 0, count 3 or 2, money 4 or 5.
     */
    private String order = "1";

    private TextView btn_left, btn_right;
    /**
     * Each sort button has its own flag, so tapping one leaves the checked state and direction of
     * the other two as they were.
     */
    private boolean titlePositive = false;
    private boolean countPositive = false;
    private boolean moneyPositive = false;

    private TextView btn_start_time, btn_end_time, btn_ok, tv_type;
    private RadioButton rb_choice_time_week, rb_choice_time_one_month,
            rb_choice_time_three_month;

    /**
     * Mirror the three quick-range radio buttons; at most one is true, and picking a date by hand
     * clears all three.
     */
    private boolean rb_week = false;
    private boolean rb_one_month = false;
    private boolean rb_three_month = false;


    /**
     * Locked closed in initLayout, so code alone opens and closes it.
     */
    public DrawerLayout drawerLayout;//滑动布局
    private DrawerLayout.DrawerListener drawerbar;
    private RelativeLayout rl_right_drawer_layout;

    private List<CustomerData.InfoBean> modeList;
    private ListDialog listDialog;
    private RelativeLayout rl_type;
    /**
     * Payment mode sent to the server; it stays empty until a choice is made in listDialog, even
     * though tv_type shows the first label from the start.
     */
    private String modeName = "";

    /**
     * One picker serves both dates; its listener is replaced before each use so the picked date
     * lands on the right button.
     */
    private DataPickerDialog dataPickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the views must be bound and the date buttons filled before onRefresh,
        // because getdata reads the search text and both dates from them.
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);

        // android_id must be loaded here before onRefresh sends the first request.
        sharedPreferenceutils = new SharedPreferenceutils(context,
                "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        dataPickerDialog = new DataPickerDialog(context);
        initView();
        initLayout();
        initEvent();
        init();
        onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplier_receipt;
    }

    /**
     * Binds the list header and the list, joins dataList to the adapter and sends the button taps
     * to onClick. Load-more starts off and is switched on only when a reply brings a full page.
     */
    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        tv_all_order = (TextView) findViewById(R.id.tv_all_order);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        et_name = (NullMenuEditText) findViewById(R.id.et_name);
        btn_title = (DrawableCheckedTextView) findViewById(R.id.btn_title);
        btn_count = (DrawableCheckedTextView) findViewById(R.id.btn_count);
        btn_money = (DrawableCheckedTextView) findViewById(R.id.btn_money);
        mListView = (XListView) findViewById(R.id.mListView);
        dataList = new ArrayList<>();
        adapter = new SupplierReceiptAdapter(context, dataList);
        mListView.setAdapter(adapter);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_title.setOnClickListener(this);
        btn_count.setOnClickListener(this);
        btn_money.setOnClickListener(this);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(false);
        et_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each change to the search text starts a new query from page 1, so typing several
                // characters sends one request per change.
                onRefresh();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Binds the drawer's filter widgets and fills both dates with today, so the first query covers
     * only the current day. It also sizes the drawer.
     */
    public void initLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        btn_start_time = (TextView) findViewById(R.id.btn_start_time);
        btn_end_time = (TextView) findViewById(R.id.btn_end_time);
        rb_choice_time_week = (RadioButton) findViewById(R.id.rb_choice_time_week);
        rb_choice_time_one_month = (RadioButton) findViewById(R.id.rb_choice_time_one_month);
        rb_choice_time_three_month = (RadioButton) findViewById(R.id.rb_choice_time_three_month);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        rl_type = (RelativeLayout) findViewById(R.id.rl_type);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type.setText("全部");

        tv_type.setOnClickListener(this);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str_start_time = formatter.format(curDate);
        String str_end_time = formatter.format(curDate);
        btn_start_time.setText(str_start_time);
        btn_end_time.setText(str_end_time);
        rl_right_drawer_layout = (RelativeLayout) findViewById(R.id.rl_right_drawer_layout);


        // A swipe can't open the drawer; drawerLayoutShow and btn_ok are the only code that opens
        // or closes it.
        drawerLayout.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // LOCK_MODE_LOCKED_OPEN侧滑打开
        // LOCK_MODE_LOCKED_CLOSED侧滑关闭
        // LOCK_MODE_UNLOCKED不锁

        btn_start_time.setOnClickListener(this);
        btn_end_time.setOnClickListener(this);
        rb_choice_time_week.setOnClickListener(this);
        rb_choice_time_one_month.setOnClickListener(this);
        rb_choice_time_three_month.setOnClickListener(this);

        btn_ok.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) rl_right_drawer_layout.getLayoutParams();
        // The division runs first. On a 1080-pixel-wide screen, 1080 / 3 * 2 = 720. On 1081
        // pixels, 1081 / 3 = 360, so the width is still 720.
        layoutParams.width = dm.widthPixels / 3 * 2;
        rl_right_drawer_layout.setLayoutParams(layoutParams);
    }

    private void initEvent() {
        // Keeps the drawer view clickable while it slides, opens and closes, so a tap on it is
        // taken by the drawer and does not reach the list beneath.
        drawerbar = new DrawerLayout.DrawerListener() {
            //当抽屉滑动的时候调用
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            //当抽屉被打开的时候调用
            @Override
            public void onDrawerOpened(View drawerView) {
                drawerView.setClickable(true);
            }

            //当抽屉被关闭的时候调用
            @Override
            public void onDrawerClosed(View drawerView) {
                drawerView.setClickable(true);
            }
        };

        drawerLayout.setDrawerListener(drawerbar);

    }

    /**
     * Builds the payment-mode choices for listDialog, storing each label as the goo_type of a
     * CustomerData.InfoBean. The position picked in the dialog indexes this list directly.
     */
    private void init() {
        modeList = new ArrayList<CustomerData.InfoBean>();
        String[] mode = {"全部", "现金", "微信", "支付宝", "转账", "刷卡", " 代收", "预存款"};
        for (int i = 0; i < mode.length; i++) {
            CustomerData.InfoBean infoBean = new CustomerData.InfoBean();
            infoBean.setGoo_type(mode[i]);
            modeList.add(infoBean);
        }
        listDialog = new ListDialog(context, null, null, modeList);

    }

    @Override
    public void onClick(View v) {
        // Each sort button flips its own direction and reloads from page 1. The date, range and
        // type controls only change the drawer's fields and send nothing until btn_ok.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                drawerLayoutShow();
                break;
            case R.id.btn_title:
                // Setting isRefresh to "1" before getdata makes the handler clear the list, so a
                // new sort replaces the rows rather than appending to them.
                mIndex = 1;
                isRefresh = "1";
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
                mIndex = 1;
                isRefresh = "1";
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
                mIndex = 1;
                isRefresh = "1";
                if (!moneyPositive) {
                    moneyPositive = true;
                    btn_money.setChecked(moneyPositive);
                    order = "4";
                    getdata(mIndex, order);
                } else {
                    moneyPositive = false;
                    btn_money.setChecked(moneyPositive);
                    order = "5";
                    getdata(mIndex, order);
                }
                break;
            case R.id.btn_start_time:
                rb_week = false;
                rb_one_month = false;
                rb_three_month = false;
                rb_choice_time_week.setChecked(rb_week);
                rb_choice_time_one_month.setChecked(rb_one_month);
                rb_choice_time_three_month.setChecked(rb_three_month);
                // A hand-picked date clears the quick-range radios, since the range may no longer
                // match any of them.
                dataPickerDialog.show(1, "");
                dataPickerDialogOnclick(1);
                break;
            case R.id.btn_end_time:
                rb_week = false;
                rb_one_month = false;
                rb_three_month = false;
                rb_choice_time_week.setChecked(rb_week);
                rb_choice_time_one_month.setChecked(rb_one_month);
                rb_choice_time_three_month.setChecked(rb_three_month);
                String startTime = btn_start_time.getText().toString();
                // The end picker opens as type 2 and gets the current start text, whereas the
                // start picker opens as type 1 with an empty string.
                dataPickerDialog.show(2, startTime);
                dataPickerDialogOnclick(2);
                break;
            case R.id.btn_ok:
                // Applies the filters from page 1 with the current sort order.
                if (drawerLayout.isDrawerOpen(rl_right_drawer_layout)) {
                    drawerLayout.closeDrawer(rl_right_drawer_layout);
                }
                mIndex = 1;
                isRefresh = "1";
                getdata(mIndex, order);
                break;
            case R.id.rb_choice_time_week:
                // Tapping a range that is already selected does nothing. Otherwise only the start
                // date changes, to the value of utils.getOldDate(-7), and the end date keeps its
                // text.
                if (rb_week != true) {
                    rb_week = true;
                    rb_one_month = false;
                    rb_three_month = false;
                    rb_choice_time_week.setChecked(rb_week);
                    rb_choice_time_one_month.setChecked(rb_one_month);
                    rb_choice_time_three_month.setChecked(rb_three_month);
                    btn_start_time.setText(utils.getOldDate(-7).toString());
                }
                break;
//                            一个月
            case R.id.rb_choice_time_one_month:
                if (rb_one_month != true) {
                    rb_week = false;
                    rb_one_month = true;
                    rb_three_month = false;
                    rb_choice_time_week.setChecked(rb_week);
                    rb_choice_time_one_month.setChecked(rb_one_month);
                    rb_choice_time_three_month.setChecked(rb_three_month);
                    // As with the week range, only the start date moves here; the end date is left
                    // as it was.
                    btn_start_time.setText(utils.getMonthAgo(-1).toString());
                }
                break;
//                            三个月
            case R.id.rb_choice_time_three_month:
                if (rb_three_month != true) {
                    rb_week = false;
                    rb_one_month = false;
                    rb_three_month = true;
                    rb_choice_time_week.setChecked(rb_week);
                    rb_choice_time_one_month.setChecked(rb_one_month);
                    rb_choice_time_three_month.setChecked(rb_three_month);
                    btn_start_time.setText(utils.getMonthAgo(-3).toString());
                }
                break;
            case R.id.tv_type:
                if (listDialog != null) {
                    // listDialog is built in init, so it exists here. Its click listener is set
                    // again each time it opens.
                    listDialog.show(3);
                    listDialogOnclick();
                }
                break;
            default:
                break;
        }
    }


    /**
     * A new listener is registered each time a picker opens. The captured type decides the target:
     * the three picked parts, joined with hyphens, go to the start button for 1 and the end button
     * for 2; any other type does nothing.
     */
    private void dataPickerDialogOnclick(final int type) {
        dataPickerDialog.setOnClickLitener(new OnDataClickListener() {
            @Override
            public void onDataClick(View view, String one, String two, String three) {
                switch (type) {
                    case 1:
                        btn_start_time.setText(one + "-" + two + "-" + three);
                        break;
                    case 2:
                        btn_end_time.setText(one + "-" + two + "-" + three);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void listDialogOnclick() {
        listDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Choosing the first entry sends its label, not the empty value used before any
                // choice was made.
                CustomerData.InfoBean modeInfoBean = modeList.get(position);
                modeName = modeInfoBean.getGoo_type();
                tv_type.setText(modeName);
            }
        });
    }

    /**
     * Toggles the drawer. This is the only way to open it, because swiping is locked.
     */
    private void drawerLayoutShow() {
        if (drawerLayout.isDrawerOpen(rl_right_drawer_layout)) {
            drawerLayout.closeDrawer(rl_right_drawer_layout);
        } else {
            drawerLayout.openDrawer(rl_right_drawer_layout);

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the AtyContainer registration made in onCreate.
        AtyContainer.getInstance().removeActivity(this);
    }

    /**
     * Stops both the refresh and the load-more animations, whichever one is running, and stamps
     * the refresh time. Called on state "1", on state "0" and on error replies.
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
        isRefresh = "2";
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


    @SuppressLint("HandlerLeak")
    public Handler getList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    SupplierReceiptData supplierReceiptData = GsonUtil.parseJsonWithGson(data, SupplierReceiptData.class);
                    // Only states "1" and "0" are handled; any other state leaves the list, the
                    // indicators and the totals unchanged.
                    if (supplierReceiptData.getState().equals("1")) {
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                        }
                        // Load-more is on only when exactly 15 rows came back: 15 allows another
                        // page, while 9 or 0 ends paging.
                        if (supplierReceiptData.getInfo().size() > 0 && supplierReceiptData.getInfo().size() == 15) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        // Appended after the optional clear, so a refresh shows only this page and
                        // load-more adds to the end.
                        dataList.addAll(supplierReceiptData.getInfo());
                        adapter.notifyDataSetChanged();
                        onLoad();
                        // Both totals come from the reply's pay_count and pay_total_money, not
                        // from counting dataList.
                        tv_all_order.setText("记录数:" + supplierReceiptData.getPay_count());
                        tv_all_money.setText("合计收款:" + utils.doubleToString(supplierReceiptData.getPay_total_money()));
                    } else if (supplierReceiptData.getState().equals("0")) {
                        // The totals reset to zero, and a refresh also clears the rows already shown.
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        onLoad();
                        tv_all_order.setText("记录数:0");
                        tv_all_money.setText("合计收款:0");
                    }
                    break;
                case 2:
                    // Stops the indicators and leaves the list unchanged. A duration of 0 equals
                    // Toast.LENGTH_SHORT.
                    onLoad();
                    String error = (String) msg.obj;
                    Toast.makeText(context,
                            error, 0).show();
                    break;
            }
        }
    };

    /**
     * 按当前筛选条件请求供应商收款记录
     *
     * @param mIndex 页码
     * @param order  排序方式
     */
    private void getdata(int mIndex, String order) {
        // Every filter is read from the widgets when the call is made, and modeName is empty until
        // a mode is picked. The page number is sent as a string, and the reply arrives at getList.
        String condition = et_name.getText().toString();
        String beginTime = btn_start_time.getText().toString();
        String endTime = btn_end_time.getText().toString();

        Api.getSupplierReceiptList(context,
                android_id, condition, modeName,order, beginTime, endTime, mIndex + "", getList);
    }
}
