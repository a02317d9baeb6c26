/*
 * Lists the account's users in a pull-to-refresh list that loads more pages and gives each row a
 * swipe menu to edit or delete it. getdata sends the search text, page number and an order code to
 * Api.getUserlist. getuserlist then clears or extends dataList depending on isRefresh, which
 * onRefresh and onLoadMore set before each request. The sort buttons, every change to the search
 * text, and each onResume restart at page 1. Deleting asks for confirmation in a MessageDialog
 * before userdelete drops the row. The add button first asks getusernum whether the user limit
 * allows another user.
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
import com.galbemex.zorder.adapter.UserManagerAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.module.UserlistData;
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

public class UserManagerActivity extends BaseActivity
        implements View.OnClickListener, XListViewSwipeMenu.IXListViewListener {
    private Context context = UserManagerActivity.this;
    private TextView btn_left, btn_right;
    private DrawableCheckedTextView btn_time, btn_name, btn_phone;
    private XListViewSwipeMenu mListView;
    private UserManagerAdapter adapter;
    private List<UserlistData.InfoBean> dataList;
    private NullMenuEditText et_name;
    private Dialog mWeiboDialog;
    private String isRefresh = ""; // 1下拉刷新 2上拉加载
    /**
     * Starts at 1 for every refresh; onLoadMore raises it and getuserlist lowers it again when a
     * load-more request fails.
     */
    private int mIndex = 0;// 页码
    /**
     * Each sort button toggles between two codes: time sends "0" then "1", name "3" then "2",
     * phone "5" then "4"; onResume always resets it to "1".
     */
    private String order = "";// 排序条件
    private boolean timePositive = false; // 日期正序
    private boolean namePositive = false; // 名称正序
    private boolean phonePositive = false; // 电话正序
    private MessageDialog messageDialog;
    private SharedPreferenceutils sharedPreferenceutils;
    private String android_id = "";
    /**
     * Position of the row whose deletion was confirmed, read by userdelete when the server reports
     * success.
     */
    private int pos = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        messageDialog = new MessageDialog(context);
        initView();
        init();
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        et_name = (NullMenuEditText) findViewById(R.id.et_name);
        btn_time = (DrawableCheckedTextView) findViewById(R.id.btn_time);
        btn_name = (DrawableCheckedTextView) findViewById(R.id.btn_name);
        btn_phone = (DrawableCheckedTextView) findViewById(R.id.btn_phone);
        mListView = (XListViewSwipeMenu) findViewById(R.id.listview);

        mListView.setXListViewListener(this);
        // Loading more stays off until getuserlist receives a full page of 15 rows.
        mListView.setPullLoadEnable(false);
        dataList = new ArrayList<UserlistData.InfoBean>();
        adapter = new UserManagerAdapter(context, dataList);
        mListView.setAdapter(adapter);

        mListView.setPullLoadEnable(false);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_time.setOnClickListener(this);
        btn_name.setOnClickListener(this);
        btn_phone.setOnClickListener(this);

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change requests the list again from page 1 with the current order.
                // The list is replaced, not appended to.
                onRefresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void init() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Items are added in order, so swipe index 0 is edit and index 1 is delete,
                // matching the switch in onMenuItemClick.
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
                        0xC9, 0xCE)));
                openItem.setWidth(utils.dp2px(UserManagerActivity.this, utils.Two_words));
                openItem.setTitle("修改");
                openItem.setTitleSize(14);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xe7,
                        0x55, 0x55)));
                deleteItem.setWidth(utils.dp2px(context, utils.Two_words));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Edit opens AddUserActivity with type 2 and the row's id; delete only opens the
                // confirmation dialog, and the request is sent from its listener.
                switch (index) {
                    case 0:
                        UserlistData.InfoBean infoBean = dataList.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        bundle.putString("id", infoBean.getId());
                        startActivity(new Intent(context, AddUserActivity.class).putExtras(bundle));
                        break;
                    case 1:
                        messageDialog.show(position, 1);
                        // The listener is set again on each delete tap; the position it receives
                        // is used as an index into dataList.
                        messageDialogOnclick();
                        break;

                }
            }
        });
    }

    private void messageDialogOnclick() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                pos = position;
                UserlistData.InfoBean infoBean = dataList.get(position);
                String phone = sharedPreferenceutils.getPhone();
                // The row whose emy_code equals the stored phone of the logged-in account cannot
                // be deleted. For example, if the stored phone matches that row's code, only a
                // toast is shown and no request is sent.
                if (phone.equals(infoBean.getEmy_code())) {
                    Toast.makeText(context, "不能删除当前登录用户", Toast.LENGTH_SHORT).show();
                } else {
                    // No loading dialog is opened for this request; userdelete removes row pos
                    // locally on state "1" instead of reloading the list.
                    Api.userDelete(context, android_id, infoBean.getEmy_code(), userdelete);
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Set for every click, including back and add, so any sort change below replaces the list
        // instead of appending to it.
        isRefresh = "1";//刷新页面
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_time:
                // Each sort button restarts at page 1. The three toggles are independent, so
                // choosing name does not reset the time toggle's state.
                mIndex = 1;
                if (!timePositive) {
                    timePositive = true;
                    btn_time.setChecked(timePositive);
                    order = "0";
                    getdata(mIndex, order);
                } else {
                    timePositive = false;
                    btn_time.setChecked(timePositive);
                    order = "1";
                    getdata(mIndex, order);
                }
                break;
            case R.id.btn_name:
                mIndex = 1;
                if (!namePositive) {
                    namePositive = true;
                    btn_name.setChecked(namePositive);
                    order = "3";
                    getdata(mIndex, order);
                } else {
                    namePositive = false;
                    btn_name.setChecked(namePositive);
                    order = "2";
                    getdata(mIndex, order);
                }
                break;
            case R.id.btn_phone:
                mIndex = 1;
                if (!phonePositive) {
                    phonePositive = true;
                    btn_phone.setChecked(phonePositive);
                    order = "5";
                    getdata(mIndex, order);
                } else {
                    phonePositive = false;
                    btn_phone.setChecked(phonePositive);
                    order = "4";
                    getdata(mIndex, order);
                }
                break;
            case R.id.btn_right:
                // The add screen opens only after getusernum reports that another user is allowed.
                Api.getUserNum(context, android_id, getusernum);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A loading dialog is created on every resume and closed by getuserlist. Resetting order
        // to "1" here means returning from AddUserActivity reloads page 1 in time order "1",
        // whatever sort was chosen.
        mWeiboDialog= WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        mIndex = 1;
        order = "1";
        onRefresh();
    }

    /**
     * Ends both the refresh and the load-more indicators and updates the shown refresh time,
     * whichever of them was running.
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
        // With 30 rows, page 3 is requested; with 27 rows, the last page was short, so loading
        // stops and is disabled. With an empty list, nothing is requested.
        if (dataList.size() > 0) {//数量为15的整数倍时页码+1
            if (dataList.size() % 15 == 0) {
                mIndex++;
                getdata(mIndex, order);
            } else {//不足整页禁止加载
                onLoad();
                mListView.setPullLoadEnable(false);
            }
        }
    }

    /**
     * 获取数据
     *
     * @param mIndex 页码
     * @param order  排序条件
     */
    private void getdata(int mIndex, String order) {
        // The raw search text, not trimmed, is sent as the filter condition.
        String condition = et_name.getText().toString();

        Api.getUserlist(context, android_id, condition, mIndex + "", order, getuserlist);

    }

    @SuppressLint("HandlerLeak")
    public Handler getuserlist = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    UserlistData userlistData = GsonUtil.parseJsonWithGson(data, UserlistData.class);
                    if (userlistData.getState().equals("1")) {
                        // A refresh clears the old rows before adding, while a load-more appends
                        // to them.
                        if (isRefresh.equals("1"))//刷新页面，数据清空
                            dataList.clear();
                        // Only a page of exactly 15 rows turns loading more on; a shorter page is
                        // taken as the last one.
                        if (userlistData.getInfo().size() > 0 && userlistData.getInfo().size() == 15) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        dataList.addAll(userlistData.getInfo());
                        adapter.notifyDataSetChanged();
                        onLoad();
                    } else {
                        mListView.setPullLoadEnable(false);
                        onLoad();
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    // A failed load-more rolls the page back so the next pull asks for the same
                    // page again; for example, 3 returns to 2. A failed refresh stays at 1.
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

    @SuppressLint("HandlerLeak")
    public Handler userdelete = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        dataList.remove(pos);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    } else if (stateData.getState().equals("0")) {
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

    @SuppressLint("HandlerLeak")
    public Handler getusernum = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    // State "1" opens AddUserActivity in add mode (type 1), "0" shows the
                    // user-limit-reached toast, and any other state does nothing.
                    if (stateData.getState().equals("1")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        startActivity(new Intent(context, AddUserActivity.class).putExtras(bundle));
                    } else if (stateData.getState().equals("0")) {
                        Toast.makeText(context, "已达到用户数，如果需要增加请与我们联系", Toast.LENGTH_SHORT).show();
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
