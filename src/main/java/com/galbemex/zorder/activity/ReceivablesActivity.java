/*
 * Shows a paged list of orders that still owe money and records payments against the orders the
 * user selects. Rows come from Api.getOrderList, which is called with the search text, an optional
 * customer id from the intent, the drawer's date range, a sort code and a page number; the
 * getorderlist handler merges the reply into dataList. Row taps, the select-all button and the
 * swipe menu all keep posList (indices of selected rows in dataList) and allmoney (the sum of
 * their arrears) in step, and every successful load clears both. Confirming the payment dialog
 * validates the amount and calls save, and a successful saveorder reply reloads page 1.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.ReceivablesAdapter;
import com.galbemex.zorder.inter.OnDataClickListener;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.ReceivablesData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.DataPickerDialog;
import com.galbemex.zorder.view.NullMenuEditText;
import com.galbemex.zorder.view.ReceivablesDialog;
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
 * 收款
 * */
public class ReceivablesActivity extends BaseActivity implements View.OnClickListener, XListViewSwipeMenu.IXListViewListener {
    /** 上下文*/
    private Context context = this;
    /** 设备ID */
    private String android_id = "";
    /** 返回 */
    private TextView btn_left;
    /** 筛选 */
    private TextView btn_right;
    /** 按时间排序 */
    private DrawableCheckedTextView btn_time;
    /** 按客户名字排序 */
    private DrawableCheckedTextView btn_name;
    /** 按金额排序 */
    private DrawableCheckedTextView btn_money;
    /** 选择全部订单 */
    private TextView btn_all;
    /** 收款 */
    private TextView btn_submit;

    /** 搜索框 */
    private NullMenuEditText et_name;
    /** 侧滑菜单ListView */
    private XListViewSwipeMenu mListView;
    /** 订单数量 */
    private TextView tv_all_order;
    /** 总计金额 */
    private TextView tv_all_money;
    /** 适配器 */
    private ReceivablesAdapter adapter;
    /** 数据 */
    private List<ReceivablesData.InfoBean> dataList;
    /** 详情数据 */
    private ReceivablesData receivablesData;

    /** 类型 */
    private String type = "1";
    /** 类型为刷新还是下拉加载  1刷新 2加载 */
    private String isRefresh = "";
    /** 页码 */
    private int mIndex = 0;
    /** 侧滑栏确定后的起止日期，确定前为空（不限日期） */
    private String datebeg = "", dateend = "";
    /** 排序规则 刷新时为“1” */
    private String order = "";
    /** 时间排序 */
    private boolean titlePositive = false;
    /** 客户排序 */
    private boolean countPositive = false;
    /** 总金额排序 */
    private boolean moneyPositive = false;
    /** 全选 */
    private boolean isAll = false;
    /** 所有应付金额 */
    private double allmoney = 0.00;
    /** 订单的位置信息*/
    private List<Integer> posList;

    /** 客户ID */
    private String cus_id = "";
    /** 客户Name */
    private String cus_name = "";

    /** 状态 */
    private String type_state = "0";

    /**
     * Loading dialog created only in save; both handlers pass it to WeiboDialogUtils.closeDialog,
     * so for list loads before any save it may still be null.
     */
    private Dialog mWeiboDialog;
    /**
     * Preferences holder opened on the "account" file; used only in onCreate to read the device id
     * that every request sends.
     */
    private SharedPreferenceutils sharedPreferenceutils;

    /** 抽屉布局 */
    public DrawerLayout drawerLayout;
    /** 抽屉布局执行条 */
    private DrawerLayout.DrawerListener drawerbar;
    /** 右侧滑动布局 */
    private RelativeLayout rl_right_drawer_layout;
    /** 开始时间 */
    private TextView btn_start_time;
    /** 结束时间 */
    private TextView btn_end_time;
    /** 开始时间dialog */
    private DataPickerDialog dataPickerDialog;
    /** 确定 */
    private TextView btn_ok;

