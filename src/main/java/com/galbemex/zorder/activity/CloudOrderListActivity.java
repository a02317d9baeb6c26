/*
 * Shows a paged, sortable and filterable list of cloud orders, lets the user void an order by
 * swiping its row, and opens an order for editing on tap. Every load goes through getdata, which
 * reads the search text, date range and two spinner filters from the screen and posts the reply to
 * the getOrderUnAuditedlist handler. That handler replaces or appends rows depending on the
 * isRefresh and sort flags set by whichever action made the request. Pages hold 15 rows, so a full
 * page turns on pull-to-load-more, and onLoadMore then asks for the next page number. A reload
 * from page 1 happens on each resume, on each edit of the name box, after a successful void and
 * when the drawer filters are confirmed.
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.CloudOrderAdapter;
import com.galbemex.zorder.adapter.SpinnerAdapter;
import com.galbemex.zorder.inter.OnDataClickListener;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CloudOrderData;
import com.galbemex.zorder.module.CustomerListData;
import com.galbemex.zorder.module.StateData;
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

/**
 * Acts as its own click listener for the header buttons and drawer controls and as the list's
 * refresh and load-more listener; the fields below carry paging and sorting state from a request
 * to its reply.
 */
public class CloudOrderListActivity extends BaseActivity implements View.OnClickListener, XListViewSwipeMenu.IXListViewListener {

    private Context context = this;
    private XListViewSwipeMenu mListView;
    private CloudOrderAdapter adapter;
    /**
     * Read once from the "account" preferences in onCreate and sent with both the list query and
     * the void request.
     */
    private String android_id = "";
    /**
     * Set to "1" by page-1 requests and to "2" by load-more; the reply handler clears the rows for
     * "1" (or when sort is "1"), so with "2" the next page is appended.
     */
    private String isRefresh = "";
    /**
     * Page number sent to the server, reset to 1 whenever the list restarts and incremented only
     * by onLoadMore.
     */
    private int mIndex = 0;
    /**
     * Sort code sent with each request; each header button toggles between a pair of codes, and
     * onRefresh puts it back to "1".
     */
    private String order = "";
    /**
     * When "1", the reply replaces the rows and scrolls to the top; load-more clears it so its
     * page is appended instead.
     */
    private String sort = "";
    /**
     * Toggle state of each sort header, flipped on every click and mirrored to that button's
     * checked state.
     */
    private boolean titlePositive = false;
    private boolean countPositive = false;
    private boolean moneyPositive = false;
    private DrawableCheckedTextView btn_title;
    private DrawableCheckedTextView btn_count;
    private DrawableCheckedTextView btn_money;
    private List<CloudOrderData.InfoBean> dataList;
    private SharedPreferenceutils sharedPreferenceutils;
    private TextView btn_left;
    private TextView btn_right;
    private NullMenuEditText et_name;
    private TextView tv_all_order, tv_all_money, tv_all_fk, tv_all_qf;
    private LinearLayout ll_bottom;
    private RelativeLayout rl_bg;
    private MessageDialog messageDialog;
    private Dialog mWeiboDialog;
    /**
     * Set in onCreate and cleared in onDestroy so other code can reach the live screen; it is null
     * once the activity is destroyed.
     */
    public static Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, keeping the container's list in step with live
        // screens.
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        messageDialog = new MessageDialog(context);
        // Created before initView so the date buttons wired in initLayout have a dialog to open.
        dataPickerDialog = new DataPickerDialog(context);
        instance = this;
        // The order matters: initLayout needs views found by initView, initEvent needs the drawer
        // found by initLayout, and init attaches the spinner and text listeners last; no data is
        // fetched here because onResume, which follows, calls onRefresh.
        initView();
        initLayout();
        initEvent();
        init();
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_cloud_order_list;
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        et_name = (NullMenuEditText) findViewById(R.id.et_name);
        btn_title = (DrawableCheckedTextView) findViewById(R.id.btn_title);
        btn_count = (DrawableCheckedTextView) findViewById(R.id.btn_count);
        btn_money = (DrawableCheckedTextView) findViewById(R.id.btn_money);
        mListView = (XListViewSwipeMenu) findViewById(R.id.xListView);
        mListView.setXListViewListener(this);
        // Load-more stays off until a reply returns a full page of 15 rows.
        mListView.setPullLoadEnable(false);
        dataList = new ArrayList<>();
        // The adapter holds this same list object, so the handlers only mutate dataList and call
        // notifyDataSetChanged rather than swapping lists.
        adapter = new CloudOrderAdapter(context, dataList);
        mListView.setAdapter(adapter);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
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

