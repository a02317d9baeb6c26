/*
 * Shows a paged, searchable and sortable list of customers loaded from the server, with swipe
 * actions on each row for pinning, depositing money, collecting debts, editing and deleting. Every
 * list request goes through getdata, which sends the search text, the page number and a sort code.
 * Every reply lands in the getcustomerlist handler, which uses the isRefresh and sort flags to
 * decide whether to replace or extend dataList and how to fill the totals. Replies to row actions
 * arrive in their own Handler fields and, on success, lead to a fresh page-1 load. Permission
 * flags stored in SharedPreferenceutils decide which swipe items and buttons appear, and they are
 * requested again from the server in onCreate. When the screen is opened with type 1 or 4, tapping
 * a row returns that customer to the caller instead of opening it.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.google.gson.Gson;
import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.CustomerAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.inter.OnItemDataClickListener;
import com.galbemex.zorder.module.CustomerListData;
import com.galbemex.zorder.module.HomePermissionData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.view.NullMenuEditText;
import com.galbemex.zorder.view.SaveMoneyDialog;
import com.galbemex.zorder.xlistviewswipemenu.XListViewSwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenuItem;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomerActivity extends BaseActivity implements View.OnClickListener, XListViewSwipeMenu.IXListViewListener {

    /**
     * Holds this activity and is used wherever a Context is needed, including inside the anonymous
     * listeners and handlers below.
     */
    private Context context = this;
    private TextView btn_left,btn_right,tv_all_count,tv_all_money;
    private NullMenuEditText et_name;
    private DrawableCheckedTextView btn_time,btn_name,btn_qkmoney,btn_money;
    private XListViewSwipeMenu mListView;
    /**
     * Static reference to the live instance. onDestroy clears it only if it still points to the
     * instance being destroyed, so a newer instance that has already stored itself is not wiped.
     */
    public static Activity instance;
    /**
     * Rows shown in the list. The same list object is handed to the adapter, and every handler
     * that changes it calls notifyDataSetChanged afterwards. Swipe-menu positions index it
     * directly, while row-tap positions are shifted down by one.
     */
    private List<CustomerListData.InfoBean> dataList ;
    private CustomerAdapter adapter ;
    private Dialog mWeiboDialog;

    /**
     * Checked and reset in onResume; when it is true, the screen scrolls to the top and reloads
     * page 1. Because it is public and static, any class can set it before this screen resumes.
     */
    public static boolean needRefresh = false;
    private String android_id = "";
    private SharedPreferenceutils sharedPreferenceutils;

    /**
     * Launch mode read from the intent extra "type", or 0 when the extra is absent. A value of 1
     * or 4 turns a row tap into returning that customer as the result.
     */
    private int type;
    private MessageDialog messageDialog;
    private SaveMoneyDialog saveMoneyDialog;

    /**
     * Mode of the pending list request: "1" for a page-1 reload and "2" for loading the next page.
     * The list handler reads it to decide whether to clear dataList and how to fill the totals
     * when the server reports no rows.
     */
    private String isRefresh = "";
    /**
     * Page number sent with each request, starting at 1. onLoadMore increments it, and every
     * reload or sort tap sets it back to 1.
     */
    private int mIndex =0;

    /**
     * Sort code sent to the server, from "0" to "7", with two codes per sort header. onRefresh
     * always sets it to "1".
     */
    private String order = "";

    /**
     * Toggle state of each sort header. Each flag flips on its own header's tap and decides which
     * of that header's two codes is sent. Tapping one header leaves the other flags unchanged.
     */
    private boolean timePositive = false;
    private boolean namePositive = false;
    private boolean qkmoneyPositive = false;
    private boolean moneyPositive = false;

    private RelativeLayout rl_cloud;
    private TextView btn_cloud_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with AtyContainer; onDestroy removes it again.
        AtyContainer.getInstance().addActivity(this);

        instance = this;

        // The "account" preferences supply the device id and the permission flags that are read
        // throughout this screen.
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();

        messageDialog = new MessageDialog(context);

        type = getIntent().getIntExtra("type", 0);

        // initView must run before init and onRefresh, because init installs the swipe menu on
        // mListView and onRefresh reads the search box through getdata.
        initView();
        init();
        onRefresh();


        // The cached permission flags are applied at once just below; the reply to this request
        // may overwrite them and apply the add-button layout again.
        Api.getPermission(context,android_id,this.getPermission);

        // When the add button is hidden, the cloud entry is pinned to its parent's right edge
        // instead.
        if (sharedPreferenceutils.getCustomeredit().equals("1")){//添加权限
            btn_right.setVisibility(View.VISIBLE);
        }else {
            btn_right.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)rl_cloud.getLayoutParams();
            rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl_cloud.setLayoutParams(rl);
        }

    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);

        rl_cloud = findViewById(R.id.rl_cloud);
        rl_cloud.setOnClickListener(this);
        btn_cloud_icon = findViewById(R.id.btn_cloud_icon);

        btn_right = (TextView) findViewById(R.id.btn_right);
        btn_right.setOnClickListener(this);

        tv_all_count = (TextView) findViewById(R.id.tv_all_count);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);

        et_name = (NullMenuEditText) findViewById(R.id.et_name);
        btn_time = (DrawableCheckedTextView) findViewById(R.id.btn_time);
        btn_time.setOnClickListener(this);
        btn_name = (DrawableCheckedTextView) findViewById(R.id.btn_name);
        btn_name.setOnClickListener(this);
        btn_qkmoney = (DrawableCheckedTextView) findViewById(R.id.btn_qkmoney);
        btn_qkmoney.setOnClickListener(this);
        btn_money = (DrawableCheckedTextView) findViewById(R.id.btn_money);
        btn_money.setOnClickListener(this);

        mListView = (XListViewSwipeMenu) findViewById(R.id.listview);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(false);

        dataList = new ArrayList<>();
        adapter = new CustomerAdapter(context, dataList);
        mListView.setAdapter(adapter);

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each text change schedules its own reload 500 ms later on a new Handler. Typing
                // several characters quickly therefore queues one page-1 request per character,
                // and each one uses whatever text is in the box when it runs.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Skipped while isToActivity is false, that is, before the first onResume
                        // and from a row tap that opens the detail screen until this screen
                        // resumes.
                        if (isToActivity){
                            isRefresh = "1";
                            mIndex = 1;
                            getdata(mIndex,order);
                        }
                    }
                };
                handler.postDelayed(runnable,500);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Sets up the swipe actions on each row and the behaviour of a row tap. The order of the menu
     * items depends on the stored permission flags, and the click listener below relies on that
     * same order to map a tapped index back to an action.
     */
    private void init() {
        // step 1. create a MenuCreator
        com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator creator = new com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator() {

            // Builds the menu from the flags stored at the time it runs. Pin and deposit are
            // always added; collect-debt is added only when the money flag is "1", edit only when
            // the edit flag is "1", and delete only when the delete flag is "1". The first items
            // alternate between orange and grey, and delete is red.
            @Override
            public void create(SwipeMenu menu) {
                // create "top" item
                final SwipeMenuItem toTop = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                toTop.setBackground(new ColorDrawable(Color.rgb(0xF2, 0xA1,
                        0x39)));
                // set item width
                toTop.setWidth(utils.dp2px(context,
                        utils.Four_words));
                // set item title
                toTop.setTitle("置顶");
                // set item title fontsize
                toTop.setTitleSize(14);
                // set item title font color
                toTop.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(toTop);

                // create "save money" item
                final SwipeMenuItem moneyItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                moneyItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                // set item width
                moneyItem.setWidth(utils.dp2px(context,
                        utils.Four_words));
                moneyItem.setTitle("存钱");

                // set item title fontsize
                moneyItem.setTitleSize(14);
                // set item title font color
                moneyItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(moneyItem);

                // create "receivables" item
                final SwipeMenuItem receivablesItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                receivablesItem.setBackground(new ColorDrawable(Color.rgb(0xF2, 0xA1,
                        0x39)));
                // set item width
                receivablesItem.setWidth(utils.dp2px(context,
                        utils.Four_words));
                // set item title
                receivablesItem.setTitle("收取\n欠款");
                // set item title fontsize
                receivablesItem.setTitleSize(14);
                // set item title font color
                receivablesItem.setTitleColor(Color.WHITE);
                // add to menu

                if (sharedPreferenceutils.getMoney().equals("1")){//资金权限
                    menu.addMenuItem(receivablesItem);
                }

                // create "open" item
                final SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                // set item width
                openItem.setWidth(utils.dp2px(context,
                        utils.Four_words));
                // set item title
                openItem.setTitle("修改");
                // set item title fontsize
                openItem.setTitleSize(14);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                if (sharedPreferenceutils.getCustomeredit().equals("1")){//修改权限
                    menu.addMenuItem(openItem);
                }

                // With the money flag "0" the collect-debt item is absent, so edit comes straight
                // after the grey deposit item; it is switched to orange to keep the colours
                // alternating.
                if(sharedPreferenceutils.getMoney().equals("0")){//资金权限
                    openItem.setBackground(new ColorDrawable(Color.rgb(0xF2, 0xA1,
                            0x39)));
                }

                // create "delete" item
                final SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE7, 0x55,
                        0x55)));
                // set item width
                deleteItem.setWidth(utils.dp2px(context,
                        utils.Four_words));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(14);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                if (sharedPreferenceutils.getCustomerdelete().equals("1")){//删除权限
                    menu.addMenuItem(deleteItem);
                }
            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        // step 2. listener item click event
        mListView
                .setOnMenuItemClickListener(new OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                        // Swipe positions index dataList directly, unlike row taps below.
                        final CustomerListData.InfoBean infoBean = dataList.get(position);
                        Bundle bundle;
                        // The index counts only the items actually added, so when edit is missing
                        // it is remapped onto the full layout: pin 0, deposit 1, collect 2, edit
                        // 3, delete 4. Example: money "1" and edit "0" give pin, deposit, collect,
                        // delete, so delete's index 3 meets the threshold of 3 and becomes 4. With
                        // money "0" as well, the items are pin, deposit, delete, and index 2
                        // becomes 4.
                        if (sharedPreferenceutils.getCustomeredit().equals("0") && index >= (sharedPreferenceutils.getMoney().equals("1") ? 3 : 2)) index = 4;
                        switch (index) {
                            case 0:
                                String logisitcsId1 = infoBean.getId();
                                Api.topCustomer(context,android_id,logisitcsId1,topcustomer);
                                break;
                            case 1:
                                // A new deposit dialog is created for each tap. It is given the
                                // row position and hands that position back to the listener set
                                // just after, which uses it to pick the customer.
                                saveMoneyDialog = new SaveMoneyDialog(context);
                                saveMoneyDialog.show(position);
                                saveMoneyDialogOnclick();
                                break;
                            // Index 2 is collect-debt when the money flag is "1". Otherwise it can
                            // only be the edit item (money "0", edit "1"), which opens the editor
                            // with type 3.
                            case 2:
                                if (sharedPreferenceutils.getMoney().equals("1")){//资金权限
                                    String cus_id = infoBean.getId();

                                    bundle = new Bundle();
                                    bundle.putString("cus_id",cus_id);
                                    startActivity(new Intent(context,ReceivablesActivity.class).putExtras(bundle));
                                }else {
                                    String logisitcsId = infoBean.getId();

                                    bundle = new Bundle();
                                    bundle.putInt("type", 3);
                                    bundle.putString("id", logisitcsId);

                                    startActivity(new Intent(context, CustomerAddActivity.class).putExtras(bundle));
                                }


                                break;
                            // Index 3 is edit when the money flag is "1". Otherwise it is delete
                            // (money "0", edit "1"), which asks for confirmation first.
                            case 3:
                                if (sharedPreferenceutils.getMoney().equals("1")){//资金权限
                                    String logisitcsId = infoBean.getId();

                                    bundle = new Bundle();
                                    bundle.putInt("type", 3);
                                    bundle.putString("id", logisitcsId);

                                    startActivity(new Intent(context, CustomerAddActivity.class).putExtras(bundle));
                                }else {
                                    messageDialog.show(position,1);
                                    messageDialogOnclick();
                                }

                                break;
                            // Reached only when all five items exist, or through the remap above;
                            // it asks for confirmation before deleting.
                            case 4:
                                messageDialog.show(position,1);
                                messageDialogOnclick();
                                break;
                        }
                    }
                });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 never maps to a row here; every other position is shifted down by one
                // to index dataList.
                if(position!=0){

                    CustomerListData.InfoBean infoBean = dataList.get(position-1);

                    Bundle bundle = new Bundle();
                    // Launch types 1 and 4 act as a picker: the tapped customer is returned as the
                    // serializable extra "result" with result code 1, and the screen closes.
                    if (type == 1) {
                        bundle.putSerializable("result", infoBean);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(1, intent);
                        finish();

                    }else if(type == 4){
                        bundle.putSerializable("result", infoBean);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(1, intent);
                        finish();

                    } else {
                        // Clearing isToActivity stops pending search reloads from firing while the
                        // detail screen is open, and onResume sets it back. The editor receives
                        // type 2 here, while the add button sends 1 and the swipe edit item sends
                        // 3.
                        isToActivity = false;
                        String logisitcsId = infoBean.getId();
                        bundle.putInt("type", 2);
                        bundle.putString("id", logisitcsId);
                        startActivity(new Intent(context, CustomerAddActivity.class).putExtras(bundle));
                    }
                }
            }
        });
    }

    /**
     * Sets the confirmation dialog's listener again each time the dialog is shown. The dialog
     * passes back the position it was shown with, and confirming sends a delete request for that
     * row's id.
     */
    private void messageDialogOnclick() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                CustomerListData.InfoBean infoBean = dataList.get(position);
                String logisitcsId = infoBean.getId();
                Api.deleteCustomer(context,android_id,logisitcsId,deletecustomer);
            }
        });
    }

    /**
     * Receives the reply to the permission request. A message with what 1 carries the JSON body:
     * state "1" stores the edit, delete and money flags and applies the add-button layout again,
     * while states "0" and "2" show a message and call utils.exit. A message with what 2 carries
     * an error text, which is shown as a toast.
     */
    @SuppressLint("HandlerLeak")
    public Handler getPermission = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);

                    HomePermissionData homePermissionData = GsonUtil.parseJsonWithGson(data, HomePermissionData.class);
                    if (homePermissionData.getState().equals("1")){
                        HomePermissionData.InfoBean infoBean = homePermissionData.getInfo();
                        sharedPreferenceutils.setCustomeredit(infoBean.getCustomeredit());
                        sharedPreferenceutils.setCustomerdelete(infoBean.getCustomerdelete());
                        sharedPreferenceutils.setMoney(infoBean.getMoney());

                        if (sharedPreferenceutils.getCustomeredit().equals("1")){//添加权限
                            btn_right.setVisibility(View.VISIBLE);
                        }else {
                            btn_right.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)rl_cloud.getLayoutParams();
                            rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            rl_cloud.setLayoutParams(rl);

                        }

                    }else  if (homePermissionData.getState().equals("0")){
                        Toast.makeText(context, "获取权限失败,请重新登录", Toast.LENGTH_SHORT).show();
                        utils.exit(context);
                    }else if (homePermissionData.getState().equals("2")){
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
     * Single landing point for every list request, whether it comes from a reload, a search, a
     * sort tap or loading more. It first updates the cloud badge, then fills or empties the list
     * depending on state, isRefresh and sort, and then stops the pull indicators through onLoad. A
     * message with what 2 shows the error and also calls onLoad, so the indicators stop.
     */
    @SuppressLint("HandlerLeak")
    public Handler getcustomerlist = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);

                    CustomerListData customerListData = GsonUtil.parseJsonWithGson(data, CustomerListData.class);

                    // icon_count is expected to be null, empty or an integer string. A positive
                    // number shows the cloud badge, and anything else hides it; a non-numeric
                    // value would make Integer.parseInt throw.
                    if (customerListData.getIcon_count() == null || customerListData.getIcon_count().equals("")){
                        btn_cloud_icon.setVisibility(View.GONE);
                    }else {
                        if (Integer.parseInt(customerListData.getIcon_count()) > 0){
                            btn_cloud_icon.setVisibility(View.VISIBLE);
                        }else {
                            btn_cloud_icon.setVisibility(View.GONE);
                        }
                    }

                    if (customerListData.getState().equals("1")){


                        // Copies each row's id into cus_id before the rows are added to the list.
                        for (int i = 0; i < customerListData.getInfo().size(); i++) {
                            CustomerListData.InfoBean infoBean = customerListData.getInfo().get(i);
                            infoBean.setCus_id(infoBean.getId());
                        }

                        // A reload or a sort tap replaces the list, while loading more appends to
                        // it.
                        if (isRefresh.equals("1")||sort.equals("1")){
                            dataList.clear();
                        }

                        // Pages hold at most 15 rows, so only a full page of exactly 15 enables
                        // pulling for more; a shorter page means the last page has been reached.
                        if (customerListData.getInfo().size() > 0&&customerListData.getInfo().size() == 15) {
                            mListView.setPullLoadEnable(true);//false不能上拉加载
                        } else {
                            mListView.setPullLoadEnable(false);//false不能上拉加载
                        }
                        // The totals come from the server's counts for the whole query, not from
                        // the rows loaded so far.
                        tv_all_count.setText("记录:"+customerListData.getTotalCount());
                        tv_all_money.setText("欠款:"+customerListData.getTotalQkMoney());
                        dataList.addAll(customerListData.getInfo());
                        adapter.notifyDataSetChanged();
                        onLoad();

                        // After a sort tap, the view jumps back to the first row.
                        if (sort.equals("1")){
                            mListView.setSelection(0);
                        }

                    }if (customerListData.getState().equals("0")){
                        if (isRefresh.equals("2")){
                            tv_all_count.setText("记录:"+dataList.size());
                            double numQkmoney = 0;
                            for (int i = 0; i < dataList.size(); i++) {
                                CustomerListData.InfoBean infoBean = dataList.get(i);
                                numQkmoney += infoBean.getQkMoney();
                            }
                            tv_all_money.setText("欠款:"+(utils.doubleToString(numQkmoney)));
                        }else {
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                            tv_all_count.setText("记录:0");
                            tv_all_money.setText("欠款:0");
                        }

                        onLoad();
                        mListView.setPullLoadEnable(false);//false不能上拉加载
                    }

                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    onLoad();
                    break;
            }
        }
    };

    /**
     * Pin reply. On success it reloads page 1 with the current sort order.
     */
    @SuppressLint("HandlerLeak")
    public Handler topcustomer = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);

                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")){
                        Toast.makeText(context, "置顶成功", Toast.LENGTH_SHORT).show();
                        isRefresh = "1";
                        mIndex = 1;
                        getdata(mIndex,order);
                    }else if (stateData.getState().equals("0")){
                        Toast.makeText(context, "置顶失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "置顶失败", Toast.LENGTH_SHORT).show();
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
     * Receives the reply to a deposit request. On state "1" it closes the dialog and calls
     * onRefresh, which also resets the sort code to "1". On state "0" the dialog stays open and a
     * failure toast is shown; other states give no feedback.
     */
    @SuppressLint("HandlerLeak")
    public Handler savemoney = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);

                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")){

                        saveMoneyDialog.dismiss();
                        onRefresh();
                    }else if (stateData.getState().equals("0")){
                        Toast.makeText(context, "存钱失败", Toast.LENGTH_SHORT).show();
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
     * Wires up the confirm action of the deposit dialog. The entered text arrives as a string,
     * together with the row position the dialog was shown with.
     */
    private void saveMoneyDialogOnclick() {
        saveMoneyDialog.setOnClickLitener(new OnItemDataClickListener() {
            @Override
            public void onClick(View view, String data, int position) {
                CustomerListData.InfoBean infoBean = dataList.get(position);
                String cus_id = infoBean.getId();

                // Null, empty or "0" input closes the dialog with a prompt instead of sending a
                // request.
                if (data == null||data.equals("")||data.equals("0")) {
                    saveMoneyDialog.dismiss();
                    Toast.makeText(context, "请输入预存款金额", Toast.LENGTH_SHORT).show();
                }else {
                    // A lone minus sign is sent as "-0"; any other text, including negative
                    // amounts such as "-50", is passed to the server as entered.
                    if (data.equals("-")) {
                        data = "-0";
                    }
                    // The loading dialog created here is closed by the savemoney handler on either
                    // kind of reply.
                    mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
                    Api.customerSaveMoney(context, android_id, cus_id, data, savemoney);
                }
            }
        });
    }

    /**
     * Receives the reply to a delete request. State "1" reloads page 1 through onRefresh, and "0"
     * shows a general failure. Any other state reports that the customer is already in use and was
     * not deleted.
     */
    @SuppressLint("HandlerLeak")
    public Handler deletecustomer = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);

                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")){
                        onRefresh();

                    }else if (stateData.getState().equals("0")){
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "删除失败，当前信息已被使用", Toast.LENGTH_SHORT).show();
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
     * Gate for the delayed search reloads. It is false until the first onResume, and false again
     * from a row tap until the next onResume.
     */
    private boolean isToActivity = false;

    @Override
    protected void onResume() {
        super.onResume();

        isToActivity = true;

        // The flag is cleared before reloading, so a single request for a refresh causes exactly
        // one reload.
        if (needRefresh){
            needRefresh = false;
            mListView.setSelection(0);//界面跳转时，刷新
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Ends both the pull-to-refresh and load-more indicators and stamps the header with
     * utils.getTime(). It is called after every list reply, whether it succeeded or failed.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    /**
     * Set to "1" by the sort headers and back to "" by onRefresh and onLoadMore. While it is "1",
     * the list reply clears dataList and scrolls to the top, even though a header tap does not
     * change isRefresh.
     */
    private String sort = "";

    /**
     * Reloads page 1 in the default order "1" with the current search text. It is also what runs
     * after a successful deposit or delete and when needRefresh is set.
     */
    @Override
    public void onRefresh() {
        //1刷新 2加载
        isRefresh = "1";
        mIndex = 1;
        order="1";
        sort="";
        getdata(mIndex,order);
    }

    /**
     * Requests the next page only when the number of loaded rows is a whole number of 15-row
     * pages. Example: 30 rows after pages 1 and 2 move mIndex from 2 to 3, while 22 rows mean the
     * last page was short, so it stops the indicator and turns off loading more. With an empty
     * list it does nothing.
     */
    @Override
    public void onLoadMore() {
        //1刷新 2加载
        isRefresh = "2";
        sort="";
        if (dataList.size() > 0){
            if (dataList.size() % 15 == 0){
                mIndex++;
                getdata(mIndex,order);
            }else{
                onLoad();
                mListView.setPullLoadEnable(false);//false不能上拉加载
            }
        }
    }

    /**
     * Every list request passes through here and carries the current text of the search box, so
     * sorting, paging and reloading all keep the search filter. The parameters shadow the fields
     * of the same names, and the page number is sent as a decimal string.
     */
    private void getdata(int mIndex,String order) {
        String condition = et_name.getText().toString();
        Api.getCustomerList(context,android_id,condition,mIndex+"",order,getcustomerlist);
    }

    /**
     * Joins two strings by copying src's characters into an array sized for both and placing app's
     * characters after them; copy("ab", "cd") gives "abcd". Both arguments must be non-null.
     */
    public static String copy(String src, String app) {
        // O(src.length() + app.length)
        char[] srcArray = src.toCharArray();
        char[] buf = Arrays.copyOf(srcArray, src.length() + app.length());
        System.arraycopy(app.toCharArray(), 0, buf, src.length(), app.length());
        return new String(buf);
    }

    /**
     * Serialises the given rows to a JSON array string using a default Gson instance.
     */
    public String ArrayList2Json(List<CustomerListData.InfoBean> arrayList) {
        Gson g = new Gson();
        String jsonString = g.toJson(arrayList);
        return jsonString;
    }

    /**
     * Handles the back button, the add button, the cloud entry and the four sort headers. Each
     * sort tap goes back to page 1, sets sort to "1" and toggles that header. The first tap sends
     * the header's lower code and the next tap the higher one: time 0/1, name 2/3, debt 4/5, money
     * 6/7.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                startActivity(new Intent(context, CustomerAddActivity.class).putExtras(bundle));
                break;
            case R.id.rl_cloud:
                Intent intent = new Intent(context, CloudCustomerListActivity.class);
                // CLEAR_TOP closes any activities above an existing cloud list instance in its
                // task instead of stacking another copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.btn_time:
                mIndex =1;
                sort="1";
                if (!timePositive) {
                    timePositive = true;
                    btn_time.setChecked(timePositive);
                    order="0";
                    getdata(mIndex,order);
                }else {
                    timePositive = false;
                    btn_time.setChecked(timePositive);
                    order="1";
                    getdata(mIndex,order);
                }
                break;
            case R.id.btn_name:
                mIndex =1;
                sort="1";
                if (!namePositive) {
                    namePositive = true;
                    btn_name.setChecked(namePositive);
                    order="2";
                    getdata(mIndex,order);
                }else {
                    namePositive = false;
                    btn_name.setChecked(namePositive);
                    order="3";
                    getdata(mIndex,order);
                }
                break;
            case R.id.btn_qkmoney:
                mIndex =1;
                sort="1";
                if (!qkmoneyPositive) {
                    qkmoneyPositive = true;
                    btn_qkmoney.setChecked(qkmoneyPositive);
                    order="4";
                    getdata(mIndex,order);
                }else {
                    qkmoneyPositive = false;
                    btn_qkmoney.setChecked(qkmoneyPositive);
                    order="5";
                    getdata(mIndex,order);
                }
                break;
            case R.id.btn_money:
                mIndex =1;
                sort="1";
                if (!moneyPositive) {
                    moneyPositive = true;
                    btn_money.setChecked(moneyPositive);
                    order="6";
                    getdata(mIndex,order);
                }else {
                    moneyPositive = false;
                    btn_money.setChecked(moneyPositive);
                    order="7";
                    getdata(mIndex,order);
                }
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer;
    }
}