    /**
     * The payment and date dialogs are built before initView and the other setup steps, so click
     * handlers wired there always find them. A missing cus_id extra becomes an empty string, so
     * getdata never sends null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        dataPickerDialog = new DataPickerDialog(context);
        // The dialog field is declared further down but assigned here. This one instance is reused
        // for every payment, and each show is followed by dialogOnclick to register the listener
        // again.
        dialog = new ReceivablesDialog(context, "0");     //付款
        cus_id = getIntent().getStringExtra("cus_id");
        if (cus_id==null) cus_id="";
        initView();
        initLayout();
        initEvent();
        init();
    }

    /**
     * Binds the header, sort buttons, search box, list and totals bar, and creates dataList and
     * posList. The adapter receives the same dataList instance, so later clear or addAll calls
     * followed by notifyDataSetChanged are what change the visible rows.
     */
    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        et_name = (NullMenuEditText) findViewById(R.id.et_name);
        btn_time = (DrawableCheckedTextView) findViewById(R.id.btn_time);
        btn_name = (DrawableCheckedTextView) findViewById(R.id.btn_name);
        btn_money = (DrawableCheckedTextView) findViewById(R.id.btn_money);
        mListView = (XListViewSwipeMenu) findViewById(R.id.xListView);
        // The activity itself receives the list's pull-to-refresh and load-more callbacks, which
        // are onRefresh and onLoadMore below.
        mListView.setXListViewListener(this);
        // Load-more stays off until getorderlist receives a full page of 15 rows.
        mListView.setPullLoadEnable(false);
        dataList = new ArrayList<>();
        posList = new ArrayList<>();
        adapter = new ReceivablesAdapter(context, dataList);
        mListView.setAdapter(adapter);
        tv_all_order = (TextView) findViewById(R.id.tv_all_order);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        btn_all = (TextView) findViewById(R.id.btn_all);
        btn_submit = (TextView) findViewById(R.id.btn_submit);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_time.setOnClickListener(this);
        btn_name.setOnClickListener(this);
        btn_money.setOnClickListener(this);
        btn_all.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        //搜索框监听
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text reloads the list as a refresh from page 1, using the current
                // sort. Clearing the box does not reload.
                if (s.length() > 0) {                //只要输入的不是空内容，则进行访问网络
                    isRefresh = "1";
                    mIndex = 1;
                    getdata(mIndex, order);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //列表订单点选事件
        adapter.setOnItemClickLitener(new OnItemClickListener() {
            // The row's checked flag decides the change: true appends the index to posList, false
            // removes it. The total is then rebuilt from the whole of posList rather than adjusted
            // by one row.
            @Override
            public void onClick(View view, int position) {
                ReceivablesData.InfoBean ib = dataList.get(position);
                // Reset here so the loop below can rebuild the sum from scratch.
                allmoney = 0.00;
                if (ib.isChecked()) {
                    posList.add(position);
                } else {
                    for (int i = 0; i < posList.size(); i++) {
                        int pos = posList.get(i);
                        if (pos == position) {
                            posList.remove(i);
                        }
                    }
                }
                adapter.notifyDataSetChanged();

                // Adds each selected row's arrears through utils.add. For example, selected rows
                // owing 12.5 and 7.5 give allmoney 20.0.
                for (int i = 0; i < posList.size(); i++) {
                    int pos = posList.get(i);
                    ReceivablesData.InfoBean mib = dataList.get(pos);
                    allmoney = utils.add(allmoney, mib.getArrears());
                }

                // When every row is selected, isAll becomes true and the button reads 取消, so the
                // next btn_all press runs the clearing branch of all().
                if (posList.size() == dataList.size()) {
                    isAll = true;
                    btn_all.setText("取消");
                } else {
                    isAll = false;
                    btn_all.setText("全选");
                }
                tv_all_order.setText("合计单数:" + posList.size());
                // Shows the raw double text. all() formats the same label through
                // utils.doubleToString.
                tv_all_money.setText("应付:" + allmoney);
            }
        });
    }

