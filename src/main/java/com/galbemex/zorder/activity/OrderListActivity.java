/*
 * Shows a paged list of sales orders, or of order line details, loaded from the server and
 * filtered from a right-hand drawer. onCreate builds the views and spinner lists, asks for
 * permission flags and system settings, then calls onRefresh. getdata reads the search text, the
 * date range and the spinner codes, and calls the list Api with a Handler. That Handler parses the
 * JSON, then either replaces or appends to dataList or detaildataList and updates the totals. The
 * shared fields isRefresh, mIndex, order and sort decide which of these happens. Permission flags
 * saved in SharedPreferenceutils decide which swipe actions appear and which ones run.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.OrderBillAdapter;
import com.galbemex.zorder.adapter.OrderDetailAdapter;
import com.galbemex.zorder.adapter.SpinnerAdapter;
import com.galbemex.zorder.inter.OnDataClickListener;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CustomerListData;
import com.galbemex.zorder.module.HomePermissionData;
import com.galbemex.zorder.module.OrderDetailListData;
import com.galbemex.zorder.module.OrderListData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.module.SystemData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.DataPickerDialog;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.view.NullMenuEditText;
import com.galbemex.zorder.view.ReceivablesDialog;
import com.galbemex.zorder.view.XListView;
import com.galbemex.zorder.xlistviewswipemenu.XListViewSwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenuItem;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both list listener interfaces and View.OnClickListener. The one onRefresh and
 * onLoadMore serve both lists, and the one onClick switch handles every button, date field and
 * radio button.
 */
@SuppressWarnings("all")
public class OrderListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, XListViewSwipeMenu.IXListViewListener {
    /**
     * The activity itself, used for Toasts, dialogs, Intents and every Api call.
     */
    private Context context = this;
    /**
     * Read from the "account" preferences in onCreate and passed as the first identifier to every
     * Api request.
     */
    private String android_id = "";
    /**
     * Public and static so other screens can set it. This class only reads it, in onResume, where
     * true reloads the list from page 1.
     */
    public static boolean needRefresh = false;
    public static boolean isToActivity = false;
    /**
     * "1" means the next response replaces the list (pull refresh or the drawer's confirm button).
     * "2" means it is appended (load more). The handlers clear the list only for "1", or when sort
     * is "1".
     */
    private String isRefresh = "";      //上拉下拉

    /**
     * Page number sent with each request as a string. Refreshes and header sorts reset it to 1,
     * and onLoadMore raises it by one per full page.
     */
    private int mIndex = 0;     //分页
    /**
     * Sort code sent to the server. onRefresh resets it to "1", and the three header buttons set
     * it in pairs: "0"/"1", "3"/"2" and "5"/"4".
     */
    private String order = "";   //排序规则
    /**
     * Holds the selected label itself, such as "微信", not a code. It is sent as is, and it also
     * prefixes each row's money text when a response arrives.
     */
    private String type = "全部";    //收款方式
    private String type_ph = "2";   //是否批货

    /**
     * Filled from values, so spinner position 0, 1 or 2 gives "2", "1" or "0".
     */
    private String type_qk = "2";   //全部欠款单  1欠款   0非欠款
    private String type_return = "2";     //退货单
    /**
     * Filled from Values by spinner position, e.g. position 1 ("已出库") gives "3".
     */
    private String type_state = "0";   //状态：全部，已出库，待出库，已作废

    private TextView btn_left;
    private TextView btn_cloud;
    private TextView btn_cloud_icon;
    private TextView btn_right;
    private TextView btn_start_time;
    private NullMenuEditText et_name;
    private TextView btn_ok;
    private Spinner sp_type;
    private Spinner sp_money;   //是否欠款
    private Spinner sp_return;      //是否退货
    private Spinner sp_state;      //状态

    private SpinnerAdapter typeAdapter, phAdapter, moneyAdapter, returnAdapter, stateAdapter;

    private List<String> typelist, phlist, moneylist, returnlist, statelist;

    private List<String> Values;
    /**
     * One code list shared by the three-choice spinners. Their labels all run 全部, 是, 否, so
     * position 0 maps to "2", 1 to "1" and 2 to "0".
     */
    private List<String> values;


    public DrawerLayout drawerLayout;

    private RadioButton rb_choice_time_week;            //周
    private RadioButton rb_choice_time_one_month;       //一个月
    private RadioButton rb_choice_time_three_month;     //三个月

    private TextView btn_end_time;
    private DrawableCheckedTextView btn_title;
    private DrawableCheckedTextView btn_count;
    private DrawableCheckedTextView btn_money;
    /**
     * Pair of mutually exclusive radio buttons. rb_1 checked switches getdata to the line-detail
     * list, and rb_2 checked switches it to the order list.
     */
    private RadioButton rb_1, rb_2;
    /**
     * Loading dialog created before the void and payment requests. Every response handler closes
     * it, in both its success and its error branch.
     */
    private Dialog mWeiboDialog;

    private RelativeLayout rl_right_drawer_layout;

    private RelativeLayout rl_cloud;
    private RelativeLayout rl_bg;
    private LinearLayout ll_bottom;
    private XListView detailsListView;
    private XListViewSwipeMenu mListView;

    private TextView tv_all_order;
    private TextView tv_all_money;
    private TextView tv_all_fk;
    private TextView tv_all_qf;

    /**
     * Decides which list getdata requests and shows, and which list onLoadMore counts. It changes
     * only when rb_1 or rb_2 is tapped, and takes effect at the next request.
     */
    private boolean rb_1Positive = false;//增加标志位
    private boolean rb_2Positive = false;//减少标志位
    /**
     * Each header sort button keeps its own direction flag. A click flips the flag, sets the
     * button's checked look and picks one of that button's two order codes.
     */
    private boolean titlePositive = false;//增加标志位
    private boolean countPositive = false;//增加标志位
    private boolean moneyPositive = false;//增加标志位
    private SharedPreferenceutils sharedPreferenceutils;
    private DataPickerDialog dataPickerDialog;
    private MessageDialog messageDialog;
    private ReceivablesDialog dialog;
    private DrawerLayout.DrawerListener drawerbar;
    /**
     * Date-range preset flags. The onClick handlers keep at most one of them true, and all three
     * are cleared when a date is picked by hand.
     */
    private boolean rb_week = false;
    private boolean rb_one_month = false;
    private boolean rb_three_month = false;

