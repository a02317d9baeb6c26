/*
 * Lists managed units in a swipe-menu list, fetched from Api.getManager fifteen rows per page,
 * filtered by the text in et_name and sorted by the code held in order. Every query goes through
 * getdata. The getmanager handler then either replaces the list (isRefresh "1", set by onRefresh)
 * or appends to it (isRefresh "2", set by onLoadMore), and mIndex, the page being fetched, is
 * rolled back if a load-more fails. Swiping a row offers edit, which opens ManagerAddActivity with
 * type 2 and the row id, or delete, which confirms through messageDialog and lets deletemanager
 * drop the row at pos.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.ManagerAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.ManagerData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.view.NullMenuEditText;
import com.galbemex.zorder.xlistviewswipemenu.XListViewSwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenuItem;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

public class ManagerActivity extends BaseActivity implements View.OnClickListener, XListViewSwipeMenu.IXListViewListener {

    /**
     * Same object as this, kept as a field so the anonymous listeners and handlers below can pass
     * the activity as a Context.
     */
    private Context context = this;

    private DrawableCheckedTextView btn_company,btn_name,btn_time;
    private TextView btn_left, btn_right;
    private XListViewSwipeMenu mListView;

    private ManagerAdapter adapter;
    private List<ManagerData.InfoBean> dataList;

    private MessageDialog messageDialog;

    private Dialog mWeiboDialog;

    private NullMenuEditText et_name;

    private SharedPreferenceutils sharedPreferenceutils;

    /**
     * "1" marks the pending query as a refresh whose result replaces dataList, "2" as a load-more
     * whose result is appended; getmanager reads it only when the reply arrives.
     */
    private String isRefresh = "";
    /**
     * 1-based number of the last requested page; onRefresh resets it to 1, onLoadMore advances it
     * and a failed load-more steps it back.
     */
    private int mIndex = 0;
    /**
     * Sort code sent to Api.getManager as its status argument; the three sort buttons set it and
     * onResume resets it to "1".
     */
    private String order = "";

    /**
     * Read once in onCreate from the "account" preferences and sent with every list and delete
     * request.
     */
    private String android_id = "";

    /**
     * Per-button toggle states; each button flips only its own flag, so moving to another sort key
     * leaves the previous button's checked look as it was.
     */
    private boolean timePositive = false,namePositive = false,phonePositive = false;

    /**
     * Row index confirmed in the delete dialog, kept until deletemanager reports success and
     * removes that row from dataList.
     */
    private int pos = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        // initView must run before init, because init installs the swipe menu on mListView, which
        // initView looks up.
        initView();
        init();
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);

        et_name = (NullMenuEditText) findViewById(R.id.et_name);

        btn_time = (DrawableCheckedTextView) findViewById(R.id.btn_time);
        btn_company = (DrawableCheckedTextView) findViewById(R.id.btn_company);
        btn_name = (DrawableCheckedTextView) findViewById(R.id.btn_name);

        //列表
        mListView = (XListViewSwipeMenu) findViewById(R.id.mListView);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        btn_time.setOnClickListener(this);
        btn_company.setOnClickListener(this);
        btn_name.setOnClickListener(this);

        mListView.setXListViewListener(this);
        // Load-more stays off until a reply returns a full page of 15 rows.
        mListView.setPullLoadEnable(false);

        // dataList is mutated in place and never reassigned; each change in getmanager and
        // deletemanager is followed by notifyDataSetChanged on the adapter built over it.
        dataList = new ArrayList<>();
        messageDialog = new MessageDialog(context);
        adapter = new ManagerAdapter(context,dataList);
        mListView.setAdapter(adapter);

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-queries from page 1 with the current sort, replacing the list.
                onRefresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



    }

    /**
     * Builds the two swipe actions for every row and routes clicks by menu index, where 0 is the
     * first item added (edit) and 1 the second (delete), so the order of the addMenuItem calls
     * must match the switch below.
     */
    private void init(){

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(201, 201,
                        206)));
                // Both actions use the same width, from utils.dp2px with utils.Two_words.
                openItem.setWidth(utils.dp2px(context, utils.Two_words));
                openItem.setTitle("修改");
                openItem.setTitleSize(14);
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
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(14);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The swipe position is used directly as an index into dataList, the list
                        // the adapter was built with.
                        ManagerData.InfoBean infoBean = dataList.get(position);
                        Bundle bundle = new Bundle();
                        // Type 2 makes ManagerAddActivity load the unit with this id for editing;
                        // btn_right uses type 1 for a new unit.
                        bundle.putInt("type" , 2);
                        bundle.putString("id",infoBean.getId());
                        startActivity(new Intent(context, ManagerAddActivity.class).putExtras(bundle));
                        break;
                    case 1:
                        // The confirm listener is installed right after show on every delete tap;
                        // the position it later receives is what messageDialogOnclick stores and
                        // deletes.
                        messageDialog.show(position, 1);
                        messageDialogOnclick();


                        break;
                }
            }
        });
    }

    /**
     * Replaces messageDialog's confirm listener; on confirm it stores the row index in pos,
     * because deletemanager only receives the server reply and needs pos to know which row to
     * remove.
     */
    private void messageDialogOnclick() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                pos = position;
                ManagerData.InfoBean infoBean = dataList.get(position);
                Api.deleteManager(context,android_id,infoBean.getId(),deletemanager);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new loading dialog is created on every resume; getmanager closes it when a reply or
        // error arrives.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        mIndex = 1;
        // With sort code "1" and page 1, each return to this screen, such as after
        // ManagerAddActivity finishes, reloads the first page.
        order = "1";
        onRefresh();
    }

    /**
     * 停止刷新
     */
    private void onLoad() {
        // Stops both pull animations and stamps the refresh time; called after every list reply
        // and when load-more finds no further page.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1 with the current filter and sort; because isRefresh is "1",
        // getmanager clears dataList before adding the result.
        isRefresh = "1";
        mIndex = 1;
        getdata(mIndex,order);
    }

    @Override
    public void onLoadMore() {
        isRefresh = "2";
        // A list whose size is a multiple of 15 ended on a full page, so more rows may exist: with
        // 30 rows, 30 % 15 == 0 and page 3 is requested; with 37 rows the last page was short, so
        // loading stops and pull-load is turned off. An empty list requests nothing.
        if (dataList.size() > 0){
            if (dataList.size() % 15 == 0) {
                ++mIndex;
                getdata(mIndex,order);
            }else {
                onLoad();
                mListView.setPullLoadEnable(false);
            }
        }
    }

    /**
     * The search text is the condition, the page number goes as a string and the sort code as
     * status; the reply arrives on getmanager.
     */
    private void getdata(int mIndex,String status){
        String condition = et_name.getText().toString();
        Api.getManager(context,android_id,condition,mIndex+"",status,getmanager);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            // Opens LoginActivity and finishes this screen, so it is no longer on the back stack.
            case R.id.btn_left:
                intent = new Intent(context,LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_right:
                Bundle bundle = new Bundle();
                // Type 1 opens ManagerAddActivity in add mode, with no id.
                bundle.putInt("type" , 1);
                startActivity(new Intent(context,ManagerAddActivity.class).putExtras(bundle));
                break;
            case R.id.btn_time:
                // Each sort toggle re-queries from page 1, replacing the list.
                if (!timePositive){
                    // Taps alternate the code starting from the first value: btn_time sends "0"
                    // then "1", btn_company "3" then "2", btn_name "5" then "4".
                    timePositive = true;
                    btn_time.setChecked(timePositive);
                    order = "0";
                    onRefresh();
                }else {
                    timePositive = false;
                    btn_time.setChecked(timePositive);
                    order = "1";
                    onRefresh();
                }
                break;
            case R.id.btn_company:
                if (!namePositive){
                    namePositive = true;
                    btn_company.setChecked(namePositive);
                    order = "3";
                    onRefresh();
                }else {
                    namePositive = false;
                    btn_company.setChecked(namePositive);
                    order = "2";
                    onRefresh();
                }
                break;
            case R.id.btn_name:
                if (!phonePositive){
                    phonePositive = true;
                    btn_name.setChecked(phonePositive);
                    order = "5";
                    onRefresh();
                }else {
                    phonePositive = false;
                    btn_name.setChecked(phonePositive);
                    order = "4";
                    onRefresh();
                }
                break;

        }
    }

    /**
     * Handles Api.getManager replies: what 1 carries the JSON reply as a String, what 2 an error
     * message shown as a toast.
     */
    @SuppressLint("HandlerLeak")
    public Handler getmanager = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    ManagerData managerData = GsonUtil.parseJsonWithGson(data, ManagerData.class);
                    // Only state "1" changes dataList; any other state just disables load-more and
                    // stops the pull animations, leaving the list as it was.
                    if (managerData.getState().equals("1")){
                        if (isRefresh.equals("1")){
                            dataList.clear();
                        }
                        // A page of exactly 15 rows may be followed by another, so load-more is
                        // enabled; for example 15 rows enable it, while 9 or 0 rows disable it.
                        if (managerData.getInfo().size() > 0 && managerData.getInfo().size() == 15){
                            mListView.setPullLoadEnable(true);
                        }else
                            mListView.setPullLoadEnable(false);
                        dataList.addAll(managerData.getInfo());
                        adapter.notifyDataSetChanged();
                        onLoad();
                    }else {
                        mListView.setPullLoadEnable(false);
                        onLoad();
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    // A failed load-more undoes the page increment from onLoadMore, so the next
                    // pull asks for the same page again, e.g. mIndex 3 goes back to 2; a failed
                    // refresh keeps mIndex at 1.
                    if (isRefresh.equals("2") && mIndex > 1) {
                        mIndex--;
                    }
                    onLoad();
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * Handles Api.deleteManager replies; on state "1" the row at pos is removed locally without
     * re-querying, state "0" shows a failure toast, and any other state shows nothing.
     */
    @SuppressLint("HandlerLeak")
    public Handler deletemanager = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        dataList.remove(pos);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    }else if (stateData.getState().equals("0")) {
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

}
