/*
 * Shows logistics entries in a pull-to-refresh list with swipe menus, loaded in pages of 15 and
 * filtered by the text field. Every fetch goes through getdata, which sends the filter text and
 * page number to Api.getLogisticsList. The getlogisticslist handler then replaces the list when
 * isRefresh is "1" or appends to it when it is "2". A row tap opens LogisticsAddActivity with type
 * 2, swipe item 0 with type 3 (both with the entry's id), and the right button with type 1. A
 * delete is confirmed in a dialog, the row is remembered in pos, and gdeletelogistics drops it
 * once the server answers state "1".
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
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.LogisticsAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.LogisticsListData;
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

/**
 * 物流设置页面
 */
public class LogisticsActivity extends BaseActivity implements View.OnClickListener, XListViewSwipeMenu.IXListViewListener {


    private Context context = LogisticsActivity.this;
    private TextView btn_left;
    private TextView btn_right;
    private SharedPreferenceutils sharedPreferenceutils;
    private String android_id = "";
    private XListViewSwipeMenu mListView;
    private List<LogisticsListData.InfoBean> dataList;
    private LogisticsAdapter adapter;

    public static Activity instance;
    /**
     * Read here only in onResume: while true, each resume scrolls to the top and reloads page one.
     */
    public static boolean needRefresh = false;
    /**
     * "1" makes the next successful list reply replace dataList; "2" makes it append.
     */
    private String isRefresh = "";
    /**
     * Page number sent to the server, starting at 1 on every refresh or search.
     */
    private int mIndex = 0;
    private Dialog mWeiboDialog;
    private NullMenuEditText et_name;
    private MessageDialog messageDialog;
    /**
     * Index in dataList of the row confirmed for deletion. It is kept because the delete reply
     * arrives later, on another callback.
     */
    private int pos = 0;
    /**
     * Lets typing in the filter start a search only while true. onResume sets it; a row tap clears
     * it before opening the detail screen.
     */
    private boolean isToActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        instance = this;
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        messageDialog = new MessageDialog(context);

        initView();
        init();
        // The loading dialog is opened only for the first load; later refreshes run without it.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        onRefresh();
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        et_name = (NullMenuEditText) findViewById(R.id.et_name);
        mListView = (XListViewSwipeMenu) findViewById(R.id.listview);
        mListView.setXListViewListener(this);
        // Load-more starts off; the list handler turns it on only after a full page of 15.
        mListView.setPullLoadEnable(false);
        dataList = new ArrayList<LogisticsListData.InfoBean>();
        adapter = new LogisticsAdapter(context, dataList);
        mListView.setAdapter(adapter);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change sends a new request with the whole current filter text.
                if (isToActivity) {
                    isRefresh = "1";
                    // a new search starts again from the first page
                    mIndex = 1;
                    getdata(mIndex);
                }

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

                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));

                // set item width
                openItem.setWidth(utils.dp2px(context, utils.Two_words));
                // set item title
                openItem.setTitle("修改");
                // set item title fontsize
                openItem.setTitleSize(14);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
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
                    case 0: // 修改物流
                        // The swipe callback's position is used as a dataList index unchanged,
                        // whereas the row-tap listener below shifts its position down by one.
                        LogisticsListData.InfoBean infoBean0 = dataList.get(position);
                        String logisitcsId = infoBean0.getId();
                        Bundle bundle0 = new Bundle();
                        bundle0.putInt("type", 3);
                        bundle0.putString("id", logisitcsId);
                        startActivity(new Intent(context, LogisticsAddActivity.class).putExtras(bundle0));
                        break;
                    case 1: // 删除物流

                        messageDialog.show(position, 1);
                        // The confirm listener is set again on each delete swipe, and the row
                        // index comes back through the dialog's callback.
                        messageDialogOnclick();
                        break;

                }
            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                isToActivity =false;
                // Subtracts 1 to map the list's position to dataList; a tap on the first row gives
                // index 0.
                LogisticsListData.InfoBean infoBean = dataList.get(position - 1);
                String logisitcsId = infoBean.getId();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("id", logisitcsId);
                startActivity(new Intent(context, LogisticsAddActivity.class).putExtras(bundle));

            }
        });
    }

    /**
     * 删除物流点击事件
     */
    private void messageDialogOnclick() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Saved for gdeletelogistics, which removes this index after a successful reply.
                pos = position;
                LogisticsListData.InfoBean infoBean = dataList.get(position);
                String logisitcsId = infoBean.getId();


                Api.deleteLogistics(context, android_id, logisitcsId, gdeletelogistics);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        isToActivity = true;
        if (needRefresh) {
            // Jumps to the top before reloading, because the reload replaces the whole list with
            // page one.
            mListView.setSelection(0);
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
     * Ends both the refresh and the load-more indicators and stamps the refresh time; every list
     * reply path calls it.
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
        getdata(mIndex);
    }

    @Override
    public void onLoadMore() {
        isRefresh = "2";
        // Full pages suggest more data. With 30 rows, 30 % 15 == 0, so the next page is requested.
        // With 37 rows the last page was partial, so loading stops and load-more is turned off. An
        // empty list does nothing.
        if (dataList.size() > 0) {
            if (dataList.size() % 15 == 0) {
                // The page counter is advanced before the request, so the reply belongs to the new
                // page.
                mIndex++;
                getdata(mIndex);
            } else {
                onLoad();
                mListView.setPullLoadEnable(false);
            }
        }
    }

    private void getdata(int mIndex) {
        String condition = et_name.getText().toString();
        // The page goes as a decimal string; an empty filter is sent as an empty condition.
        Api.getLogisticsList(context, android_id, condition, mIndex + "", getlogisticslist);
    }

    @SuppressLint("HandlerLeak")
    public Handler getlogisticslist = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    LogisticsListData logisticsListData = GsonUtil.parseJsonWithGson(data, LogisticsListData.class);
                    if (logisticsListData.getState().equals("1")) {
                        if (isRefresh.equals("1")) {
                            // The list is cleared only once a successful reply arrives, so the old
                            // rows stay visible until then.
                            dataList.clear();
                        }
                        if (logisticsListData.getInfo().size() > 0) {
                            // Exactly 15 rows turns load-more on; fewer means this was the last
                            // page. For example, 15 turns it on and 9 turns it off.
                            if (logisticsListData.getInfo().size() == 15) {
                                mListView.setPullLoadEnable(true);
                            } else {
                                mListView.setPullLoadEnable(false);
                            }
                        } else {
                            mListView.setPullLoadEnable(false);
                        }

                        dataList.addAll(logisticsListData.getInfo());
                        adapter.notifyDataSetChanged();
                        onLoad();
                    } else if (logisticsListData.getState().equals("0")) {
                        // State "0" stops the indicators and turns off load-more but leaves
                        // dataList as it was, even on a refresh.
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
     * 删除物流
     */
    @SuppressLint("HandlerLeak")
    public Handler gdeletelogistics = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        // Removes the remembered row and redraws; without a matching pos the wrong
                        // entry would vanish from the screen.
                        dataList.remove(pos);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    } else if (stateData.getState().equals("0")) {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    } else if (stateData.getState().equals("-1")) {
                        Toast.makeText(context, "删除失败,当前信息已被使用", Toast.LENGTH_SHORT).show();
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                // Type 1 opens the add screen without an id, unlike types 2 and 3, which carry the
                // entry's id.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                startActivity(new Intent(context, LogisticsAddActivity.class).putExtras(bundle));
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics;
    }
}