    /**
     * Sets up the right-hand filter drawer. Both date buttons show today's date as yyyy-MM-dd, but
     * these are display defaults only, because datebeg and dateend stay empty until btn_ok copies
     * them. LOCK_MODE_LOCKED_CLOSED stops the user from swiping the drawer open, so it opens only
     * through drawerLayoutShow.
     */
    public void initLayout() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        btn_start_time = (TextView) findViewById(R.id.btn_start_time);
        btn_end_time = (TextView) findViewById(R.id.btn_end_time);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        rl_right_drawer_layout = (RelativeLayout) findViewById(R.id.rl_right_drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        btn_start_time.setText(formatter.format(curDate));
        btn_end_time.setText(formatter.format(curDate));

        btn_start_time.setOnClickListener(this);
        btn_end_time.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        //设置右侧布局宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) rl_right_drawer_layout.getLayoutParams();
        // The integer division runs first. For example, a 1080-pixel-wide screen gives 1080 / 3 *
        // 2 = 720 pixels.
        params.width = dm.widthPixels / 3 * 2;
        rl_right_drawer_layout.setLayoutParams(params);
    }

    /**
     * 抽屉布局附加事件
     */
    private void initEvent() {
        // Marks the drawer view clickable on slide, open and close alike. State changes are
        // ignored.
        drawerbar = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                drawerView.setClickable(true);   // 如果不设置，中间内容布局可点击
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

    /**
     * Configures the list's swipe menu with one red item labelled 收款 and makes a row tap open the
     * order detail screen.
     */
    private void init() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            // The creator adds a single 90dp item, so that item is index 0 in onMenuItemClick.
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                openItem.setWidth(utils.dp2px(context, 90));
                // set item title
                openItem.setTitle("收款");
                // set item title fontsize
                openItem.setTitleSize(14);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        // step 2. listener item click event
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the 收款 item built by the creator above.
                switch (index) {
                    case 0:     //收款
                        ReceivablesData.InfoBean bean = dataList.get(position);
                        // The dialog is prefilled with the order's arrears. The limit check in
                        // dialogOnclick compares against allmoney, this row's arrears.
                        dialog.show(bean.getArrears() + "");
                        // Clears the previous selection so the payment covers only the swiped row.
                        // With exactly one entry in posList, dialogOnclick accepts any amount up
                        // to this row's arrears.
                        for (int i = 0; i < posList.size(); i++) {
                            dataList.get(posList.get(i)).setChecked(false);
                        }
                        posList.clear();
                        posList.add(position);
                        bean.setChecked(true);
                        isAll = false;
                        btn_all.setText("全选");
                        allmoney = bean.getArrears();
                        tv_all_order.setText("合计单数:" + posList.size());
                        tv_all_money.setText("应付:" + allmoney);
                        adapter.notifyDataSetChanged();
                        // Registers the confirm listener after the selection is set. The listener
                        // reads posList and allmoney only when the user confirms.
                        dialogOnclick();
                        break;
                }
            }
        });

        //ListView列表点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is offset by one from dataList. The detail screen gets the
                // order id and type 2 in its extras.
                ReceivablesData.InfoBean item = dataList.get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putString("id", item.getId());
                bundle.putInt("type", 2);
                startActivity(new Intent(context, OrderDetailedActivity.class).putExtras(bundle));
            }
        });
    }

    /**
     * Reloads page 1 with sort code "1" every time the screen becomes visible, including right
     * after onCreate and after returning from the detail screen. The search text and dates are
     * kept.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }

    /**
     * Ends both the refresh and the load-more indicators and stamps the header with
     * utils.getTime(). Both list handlers call it after each reply.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    /**
     * Pull-to-refresh resets to page 1 and sort code "1", the same code the time button sends on
     * its second press. The search text, customer and dates are kept because getdata reads them
     * from fields.
     */
    @Override
    public void onRefresh() {
        isRefresh = "1";
        mIndex = 1;
        order = "1";
        getdata(mIndex, order);
    }

    /**
     * Pages hold 15 rows, so a list whose length is a multiple of 15 may have more. For example,
     * 30 rows request page 3, while 37 rows stop the indicator and disable load-more. An empty
     * list does nothing here.
     */
    @Override
    public void onLoadMore() {
        isRefresh = "2";
        if (dataList.size() > 0) {
            if (dataList.size() % 15 == 0) {
                mIndex = mIndex + 1;
                getdata(mIndex, order);
            } else {
                onLoad();
                mListView.setPullLoadEnable(false);
            }
        }
    }

    /**
     * 获取数据列表
     */
    private void getdata(int index, String order) {
        // Reads the search box on every call. It sends the customer id, date range, type "1",
        // type_state "0", the page number as text and the sort code, and the reply is delivered to
        // getorderlist.
        String s_name = et_name.getText().toString();
        Api.getOrderList(context, android_id, cus_id, s_name, datebeg, dateend, "全部", "2", type, "2", type_state, "" + index, order, getorderlist);
    }

    /**
     * msg.what 1 carries the JSON reply string and 2 carries error text to show in a toast.
     */
    @SuppressLint("HandlerLeak")
    public Handler getorderlist = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    receivablesData = GsonUtil.parseJsonWithGson(result, ReceivablesData.class);
                    // State "1" is treated as success; any other state empties the list.
                    if (receivablesData.getState().equals("1")) {
                        // Only a refresh replaces the rows. A load-more (isRefresh "2") appends
                        // the new page after the rows already shown.
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                        }
                        if (receivablesData.getInfo().size() > 0) {
                            // Exactly 15 rows means another page may exist; fewer marks this as
                            // the last page.
                            if (receivablesData.getInfo().size() == 15) {
                                mListView.setPullLoadEnable(true);        //加载更多
                            } else {
                                mListView.setPullLoadEnable(false);
                            }
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        // Every successful load, load-more included, drops the selection. The
                        // checked flags of rows already in dataList are cleared before the new
                        // page is appended, so the totals bar and the rows agree at zero.
                        posList.clear();
                        isAll = false;
                        btn_all.setText("全选");
                        for (ReceivablesData.InfoBean ib : dataList) ib.setChecked(false);
                        allmoney = 0.00;
                        tv_all_order.setText("合计单数:0");
                        tv_all_money.setText("应付:0");
                        dataList.addAll(receivablesData.getInfo());
                        adapter.notifyDataSetChanged();
                        onLoad();
                    } else {
                        // A non-success state clears the rows and totals even during load-more,
                        // and stops further paging.
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        allmoney = 0.00;
                        tv_all_order.setText("合计单数:0");
                        tv_all_money.setText("应付:0");
                        onLoad();
                        mListView.setPullLoadEnable(false);
                    }
                    break;
                // The rows are left as they were; only the indicators are stopped.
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
            case R.id.btn_left:         //返回
                // Sets CustomerActivity's needRefresh flag when its instance is set, then
                // finishes. The back key does the same in onKeyDown.
                if (CustomerActivity.instance != null) {
                    CustomerActivity.needRefresh = true;
                }
                finish();
                break;
            case R.id.btn_right:         //抽屉布局显示
                drawerLayoutShow();
                break;
            case R.id.btn_time:         //按时间排序
                // Each sort button flips between two order codes. Time uses "0"/"1", name "3"/"2"
                // and money "4"/"5". The reload replaces the list from page 1.
                mIndex = 1;
                isRefresh = "1";
                if (!titlePositive) {
                    titlePositive = true;
                    btn_time.setChecked(titlePositive);

                    order = "0";
                    getdata(mIndex, order);
                } else {
                    titlePositive = false;
                    btn_time.setChecked(titlePositive);

                    order = "1";
                    getdata(mIndex, order);
                }
                break;
            // Each sort button keeps its own flag, so choosing another sort leaves the previous
            // button's checked state and next code unchanged.
            case R.id.btn_name:         //按名字排序
                mIndex = 1;
                isRefresh = "1";
                if (!countPositive) {
                    countPositive = true;
                    btn_name.setChecked(countPositive);

                    order = "3";
                    getdata(mIndex, order);
                } else {
                    countPositive = false;
                    btn_name.setChecked(countPositive);

                    order = "2";
                    getdata(mIndex, order);
                }
                break;
            case R.id.btn_money:         //按金额排序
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
            // With no rows it only shows a toast; otherwise all() toggles between selecting every
            // row and clearing the selection.
            case R.id.btn_all:                   //全选
                if (dataList.size() == 0) {
                    Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                } else {
                    all();
                }
                break;
            // Needs at least one selected row. The dialog is prefilled with allmoney as raw double
            // text, and then the confirm listener is registered.
            case R.id.btn_submit:              //收款
                if (posList.size() == 0) {
                    Toast.makeText(context, "请至少选中一个订单", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.show(allmoney + "");
                    dialogOnclick();
                }
                break;
            case R.id.btn_ok:                   //确定抽屉
                if (drawerLayout.isDrawerOpen(rl_right_drawer_layout)) {
                    drawerLayout.closeDrawer(rl_right_drawer_layout);
                }
                // Closes the drawer if it is open, then reloads from page 1 with the current sort
                // and the chosen dates, which later reloads keep.
                datebeg = btn_start_time.getText().toString();
                dateend = btn_end_time.getText().toString();
                mIndex = 1;
                isRefresh = "1";
                getdata(mIndex, order);
                break;
            // Opens the picker in mode 1 with an empty second argument; dataPickerDialogOnclick(1)
            // routes the picked date to the start button.
            case R.id.btn_start_time:
                dataPickerDialog.show(1, "");
                dataPickerDialogOnclick(1);
                break;
            // Mode 2 passes the start button's current text to the picker. The picked date goes to
            // the end button.
            case R.id.btn_end_time:
                String start_time = btn_start_time.getText().toString();
                dataPickerDialog.show(2, start_time);
                dataPickerDialogOnclick(2);
                break;
        }
    }

    /**
     * 全部选中
     */
    private void all() {
        // Toggles according to isAll. Selecting clears the old flags, then checks every row, so
        // posList becomes 0 to n-1 and allmoney their sum. For example, rows owing 5, 10 and 2.5
        // give posList [0, 1, 2] and 17.5. Clearing unchecks every row and zeroes the totals.
        if (!isAll) {               //全部选中
            for (int i = 0; i < posList.size(); i++) {      //将存在的记录先置空
                int pos = posList.get(i);
                ReceivablesData.InfoBean ib = dataList.get(pos);
                ib.setChecked(false);
                allmoney = 0.0;
            }
            posList.clear();
            for (int i = 0; i < dataList.size(); i++) {
                ReceivablesData.InfoBean ib = dataList.get(i);
                ib.setChecked(true);
                posList.add(i);

                allmoney = utils.add(allmoney, ib.getArrears());
            }
            isAll = true;
            btn_all.setText("取消");
        } else {                     //清空选中项目
            for (int i = 0; i < dataList.size(); i++) {
                ReceivablesData.InfoBean ib = dataList.get(i);
                ib.setChecked(false);
            }
            posList.clear();
            allmoney = 0.00;
            isAll = false;
            btn_all.setText("全选");
        }
        adapter.notifyDataSetChanged();

        tv_all_order.setText("合计单数:" + posList.size());
        // Unlike the other label updates, this one formats the total through utils.doubleToString.
        tv_all_money.setText("应付:" + utils.doubleToString(allmoney));
    }

    /**
     * 付款dialog
     */
    private ReceivablesDialog dialog;

    /**
     * Replaces the dialog's confirm listener. The three strings are the amount, the payment type
     * and the remarks, in the order save takes them. Checks run in turn: an empty amount, a
     * leading '.', then a 预存款 amount above the balance. After that, one selected order allows any
     * amount up to allmoney, while several orders need exactly allmoney. For example, one order
     * owing 100 accepts 60 and rejects 120; two orders totalling 150 accept only 150. The dialog
     * closes only when save is called.
     */
    private void dialogOnclick() {
        dialog.setOnDataClickListener(new OnDataClickListener() {
            @Override
            public void onDataClick(View view, String first, String second, String third) {
                if (first.equals("")) {
                    Toast.makeText(context,"请输入支付金额",Toast.LENGTH_SHORT).show();
                } else if (first.substring(0, 1).equals(".")) {
                    Toast.makeText(context, "价格或数量不能为特殊字符", Toast.LENGTH_SHORT).show();
                    // Resets the dialog's static amount field to "0" and puts the cursor after it.
                    ReceivablesDialog.et_money.setText("0");
                    ReceivablesDialog.et_money.setSelection(1);       //设置光标为最后
                } else {
                    // parseDouble throws NumberFormatException on text it cannot parse.
                    Double money = Double.parseDouble(first);
                    // The balance comes from the most recent list reply. For example, a balance of
                    // 50 against an amount of 80 gives 50 - 80 < 0, so the payment is refused.
                    if (second.equals("预存款") && (receivablesData.getMoney() - money) < 0) {
                        Toast.makeText(context, "您的预存款余额不足", Toast.LENGTH_SHORT).show();
                    } else {
                        if (posList.size() == 1) {
                            if (money <= allmoney) {
                                dialog.dismiss();
                                save(first, second, third);
                            } else {
                                Toast.makeText(context, "支付金额不能大于应付金额", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The Double is unboxed, so this is an exact double comparison with
                            // the summed arrears.
                            if (money == allmoney) {
                                dialog.dismiss();
                                save(first,second,third);
                            } else {
                                Toast.makeText(context, "支付金额不能大于或小于应付金额", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * dialog保存订单
     */
    private void save(String money, String type, String remarks) {
        // Shows the loading dialog, then builds a JSON array holding one {"ord_id": ...} object
        // for each selected row in posList order. It sends that array with allmoney as the amount
        // owed and the entered text as the amount paid, and saveorder receives the reply. A
        // JSONException is only printed, and the request still goes out with the array built so
        // far.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        JSONArray array = new JSONArray();
        // Starts from the intent's customer id; the loop replaces it whenever at least one row is
        // selected.
        String ord_cus_id = cus_id;
        try {
            for (int i = 0; i < posList.size(); i++) {
                int pos = posList.get(i);
                ReceivablesData.InfoBean bean = dataList.get(pos);
                // Every selected order overwrites the customer id and cus_name, so the request
                // carries the customer of the last selected row.
                ord_cus_id = bean.getCus_id();
                cus_name = bean.getCus_name();

                JSONObject object = new JSONObject();
                object.put("ord_id", bean.getOrd_id());
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // money is already the text the user typed, so only allmoney goes through double-to-string
        // conversion here.
        Api.saveOrder(context, android_id, ord_cus_id, cus_name, allmoney + "", money + "", type, remarks, array.toString(), saveorder);
    }

    /**
     * msg.what 1 carries the reply as a StateData JSON string, and 2 carries error text. On a
     * failed state or an error, the selection and totals stay as they were, so the user can try
     * again.
     */
    @SuppressLint("HandlerLeak")
    public Handler saveorder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(result, StateData.class);
                    // State "1" means success. The selection is reset and the list is reloaded
                    // from page 1 with the current sort.
                    if (stateData.getState().equals("1")) {
                        allmoney = 0.00;
                        isAll = false;
                        // The rows' checked flags are not touched here; getorderlist clears them
                        // when the reload below succeeds.
                        posList.clear();
                        btn_all.setText("全选");
                        Toast.makeText(context, "收款成功", Toast.LENGTH_SHORT).show();
                        isRefresh = "1";
                        mIndex = 1;
                        getdata(mIndex, order);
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
     * 抽屉布局开关方法
     */
    private void drawerLayoutShow() {
        // Toggles the filter drawer. Opening it from code still works while the drawer is locked
        // closed, because the lock only blocks user swipes.
        if (drawerLayout.isDrawerOpen(rl_right_drawer_layout)) {
            drawerLayout.closeDrawer(rl_right_drawer_layout);
        } else {
            drawerLayout.openDrawer(rl_right_drawer_layout);
        }
    }

    /**
     * 弹出dateDialog 控件点击事件
     */
    private void dataPickerDialogOnclick(final int type) {
        // Sets a new listener on each date-button press. The captured type picks the target
        // button, and the three parts are joined with hyphens. btn_ok later copies that text
        // unchanged into datebeg and dateend.
        dataPickerDialog.setOnClickLitener(new OnDataClickListener() {
            @Override
            public void onDataClick(View view, String first, String second, String third) {
                switch (type) {
                    case 1:
                        btn_start_time.setText(first + "-" + second + "-" + third);
                        break;
                    case 2:
                        btn_end_time.setText(first + "-" + second + "-" + third);
                        break;
                }
            }
        });
    }

    /**
     * Only the first back-key event (repeat count 0) is handled here: it sets CustomerActivity's
     * refresh flag, finishes and consumes the key. Repeats and other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (CustomerActivity.instance != null) {
                CustomerActivity.needRefresh = true;
            }
            finish();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    /**
     * The layout must contain every view id that initView and initLayout look up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_receivables;
    }
}