    /**
     * "1" after a header sort click, so the response replaces the list and scrolls to the top.
     * onRefresh and onLoadMore set it back to "".
     */
    private String sort = "";

    private OrderDetailAdapter orderDetailAdapter;
    private OrderBillAdapter adapter;      //订单

    /**
     * Backing list handed to OrderDetailAdapter. The handlers clear it or add to it in place and
     * then notify the adapter, so it must not be replaced by a new list.
     */
    private List<OrderDetailListData.InfoBean> detaildataList;
    /**
     * Backing list handed to OrderBillAdapter. Swipe actions and the void confirmation also index
     * into it by row position.
     */
    private List<OrderListData.InfoBean> dataList;

    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy.
     */
    public static Activity instance;    //共享活动窗口


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the screen in AtyContainer. onDestroy removes it again.
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();

        // The three dialogs are built once and reused. Each use installs a fresh click listener
        // bound to the current row or date field.
        dataPickerDialog = new DataPickerDialog(context);
        messageDialog = new MessageDialog(context);
        dialog = new ReceivablesDialog(context,"0");

        instance = this;

        // The order matters. Views must exist before init attaches adapters and spinner listeners,
        // and onRefresh reads et_name, both date fields and the lists.
        initView();
        initLayout();
        initEvent();
        init();

        /**
         * 获取权限
         */
        Api.getPermission(context, android_id, getPermission);

        /**
         * 获取系统设置数据
         */
        Api.getSystem(context, android_id, getsystem);


