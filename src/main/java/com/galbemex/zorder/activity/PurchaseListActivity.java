/*
 * Shows a paged list of purchase orders from the server, filtered by search text, a date range in
 * a side drawer and a spinner-chosen type, and sortable by three header buttons. Every query goes
 * through getdata, which reads the live filter widgets and sends a page index and order code. The
 * reply lands in the getpurchaselistdata handler, which replaces or appends rows depending on the
 * shared isRefresh and sort fields. Swipe menu items open edit or delete confirmations, gated by
 * permission flags in SharedPreferenceutils that getPermission refreshes at startup. Pages are
 * treated as full at 15 rows.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.PurchaseListAdapter;
import com.galbemex.zorder.adapter.SpinnerAdapter;
import com.galbemex.zorder.inter.OnDataClickListener;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.HomePermissionData;
import com.galbemex.zorder.module.PurchaseListData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.module.SupplierListData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.DataPickerDialog;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.view.NullMenuEditText;
import com.galbemex.zorder.xlistviewswipemenu.XListViewSwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenuItem;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PurchaseListActivity extends BaseActivity implements View.OnClickListener, XListViewSwipeMenu.IXListViewListener {
    /**
     * Static handle to the running instance, set in onCreate and cleared in onDestroy only if it
     * still points at this object, so destroying an older instance cannot clear a newer one.
     */
    public static Activity instance;
    private Context context = this;
    private TextView btn_left, btn_right, btn_start_time, btn_end_time, btn_ok;
    private Spinner sp_type;
    private NullMenuEditText et_name;
    private DrawableCheckedTextView btn_title, btn_count, btn_money;
    private XListViewSwipeMenu mListView;
    private TextView tv_all_order, tv_all_money, tv_all_fk, tv_all_qf;
    private DataPickerDialog dataPickerDialog;
    private com.galbemex.zorder.view.MessageDialog messageDialog;
    private RadioButton rb_choice_time_week, rb_choice_time_one_month, rb_choice_time_three_month;
    public DrawerLayout drawerLayout;
    private RelativeLayout rl_right_drawer_layout;
    private List<PurchaseListData.InfoBean> dataList;
    private PurchaseListAdapter purchaseListAdapter;
    private SharedPreferenceutils sharedPreferenceutils;
    /**
     * type is the spinner code sent with every query; its default "2" matches the code paired with
     * spinner position 0 in init.
     */
    private String android_id = "", type = "2";
    private SpinnerAdapter adapter;
    private List<String> value, values;  // 下拉值
    /**
     * isRefresh is "1" for a pull refresh (rows replaced) and "2" for load-more (rows appended);
     * sort "1" marks a header sort, which also replaces rows and scrolls to the top; order is the
     * server ordering code.
     */
    private String isRefresh = "", order = "", sort = "";
    /**
     * Page number sent to the server, starting at 1 and advanced only by onLoadMore.
     */
    private int mIndex = 0;
    /**
     * The *Positive flags hold each header button's toggle direction; the rb_* flags mirror which
     * quick date range is checked, so clicking an already checked range does nothing.
     */
    private boolean titlePositive = false, countPositive = false, moneyPositive = false, rb_week = false, rb_one_month = false, rb_three_month = false;
    private DrawerLayout.DrawerListener drawerbar;

    private Dialog mWeiboDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);   //把当前运行的activity 添加到 activity容器中

        instance = this;//初始化本实例
        sharedPreferenceutils = new com.galbemex.zorder.utils.SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();//获取手机标识信息
        dataPickerDialog = new DataPickerDialog(context);
        messageDialog = new com.galbemex.zorder.view.MessageDialog(context);//删除数据对话框

        // Order matters: initView binds mListView and initLayout binds sp_type and the date views,
        // which init and onRefresh then use, so these calls cannot be reordered.
        initView();
        initLayout();
        initEvent();
        init();
        // First load uses the dates initLayout sets, so the initial list covers only today.
        onRefresh();
        // The reply goes to the getPermission handler, which stores the purchase permission flags
        // that the swipe menu checks.
        Api.getPermission(context, android_id, getPermission);
    }

    /**
     * 初始化布局View
     */
    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);//筛选
        et_name = (NullMenuEditText) findViewById(R.id.et_name);//搜索框
        btn_title = (DrawableCheckedTextView) findViewById(R.id.btn_title);//排序
        btn_count = (DrawableCheckedTextView) findViewById(R.id.btn_count);//排序
        btn_money = (DrawableCheckedTextView) findViewById(R.id.btn_money);//排序
        mListView = (XListViewSwipeMenu) findViewById(R.id.xListView);//列表
        mListView.setXListViewListener(this);
        // Load-more starts disabled; getpurchaselistdata turns it on only when a full page of 15
        // rows arrives.
        mListView.setPullLoadEnable(false);

        tv_all_order = (TextView) findViewById(R.id.tv_all_order);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        tv_all_fk = (TextView) findViewById(R.id.tv_all_fk);
        tv_all_qf = (TextView) findViewById(R.id.tv_all_qf);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        btn_title.setOnClickListener(this);
        btn_count.setOnClickListener(this);
        btn_money.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_list;
    }

    /**
     * 抽屉布局菜单界面
     */
    public void initLayout() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        btn_start_time = (TextView) findViewById(R.id.btn_start_time);
        rb_choice_time_week = (RadioButton) findViewById(R.id.rb_choice_time_week);
        rb_choice_time_one_month = (RadioButton) findViewById(R.id.rb_choice_time_one_month);
        rb_choice_time_three_month = (RadioButton) findViewById(R.id.rb_choice_time_three_month);
        btn_end_time = (TextView) findViewById(R.id.btn_end_time);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        sp_type = (Spinner) findViewById(R.id.sp_type);
        rl_right_drawer_layout = (RelativeLayout) findViewById(R.id.rl_right_drawer_layout);
        // Swipe gestures cannot open the drawer; drawerLayoutShow and btn_ok open and close it in
        // code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);// 关闭手势滑动

        // Both dates start as today in yyyy-MM-dd form, and getdata sends these texts as the
        // range.
        btn_start_time.setText(sdf.format(curDate));
        btn_end_time.setText(sdf.format(curDate));

        btn_start_time.setOnClickListener(this);
        btn_end_time.setOnClickListener(this);
        rb_choice_time_week.setOnClickListener(this);
        rb_choice_time_one_month.setOnClickListener(this);
        rb_choice_time_three_month.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) rl_right_drawer_layout.getLayoutParams();
        // Drawer takes two thirds of the screen width, with integer division first: 1080 gives
        // 1080 / 3 * 2 = 720, and 1000 gives 333 * 2 = 666.
        params.width = dm.widthPixels / 3 * 2;
        rl_right_drawer_layout.setLayoutParams(params);
    }

    /**
     * 抽屉布局事件绑定
     */
    private void initEvent() {
        drawerbar = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Making the drawer view clickable lets it consume its own touches instead of
                // passing them to the list underneath.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        };
        drawerLayout.setDrawerListener(drawerbar);
    }

    private void init() {
        value = new ArrayList<String>();
        values = new ArrayList<String>();
        // Labels in value and codes in values pair by index: position 0 maps to "2", 1 to "1" and
        // 2 to "0".
        value.add("全部");
        value.add("是");
        value.add("否");
        values.add("2");
        values.add("1");
        values.add("0");
        adapter = new SpinnerAdapter(context, value);
        sp_type.setAdapter(adapter);
        // The listener only updates the type field; the new type takes effect at the next query,
        // for example from btn_ok.
        sp_type.setOnItemSelectedListener(itemOnclick);  // 设置选择监听

        dataList = new ArrayList<PurchaseListData.InfoBean>();
        purchaseListAdapter = new PurchaseListAdapter(context, dataList);
        mListView.setAdapter(purchaseListAdapter);

        //监听输入框
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke runs onRefresh, a full page-1 reload that also resets order to
                // "1" and drops any header sort.
                onRefresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                // set item width
                openItem.setWidth(utils.dp2px(context, utils.Two_words));
                // set item title
                openItem.setTitle("修改");
                // set item title fontsize
                openItem.setTitleSize(14);// 设置字体大小
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE7, 0x55,
                        0x55)));
                // set item width
                deleteItem.setWidth(utils.dp2px(context, utils.Two_words));
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(14);// 设置字体大小
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        // step 2. listener item click event
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu,
                                        int index) {
                // Here position indexes dataList directly, with no header offset.
                final PurchaseListData.InfoBean infoBean = dataList.get(position);
                switch (index) {
                    case 0://修改
                        //带权限
                        if (sharedPreferenceutils.getPhone().equals(infoBean.getSeller())) {
                            if (sharedPreferenceutils.getPurchaseedit().equals("1")) {
                                // messageDialog is shared, and the listener bound right after show
                                // decides what confirming does, so each show must be followed by
                                // its matching messageDialogOnclick call.
                                messageDialog.show(position, 10);
                                messageDialogOnclick10();
                            } else if (sharedPreferenceutils.getPurchasedelete().equals("1")) {
                                messageDialog.show(position, 1);
                                messageDialogOnclick();
                            }
                        } else {
                            // For someone other than the seller, purchasedeleteAnybody "0" blocks
                            // the action with a toast naming the seller; any other value falls
                            // through to the same edit-then-delete cascade.
                            if (sharedPreferenceutils.getPurchasedeleteAnybody().equals("0")) {
                                Toast.makeText(context, "您不能操作该单据，请使用" + infoBean.getSeller() + "操作", Toast.LENGTH_SHORT).show();
                            } else {
                                if (sharedPreferenceutils.getPurchaseedit().equals("1")) {
                                    messageDialog.show(position, 10);
                                    messageDialogOnclick10();
                                } else if (sharedPreferenceutils.getPurchasedelete().equals("1")) {
                                    messageDialog.show(position, 1);
                                    messageDialogOnclick();
                                }
                            }
                        }
                        break;
                    case 1://1.删除
                        //不带权限
                        if (sharedPreferenceutils.getPhone().equals(infoBean.getSeller())) {
                            messageDialog.show(position, 1);
                            messageDialogOnclick();
                        } else {//当操作人员不是制单人员，能不能删除。
                            if (sharedPreferenceutils.getPurchasedeleteAnybody().equals("0")) {
                                Toast.makeText(context, "您不能操作该单据，请使用" + infoBean.getSeller() + "操作", Toast.LENGTH_SHORT).show();
                            } else {
                                messageDialog.show(position, 1);
                                messageDialogOnclick();
                            }
                        }
                        break;
                }
            }
        });

        // set item click listener
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code subtracts one from position, treating row 0 as the list header, so the
                // first data row arrives as 1 and maps to dataList index 0.
                PurchaseListData.InfoBean infoBean = dataList.get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putString("id", infoBean.getId());
                startActivity(new Intent(context, PurchaseInfoActivity.class).putExtras(bundle));
            }
        });
    }

    /**
     * 修改事件
     */
    private void messageDialogOnclick10() {
        // Confirming the edit dialog opens PurchaseModityActivity for the order at the given
        // position.
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                PurchaseListData.InfoBean infoBean = dataList.get(position);
                // Only the supplier id and name are copied into a fresh SupplierListData.InfoBean,
                // passed as "result" next to the order id in "pur_id".
                SupplierListData.InfoBean result = new SupplierListData.InfoBean();
                result.setId(infoBean.getSup_id());
                result.setSup_name(infoBean.getSup_name());
                Bundle bundle = new Bundle();
                bundle.putSerializable("result", result);
                bundle.putString("pur_id", infoBean.getId());
                startActivity(new Intent(context, PurchaseModityActivity.class).putExtras(bundle));
            }
        });
    }

    /**
     * 删除事件
     */
    private void messageDialogOnclick() {
        // Confirming the delete dialog sends a delete request for the order at the given position.
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                PurchaseListData.InfoBean infoBean = dataList.get(position);

                // The loading dialog is kept in mWeiboDialog so the deletepurchaselistdata handler
                // can close it on success and on error.
                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");

                String pursupid = infoBean.getId();
                // Sends the order id with an empty fourth argument; the outcome goes to
                // deletepurchaselistdata.
                Api.deletePurchaseListData(context, android_id, pursupid, "", deletepurchaselistdata);
            }
        });
    }

    /**
     * 抽屉布局界面显示和隐藏
     */
    private void drawerLayoutShow() {
        // Toggles the drawer: one call closes it when open and opens it when closed.
        if (drawerLayout.isDrawerOpen(rl_right_drawer_layout)) {
            drawerLayout.closeDrawer(rl_right_drawer_layout);
        } else {
            drawerLayout.openDrawer(rl_right_drawer_layout);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                drawerLayoutShow();
                break;
            case R.id.btn_title:
                // Header sorts restart at page 1 and set sort "1" so the reply replaces the list
                // and scrolls to the top; title toggles order between "0" and "1", starting with
                // "0".
                mIndex = 1;
                sort = "1";
                if (!titlePositive) {
                    titlePositive = true;
                    btn_title.setChecked(titlePositive);
                    order = "0";
                    getdata(mIndex, order);//排序
                } else {
                    titlePositive = false;
                    btn_title.setChecked(titlePositive);
                    order = "1";
                    getdata(mIndex, order);//排序
                }
                break;
            case R.id.btn_count:
                // Count toggles order between "3" and "2"; other headers keep their checked state
                // and direction flags when this one is clicked.
                mIndex = 1;
                sort = "1";
                if (!countPositive) {
                    countPositive = true;
                    btn_count.setChecked(countPositive);
                    order = "3";
                    getdata(mIndex, order);//排序
                } else {
                    countPositive = false;
                    btn_count.setChecked(countPositive);
                    order = "2";
                    getdata(mIndex, order);//排序
                }
                break;
            case R.id.btn_money:
                // Money toggles order between "4" and "5", starting with "4".
                mIndex = 1;
                sort = "1";
                if (!moneyPositive) {
                    moneyPositive = true;
                    btn_money.setChecked(moneyPositive);
                    order = "4";
                    getdata(mIndex, order);//排序
                } else {
                    moneyPositive = false;
                    btn_money.setChecked(moneyPositive);
                    order = "5";
                    getdata(mIndex, order);//排序
                }
                break;
            case R.id.btn_ok:
                // Closes the drawer if open, then re-queries with the filter values now in the
                // drawer and the current order.
                if (drawerLayout.isDrawerOpen(rl_right_drawer_layout)) {
                    drawerLayout.closeDrawer(rl_right_drawer_layout);
                }
                getdata(mIndex, order);//筛选
                break;
            case R.id.btn_start_time:
                // Picking a date by hand unchecks all quick-range buttons, since the range no
                // longer matches any of them.
                rb_week = false;
                rb_one_month = false;
                rb_three_month = false;
                rb_choice_time_week.setChecked(rb_week);
                rb_choice_time_one_month.setChecked(rb_one_month);
                rb_choice_time_three_month.setChecked(rb_three_month);
                dataPickerDialog.show(1, "");
                // The picker listener is shared, so it is rebound after each show with the field
                // to fill (1 start, 2 end).
                dataPickerDialogOnclick(1);
                break;
            case R.id.btn_end_time:
                rb_week = false;
                rb_one_month = false;
                rb_three_month = false;
                rb_choice_time_week.setChecked(rb_week);
                rb_choice_time_one_month.setChecked(rb_one_month);
                rb_choice_time_three_month.setChecked(rb_three_month);
                // The current start date text goes to the picker along with mode 2.
                String startTime = btn_start_time.getText().toString();
                dataPickerDialog.show(2, startTime);
                dataPickerDialogOnclick(2);
                break;
            //时间筛选按钮
            case R.id.rb_choice_time_week://一周
                // Quick ranges change only the start date from utils, leaving the end date as it
                // is; the guard makes re-clicking the checked range a no-op.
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
            case R.id.rb_choice_time_one_month://一月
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
            case R.id.rb_choice_time_three_month://三月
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
        }
    }

    /**
     * Ends both the refresh and load-more indicators and stamps the refresh time; every reply path
     * calls it so the list never stays spinning.
     */
    private void onLoad() {
        //刷新方法
        //stop loading data
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    @SuppressLint("HandlerLeak")
    public Handler getPermission = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String date = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    HomePermissionData homePermissionData = GsonUtil.parseJsonWithGson(date, HomePermissionData.class);
                    // State "1" stores four permission flags read by the swipe menu; "0"
                    // (permission failure) and "2" (expired service) toast and call utils.exit;
                    // any other state changes nothing.
                    if (homePermissionData.getState().equals("1")) {
                        //采购单的相关权限
                        HomePermissionData.InfoBean infoBean = homePermissionData.getInfo();
                        sharedPreferenceutils.setPurchaseedit(infoBean.getPurchaseedit());
                        sharedPreferenceutils.setPurchasedelete(infoBean.getPurchasedelete());
                        sharedPreferenceutils.setPurchaseview(infoBean.getPurchaseview());
                        sharedPreferenceutils.setPurchasedeleteAnybody(infoBean.getPurDelAnybody());
                    } else if (homePermissionData.getState().equals("0")) {
                        Toast.makeText(context, "获取权限失败,请重新登录", Toast.LENGTH_SHORT).show();
                        utils.exit(context);//退出重新登录
                        return;
                    } else if (homePermissionData.getState().equals("2")) {
                        Toast.makeText(context, "使用期限过期，请缴纳服务费用", Toast.LENGTH_SHORT).show();
                        utils.exit(context);//退出重新登录
                        return;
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
    @SuppressLint("HandlerLeak")
    public Handler getpurchaselistdata = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String date = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    PurchaseListData purchaseListData = GsonUtil.parseJsonWithGson(date, PurchaseListData.class);
                    // 获取onrefresh的sort 和 isrefresh判断情况
                    // 刷新1 加载2 sort排序1
                    if (purchaseListData.getState().equals("1")) {
                        // Rows are cleared for a pull refresh or a header sort; a load-more reply
                        // (isRefresh "2", sort "") is appended to the rows already shown.
                        if (isRefresh.equals("1") || sort.equals("1")) {
                            //刷新情况和sort情况都清除这里的数据
                            dataList.clear();
                        }
                        // Only a full page enables load-more: 15 rows turns it on, 9 rows turns it
                        // off because no later page is expected.
                        if (purchaseListData.getInfo().size() > 0 && purchaseListData.getInfo().size() == 15) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        dataList.addAll(purchaseListData.getInfo());
                        // Totals come from the server's summary fields for the whole query, not
                        // from summing the rows shown.
                        tv_all_order.setText("合计订单:" + purchaseListData.getRowcount());
                        tv_all_money.setText(String.format("应付:%s", utils.doubleToString(purchaseListData.getSumreceivable())));
                        tv_all_fk.setText(String.format("付款:%s", utils.doubleToString(purchaseListData.getSumordmoney())));
                        tv_all_qf.setText(String.format("欠付:%s", utils.doubleToString(purchaseListData.getSumarrears())));
                        purchaseListAdapter.notifyDataSetChanged();
                        onLoad();
                        // After a sort the list jumps to the first row so the new order is seen
                        // from the top.
                        if (sort.equals("1")) {
                            mListView.setSelection(0);
                        }

                    } else {
                        // A non-success reply on refresh empties the list and zeroes the totals;
                        // on load-more the shown rows stay and only further loading is disabled.
                        if (isRefresh.equals("1")) {
                            tv_all_order.setText("合计订单:" + 0);
                            tv_all_money.setText("应付:" + 0);
                            tv_all_fk.setText("付款:" + 0);
                            tv_all_qf.setText("欠付:" + 0);
                            dataList.clear();
                            purchaseListAdapter.notifyDataSetChanged();
                        }
                        onLoad();
                        mListView.setPullLoadEnable(false);
                    }
                    break;
                case 2:
                    // Network error path: closes the loading dialog, stops the indicators and
                    // shows the message.
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    onLoad();
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @SuppressLint("HandlerLeak")
    public Handler deletepurchaselistdata = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String date = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(date, StateData.class);
                    if (stateData.getState().equals("1")) {
                        //删除成功后重新获取数据
                        getdata(mIndex, order);
                    } else {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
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

    // 下拉刷新  清空数据 等待重新设置
    @Override
    public void onRefresh() {
        // Resets to page 1 with the default order "1" and clears sort; isRefresh "1" makes the
        // reply replace the list.
        isRefresh = "1";
        mIndex = 1;
        order = "1";
        sort = "";
        getdata(mIndex, order);//下拉刷新
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);      //把当前activity 从 activity容器中移除
        // Clears the static handle only if it still refers to this instance.
        if (instance == this) {
            instance = null;
        }
    }

    // 上拉加载
    @Override
    public void onLoadMore() {
        // isRefresh "2" with sort cleared makes the reply append, and the current order is kept so
        // later pages follow the same sort.
        isRefresh = "2";
        sort = "";
        if (dataList.size() > 0) {
            // Asks for the next page only if the rows shown fill whole pages: 30 rows moves mIndex
            // to 3, while 22 rows means the last page is in, so loading stops; an empty list
            // requests nothing.
            if ((dataList.size() % 15) == 0) {
                mIndex++;
                getdata(mIndex, order);//上拉加载
            } else {
                onLoad();
                mListView.setPullLoadEnable(false);
            }
        }
    }

    /**
     * 请求获取订单数据
     */
    private void getdata(int mIndex, String order) {
        // Reads the filters at call time, so every request reflects the current search text, dates
        // and spinner type; the parameters shadow the fields of the same names.
        String name = et_name.getText().toString();
        String startTime = btn_start_time.getText().toString();
        String endTime = btn_end_time.getText().toString();
        // The page number is sent as a string and the reply always goes to getpurchaselistdata.
        Api.getPurchaseListData(context, android_id, name, startTime, endTime, type, mIndex + "", order, getpurchaselistdata);
    }

    /**
     * 选择时间
     */
    private void dataPickerDialogOnclick(final int type) {
        dataPickerDialog.setOnClickLitener(new OnDataClickListener() {
            @Override
            public void onDataClick(View view, String year, String month, String day) {
                // type here is the parameter (1 start, 2 end), not the spinner field.
                switch (type) {//1 开始时间 2 结束时间
                    case 1:
                        // The date is the picker's year, month and day strings joined by hyphens,
                        // and getdata sends it as is.
                        btn_start_time.setText(year + "-" + month + "-" + day);
                        break;
                    case 2:
                        btn_end_time.setText(year + "-" + month + "-" + day);
                        break;
                }
            }
        });
    }

    private AdapterView.OnItemSelectedListener itemOnclick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Maps the spinner position to its code, e.g. position 1 gives "1" and position 0
            // gives "2".
            type = values.get(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
}
