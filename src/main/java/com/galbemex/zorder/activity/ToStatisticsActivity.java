/*
 * Shows a paged, sortable statistics list whose content depends on the integer "type" extra: 0
 * goods sales, 1 customer sales, 2 salesman and 3 customer collections, judging by the titles set
 * in init. Every query goes through getdata, which reads the search box, the two date buttons and
 * the drawer filters at call time and sends them to Api.getStatistics with the getstatisticslist
 * handler as callback. That handler uses the shared isRefresh flag to decide whether a reply
 * replaces or extends dataList, then updates the list, the paging and the totals. A right drawer
 * holds the date and filter controls, and type 0 also feeds barcode scans into the search box.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.StatisticsAdapter;
import com.galbemex.zorder.inter.OnDataClickListener;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CustomerData;
import com.galbemex.zorder.module.StatisticsData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.scan.ScanUtil;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.DataPickerDialog;
import com.galbemex.zorder.view.ListDialog;
import com.galbemex.zorder.view.NullMenuEditText;
import com.galbemex.zorder.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ToStatisticsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private Context context = this;
    private TextView btn_left, tv_title, btn_right, tv_lb, btn_ok;
    private TextView btn_start_time, btn_end_time;
    private NullMenuEditText et_name;
    private DrawableCheckedTextView btn_title, btn_count, btn_money;
    private TextView tv_all_order, tv_dtl_condition, tv_all_count1, tv_all_count2, tv_all_count3, tv_label, tv_type;
    private RadioButton rb_choice_time_week, rb_choice_time_one_month, rb_choice_time_three_month;
    /**
     * Sort direction toggles for the three header buttons. Each flag is flipped only by its own
     * button, so switching to another column leaves the other flags as they were and only replaces
     * order.
     */
    private boolean titlePositive = false, countPositive = false, moneyPositive = false;
    /**
     * Mirror the checked state of the three date preset radio buttons. A preset click is ignored
     * while its own flag is already true, and picking a date by hand clears all three.
     */
    private boolean rb_week = false, rb_one_month = false, rb_three_month = false;
    /**
     * "1" means the next reply replaces the rows and "2" means it is appended as a further page.
     * It is set just before each request and read when the reply arrives.
     */
    private String isRefresh = "";
    /**
     * Statistics kind from the intent. It selects the labels and visible filters in init, the
     * target screen on item click, whether scanning is registered and how the totals are laid out.
     */
    private int sType = 0;
    private String android_id = "";
    private SharedPreferenceutils sharedPreferenceutils;
    private XListView mListView;
    private StatisticsAdapter adapter;
    private List<StatisticsData.InfoBean> dataList;
    /**
     * Current 1-based page number sent to the server. Every refresh resets it to 1, and only
     * onLoadMore raises it.
     */
    private int mIndex = 0;
    /**
     * Sort code sent with every request. The header buttons switch it between the pairs 1/0, 3/2
     * and 4/5.
     */
    private String order = "4";
    /**
     * Choice lists for the three drawer pickers. Only initType builds typeList and modeList, and
     * only for type 3. customerList is filled from the server the first time the drawer opens.
     */
    private List<CustomerData.InfoBean> typeList, customerList, modeList;
    private DataPickerDialog dataPickerDialog;
    private ListDialog listDialog;
    /**
     * Id of the chosen customer level, sent as keyword1. The prepended "all" entry has an empty
     * id, so choosing it clears this filter.
     */
    private String customerId = "";
    /**
     * Names of the chosen drawer entries. typeName and modeName are sent as goo_type and fk_type,
     * while customerName only drives the level labels.
     */
    private String typeName = "", customerName = "", modeName = "";
    public DrawerLayout drawerLayout;
    private DrawerLayout.DrawerListener drawerbar;
    private RelativeLayout rl_right_drawer_layout, rl_label, rl_type, rl_lb;
    private RelativeLayout rl_tag;
    private Dialog mWeiboDialog;
    /**
     * Set when onResume registers the scanner, so SanUtilUnregister acts once per registration
     * even when an item click unregisters before onPause does.
     */
    private boolean scanRegistered = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_to_statistics;
    }

    /**
     * Order matters here. Views are bound and listeners are set before init adjusts them per type.
     * The first request is issued last because getdata reads the search box, the date buttons and
     * the filters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        // A missing extra gives -1. That value matches no case in init, in the item click or in
        // viewsetdata, so the screen keeps its layout defaults.
        sType = getIntent().getIntExtra("type", -1);
        android_id = sharedPreferenceutils.getAndroid_id();
        dataPickerDialog = new DataPickerDialog(context);
        initView();
        initLayout();
        initEvent();
        init();
        mIndex = 1;
        // Type 3 starts with sort code 1 and the others with 4. The header button flags stay false
        // either way.
        if (sType == 3) {
            order = "1";
        } else {
            order = "4";
        }
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        // Initial load of page 1, through the same path as pull-to-refresh.
        onRefresh();
    }

    /**
     * Only the goods statistics (type 0) listen for scans. On API 23 and above the scanner is
     * registered only when the app may write system settings; below that it is registered
     * unconditionally.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sType == 0) {
            scanRegistered = true;
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.System.canWrite(context)) {
                    mScanUtil.register();
                }
            } else {
                mScanUtil.register();
            }
        }
    }

    /**
     * Releases the scanner whenever the screen leaves the foreground. The flag check inside makes
     * a repeated call return at once.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SanUtilUnregister();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the addActivity call in onCreate.
        AtyContainer.getInstance().removeActivity(this);
    }

    /**
     * Ends both the refresh and the load-more indicators and stamps the refresh time. The handler
     * calls it after replies with state "1" or "0" and after errors.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    /**
     * Pull-to-refresh entry point: marks the reply as a replacement and asks for page 1 with the
     * current sort and filters.
     */
    @Override
    public void onRefresh() {
        isRefresh = "1";
        mIndex = 1;
        getdata(mIndex, order);
    }

    /**
     * Pages hold 15 rows, so a row count that is a whole multiple of 15 means another page may
     * exist. With 30 rows, mIndex goes from 2 to 3 and page 3 is requested. With 37 rows the last
     * page was short, so the indicators stop and load-more is disabled. With no rows nothing is
     * done.
     */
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

    /**
     * 获取统计数据
     *
     * @param mIndex 页码
     */
    private void getdata(int mIndex, String order) {
        // Each argument is read when the request is made, so changes in the drawer take effect
        // only with the next request, such as the one fired by the OK button. The page number and
        // the type are sent as strings.
        String keyword = et_name.getText().toString();
        String startTime = btn_start_time.getText().toString();
        String endTime = btn_end_time.getText().toString();
        String goo_type = typeName;
        String keyword1 = customerId;
        String fk_type = modeName;
        Api.getStatistics(context, android_id, keyword, mIndex + "", order, sType + "", keyword1, goo_type, fk_type, startTime, endTime, getstatisticslist);
    }

    /**
     * Receives statistics replies. what 1 carries the JSON text and what 2 carries an error
     * message to show. Each reply is applied against whatever isRefresh value the latest request
     * set.
     */
    @SuppressLint("HandlerLeak")
    public Handler getstatisticslist = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StatisticsData statisticsData = GsonUtil.parseJsonWithGson(data, StatisticsData.class);
                    // State "1" carries data. On a refresh the rows are cleared first, then the
                    // new page is appended. Load-more stays enabled only when the page came back
                    // full, so 15 rows enable it and 9 or 0 rows disable it.
                    if (statisticsData.getState().equals("1")) {
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                        }
                        if (statisticsData.getInfo().size() > 0) {
                            if (statisticsData.getInfo().size() == 15) {
                                mListView.setPullLoadEnable(true);
                            } else {
                                mListView.setPullLoadEnable(false);
                            }
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        // An empty customerName, as before any level has been picked, is shown as
                        // the "all" level.
                        if (customerName.equals("")) {
                            tv_dtl_condition.setText("级别：全部");
                        } else {
                            tv_dtl_condition.setText("级别：" + customerName);
                        }
                        dataList.addAll(statisticsData.getInfo());
                        adapter.notifyDataSetChanged();
                        // A refresh returns the list to the top; a load-more keeps the position.
                        if (isRefresh.equals("1")) {
                            mListView.setSelection(0);
                        }
                        onLoad();
                        // The totals are refreshed from the same reply after the list itself.
                        viewsetdata(statisticsData);
                    } else if (statisticsData.getState().equals("0")) {
                        // State "0" clears the rows on a refresh; a load-more answered with state
                        // "0" only stops paging.
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                            if (customerName.equals("")) {
                                tv_dtl_condition.setText("级别：全部");
                            } else {
                                tv_dtl_condition.setText("级别：" + customerName);
                            }
                            viewsetdata(statisticsData);
                        }
                        mListView.setPullLoadEnable(false);
                        onLoad();
                    }
                    break;
                case 2:
                    // An error stops the indicators and closes the loading dialog but leaves the
                    // current rows, page number and load-more setting as they were.
                    onLoad();
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 获取客户级别
     */
    @SuppressLint("HandlerLeak")
    public Handler getcustomerLevel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Receives the customer levels fetched when the drawer first opens for types 1 and 3.
            // On success it puts an "all" entry with an empty id first and then the server levels.
            // Only after that does it create listDialog, so the pickers stay inert until this
            // reply arrives. A state "0" reply leaves customerList empty, which makes the next
            // drawer opening fetch again.
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CustomerData customerData = GsonUtil.parseJsonWithGson(data, CustomerData.class);
                    if (customerData.getState().equals("1")) {
                        List<CustomerData.InfoBean> infoBeans = new ArrayList<>();
                        CustomerData.InfoBean infoBean = new CustomerData.InfoBean();
                        infoBean.setId("");
                        infoBean.setGoo_type("全部");
                        infoBeans.add(infoBean);
                        customerList.addAll(infoBeans);
                        customerList.addAll(customerData.getInfo());
                        listDialog = new ListDialog(context, typeList, customerList, modeList);
                        if (customerName.equals("")) {
                            tv_label.setText("全部");
                        } else {
                            tv_label.setText(customerName);
                        }
                    } else if (customerData.getState().equals("0")) {
                        Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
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

    private void initView() {
        btn_left = findViewById(R.id.btn_left);
        tv_title = findViewById(R.id.tv_title);
        btn_right = findViewById(R.id.btn_right);
        et_name = findViewById(R.id.et_name);
        btn_title = findViewById(R.id.btn_title);
        btn_count = findViewById(R.id.btn_count);
        btn_money = findViewById(R.id.btn_money);
        tv_all_order = findViewById(R.id.tv_all_order);
        tv_dtl_condition = findViewById(R.id.tv_dtl_condition);
        tv_all_count1 = findViewById(R.id.tv_all_count1);
        tv_all_count2 = findViewById(R.id.tv_all_count2);
        tv_all_count3 = findViewById(R.id.tv_all_count3);
        // Load-more starts disabled, and only a full page of results turns it on.
        mListView = (XListView) findViewById(R.id.xListView);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(false);
        // The handler and the scan callback both clear and extend this one dataList object, each
        // followed by notifyDataSetChanged on the adapter built from it.
        dataList = new ArrayList<>();
        customerList = new ArrayList<>();
        adapter = new StatisticsAdapter(context, dataList);
        mListView.setAdapter(adapter);

        btn_left.setOnClickListener(this);
        btn_title.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_count.setOnClickListener(this);
        btn_money.setOnClickListener(this);

        /**
         * 输入框文字变化监听
         */
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every text change, whether typed or written by a scan, issues a fresh page-1
                // request. Typing therefore sends one request per keystroke, and the replies are
                // applied in the order they arrive.
                isRefresh = "1";
                mIndex = 1;
                getdata(mIndex, order);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /**
         * 列表项item点击事件
         */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position is reduced by one before indexing dataList, so position 1
                // opens the first loaded row. The dates currently on the buttons are passed on so
                // the detail screen covers the same period.
                StatisticsData.InfoBean infoBean = dataList.get(i - 1);
                String beginTime = btn_start_time.getText().toString();
                String endTime = btn_end_time.getText().toString();
                if (sType == 0) {
                    // Type 0 releases the scanner before opening the goods detail, so onPause then
                    // finds the flag cleared and skips a second unregister. Type 3 rows open
                    // nothing.
                    SanUtilUnregister();
                    String goo_id = infoBean.getGoo_id();
                    Bundle bundle = new Bundle();
                    bundle.putString("goo_id", goo_id);
                    bundle.putString("beginTime", beginTime);
                    bundle.putString("endTime", endTime);
                    bundle.putString("goo_name", infoBean.getTitle());
                    bundle.putString("goo_code", infoBean.getGoo_code());
                    bundle.putString("goo_imgPath", infoBean.getGoo_imgpath());
                    startActivity(new Intent(context, CommoditySalesActivity.class).putExtras(bundle));
                } else if (sType == 1) {
                    String cus_id = infoBean.getCol();
                    Bundle bundle = new Bundle();
                    bundle.putString("cus_id", cus_id);
                    bundle.putString("beginTime", beginTime);
                    bundle.putString("endTime", endTime);
                    bundle.putString("cus_name", infoBean.getTitle());
                    startActivity(new Intent(context, CustomerSalesActivity.class).putExtras(bundle));
                } else if (sType == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("beginTime", beginTime);
                    bundle.putString("endTime", endTime);
                    bundle.putString("android_id", infoBean.getAndroid_id());
                    startActivity(new Intent(context, SalesmanStatisticsActivity.class).putExtras(bundle));
                }
            }
        });

    }

    /**
     * 抽屉布局相关
     */
    public void initLayout() {
        drawerLayout = findViewById(R.id.main_drawer_layout);
        btn_start_time = findViewById(R.id.btn_start_time);
        btn_end_time = findViewById(R.id.btn_end_time);
        rb_choice_time_week = findViewById(R.id.rb_choice_time_week);
        rb_choice_time_one_month = findViewById(R.id.rb_choice_time_one_month);
        rb_choice_time_three_month = findViewById(R.id.rb_choice_time_three_month);
        btn_ok = findViewById(R.id.btn_ok);
        rl_tag = findViewById(R.id.rl_tag);
        rl_lb = findViewById(R.id.rl_lb);
        rl_label = findViewById(R.id.rl_label);
        rl_type = findViewById(R.id.rl_type);
        tv_lb = findViewById(R.id.tv_lb);
        tv_label = findViewById(R.id.tv_label);
        tv_type = findViewById(R.id.tv_type);
        // Both dates start as today in yyyy-MM-dd form. The picker callback later writes its dates
        // as year, month and day joined by dashes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        btn_start_time.setText(simpleDateFormat.format(date));
        btn_end_time.setText(simpleDateFormat.format(date));

        rl_right_drawer_layout = findViewById(R.id.rl_right_drawer_layout);
        // Locked closed so a swipe cannot open the drawer. It opens and closes only through
        // drawerLayoutShow, the OK button and the back key.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        btn_start_time.setOnClickListener(this);
        btn_end_time.setOnClickListener(this);
        rb_choice_time_week.setOnClickListener(this);
        rb_choice_time_one_month.setOnClickListener(this);
        rb_choice_time_three_month.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        //动态设置DrawerLayout宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) rl_right_drawer_layout.getLayoutParams();
        // Drawer width is two thirds of the screen, with the integer division done first. A 1080
        // px screen gives 360 × 2 = 720, and a 1000 px screen gives 333 × 2 = 666.
        layoutParams.width = 2 * (dm.widthPixels / 3);
        rl_right_drawer_layout.setLayoutParams(layoutParams);
    }

    private void initEvent() {
        drawerbar = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerView.setClickable(true);
                // Customer levels are fetched on the first opening for types 1 and 3, and again on
                // later openings only while the list is still empty.
                if (sType == 1 || sType == 3) {
                    if (customerList.size() == 0) {
                        Api.getCustomerLevel(context, android_id, getcustomerLevel);
                    }
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        };

        /**
         * 抽屉布局状态监听
         */
        drawerLayout.setDrawerListener(drawerbar);
    }

    private void init() {
        // Sets the hint, title and header labels per type and shows only the filter rows that type
        // uses. Type 1 shows rl_label only, type 3 shows rl_label and rl_type, and types 0 and 2
        // hide all of them. rl_tag and rl_lb stay hidden for every type. Only type 3 relabels the
        // money column and builds the fixed choice lists.
        switch (sType) {
            case 0:
                et_name.setHint("输入货品名称检索");
                tv_title.setText("货品销售统计");
                btn_title.setText("货品");
                btn_count.setText("销售量");
                tv_dtl_condition.setVisibility(View.INVISIBLE);
                rl_type.setVisibility(View.GONE);
                rl_tag.setVisibility(View.GONE);
                rl_label.setVisibility(View.GONE);
                rl_lb.setVisibility(View.GONE);
                break;
            case 1:
                et_name.setHint("输入客户名称检索");
                tv_title.setText("客户销售统计");
                btn_title.setText("名称");
                btn_count.setText("订单量");
                tv_dtl_condition.setVisibility(View.VISIBLE);
                tv_dtl_condition.setText("级别：全部");
                rl_type.setVisibility(View.GONE);
                rl_tag.setVisibility(View.GONE);
                rl_label.setVisibility(View.VISIBLE);
                rl_lb.setVisibility(View.GONE);
                tv_label.setOnClickListener(this);
                break;
            case 2:
                et_name.setHint("输入业务员名称检索");
                tv_title.setText("业务员统计");
                btn_title.setText("业务员");
                btn_count.setText("订单量");
                tv_dtl_condition.setVisibility(View.INVISIBLE);
                rl_type.setVisibility(View.GONE);
                rl_tag.setVisibility(View.GONE);
                rl_label.setVisibility(View.GONE);
                rl_lb.setVisibility(View.GONE);
                break;
            case 3:
                et_name.setHint("输入客户、拼音简码、单号检索");
                tv_title.setText("客户收款统计");
                btn_title.setText("时间");
                btn_count.setText("名称");
                btn_money.setText("金额");
                initType();
                tv_dtl_condition.setVisibility(View.INVISIBLE);
                rl_tag.setVisibility(View.GONE);
                rl_type.setVisibility(View.VISIBLE);
                rl_label.setVisibility(View.VISIBLE);
                rl_lb.setVisibility(View.GONE);
                tv_lb.setText("全部");
                tv_type.setText("全部");
                tv_lb.setOnClickListener(this);
                tv_label.setOnClickListener(this);
                tv_type.setOnClickListener(this);
                break;
        }
    }

    /**
     * 添加类型和付款方式数据
     */
    private void initType() {
        // Builds the fixed category and payment-mode choices for type 3, each list starting with
        // its "all" entry. These entries carry only a name and no id, so picking one sets typeName
        // or modeName to the shown text.
        typeList = new ArrayList<>();
        String[] type = {"全部", "单据", "收款"};
        for (int i = 0; i < type.length; i++) {
            CustomerData.InfoBean infoBean = new CustomerData.InfoBean();
            infoBean.setGoo_type(type[i]);
            typeList.add(infoBean);
        }
        modeList = new ArrayList<>();
        String[] mode = {"全部", "现金", "微信", "支付宝", "转账", "刷卡", " 代收", "预存款"};
        for (int i = 0; i < mode.length; i++) {
            CustomerData.InfoBean infoBean = new CustomerData.InfoBean();
            infoBean.setGoo_type(mode[i]);
            modeList.add(infoBean);
        }
    }

    /**
     * Central click dispatcher for the header, drawer and picker views registered in initView,
     * initLayout and init.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                drawerLayoutShow();
                break;
            case R.id.btn_ok:
                // OK closes the drawer if it is open and reloads page 1 with whatever dates and
                // filters are now set.
                if (drawerLayout.isDrawerOpen(rl_right_drawer_layout)) {
                    drawerLayout.closeDrawer(rl_right_drawer_layout);
                }
                mIndex = 1;
                isRefresh = "1";
                getdata(mIndex, order);
                break;
            case R.id.btn_start_time:
                // Choosing a date by hand unchecks all three presets and clears their flags, so
                // any preset can be applied again afterwards.
                rb_week = false;
                rb_one_month = false;
                rb_three_month = false;
                rb_choice_time_week.setChecked(rb_week);
                rb_choice_time_one_month.setChecked(rb_one_month);
                rb_choice_time_three_month.setChecked(rb_three_month);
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
                // The end-date picker is given the current start date, while the start-date picker
                // gets an empty string.
                dataPickerDialog.show(2, startTime);
                dataPickerDialogOnclick(2);
                break;
            case R.id.rb_choice_time_week:
                // Presets set only the start date, from utils relative to today, and the end date
                // keeps its value. A second click on the active preset does nothing, and no
                // request is sent until OK.
                if (!rb_week) {
                    rb_week = true;
                    rb_one_month = false;
                    rb_three_month = false;
                    rb_choice_time_week.setChecked(rb_week);
                    rb_choice_time_one_month.setChecked(rb_one_month);
                    rb_choice_time_three_month.setChecked(rb_three_month);
                    btn_start_time.setText(utils.getOldDate(-7).toString());
                }
                break;
            case R.id.rb_choice_time_one_month:
                if (!rb_one_month) {
                    rb_week = false;
                    rb_one_month = true;
                    rb_three_month = false;
                    rb_choice_time_week.setChecked(rb_week);
                    rb_choice_time_one_month.setChecked(rb_one_month);
                    rb_choice_time_three_month.setChecked(rb_three_month);
                    btn_start_time.setText(utils.getMonthAgo(-1).toString());
                }
                break;
            case R.id.rb_choice_time_three_month:
                if (!rb_three_month) {
                    rb_week = false;
                    rb_one_month = false;
                    rb_three_month = true;
                    rb_choice_time_week.setChecked(rb_week);
                    rb_choice_time_one_month.setChecked(rb_one_month);
                    rb_choice_time_three_month.setChecked(rb_three_month);
                    btn_start_time.setText(utils.getMonthAgo(-3).toString());
                }
                break;
            case R.id.tv_lb:
                // The three pickers work only once listDialog exists, which happens after the
                // customer level reply; until then these clicks are ignored. The same number goes
                // to show and to listDialogOnclick, so the chosen row is read from the list the
                // dialog was opened for.
                if (listDialog != null) {
                    listDialog.show(1);
                    listDialogOnclick(1);
                }
                break;
            case R.id.tv_label:
                if (listDialog != null) {
                    listDialog.show(2);
                    listDialogOnclick(2);
                }
                break;
            case R.id.tv_type:
                if (listDialog != null) {
                    listDialog.show(3);
                    listDialogOnclick(3);
                }
                break;
            case R.id.btn_title:
                // Each header button starts a new page-1 query. The first press uses code 1, 3 or
                // 4 and checks the button, the next uses 0, 2 or 5 and unchecks it, alternating
                // from then on. Type 3 starts at code 1 and the others at 4, so the first title
                // press on type 3, or the first money press elsewhere, resends the code already in
                // use.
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
        }
    }

    /**
     * Replaces the picker's listener on every opening, so the picked date goes to the button that
     * opened it: 1 writes the start date and 2 the end date.
     */
    private void dataPickerDialogOnclick(final int type) {
        dataPickerDialog.setOnClickLitener(new OnDataClickListener() {
            @Override
            public void onDataClick(View view, String y, String m, String d) {
                switch (type) {
                    case 1:
                        btn_start_time.setText(y + "-" + m + "-" + d);
                        break;
                    case 2:
                        btn_end_time.setText(y + "-" + m + "-" + d);
                        break;
                }
            }
        });
    }

    /**
     * Uses the same single-listener scheme for the list dialog. Type 1 maps the position through
     * typeList, 2 through customerList and 3 through modeList, and the chosen name is written to
     * the matching label. Nothing is queried until the next request.
     */
    private void listDialogOnclick(final int type) {
        listDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                switch (type) {
                    case 1:
                        CustomerData.InfoBean typeinfoBean = typeList.get(position);
                        typeName = typeinfoBean.getGoo_type();
                        tv_lb.setText(typeName);
                        break;
                    case 2:
                        // Both values are kept: the id filters the query and the name feeds the
                        // level labels.
                        CustomerData.InfoBean infoBean = customerList.get(position);
                        customerId = infoBean.getId();
                        customerName = infoBean.getGoo_type();
                        tv_label.setText(customerName);
                        break;
                    case 3:
                        CustomerData.InfoBean modeinfoBean = modeList.get(position);
                        modeName = modeinfoBean.getGoo_type();
                        tv_type.setText(modeName);
                        break;
                }
            }
        });
    }

    /**
     * 切换抽屉布局的打开与关闭
     */
    private void drawerLayoutShow() {
        // Toggles the drawer. Because swipes are locked out, this is how the right header button
        // opens it.
        if (drawerLayout.isDrawerOpen(rl_right_drawer_layout)) {
            drawerLayout.closeDrawer(rl_right_drawer_layout);
        } else {
            drawerLayout.openDrawer(rl_right_drawer_layout);
        }
    }

    /**
     * 扫码方法
     */
    private ScanUtil mScanUtil = new ScanUtil(this, new ScanUtil.ScanResult() {
        @Override
        public void result(String code) {
            // An empty code only shows a failure message. Otherwise the rows are cleared at once
            // and the code is written to the search box, whose text watcher then requests page 1
            // with it. The cursor is placed after the code.
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(context, "扫码失败", Toast.LENGTH_SHORT).show();
            } else {
                dataList.clear();
                adapter.notifyDataSetChanged();
                et_name.setText(code);
                et_name.setSelection(code.length());
            }
        }
    });

    /**
     * 取消扫码登记
     */
    private void SanUtilUnregister() {
        // Unregisters only if onResume registered, and clears the flag first so later calls return
        // at once. The API 23 and canWrite check matches the one used when registering.
        if (!scanRegistered) {
            return;
        }
        scanRegistered = false;
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(context)) {
                mScanUtil.unregister();
            }
        } else {
            mScanUtil.unregister();
        }
    }

    /**
     * Writes the record count and totals below the list. A non-empty info list shows the server
     * totals, and an empty or missing one shows zeros under the same labels. Each type fills its
     * own set of total views.
     */
    private void viewsetdata(StatisticsData statisticsData) {
        if (statisticsData.getInfo() != null) {
            if (statisticsData.getInfo().size() > 0) {
                tv_all_order.setText("记录数：" + statisticsData.getTotalNum());
                String tcName = "销售总量";
                // Types other than 0 label the first total as an order total instead of a sales
                // quantity.
                if (sType != 0) {
                    tcName = "订单总量";
                }
                // Types 0 and 1 show three totals: count, money, and the getTotalCostPrice value
                // labelled as gross profit. Type 1 also passes its count through utils.subNumber.
                if (sType == 0) {
                    tv_all_count1.setVisibility(View.VISIBLE);
                    tv_all_count2.setVisibility(View.VISIBLE);
                    tv_all_count3.setVisibility(View.VISIBLE);
                    // Totals are written when non-zero. A zero total is shown as 0.
                    if (statisticsData.getTotalCount() != 0) {
                        tv_all_count1.setText(tcName + "：" + utils.doubleToString(statisticsData.getTotalCount()));
                    } else {
                        tv_all_count1.setText(tcName + "：0");
                    }
                    if (statisticsData.getTotalMoney() != 0) {
                        tv_all_count2.setText("销售总额：" + utils.doubleToString(statisticsData.getTotalMoney()));
                    } else {
                        tv_all_count2.setText("销售总额：0.00");
                    }
                    if (statisticsData.getTotalCostPrice() != 0) {
                        tv_all_count3.setText("毛利总额：" + utils.doubleToString(statisticsData.getTotalCostPrice()));
                    } else {
                        tv_all_count3.setText("毛利总额：0.00");
                    }
                } else if (sType == 1) {
                    tv_all_count1.setVisibility(View.VISIBLE);
                    tv_all_count2.setVisibility(View.VISIBLE);
                    tv_all_count3.setVisibility(View.VISIBLE);
                    if (statisticsData.getTotalCount() != 0) {
                        tv_all_count1.setText(tcName + "：" + utils.subNumber(utils.doubleToString(statisticsData.getTotalCount())));
                    } else {
                        tv_all_count1.setText(tcName + "：0");
                    }
                    if (statisticsData.getTotalMoney() != 0) {
                        tv_all_count2.setText("销售总额：" + utils.doubleToString(statisticsData.getTotalMoney()));
                    } else {
                        tv_all_count2.setText("销售总额：0.00");
                    }
                    if (statisticsData.getTotalCostPrice() != 0) {
                        tv_all_count3.setText("毛利总额：" + utils.doubleToString(statisticsData.getTotalCostPrice()));
                    } else {
                        tv_all_count3.setText("毛利总额：0.00");
                    }
                } else if (sType == 2) {
                    // Type 2 hides the first total view and shifts the count and money into the
                    // second and third.
                    tv_all_count1.setVisibility(View.GONE);
                    tv_all_count2.setVisibility(View.VISIBLE);
                    tv_all_count3.setVisibility(View.VISIBLE);
                    if (statisticsData.getTotalCount() != 0) {
                        tv_all_count2.setText(tcName + "：" + utils.subNumber(utils.doubleToString(statisticsData.getTotalCount())));
                    } else {
                        tv_all_count2.setText(tcName + "：0.00");
                    }
                    if (statisticsData.getTotalMoney() != 0) {
                        tv_all_count3.setText("销售总额：" + utils.doubleToString(statisticsData.getTotalMoney()));
                    } else {
                        tv_all_count3.setText("销售总额：0.00");
                    }
                } else if (sType == 3) {
                    tv_all_count1.setVisibility(View.VISIBLE);
                    // Type 3 shows only the collected sum and gives the list a 32 dp bottom
                    // margin, converted to pixels. A null total money is shown as zero.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
                    layoutParams.bottomMargin = utils.dp2px(context, 32);
                    mListView.setLayoutParams(layoutParams);
                    tv_dtl_condition.setVisibility(View.INVISIBLE);
                    tv_all_count2.setVisibility(View.GONE);
                    tv_all_count3.setVisibility(View.GONE);
                    if (statisticsData.getTotalMoney() == null || statisticsData.getTotalMoney().equals("") || statisticsData.getTotalMoney().equals("null")) {
                        tv_all_count1.setText("合计收款：0");
                    } else {
                        tv_all_count1.setText("合计收款：" + utils.doubleToString(statisticsData.getTotalMoney()));
                    }
                }
            } else {
                // Empty-page case: the same views as above with zero values, and type 3 shows only
                // a zero sum.
                tv_all_order.setText("记录数：0");
                String tcName = "销售总量";
                if (sType != 0) {
                    tcName = "订单总量";
                }
                if (sType == 0) {
                    tv_all_count1.setText(tcName + "：0");
                    tv_all_count2.setText("销售总额：0.00");
                    tv_all_count3.setText("毛利总额：0.00");
                } else if (sType == 1) {
                    tv_all_count1.setText(tcName + "：0");
                    tv_all_count2.setText("销售总额：0.00");
                    tv_all_count3.setText("毛利总额：0.00");
                } else if (sType == 2) {
                    tv_all_count1.setVisibility(View.GONE);
                    tv_all_count2.setText(tcName + "：0.00");
                    tv_all_count3.setText("销售总额：0.00");
                } else if (sType == 3) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
                    layoutParams.bottomMargin = 32;
                    mListView.setLayoutParams(layoutParams);
                    tv_dtl_condition.setVisibility(View.GONE);
                    tv_all_count2.setVisibility(View.GONE);
                    tv_all_count3.setVisibility(View.GONE);
                    tv_all_count1.setText("合计收款：0.00");
                }
            }
        } else {
            // Same zero display when the reply has no info list at all.
            tv_all_order.setText("记录数：0");
            String tcName = "销售总量";
            if (sType != 0) {
                tcName = "订单总量";
            }
            if (sType == 0) {
                tv_all_count1.setText(tcName + "：0");
                tv_all_count2.setText("销售总额：0.00");
                tv_all_count3.setText("毛利总额：0.00");
            } else if (sType == 1) {
                tv_all_count1.setText(tcName + "：0");
                tv_all_count2.setText("销售总额：0.00");
                tv_all_count3.setText("毛利总额：0.00");
            } else if (sType == 2) {
                tv_all_count1.setVisibility(View.GONE);
                tv_all_count2.setText(tcName + "：0.00");
                tv_all_count3.setText("销售总额：0.00");
            } else if (sType == 3) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
                layoutParams.bottomMargin = 32;
                mListView.setLayoutParams(layoutParams);
                tv_dtl_condition.setVisibility(View.GONE);
                tv_all_count2.setVisibility(View.GONE);
                tv_all_count3.setVisibility(View.GONE);
                tv_all_count1.setText("合计收款：0.00");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回键时调用
        boolean handled = false;
        // Back without key repeat closes an open drawer first, and finishes the screen only when
        // the drawer is already closed. Held-key repeats and other keys go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            if (drawerLayout.isDrawerOpen(rl_right_drawer_layout)) {
                drawerLayout.closeDrawer(rl_right_drawer_layout);
            } else {
                finish();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
