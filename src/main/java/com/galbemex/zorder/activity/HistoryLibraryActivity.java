/*
 * Shows a paged list of inventory-change records for the account's device id, and lets the user
 * narrow the list by date range from a right-hand drawer. Every fetch goes through getdata, which
 * sends the page number and the startTime and endTime fields to Api.getHistoryInventory along with
 * the getHistoryInventory handler. When the reply arrives, the handler replaces or extends
 * dataList and resets the list view. The request side and the handler share isRefresh and mIndex.
 * Preset ranges and the start-date button write to btn_start_time, and confirm copies that text
 * into startTime and reloads.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.HistoryLibraryAdapter;
import com.galbemex.zorder.inter.OnDataClickListener;
import com.galbemex.zorder.module.HistoryInventoryData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.DataPickerDialog;
import com.galbemex.zorder.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 库存变动历史记录
 */
public class HistoryLibraryActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private TextView btn_left,btn_right,btn_right_add;
    private RadioButton rb_choice_time_week,rb_choice_time_one_month,rb_choice_time_three_month;
    private TextView btn_start_time,btn_end_time;
    private TextView btn_ok;
    private Context context = this;
    private List<HistoryInventoryData.InfoBean> dataList;
    private XListView mListView;
    private String android_id = "";
    private SharedPreferenceutils sharedPreferenceutils;
    private Dialog mWeiboDialog;
    /**
     * Mode of the request in flight: "1" reloads the first page and "2" loads the next one. The
     * handler reads it to decide whether to clear dataList or to roll back mIndex.
     */
    private String isRefresh = "";
    /**
     * Page number last requested, counting from 1. onRefresh resets it to 1, and onLoadMore
     * increments it before requesting.
     */
    private int mIndex = 0;
    private String order = "";
    private DataPickerDialog dataPickerDialog;
    private DrawerLayout drawerLayout;
    private DrawerLayout.DrawerListener drawerbar;
    private RelativeLayout rl_right_drawer_layout;
    private String startTime = "";//设置开始查询时间
    private String endTime = "";//设置结束查询时间
    //标识Radiobutton是否选中
    //本周
    private boolean rb_week = false;
    //一个月
    private boolean rb_one_month = false;
    //三个月
    private boolean rb_three_month = false;

    private HistoryLibraryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the shared activity container; onDestroy removes it again.
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context,"account");
        // The device id read from the "account" preferences is sent with every history request.
        android_id = sharedPreferenceutils.getAndroid_id();
        initView();
        // initLayout must run before initEvent, because initEvent attaches its listener to the
        // drawerLayout found here.
        initLayout();
        initEvent();

    }
    private void initView() {
        //初始化当前时间-作为结束日期；
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        //获取当前时间
        Date date = new Date(System.currentTimeMillis());
        // The query reads the startTime and endTime fields, not the button text. endTime starts as
        // today, and startTime stays empty until a start date is picked or the filter is confirmed.
        endTime = simpleDateFormat.format(date);

        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right_add = (TextView) findViewById(R.id.btn_right_add);
        btn_right = (TextView) findViewById(R.id.btn_right);
        mListView = (XListView) findViewById(R.id.listview);
        // Paging starts off. The handler turns it on only after a full page of 15 records arrives.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        btn_left.setOnClickListener(this);
        btn_right_add.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        dataPickerDialog = new DataPickerDialog(context);

        dataList = new ArrayList<>();
        adapter = new HistoryLibraryAdapter(context,dataList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from this list view are one higher than dataList indexes, so one is
                // subtracted to reach the tapped record. Its inventory_id opens the detail screen.
                HistoryInventoryData.InfoBean infoBean = dataList.get(position-1);
                String inventory_id = infoBean.getInventory_id();
                startActivity(new Intent(context,InventoryDetailActivity.class).putExtra("inventory_id",inventory_id));
            }
        });

    }


    /**
     * 初始化滑动布局
     */
    public void initLayout(){
        //初始化当前时间；
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        //获取当前时间
        Date date = new Date(System.currentTimeMillis());
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        btn_start_time = (TextView) findViewById(R.id.btn_start_time);
        btn_end_time = (TextView) findViewById(R.id.btn_end_time);
        rb_choice_time_week = (RadioButton) findViewById(R.id.rb_choice_time_week);
        rb_choice_time_one_month = (RadioButton) findViewById(R.id.rb_choice_time_one_month);
        rb_choice_time_three_month = (RadioButton) findViewById(R.id.rb_choice_time_three_month);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        rl_right_drawer_layout = (RelativeLayout) findViewById(R.id.rl_right_drawer_layout);

        //隐藏右边栏
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //初始化结束日期时间为今日
        btn_start_time.setText(simpleDateFormat.format(date));
        // Both date buttons start at today. Confirm copies the start button's text into startTime,
        // so confirming without picking anything queries from today to today.
        btn_end_time.setText(simpleDateFormat.format(date));

        btn_start_time.setOnClickListener(this);
        btn_end_time.setOnClickListener(this);
        rb_choice_time_week.setOnClickListener(this);
        rb_choice_time_one_month.setOnClickListener(this);
        rb_choice_time_three_month.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) rl_right_drawer_layout.getLayoutParams();
        // Integer division happens before the multiplication. For example, 1080 px gives 1080 / 3
        // * 2 = 720, and 1000 px gives 333 * 2 = 666.
        layoutParams.width = dm.widthPixels / 3 * 2;
        rl_right_drawer_layout.setLayoutParams(layoutParams);
    }

    private void initEvent() {
        drawerbar=new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // A clickable view consumes the touches on its own area, so each drawer event
                // marks the drawer clickable.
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

    @SuppressLint("HandlerLeak")
    public Handler getHistoryInventory = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // For what 1, msg.obj holds the raw JSON reply; for what 2 it holds an error
                    // text.
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    HistoryInventoryData historyInventoryData = GsonUtil.parseJsonWithGson(data,
                            HistoryInventoryData.class);
                    // State "1" carries records, "0" carries none, and an empty state is treated
                    // as a server error. Other values fall through with no change.
                    if (historyInventoryData.getState().equals("1")){

                        if (isRefresh.equals("1")) {
                            //为了保证数据和每页的正确，刷新的时候，将原来的数据集合清空，否则数据会有重复数据
                            dataList.clear();
                        }
                        // Only a page of exactly 15 records suggests another page exists. For
                        // example, 15 returned enables pull-to-load, and 9 returned disables it.
                        if (historyInventoryData.getInfo().size() > 0 && historyInventoryData.getInfo().size() == 15) {
                            mListView.setPullLoadEnable(true);
                        }else{
                            mListView.setPullLoadEnable(false);
                        }
                        //将返回数据添加到数据集合
                        dataList.addAll(historyInventoryData.getInfo());
                        adapter.notifyDataSetChanged();
                        // Stops both the refresh and the load-more indicators and stamps the
                        // refresh time.
                        onLoad();
                    }else if (historyInventoryData.getState().equals("0")){
                        //为了保证数据和每页的正确，刷新的时候，将原来的数据集合清空，否则数据会有重复数据
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        onLoad();
                        // A "0" reply means there is nothing further to page through, so load-more
                        // is switched off. On a load-more, the earlier pages stay in the list.
                        mListView.setPullLoadEnable(false);
                    }else if (historyInventoryData.getState().equals("")){
                        // An empty state is shown to the user as a server error, then handled the
                        // same way as state "0".
                        Toast.makeText(context, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
                        //为了保证数据和每页的正确，刷新的时候，将原来的数据集合清空，否则数据会有重复数据
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        onLoad();
                        mListView.setPullLoadEnable(false);
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    if (isRefresh.equals("2")) {
                        // A failed next-page request undoes the increment from onLoadMore, so the
                        // next pull asks for the same page again. For example, at page 2 a failed
                        // load of page 3 sets mIndex back to 2.
                        mIndex--;
                    }
                    onLoad();
                    break;
            }
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 every time the screen comes to the foreground, which also covers the
        // first load after onCreate.
        onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_library;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
    }
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Stamps the list header with the time from utils.getTime after each load.
        mListView.setRefreshTime(utils.getTime());
    }

    @Override
    public void onRefresh() {
        isRefresh = "1";
        mIndex = 1;
        order = "1";
        getdata(mIndex);
    }

    @Override
    public void onLoadMore() {
        isRefresh = "2";
        // With an empty list nothing happens, because there is no page to continue from.
        if (dataList.size() > 0) {
            //每页15条，数据集合是15的整数倍时才可能有下一页
            if (dataList.size() % 15 == 0) {
                // For example, 30 records request page 3. With 37 records, the last page was
                // short, so loading stops instead.
                mIndex++;
                getdata(mIndex);
            } else {
                onLoad();
                mListView.setPullLoadEnable(false);
            }
        }
    }
    private void getdata(int mIndex) {
        // The page number is sent as a string. startTime is empty until a date is picked or
        // confirmed, and endTime defaults to today.
        Api.getHistoryInventory(context,android_id,mIndex+"",startTime,endTime,getHistoryInventory);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_end_time://选择结束日期时间
                // Picking a date by hand clears all three presets, so no preset stays checked for
                // a custom range.
                rb_week = false;
                rb_one_month = false;
                rb_three_month = false;
                rb_choice_time_week.setChecked(rb_week);
                rb_choice_time_one_month.setChecked(rb_one_month);
                rb_choice_time_three_month.setChecked(rb_three_month);
                // This local startTime shadows the field. It holds only the start button's text,
                // which is handed to the picker when it opens for the end date.
                String startTime = btn_start_time.getText().toString();
                dataPickerDialog.show(2,startTime);
                // The picker's listener is rebound for type 2, so the chosen date goes to the end
                // button and endTime.
                dataPickerDialogOnclick(2);
                break;
            case R.id.btn_left://退出
                finish();
                break;
            case R.id.btn_ok://筛选
                if (drawerLayout.isDrawerOpen(rl_right_drawer_layout)) {
                    drawerLayout.closeDrawer(rl_right_drawer_layout);
                }
                //按筛选条件从第一页重新获取
                this.startTime = btn_start_time.getText().toString();
                onRefresh();
                break;
            case R.id.btn_right://筛选操作
                drawerLayoutShow();
                break;
            case R.id.btn_right_add://添加库存
                startActivity(new Intent(context,LibraryActivity.class));
                break;
            case R.id.btn_start_time://选择开始时间
                rb_week = false;
                rb_one_month = false;
                rb_three_month = false;
                rb_choice_time_week.setChecked(rb_week);
                rb_choice_time_one_month.setChecked(rb_one_month);
                rb_choice_time_three_month.setChecked(rb_three_month);
                dataPickerDialog.show(1,"");
                dataPickerDialogOnclick(1);
                break;
            case R.id.rb_choice_time_one_month://点击选择一个月
                // Tapping an already-selected preset does nothing. Otherwise the other two presets
                // are cleared and the start button text becomes utils.getMonthAgo(-1). endTime is
                // untouched, and startTime changes only on confirm.
                if (!rb_one_month){
                    rb_week = false;
                    rb_one_month = true;
                    rb_three_month = false;
                    rb_choice_time_week.setChecked(rb_week);
                    rb_choice_time_one_month.setChecked(rb_one_month);
                    rb_choice_time_three_month.setChecked(rb_three_month);
                    btn_start_time.setText(utils.getMonthAgo(-1).toString());
                }
                break;
            case R.id.rb_choice_time_three_month://点击选择三个月
                if (!rb_three_month){
                    rb_week = false;
                    rb_one_month = false;
                    rb_three_month = true;
                    rb_choice_time_week.setChecked(rb_week);
                    rb_choice_time_one_month.setChecked(rb_one_month);
                    rb_choice_time_three_month.setChecked(rb_three_month);
                    // Same as the one-month preset, but the start text comes from
                    // utils.getMonthAgo(-3).
                    btn_start_time.setText(utils.getMonthAgo(-3).toString());
                }
                break;
            case R.id.rb_choice_time_week://点击选择本周
                if (!rb_week){
                    rb_week = true;
                    rb_one_month = false;
                    rb_three_month = false;
                    rb_choice_time_week.setChecked(rb_week);
                    rb_choice_time_one_month.setChecked(rb_one_month);
                    rb_choice_time_three_month.setChecked(rb_three_month);
                    // Same pattern again, with the start text taken from utils.getOldDate(-7).
                    btn_start_time.setText(utils.getOldDate(-7).toString());
                }
                break;
        }
    }

    /**
     * Replaces the picker's listener each time the picker opens. Type 1 joins the picked parts
     * with dashes into the start button and startTime; type 2 does the same for the end button and
     * endTime. The next refresh uses the new value even without confirm.
     */
    private void dataPickerDialogOnclick(final int type) {
        dataPickerDialog.setOnClickLitener(new OnDataClickListener() {
            @Override
            public void onDataClick(View view, String first, String second, String third) {
                switch (type){
                    case 1://开始日期
                        btn_start_time.setText(first + "-" + second + "-" + third);
                        startTime = first + "-" + second + "-" + third;
                        break;
                    case 2://结束日期
                        btn_end_time.setText(first + "-" + second + "-" + third);
                        endTime = first + "-" + second + "-" + third;
                        break;
                }
            }
        });
    }

    /**
     * 抽屉
     */
    private void drawerLayoutShow() {
        // The filter button toggles the drawer: it closes it if open and opens it otherwise.
        if (drawerLayout.isDrawerOpen(rl_right_drawer_layout)) {
            drawerLayout.closeDrawer(rl_right_drawer_layout);
        } else {
            drawerLayout.openDrawer(rl_right_drawer_layout);
        }
    }
}