        //发送订单查询请求
        onRefresh();
    }


    private void initView() {
        // Binds the top bar, the two list views and the four total fields, and routes all their
        // clicks to onClick.
        btn_left = (TextView) findViewById(R.id.btn_left);
        rl_cloud = (RelativeLayout) findViewById(R.id.rl_cloud);
        btn_cloud = (TextView) findViewById(R.id.btn_cloud);
        btn_cloud_icon = (TextView) findViewById(R.id.btn_cloud_icon);
        btn_right = (TextView) findViewById(R.id.btn_right);
        et_name = (NullMenuEditText) findViewById(R.id.et_name);
        btn_title = (DrawableCheckedTextView) findViewById(R.id.btn_title);
        btn_count = (DrawableCheckedTextView) findViewById(R.id.btn_count);
        btn_money = (DrawableCheckedTextView) findViewById(R.id.btn_money);

        detailsListView = (XListView) findViewById(R.id.detailsListView);
        detailsListView.setXListViewListener(this);
        // Both lists start with load-more off. A handler turns it on only after a page of exactly
        // 15 rows arrives.
        detailsListView.setPullLoadEnable(false);

        mListView = (XListViewSwipeMenu) findViewById(R.id.xListView);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(false);

        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_all_order = (TextView) findViewById(R.id.tv_all_order);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        tv_all_fk = (TextView) findViewById(R.id.tv_all_fk);
        tv_all_qf = (TextView) findViewById(R.id.tv_all_qf);

        btn_left.setOnClickListener(this);
        rl_cloud.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_title.setOnClickListener(this);
        btn_count.setOnClickListener(this);
        btn_money.setOnClickListener(this);
    }

    public void initLayout() {
        // Both date fields start at today's date in yyyy-MM-dd form, which the list requests send
        // as the range.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date date = new java.util.Date(System.currentTimeMillis());


        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        btn_start_time = (TextView) findViewById(R.id.btn_start_time);
        btn_end_time = (TextView) findViewById(R.id.btn_end_time);

        rb_choice_time_week = (RadioButton) findViewById(R.id.rb_choice_time_week);
        rb_choice_time_one_month = (RadioButton) findViewById(R.id.rb_choice_time_one_month);
        rb_choice_time_three_month = (RadioButton) findViewById(R.id.rb_choice_time_three_month);

        sp_type = (Spinner) findViewById(R.id.sp_type);
        sp_money = (Spinner) findViewById(R.id.sp_money);
        sp_return = (Spinner) findViewById(R.id.sp_return);
        sp_state = (Spinner) findViewById(R.id.sp_state);

        btn_ok = (TextView) findViewById(R.id.btn_ok);
        rl_right_drawer_layout = (RelativeLayout) findViewById(R.id.rl_right_drawer_layout);


        // Swiping cannot open or close the drawer, so btn_right through drawerLayoutShow and the
        // confirm button are the only controls for it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);// 禁止手势滑动

        btn_start_time.setText(sdf.format(date));
        btn_end_time.setText(sdf.format(date));

        rb_1.setOnClickListener(this);
        rb_2.setOnClickListener(this);

        btn_start_time.setOnClickListener(this);
        btn_end_time.setOnClickListener(this);

        rb_choice_time_week.setOnClickListener(this);
        rb_choice_time_one_month.setOnClickListener(this);
        rb_choice_time_three_month.setOnClickListener(this);

        btn_ok.setOnClickListener(this);

        //计算屏幕的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);//获取手机的参数
        /**置Menu宽度等于屏幕宽度的2/3倍**/

        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) rl_right_drawer_layout.getLayoutParams();
        // Divides before multiplying, so any remainder is dropped. A 1080 px width gives 360 * 2 =
        // 720, and 1081 px also gives 720.
        layoutParams.width = dm.widthPixels / 3 * 2;//DrawerLayout组件内还有一个ContentView，需要设置右边的抽屉的属性。这里设置宽度自适应屏幕宽度
        rl_right_drawer_layout.setLayoutParams(layoutParams);//设置显示
    }

    private void initEvent() {
        /**
         * 滑动时给布局设置listener
         */
        drawerbar = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int arg0) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // A clickable drawer view consumes the touches it receives, so taps on the
                // drawer's empty area do not reach the list underneath.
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

        };
        drawerLayout.setDrawerListener(drawerbar);
    }

    private void init() {
        // Labels for the payment-method spinner. typeitemOnclick stores the chosen label itself,
        // which is then sent to the server and used in the money text.
        typelist = new ArrayList<>();
        typelist.add("全部");
        typelist.add("现金");
        typelist.add("微信");
        typelist.add("支付宝");
        typelist.add("转账");
        typelist.add("刷卡");
        typelist.add("代收");
        typelist.add("预存款");

        phlist = new ArrayList<>();
        phlist.add("全部");
        phlist.add("是");
        phlist.add("否");

        moneylist = new ArrayList<>();
        moneylist.add("全部");
        moneylist.add("是");
        moneylist.add("否");

        // Codes for the 全部/是/否 spinners, aligned by index with their label lists.
        values = new ArrayList<>();
        values.add("2");
        values.add("1");
        values.add("0");

        returnlist = new ArrayList<>();
        returnlist.add("全部");
        returnlist.add("是");
        returnlist.add("否");

        //状态值，与statelist逐项对应
        Values = new ArrayList<>();
        Values.add("0");
        Values.add("3");
        Values.add("2");
        Values.add("1");

        statelist = new ArrayList<>();
        statelist.add("全部");
        statelist.add("已出库");
        statelist.add("待出库");
        statelist.add("已作废");


        typeAdapter = new SpinnerAdapter(context, typelist);
        // Attaching a listener only stores the selection. No spinner triggers a request; its value
        // goes out with the next refresh, the confirm button or a change to the search text.
        sp_type.setAdapter(typeAdapter);
        sp_type.setOnItemSelectedListener(typeitemOnclick);

        moneyAdapter = new SpinnerAdapter(context, moneylist);
        sp_money.setAdapter(moneyAdapter);
        sp_money.setOnItemSelectedListener(qkitemOnclick);

        returnAdapter = new SpinnerAdapter(context, returnlist);
        sp_return.setAdapter(returnAdapter);
        sp_return.setOnItemSelectedListener(returnitemOnclick);

        stateAdapter = new SpinnerAdapter(context, statelist);
        sp_state.setAdapter(stateAdapter);
        sp_state.setOnItemSelectedListener(stateitemOnclick);

        detaildataList = new ArrayList<OrderDetailListData.InfoBean>();
        // The adapters keep these list instances, which is why the handlers change the lists in
        // place.
        orderDetailAdapter = new OrderDetailAdapter(context, detaildataList);
        detailsListView.setAdapter(orderDetailAdapter);     //订单  明细

        dataList = new ArrayList<OrderListData.InfoBean>();
        adapter = new OrderBillAdapter(context, dataList);
        mListView.setAdapter(adapter);  //订单
        
        // Every character typed or deleted calls onRefresh, which reloads page 1 with order "1"
        // and drops any header sort.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                onRefresh();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private AdapterView.OnItemSelectedListener typeitemOnclick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Stores the label text, e.g. position 2 gives "微信".
            type = typelist.get(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * 是否批货
     */
    private AdapterView.OnItemSelectedListener phitemOnclick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            type_ph = values.get(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };
    /**
     * 全部欠款单
     */
    private AdapterView.OnItemSelectedListener qkitemOnclick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 ("全部") gives "2", 1 ("是") gives "1" and 2 ("否") gives "0".
            type_qk = values.get(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };
    /**
     * 退货单
     */
    private AdapterView.OnItemSelectedListener returnitemOnclick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Same position-to-code mapping as the arrears spinner, taken from values.
            type_return = values.get(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };
    /**
     * 订单状态
     */
    private AdapterView.OnItemSelectedListener stateitemOnclick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Uses Values, not values. For example position 3 ("已作废") gives "1".
            type_state = Values.get(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };


    /**
     * 个人权限
     */
    @SuppressLint("HandlerLeak")
    public Handler getPermission = new Handler() {
        // what 1 carries the response body as a String, and what 2 carries an error text that is
        // only shown as a Toast.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    HomePermissionData homePermissionData = GsonUtil.parseJsonWithGson(data, HomePermissionData.class);
                    // State "1" saves the permission flags that the swipe menu and the row actions
                    // check. State "0" or "2" shows a message and calls utils.exit. Any other
                    // state changes nothing.
                    if (homePermissionData.getState().equals("1")) {
                        HomePermissionData.InfoBean bean = homePermissionData.getInfo();

                        sharedPreferenceutils.setOrdersedit(bean.getOrdersedit());
                        sharedPreferenceutils.setOrdersdelete(bean.getOrdersdelete());
                        sharedPreferenceutils.setOrdersdistribution(bean.getOrdersdistribution());
                        sharedPreferenceutils.setOrdersdeleteAnybody(bean.getOrdDelAnybody());
                        sharedPreferenceutils.setMoney(bean.getMoney());

                        // Shows the cloud-orders entry in the top bar only when the server sends
                        // "1".
                        if (bean.getOrdCloud().equals("1")) {
                            rl_cloud.setVisibility(View.VISIBLE);
                        } else {
                            rl_cloud.setVisibility(View.GONE);
                        }
                    } else if (homePermissionData.getState().equals("0")) {
                        Toast.makeText(context, "获取权限失败,请重新登录", Toast.LENGTH_SHORT).show();
                        utils.exit(context);
                    } else if (homePermissionData.getState().equals("2")) {
                        Toast.makeText(context, "使用期限过期，请缴纳服务费用", Toast.LENGTH_SHORT).show();
                        utils.exit(context);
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

    /**
     * 系统参数设置
     */
    @SuppressLint("HandlerLeak")
    public Handler getsystem = new Handler() {
        // Reads the server's system settings and saves the negative-stock flag for later stock-out
        // requests.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    SystemData systemData = GsonUtil.parseJsonWithGson(data, SystemData.class);
                    if (systemData.getState().equals("1")) {
                        SystemData.InfoBean info = systemData.getInfo();
                        // A missing value and any value other than "1" both store "0", so the
                        // saved flag is always "1" or "0".
                        if (info.getNegativeStock() == null) {
                            sharedPreferenceutils.setNegativeStock("0");
                        } else {
                            if (info.getNegativeStock().equals("1")) {   //允许负库存    1是，0否
                                sharedPreferenceutils.setNegativeStock("1");
                            } else {
                                sharedPreferenceutils.setNegativeStock("0");
                            }
                        }
                    } else if (systemData.getState().equals("0")) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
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

    /**
     * 获取订单明细
     */
    @SuppressLint("HandlerLeak")
    public Handler getorderdetaillist = new Handler() {
        // Handles one page of line details for the rb_1 view. Replace or append is decided by
        // isRefresh and sort.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    //解析json串
                    OrderDetailListData orderListData = GsonUtil.parseJsonWithGson(data, OrderDetailListData.class);

                    if (orderListData.getState().equals("1")) {
                        //刷新处理
                        if (isRefresh.equals("1") || sort.equals("1")) {
                            detaildataList.clear();
                        }

                        // Pages hold 15 rows. Exactly 15 rows means another page may exist, so
                        // load-more is enabled. For example 7 rows disables it.
                        if (orderListData.getInfo().size() > 0 && orderListData.getInfo().size() == 15) {
                            detailsListView.setPullLoadEnable(true);
                        } else {
                            detailsListView.setPullLoadEnable(false);
                        }

                        detaildataList.addAll(orderListData.getInfo());

                        // The record count and money total come from the server's summary fields,
                        // not from counting the loaded rows.
                        tv_all_order.setText(String.format("记录:%s", "" + orderListData.getSumrow()));
                        tv_all_money.setText(String.format("合计金额:%s", utils.doubleToString(orderListData.getSummoney().doubleValue())));

                        orderDetailAdapter.notifyDataSetChanged();
                        DetonLoad();
                        if (sort.equals("1")) {
                            detailsListView.setSelection(0);
                        }
                    } else {
                        // On a non-"1" state, a refresh empties the list and zeroes the totals. A
                        // failed load-more keeps the rows already shown and just disables further
                        // loading.
                        if (isRefresh.equals("1")) {
                            tv_all_order.setText("记录:0");
                            tv_all_money.setText("合计金额:0");
                            detaildataList.clear();
                            orderDetailAdapter.notifyDataSetChanged();
                        }
                        DetonLoad();
                        detailsListView.setPullLoadEnable(false);
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    DetonLoad();
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 获取订单
     */
    @SuppressLint("HandlerLeak")
    public Handler getorderlist = new Handler() {
        // Handles one page of orders. The cloud badge is updated even when the state is not "1".
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);

                    //解析json串
                    OrderListData orderListData = GsonUtil.parseJsonWithGson(data, OrderListData.class);

                    // Badge rule: an empty or missing count, or 0, hides the badge. A count of 42
                    // shows "42", and 150 shows "99+".
                    if (orderListData.getIcon_count() != null && !orderListData.getIcon_count().equals("")) {
                        //获取订单数量
                        if (Integer.parseInt(orderListData.getIcon_count()) > 0) {
                            btn_cloud_icon.setVisibility(View.VISIBLE);
                            if (Integer.parseInt(orderListData.getIcon_count()) > 99) {
                                btn_cloud_icon.setText("99+");
                            } else {
                                btn_cloud_icon.setText("" + orderListData.getIcon_count());
                            }
                        } else {
                            btn_cloud_icon.setVisibility(View.GONE);
                        }
                    } else {
                        btn_cloud_icon.setVisibility(View.GONE);
                    }


                    if (orderListData.getState().equals("1")) {
                        //刷新处理
                        if (isRefresh.equals("1") || sort.equals("1")) {
                            dataList.clear();
                        }

                        // Same 15-row page rule as the detail list: only a full page leaves
                        // load-more enabled.
                        if (orderListData.getInfo().size() > 0 && orderListData.getInfo().size() == 15) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }

                        //按收款方式设置金额显示文字
                        for (int i = 0; i < orderListData.getInfo().size(); i++) {
                            OrderListData.InfoBean bean = orderListData.getInfo().get(i);
                            String money = bean.getMoney();
                            if (type.equals("全部")) {
                                bean.setMoney("金额:" + money);
                            } else {
                                bean.setMoney(type + "支付:" + money);
                            }
                        }

                        dataList.addAll(orderListData.getInfo());
                        tv_all_order.setText("合计订单:" + orderListData.getRowcount());
                        tv_all_money.setText(String.format("应收:%s", orderListData.getSumreceivable()));
                        tv_all_fk.setText(String.format("收款:%s", orderListData.getSumordmoney()));
                        tv_all_qf.setText(String.format("欠款:%s", orderListData.getSumarrears()));

                        adapter.notifyDataSetChanged();

                        if (sort.equals("1")) {
                            mListView.setSelection(0);
                        }
                        // Stops the refresh and load-more indicators and stamps the refresh time.
                        onLoad();
                        /**
                         * 设置侧滑菜单
                         */
                        initSwipeMenu();
                    } else {
                        if (isRefresh.equals("1")) {
                            tv_all_order.setText("合计订单:0");
                            tv_all_money.setText("应收:0");
                            tv_all_fk.setText("收款:0");
                            tv_all_qf.setText("欠款:0");
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        onLoad();
                        mListView.setPullLoadEnable(false);
                    }

                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    onLoad();
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 创建和完结状态修改 保存(作废)
     */
    @SuppressLint("HandlerLeak")
    public Handler deletecreatend = new Handler() {
        // Result of voiding an order. Success reloads from page 1 so the voided row's new state is
        // shown.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        onRefresh();
                    } else {
                        Toast.makeText(context, "作废失败", Toast.LENGTH_SHORT).show();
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

    /**
     * 收款
     */
    @SuppressLint("HandlerLeak")
    public Handler saveorder = new Handler() {
        // Result of collecting a payment. Success reloads from page 1 so the arrears and totals
        // reflect it.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        Toast.makeText(context, "收款成功", Toast.LENGTH_SHORT).show();
                        onRefresh();
                    } else {
                        Toast.makeText(context, "收款失败", Toast.LENGTH_SHORT).show();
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

    /**
     * 出库
     */
    @SuppressLint("HandlerLeak")
    public Handler saveOrderPurchase = new Handler() {
        // Result of a stock-out request. Success reloads from page 1 so the row's status changes.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        Toast.makeText(context, "出库成功", Toast.LENGTH_SHORT).show();
                        onRefresh();
                    } else {
                        Toast.makeText(context, "出库失败", Toast.LENGTH_SHORT).show();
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


    /**
     * 滑动删除菜单设置
     */
    private void initSwipeMenu() {
        // The creator receives each row's menu with its view type and builds four new items on
        // every call. Only those whose permission flag is "1" are added, so the same view type can
        // give menus of different lengths.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem moneyItem = new SwipeMenuItem(getApplicationContext());   //收款
                moneyItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                moneyItem.setWidth(utils.dp2px(context, utils.Two_words));
                moneyItem.setTitle("收取\n欠款");
                moneyItem.setTitleSize(14);
                moneyItem.setTitleColor(Color.WHITE);

                SwipeMenuItem Distribution = new SwipeMenuItem(getApplicationContext());   //出库
                Distribution.setBackground(new ColorDrawable(Color.rgb(0xF2, 0xA1, 0x39)));
                Distribution.setWidth(utils.dp2px(context, utils.Two_words));
                Distribution.setTitle("出库");
                Distribution.setTitleSize(14);
                Distribution.setTitleColor(Color.WHITE);

                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());        //修改
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                openItem.setWidth(utils.dp2px(context, utils.Two_words));
                openItem.setTitle("修改");
                openItem.setTitleSize(14);
                openItem.setTitleColor(Color.WHITE);

                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());      //订单作废
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE7, 0x55, 0x55)));
                deleteItem.setWidth(utils.dp2px(context, utils.Two_words));
                deleteItem.setTitle("作废");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);

                // Per view type: 0 gets edit and void; 1 gets collect, stock-out, edit and void; 2
                // gets stock-out, edit and void; 3 and 4 get collect, edit and void. Each item
                // appears only when its flag allows it.
                switch (menu.getViewType()) {
                    case 0:
                        if (sharedPreferenceutils.getOrdersedit().equals("1")) {
                            menu.addMenuItem(openItem);
                        }

                        if (sharedPreferenceutils.getOrdersdelete().equals("1")) {
                            menu.addMenuItem(deleteItem);
                        }
                        break;
                    case 1:
                        if (sharedPreferenceutils.getMoney().equals("1")) {
                            menu.addMenuItem(moneyItem);
                        }
                        if (sharedPreferenceutils.getOrdersdistribution().equals("1")) {
                            menu.addMenuItem(Distribution);
                        }

                        if (sharedPreferenceutils.getOrdersedit().equals("1")) {
                            menu.addMenuItem(openItem);
                        }
                        if (sharedPreferenceutils.getOrdersdelete().equals("1")) {
                            menu.addMenuItem(deleteItem);
                        }
                        break;
                    case 2:
                        if (sharedPreferenceutils.getOrdersdistribution().equals("1")) {
                            menu.addMenuItem(Distribution);
                        }

                        if (sharedPreferenceutils.getOrdersedit().equals("1")) {
                            menu.addMenuItem(openItem);
                        }
                        if (sharedPreferenceutils.getOrdersdelete().equals("1")) {
                            menu.addMenuItem(deleteItem);
                        }
                        break;
                    case 3:
                        if (sharedPreferenceutils.getMoney().equals("1")) {
                            // In view types 3 and 4, the collect item uses the orange colour that
                            // stock-out uses elsewhere.
                            moneyItem.setBackground(new ColorDrawable(Color.rgb(0xF2, 0xA1, 0x39)));
                            menu.addMenuItem(moneyItem);
                        }

                        if (sharedPreferenceutils.getOrdersedit().equals("1")) {
                            menu.addMenuItem(openItem);
                        }
                        if (sharedPreferenceutils.getOrdersdelete().equals("1")) {
                            menu.addMenuItem(deleteItem);
                        }
                        break;
                    case 4:
                        if (sharedPreferenceutils.getMoney().equals("1")) {
                            moneyItem.setBackground(new ColorDrawable(Color.rgb(0xF2, 0xA1, 0x39)));
                            menu.addMenuItem(moneyItem);
                        }

                        if (sharedPreferenceutils.getOrdersedit().equals("1")) {
                            menu.addMenuItem(openItem);
                        }
                        if (sharedPreferenceutils.getOrdersdelete().equals("1")) {
                            menu.addMenuItem(deleteItem);
                        }
                        break;
                }
            }
        };

        /**
         * menuListView setMenuCreator
         */
        mListView.setMenuCreator(creator);

        // The index passed in refers to the items actually added to that menu.
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                OrderListData.InfoBean data = dataList.get(position);
                // The index counts only the items this user's flags put in the menu, so act on the item's title.
                String title = menu.getMenuItems().get(index).getTitle();
                if (title.equals("作废")) { order_delete(data, position); return; }
                if (title.equals("修改")) { order_updata(data, position); return; }
                if (title.equals("出库")) { order_distribution(data); return; }
                // Only the collect item gets this far. In every view type that has it, it is added
                // first, so it arrives as index 0, and itemOnlick0 opens the payment dialog for
                // view types 1, 3 and 4.
                switch (index) {
                    case 0:
                        itemOnlick0(menu,data,position);
                        break;
                    case 1:
                        itemOnlick1(menu,data,position);
                        break;
                    case 2:
                        itemOnlick2(menu,data,position);
                        break;
                    case 3:
                        itemOnlick3(menu,data,position);
                        break;
                }
            }
        });

        /**
         * menuListView item上的listener
         */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is taken from the list's own adapter and its two ids are passed to
                // OrderDetailActivity under the keys "id" and "ord_id".
                OrderListData.InfoBean bill = (OrderListData.InfoBean) parent.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("id", bill.getId());
                bundle.putString("ord_id", bill.getOrd_id());
                startActivity(new Intent(context, OrderDetailActivity.class).putExtras(bundle));
            }
        });
    }

    /**
     * Runs the action for the first menu slot based on the view type. When the first flag checked
     * is off, it falls back to the next one, e.g. view type 0 without edit rights voids the order.
     */
    private void itemOnlick0(SwipeMenu menu, OrderListData.InfoBean data, int position) {
        if (menu.getViewType() == 0) {
            if (sharedPreferenceutils.getOrdersedit().equals("1")) {       //修改
                order_updata(data,position);
            }else if (sharedPreferenceutils.getOrdersdelete().equals("1")) {
                order_delete(data, position);
            }
        } else if (menu.getViewType() == 1) {     //收款
            if (sharedPreferenceutils.getMoney().equals("1")) {
                // Opens the payment dialog preset with the row's arrears, then binds its confirm
                // listener to this row.
                dialog.show(""+data.getArrears());
                dialogOnclick(data);
            }
        } else if (menu.getViewType() == 2) {     //出库
            if (sharedPreferenceutils.getOrdersdistribution().equals("1")) {
                order_distribution(data);
            }
        } else if (menu.getViewType() == 3) {     //收款
            if (sharedPreferenceutils.getMoney().equals("1")) {
                dialog.show(""+data.getArrears());
                dialogOnclick(data);
            }
        } else if (menu.getViewType() == 4) {     //收款
            if (sharedPreferenceutils.getMoney().equals("1")) {
                dialog.show(""+data.getArrears());
                dialogOnclick(data);
            }
        }
    }

    /**
     * Runs the action for the second menu slot based on the view type and flags, falling back to
     * void when the first flag checked is off.
     */
    private void itemOnlick1(SwipeMenu menu, OrderListData.InfoBean data, int position) {
        if (menu.getViewType() == 0) {
            if (sharedPreferenceutils.getOrdersdelete().equals("1")) {       //订单作废
                order_delete(data, position);
            }
        } else if (menu.getViewType() == 1) {
            if (sharedPreferenceutils.getOrdersdistribution().equals("1")) {       //出库
                order_distribution(data);
            }else if (sharedPreferenceutils.getOrdersdelete().equals("1")) {   //作废
                order_delete(data, position);
            }
        } else if (menu.getViewType() == 2) {       //修改
            if (sharedPreferenceutils.getOrdersedit().equals("1")) {
                order_updata(data, position);
            } else if (sharedPreferenceutils.getOrdersdelete().equals("1")) { //作废
                order_delete(data, position);
            }
        } else if (menu.getViewType() == 3) {   //修改
            if (sharedPreferenceutils.getOrdersedit().equals("1")) {
                order_updata(data, position);
            } else if (sharedPreferenceutils.getOrdersdelete().equals("1")) {
                order_delete(data, position);
            }
        } else if (menu.getViewType() == 4) {   //修改
            if (sharedPreferenceutils.getOrdersedit().equals("1")) {
                order_updata(data, position);
            } else if (sharedPreferenceutils.getOrdersdelete().equals("1")) {
                order_delete(data, position);
            }
        }
    }

    /**
     * Runs the action for the third menu slot for view types 1 to 4.
     */
    private void itemOnlick2(SwipeMenu menu, OrderListData.InfoBean data, int position) {
        if (menu.getViewType() == 1) {
            if (sharedPreferenceutils.getOrdersedit().equals("1")) {       //修改
                order_updata(data, position);
            } else if (sharedPreferenceutils.getOrdersdelete().equals("1")) {
                order_delete(data, position);
            }
        } else if (menu.getViewType() == 2) {
            if (sharedPreferenceutils.getOrdersdelete().equals("1")) {       //作废
                order_delete(data, position);
            }
        } else if (menu.getViewType() == 3) {   //作废
            if (sharedPreferenceutils.getOrdersdelete().equals("1")) {
                order_delete(data, position);
            }
        } else if (menu.getViewType() == 4) {   //作废
            if (sharedPreferenceutils.getOrdersdelete().equals("1")) {
                order_delete(data, position);
            }
        }
    }

    /**
     * Runs the action for the fourth slot, which only view types 1 and 3 reach here.
     */
    private void itemOnlick3(SwipeMenu menu, OrderListData.InfoBean data, int position) {
        if (menu.getViewType() == 1) {
            if (sharedPreferenceutils.getOrdersdelete().equals("1")) {       //作废
                order_delete(data, position);
            }
        } else if (menu.getViewType() == 3) {
            if (sharedPreferenceutils.getOrdersdelete().equals("1")) {       //作废
                order_delete(data, position);
            }
        }
    }

    /**
     * Checks the amount entered in the payment dialog for this row, and submits it only when every
     * check passes.
     */
    private void dialogOnclick(final OrderListData.InfoBean data) {
        dialog.setOnDataClickListener(new OnDataClickListener() {
            @Override
            public void onDataClick(View view, String money, String account, String remarks) {
                if (money.equals("")) {
                    Toast.makeText(context, "请输入支付金额", Toast.LENGTH_SHORT).show();
                } else {
                    // A leading "." is rejected, and the dialog's static amount field is reset to
                    // "0" with the cursor after it.
                    if (money.substring(0, 1).equals(".")) {
                        Toast.makeText(context, "价格或数量不能为特殊字符", Toast.LENGTH_SHORT).show();
                        ReceivablesDialog.et_money.setText("0");
                        ReceivablesDialog.et_money.setSelection(1);
                    }else {
                        Double number = Double.parseDouble(money);
                        // When paying from the prepaid account ("预存款"), the balance minus the
                        // amount must not be negative. For example a balance of 20 and an amount
                        // of 50 give -30, which is rejected.
                        if (account.equals("预存款")&&utils.sub(Double.parseDouble(data.getYckMoney()),number)<0){
                            Toast.makeText(context, "您的预存款余额不足", Toast.LENGTH_SHORT).show();
                        }else {
                            // The amount may not exceed the arrears. With arrears 80, an amount of
                            // 50 closes the dialog and is submitted, while 100 only shows a Toast.
                            if (number <= Double.parseDouble(data.getArrears())) {
                                dialog.dismiss();
                                repay_money(data,money,account,remarks);
                            } else {
                                Toast.makeText(context, "支付金额不能大于应付金额", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
    }

    private void order_distribution(OrderListData.InfoBean data) {
        // Sends the saved "1"/"0" negative-stock flag from getsystem. The result arrives in
        // saveOrderPurchase.
        String NegativeStock = sharedPreferenceutils.getNegativeStock();
        Api.saveOrdlistPurchase(context, android_id, data.getId(), data.getOrd_id(), NegativeStock, saveOrderPurchase);
    }

    /**
     * Checks that the user owns the order before editing it. An order sold under another phone is
     * blocked with a Toast naming the seller when the user's delete-anybody flag is "0". Otherwise
     * it opens the edit screen if edit rights are "1", or else falls back to the void
     * confirmation.
     */
    private void order_updata(OrderListData.InfoBean data, int position) {
        if (sharedPreferenceutils.getPhone().equals(data.getSeller())) {
            if (sharedPreferenceutils.getOrdersedit().equals("1")) {
                messageDialogOnclick10(position);
            }else if (sharedPreferenceutils.getOrdersdelete().equals("1")) {
                messageDialog.show(position, 22);
                messageDialogOnclick();
            }
        } else {
            if (sharedPreferenceutils.getOrdersdeleteAnybody().equals("0")) {
                Toast.makeText(context, "您不能操作该单据，请使用" + data.getSeller() + "操作", Toast.LENGTH_SHORT).show();
            } else {
                if (sharedPreferenceutils.getOrdersedit().equals("1")) {
                    messageDialogOnclick10(position);
                }else if (sharedPreferenceutils.getOrdersdelete().equals("1")) {
                    messageDialog.show(position, 22);
                    messageDialogOnclick();
                }
            }
        }
    }

    /**
     * Same ownership rule as editing. When it passes, a confirmation dialog is shown for the row,
     * and confirming it sends the void request.
     */
    private void order_delete(OrderListData.InfoBean data, int position) {
        if (sharedPreferenceutils.getPhone().equals(data.getSeller())) {
            messageDialog.show(position, 22);
            messageDialogOnclick();
        } else {
            if (sharedPreferenceutils.getOrdersdeleteAnybody().equals("0")) {
                Toast.makeText(context, "您不能操作该单据，请使用" + data.getSeller() + "操作", Toast.LENGTH_SHORT).show();
            } else {
                messageDialog.show(position, 22);
                messageDialogOnclick();
            }
        }
    }

    /**
     * Copies the order row into a CustomerListData.InfoBean, which is passed to
     * OrderModifyActivity as the serializable extra "result".
     */
    private void messageDialogOnclick10(int position) {
        OrderListData.InfoBean data = dataList.get(position);
        CustomerListData.InfoBean bean = new CustomerListData.InfoBean();
        bean.setId(data.getId());
        bean.setCus_id(data.getCus_id());
        bean.setOrd_id(data.getOrd_id());
        bean.setCus_name(data.getCus_name());
        bean.setCus_type_id(data.getCus_type_id());
        // Arrears arrive as text and are parsed to a double here.
        bean.setArrears(Double.parseDouble(data.getArrears()));
        bean.setOrd_receivable(data.getOrd_receivable());

        // Status code "4" maps to distribution "0" and "5" maps to "1". Any other code leaves
        // distribution unset.
        if (data.getOrd_statuscode().equals("4")) {
            bean.setDistribution("0");
        } else if (data.getOrd_statuscode().equals("5")) {
            bean.setDistribution("1");
        }

        bean.setOrd_receive(data.getOrd_receive());
        bean.setComments(data.getComments());
        bean.setOrd_logistics(data.getOrd_logistics());

        Bundle bundle = new Bundle();
        bundle.putSerializable("result", bean);
        startActivity(new Intent(context, OrderModifyActivity.class).putExtras(bundle));
    }

    private void messageDialogOnclick() {
        // The dialog hands back the position it was shown with, and the row is read from dataList
        // only at confirmation. The loading dialog opens before the void request, and
        // deletecreatend closes it.
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                OrderListData.InfoBean data = dataList.get(position);
                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
                String logisitcsId = data.getId();
                Api.cancleCreatEnd(context, android_id, logisitcsId, "", deletecreatend);
            }
        });
    }

    /**
     * 收款
     */
    private void repay_money(OrderListData.InfoBean data,String money,String account,String remarks) {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        // Sends a one-element array such as [{"ord_id":"A1"}] holding only this order's ord_id.
        JSONArray ordArray = new JSONArray();
        try {
            JSONObject json = new JSONObject();
            json.put("ord_id", data.getOrd_id());
            ordArray.put(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String cus_id = data.getCus_id();
        String cus_name = data.getCus_name();
        // The row's full arrears go as the total and the entered amount as the payment, so partial
        // payments are possible.
        String allmoney = data.getArrears();
        Api.saveOrder(context, android_id, cus_id, cus_name, allmoney, money + "", account, remarks, ordArray.toString(), saveorder);
    }

    private void drawerLayoutShow() {
        // Toggles the filter drawer, since swiping is locked.
        if (drawerLayout.isDrawerOpen(rl_right_drawer_layout)) {
            drawerLayout.closeDrawer(rl_right_drawer_layout);
        } else {
            drawerLayout.openDrawer(rl_right_drawer_layout);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.rl_cloud:
                startActivity(new Intent(context, CloudOrderListActivity.class));
                break;
            case R.id.btn_right:
                drawerLayoutShow();
                break;
            case R.id.rb_choice_time_week: {
                // A preset acts only when it is not already selected, so a second tap changes
                // nothing. Only the start date moves, and the end date stays as it was.
                if (!rb_week) {
                    rb_week = true;
                    rb_one_month = false;
                    rb_three_month = false;

                    rb_choice_time_week.setChecked(rb_week);
                    rb_choice_time_one_month.setChecked(rb_one_month);
                    rb_choice_time_three_month.setChecked(rb_three_month);

                    btn_start_time.setText(utils.getOldDate(-7).toString());
                }
            }
            break;
            case R.id.rb_choice_time_one_month: {
                if (!rb_one_month) {
                    rb_week = false;
                    rb_one_month = true;
                    rb_three_month = false;

                    rb_choice_time_week.setChecked(rb_week);
                    rb_choice_time_one_month.setChecked(rb_one_month);
                    rb_choice_time_three_month.setChecked(rb_three_month);

                    btn_start_time.setText(utils.getMonthAgo(-1).toString());
                }
            }
            break;
            case R.id.rb_choice_time_three_month: {
                if (!rb_three_month) {
                    rb_week = false;
                    rb_one_month = false;
                    rb_three_month = true;

                    rb_choice_time_week.setChecked(rb_week);
                    rb_choice_time_one_month.setChecked(rb_one_month);
                    rb_choice_time_three_month.setChecked(rb_three_month);

                    btn_start_time.setText(utils.getMonthAgo(-3).toString());
                }
            }
            break;
            case R.id.rb_1:
                // rb_1 and rb_2 act as one choice. Switching only flips the flags; the other list
                // appears at the next request.
                if (rb_1Positive == false) {
                    rb_1Positive = true;
                    rb_2Positive = false;
                    rb_1.setChecked(rb_1Positive);
                    rb_2.setChecked(rb_2Positive);
                }
                break;
            case R.id.rb_2:
                if (rb_2Positive == false) {
                    rb_1Positive = false;
                    rb_2Positive = true;
                    rb_1.setChecked(rb_1Positive);
                    rb_2.setChecked(rb_2Positive);
                }
                break;
            case R.id.btn_title:
                // A header sort reloads page 1 and sets sort "1", so the response replaces the
                // list and scrolls it to the top. The first click sends the checked code ("0"
                // here), and the next click sends the other one.
                mIndex = 1;
                sort = "1";
                if (titlePositive == false) {
                    titlePositive = true;
                    btn_title.setChecked(titlePositive);
                    order = "0";
                    getdata(mIndex, order);
                }else {
                    titlePositive = false;
                    btn_title.setChecked(titlePositive);
                    order = "1";
                    getdata(mIndex, order);
                }
                break;
            case R.id.btn_count:
                mIndex = 1;
                sort = "1";
                if (countPositive == false) {
                    countPositive = true;
                    btn_count.setChecked(countPositive);
                    order = "3";
                    getdata(mIndex, order);
                }else {
                    countPositive = false;
                    btn_count.setChecked(countPositive);
                    order = "2";
                    getdata(mIndex, order);
                }
                break;
            case R.id.btn_money:
                mIndex = 1;
                sort = "1";
                if (moneyPositive == false) {
                    moneyPositive = true;
                    btn_money.setChecked(moneyPositive);
                    order = "5";
                    getdata(mIndex, order);
                }else {
                    moneyPositive = false;
                    btn_money.setChecked(moneyPositive);
                    order = "4";
                    getdata(mIndex, order);
                }
                break;
            case R.id.btn_start_time:
                // Picking a date by hand clears all three presets so none stays shown as checked.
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
                // The current start date is passed to the picker along with mode 2 when the end
                // date is chosen.
                String startTime = btn_start_time.getText().toString();
                dataPickerDialog.show(2, startTime);
                dataPickerDialogOnclick(2);
                break;
            case R.id.btn_ok:
                if (drawerLayout.isDrawerOpen(rl_right_drawer_layout)) {
                    drawerLayout.closeDrawer(rl_right_drawer_layout);
                }
                // This reuses the current order and reloads from page 1, so the result replaces
                // the list.
                isRefresh = "1";
                mIndex = 1;
                getdata(mIndex, order);
                break;
            default:
                break;
        }
    }

    /**
     * 开始时间和结束时间确认
     */
    private void dataPickerDialogOnclick(final int type) {
        dataPickerDialog.setOnClickLitener(new OnDataClickListener() {
            @Override
            public void onDataClick(View view, String text1, String text2, String text3) {
                switch (type) {
                    case 1:
                        btn_start_time.setText(text1 + "-" + text2 + "-" + text3);
                        break;
                    case 2:
                        btn_end_time.setText(text1 + "-" + text2 + "-" + text3);
                        break;
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 when needRefresh is set. Refreshing also resets the order code and sort.
        if (needRefresh) {
            //发送订单查询请求
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate and drops the static handle.
        AtyContainer.getInstance().removeActivity(this);
        instance = null;
    }


    /**
     * Ends both loading indicators of the detail list and stamps the refresh time. It is called on
     * every response path so a spinner never stays visible.
     */
    private void DetonLoad() {
        detailsListView.stopRefresh();
        detailsListView.stopLoadMore();
        detailsListView.setRefreshTime(utils.getTime());
    }


    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resets the paging and sort state so the next response replaces whichever list is shown.
        // The direction flags of the header buttons are not reset.
        isRefresh = "1";
        mIndex = 1;
        order = "1";
        sort = "";
        getdata(mIndex, order);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Counts the rows already in the visible list. A multiple of 15 means a next page may
        // exist, e.g. 30 rows request page 3, while 37 rows stop loading. With no rows, nothing
        // happens.
        isRefresh = "2";
        sort = "";
        int loaded = rb_1Positive ? detaildataList.size() : dataList.size();
        if (loaded > 0) {
            if (loaded % 15 == 0) {
                mIndex++;
                getdata(mIndex, order);
            } else {
                if (rb_1Positive) {
                    DetonLoad();
                    detailsListView.setPullLoadEnable(false);
                } else {
                    onLoad();
                    mListView.setPullLoadEnable(false);
                }
            }
        }
    }

    /**
     * The parameters shadow the fields mIndex and order. The search text and both date fields are
     * read fresh from the views on each call.
     */
    private void getdata(int mIndex, String order) {
        /**
         * 判断显示效果
         */
        String name = et_name.getText().toString();
        String startTime = btn_start_time.getText().toString();
        String endTime = btn_end_time.getText().toString();

        // Detail mode hides the order list and its header bar and uses a 32 dp bottom bar. It
        // sends only the name, the dates, the arrears code, the page and the order.
        if (rb_1Positive) {
            rl_bg.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            detailsListView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) ll_bottom.getLayoutParams();
            layout.height = utils.dp2px(context, 32);
            ll_bottom.setLayoutParams(layout);

            Api.getOrderDetailList(context, android_id, name, startTime, endTime, type_qk, mIndex + "", order, getorderdetaillist);
        } else {
            // Order mode shows the order list with a 64 dp bottom bar for its four totals, and
            // sends every drawer filter.
            rl_bg.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
            detailsListView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) ll_bottom.getLayoutParams();
            layout.height = utils.dp2px(context, 64);
            ll_bottom.setLayoutParams(layout);

            Api.getOrderBillList(context, android_id, name, startTime, endTime, type, type_ph, type_qk, type_return, type_state, mIndex + "", order, getorderlist);
        }
    }

}