    @SuppressLint("HandlerLeak")
    public Handler getOrderUnAuditedlist = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CloudOrderData infoBean = GsonUtil.parseJsonWithGson(data, CloudOrderData.class);
                    if (infoBean.getState().equals("1")) {
                        // A page-1 refresh or a re-sort replaces the rows; a load-more (isRefresh
                        // "2", sort empty) skips both branches and appends.
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                        } else if (sort.equals("1")) {
                            dataList.clear();
                        }
                        // 15 is the page size, and a full page may have more behind it, so
                        // load-more is enabled; for example 15 rows enable it, while 9 or 0 rows
                        // disable it.
                        if (infoBean.getInfo().size() > 0) {
                            if (infoBean.getInfo().size() == 15) {
                                mListView.setPullLoadEnable(true);
                            } else {
                                mListView.setPullLoadEnable(false);
                            }
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        dataList.addAll(infoBean.getInfo());
                        adapter.notifyDataSetChanged();
                        // The totals are rewritten from every successful reply, a load-more page
                        // included.
                        tv_all_order.setText("合计订单:" + infoBean.getRowcount());
                        tv_all_money.setText(String.format("应收:%s", utils.doubleToString(infoBean.getSumreceivable().doubleValue())));
                        tv_all_fk.setText(String.format("收款:%s", utils.doubleToString(infoBean.getSumordmoney().doubleValue())));
                        tv_all_qf.setText(String.format("未付:%s", utils.doubleToString(infoBean.getSumarrears().doubleValue())));
                        adapter.notifyDataSetChanged();
                        if (sort.equals("1")) {
                            mListView.setSelection(0);
                        }
                        onLoad();
                        // Re-registers the swipe creator and both click listeners after each
                        // successful load.
                        initSwipeMenu();

                    } else {
                        // On a state other than "1", a refresh blanks the totals and rows, while a
                        // failed load-more leaves the rows already shown.
                        if (isRefresh.equals("1")) {
                            tv_all_order.setText("合计订单:0");
                            tv_all_money.setText("应收:0");
                            tv_all_fk.setText("收款:0");
                            tv_all_qf.setText("未付:0");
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
                default:
                    break;
            }
        }
    };

    /**
     * Builds one void action for rows of view type 0, added only when the stored delete permission
     * is "1", and wires the void and open-for-edit handlers.
     */
    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE7, 85, 85)));
                // set item width
                deleteItem.setWidth(utils.dp2px(context, utils.Two_words));
                // set item title
                deleteItem.setTitle("作废");
                // set item title fontsize
                deleteItem.setTitleSize(14);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);

                // Rows of any other view type get no menu items, so they offer nothing to swipe.
                switch (menu.getViewType()) {
                    case 0:
                        if (sharedPreferenceutils.getOrdersdelete().equals("1")) {
                            menu.addMenuItem(deleteItem);
                        }
                        break;
                    default:
                        break;
                }

            }
        };

        // set creator
        mListView.setMenuCreator(creator);

        // listener item click event
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                CloudOrderData.InfoBean infoBean = dataList.get(position);
                switch (index) {
                    case 0:
                        // The row's seller may void it; anyone else may do so only when the stored
                        // anybody-delete setting is not "0", otherwise a toast names the seller to
                        // use instead.
                        if (sharedPreferenceutils.getPhone().equals(infoBean.getSeller())) {
                            // The position is handed to the dialog so it comes back in the confirm
                            // callback; the listener is set right after showing, before the user
                            // can press confirm.
                            messageDialog.show(position, 22);
                            messageDialogOnclick();
                        } else if (sharedPreferenceutils.getOrdersdeleteAnybody().equals("0")) {
                            Toast.makeText(context, "您不能操作该单据，请使用" + infoBean.getSeller() + "操作", Toast.LENGTH_SHORT).show();
                        } else {
                            messageDialog.show(position, 22);
                            messageDialogOnclick();
                        }
                        break;

                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                             @Override
                                             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                 //position要减1
                                                 CloudOrderData.InfoBean infoBean = dataList.get(position - 1);
                                                 // Copies the cloud row's fields into a customer
                                                 // bean, which travels in the bundle under "result"
                                                 // together with "type" set to "cloud" and the order
                                                 // id.
                                                 CustomerListData.InfoBean cusInfoBean = new CustomerListData.InfoBean();
                                                 cusInfoBean.setId(infoBean.getId());
                                                 cusInfoBean.setCus_id(infoBean.getCus_id());
                                                 cusInfoBean.setOrd_id(infoBean.getOrd_id());
                                                 cusInfoBean.setCus_name(infoBean.getCus_name());
                                                 cusInfoBean.setCus_type_id(infoBean.getId());
                                                 cusInfoBean.setArrears(infoBean.getArrears());
                                                 cusInfoBean.setOrd_receivable(infoBean.getOrd_receivable());
                                                 cusInfoBean.setOrd_receive(infoBean.getOrd_receive());
                                                 cusInfoBean.setComments(infoBean.getComments());
                                                 cusInfoBean.setOrd_logistics(infoBean.getOrd_logistics());
                                                 Bundle bundle = new Bundle();
                                                 bundle.putSerializable("result", cusInfoBean);
                                                 bundle.putString("type", "cloud");
                                                 bundle.putString("ord_id", infoBean.getOrd_id());
                                                 startActivity(new Intent(context, OrderModifyActivity.class).putExtras(bundle));
                                             }
                                         }

        );
    }

    /**
     * Replaces the dialog's confirm listener each time the void action is chosen; on confirm it
     * shows a loading dialog and sends the row's id to the cancel call, whose reply goes to
     * deletecreatend.
     */
    private void messageDialogOnclick() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {

            @Override
            public void onClick(View view, int position) {
                CloudOrderData.InfoBean infoBean = dataList.get(position);
                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
                String logisitcsId = infoBean.getId();
                Api.cancleCreatEnd(context, android_id, logisitcsId, "", deletecreatend);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public Handler deletecreatend = new Handler() {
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
                default:
                    break;
            }
        }
    };
    /********************************************
     * 侧拉菜单
     ********************************************/

    public DrawerLayout drawerLayout;
    private DrawerLayout.DrawerListener drawerbar;
    private TextView btn_start_time, btn_end_time, btn_ok;
    private DataPickerDialog dataPickerDialog;
    private Spinner sp_money, sp_return;
    private List<String> moneylist, returnlist;
    private List<String> values;
    private SpinnerAdapter moneyAdapter, returnAdapter;
    /**
     * Filter codes sent with every request; "2" matches the first spinner entry, which is the
     * default selection.
     */
    private String type_qk = "2", type_return = "2";
    private RelativeLayout rl_right_drawer_layout;

    /**
     * Finds the drawer views, locks the drawer so only the header button opens it, defaults both
     * dates to today and sizes the drawer panel.
     */
    public void initLayout() {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        // 侧拉菜单
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        btn_start_time = (TextView) findViewById(R.id.btn_start_time);
        btn_end_time = (TextView) findViewById(R.id.btn_end_time);
        sp_money = (Spinner) findViewById(R.id.sp_money);
        sp_return = (Spinner) findViewById(R.id.sp_return);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        rl_right_drawer_layout = (RelativeLayout) findViewById(R.id.rl_right_drawer_layout);
        // 禁止滑动打开抽屉
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Both dates start as today's date in yyyy-MM-dd form, so the first query sends the same
        // start and end date.
        btn_start_time.setText(sdf.format(date));
        btn_end_time.setText(sdf.format(date));
        btn_start_time.setOnClickListener(this);
        btn_end_time.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        //设置菜单栏的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) rl_right_drawer_layout.getLayoutParams();
        // Two thirds of the screen width, with integer division done first: a 1080-pixel screen
        // gives 360 * 2 = 720, a 1000-pixel one 333 * 2 = 666.
        layoutParams.width = (dm.widthPixels / 3) * 2;
        rl_right_drawer_layout.setLayoutParams(layoutParams);
    }


    private void initEvent() {
        // Each callback marks the drawer panel clickable, so taps on the panel are handled by it
        // rather than passing to the list behind.
        drawerbar = new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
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

    /**
     * Fills both spinners with the same three labels and attaches the name-box watcher.
     */
    private void init() {
        moneylist = new ArrayList<>();
        moneylist.add("全部");
        moneylist.add("是");
        moneylist.add("否");
        // Maps a spinner position to the code sent to the server: position 0 gives "2", 1 gives
        // "1", 2 gives "0".
        values = new ArrayList<>();
        values.add("2");
        values.add("1");
        values.add("0");
        returnlist = new ArrayList<>();
        returnlist.add("全部");
        returnlist.add("是");
        returnlist.add("否");
        moneyAdapter = new SpinnerAdapter(context, moneylist);
        sp_money.setAdapter(moneyAdapter);
        sp_money.setOnItemSelectedListener(qkitemOnclick);
        returnAdapter = new SpinnerAdapter(context, returnlist);
        sp_return.setAdapter(returnAdapter);
        sp_return.setOnItemSelectedListener(returnitemOnclick);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke in the name box restarts the list from page 1 with the typed
                // text as filter, which also resets the sort code to "1".
                onRefresh();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private AdapterView.OnItemSelectedListener qkitemOnclick = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            // Only stores the code; the new filter goes out with the next request, such as when
            // the drawer's OK button is pressed.
            type_qk = values.get(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    private AdapterView.OnItemSelectedListener returnitemOnclick = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            // Uses the same values list as the money spinner, since both spinners list their
            // labels in the same order.
            type_return = values.get(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };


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
                // Sort clicks restart at page 1; sort "1" makes the reply replace the rows and
                // scroll to the top even though isRefresh is left as it was.
                mIndex = 1;
                sort = "1";
                // The first click sends code "0" and checks the button, the next sends "1" and
                // unchecks it; the count and money buttons do the same with "3"/"2" and "5"/"4".
                if (!titlePositive) {
                    titlePositive = true;
                    btn_title.setChecked(titlePositive);
                    order = "0";
                    getdata(mIndex, order);
                } else {
                    titlePositive = false;
                    btn_title.setChecked(titlePositive);
                    order = "1";
                    getdata(mIndex, order);
                }
                break;
            case R.id.btn_count:
                mIndex = 1;
                sort = "1";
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
                sort = "1";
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
            case R.id.btn_start_time:
                // The start picker gets an empty second argument, while the end picker below is
                // passed the current start date text.
                dataPickerDialog.show(1, "");
                // Set again on each open because one dialog serves both fields; type 1 writes the
                // start date, type 2 the end date.
                dataPickerDialogOnclick(1);
                break;
            case R.id.btn_end_time:
                String startTime = btn_start_time.getText().toString();
                dataPickerDialog.show(2, startTime);
                dataPickerDialogOnclick(2);
                break;
            case R.id.btn_ok:
                if (drawerLayout.isDrawerOpen(rl_right_drawer_layout)) {
                    drawerLayout.closeDrawer(rl_right_drawer_layout);
                }
                // The filters apply from page 1 with the current order, and the reply replaces the
                // rows.
                isRefresh = "1";
                mIndex = 1;
                sort = "1";
                getdata(mIndex, order);
                break;
        }
    }

    /**
     * The picked parts are joined as year-month-day exactly as the dialog supplies them.
     */
    private void dataPickerDialogOnclick(final int type) {
        dataPickerDialog.setOnClickLitener(new OnDataClickListener() {

            @Override
            public void onDataClick(View view, String year, String month, String day) {
                switch (type) {
                    case 1:
                        btn_start_time.setText(year + "-" + month + "-" + day);
                        break;
                    case 2:
                        btn_end_time.setText(year + "-" + month + "-" + day);
                        break;
                }
            }
        });
    }


    /**
     * 展示抽屉
     */
    private void drawerLayoutShow() {
        // The header's right button toggles the drawer, since swipe-opening is locked in
        // initLayout.
        if (drawerLayout.isDrawerOpen(rl_right_drawer_layout)) {
            drawerLayout.closeDrawer(rl_right_drawer_layout);
        } else {
            drawerLayout.openDrawer(rl_right_drawer_layout);
        }
    }

    /****************************************************************/

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every return to the screen, including the first start and coming back
        // from the edit screen, so changes made elsewhere show up.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
        // Clears the static reference so it no longer keeps the destroyed activity reachable.
        instance = null;
    }

    @Override
    public void onRefresh() {
        isRefresh = "1";
        mIndex = 1;
        order = "1";
        sort = "1";
        getdata(mIndex, order);

    }

    @Override
    public void onLoadMore() {
        // The number of rows already loaded decides whether another page can exist: a multiple of
        // 15 asks for the next page, e.g. 30 rows with mIndex 2 request page 3, while 37 rows stop
        // the footer and disable load-more; an empty list does nothing.
        isRefresh = "2";
        // Clearing sort makes the handler append this page instead of replacing the list.
        sort = "";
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
     * Ends both the pull-down and pull-up animations and stamps the header with the current time;
     * called after every list reply.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    /**
     * Reads the filters from the screen at the moment of the call, so the request carries the
     * current name, dates and spinner codes; the page number is sent as a string and the reply
     * arrives on getOrderUnAuditedlist.
     */
    private void getdata(int mIndex, String order) {
        String name = et_name.getText().toString();
        String startTime = btn_start_time.getText().toString();
        String endTime = btn_end_time.getText().toString();
        Api.getOrderUnAuditedList(context, android_id, name, startTime, endTime, type_qk, type_return, mIndex + "", order, getOrderUnAuditedlist);
    }

}
