/*
 * Shows a searchable, sortable supplier list that loads from the server in pages of 15 through
 * Api.getSupplierList, with replies handled by the getsupplierlist Handler. Refresh, search, sort
 * clicks, deletes and pin-to-top all go through getdata with a page index and an order code. The
 * shared fields isRefresh and sort tell the handler whether to replace or append rows. Swipe menus
 * offer pin, pay arrears, edit and delete; edit and delete appear only when the cached permission
 * flags are "1", and the permission request made at startup updates those flags and the add
 * button. When started with type 4, a tapped row is returned to the caller instead of opened.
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

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.SupplierAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.HomePermissionData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.module.SupplierListData;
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
 * The list's pull-to-refresh and load-more callbacks are implemented here; onRefresh is also
 * called directly from onCreate and onResume.
 */
public class SupplierActivity extends BaseActivity implements View.OnClickListener, XListViewSwipeMenu.IXListViewListener {
    /**
     * Points at the live instance from onCreate until onDestroy.
     */
    public static Activity instance;
    /**
     * Public static flag read in onResume: when true, the list scrolls to the top, reloads from
     * page 1 and the flag is reset, so each time it is set gives one reload.
     */
    public static boolean needRefresh = false;
    private Context context = this;
    //布局声明
    private TextView btn_left;//左边的按钮
    private TextView btn_right;//右边的按钮
    private TextView tv_all_count, tv_all_money;
    private NullMenuEditText et_name;//搜索框
    private DrawableCheckedTextView btn_time, btn_name, btn_money;//时间、名称、欠款金额
    private XListViewSwipeMenu mListView;
    private SupplierAdapter adapter;
    private List<SupplierListData.InfoBean> dataList;
    private SharedPreferenceutils sharedPreferenceutils;
    private String android_id = "";
    private Dialog mWeiboDialog;
    /**
     * "1" marks a request whose rows should replace the shown ones, "2" a load-more whose rows are
     * appended; the list handler reads it when the reply arrives.
     */
    private String isRefresh = "";
    /**
     * 1-based page index sent to the server.
     */
    private int mIndex = 0;
    /**
     * Sort code sent with every list request: "0"/"1" from the time button, "2"/"3" from name,
     * "4"/"5" from money; onRefresh resets it to "1".
     */
    private String order = "";
    private int pos = 0;
    /**
     * Toggle states of the three sort buttons; each click flips one and picks its code, and
     * onRefresh leaves all three unchanged.
     */
    private boolean timePositive = false, namePositive = false, moneyPositive = false;
    private MessageDialog messageDialog;
    /**
     * Intent extra "type", 0 when absent; 4 makes a row tap return the supplier as the result
     * instead of opening it.
     */
    private int type;
    /**
     * Gates the search watcher: false until the first onResume, so text changes before then send
     * no request, and set false again when a row tap opens the detail screen.
     */
    private boolean isToActivity = false;
    /**
     * "1" while a sort click's request is pending, which makes the handler clear the rows and
     * scroll to top; onRefresh and onLoadMore reset it to empty.
     */
    private String sort = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        instance = this;

        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        messageDialog = new MessageDialog(context);

        type = getIntent().getIntExtra("type", 0);
        initView();
        init();

        // The loading dialog is made before onRefresh and the permission request are sent, since
        // the handlers of both close it.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        // 刷新
        onRefresh();

        // The reply overwrites the cached edit and delete flags used just below, by the swipe menu
        // and by the add button.
        Api.getPermission(context, android_id, getPermission);

        //权限
        if (sharedPreferenceutils.getSupplieredit().equals("1")) {
            // Until the permission reply arrives, the add button follows the cached edit flag;
            // INVISIBLE keeps its layout space.
            btn_right.setVisibility(View.VISIBLE);
        } else {
            btn_right.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplier;
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        tv_all_count = (TextView) findViewById(R.id.tv_all_count);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        et_name = (NullMenuEditText) findViewById(R.id.et_name);
        btn_time = (DrawableCheckedTextView) findViewById(R.id.btn_time);
        btn_name = (DrawableCheckedTextView) findViewById(R.id.btn_name);
        btn_money = (DrawableCheckedTextView) findViewById(R.id.btn_money);
        mListView = (XListViewSwipeMenu) findViewById(R.id.listview);
        mListView.setXListViewListener(this);
        // Load-more starts off and is switched on by the list handler only after a full page of 15
        // rows arrives.
        mListView.setPullLoadEnable(false);
        // The handlers clear and fill this same list, then call notifyDataSetChanged on the
        // adapter.
        dataList = new ArrayList<>();
        adapter = new SupplierAdapter(context, dataList);
        mListView.setAdapter(adapter);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_time.setOnClickListener(this);
        btn_name.setOnClickListener(this);
        btn_money.setOnClickListener(this);

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change sends a fresh query with the full box text as condition, but
                // only while isToActivity is true.
                if (isToActivity) {
                    isRefresh = "1";
                    // A search starts again from page 1 with the current sort order. isRefresh "1"
                    // makes the result replace the shown rows.
                    mIndex = 1;
                    getdata(mIndex, order);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void init() {
        // Items are added in the order pin, pay arrears, edit, delete, so with all four present
        // their indices are 0 to 3; edit and delete are added only when their cached flags are
        // "1".
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // 置顶
                SwipeMenuItem toTop = new SwipeMenuItem(
                        getApplicationContext());
                toTop.setBackground(new ColorDrawable(Color.rgb(0xF2, 0xA1,
                        0x39)));
                toTop.setWidth(utils.dp2px(context, utils.Two_words));
                // set item title
                toTop.setTitle("置顶");
                // set item title fontsize
                toTop.setTitleSize(14);
                // set item title font color
                toTop.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(toTop);

                //支付欠款
                SwipeMenuItem moneytem = new SwipeMenuItem(
                        getApplicationContext());
                moneytem.setBackground(new ColorDrawable(Color.rgb(231, 85,
                        85)));
                moneytem.setWidth(utils.dp2px(context, utils.Two_words));
                // set item title
                moneytem.setTitle("支付\n欠款");
                // set item title fontsize
                moneytem.setTitleSize(14);
                // set item title font color
                moneytem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(moneytem);

                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());

                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
                        0xC9, 0xCE)));
                openItem.setWidth(utils.dp2px(context, utils.Two_words));
                openItem.setTitle("修改");
                openItem.setTitleSize(14);

                openItem.setTitleColor(Color.WHITE);
                if (sharedPreferenceutils.getSupplieredit().equals("1")) {
                    menu.addMenuItem(openItem);
                }

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());

                deleteItem.setBackground(new ColorDrawable(Color.rgb(231,
                        85, 85)));
                deleteItem.setWidth(utils.dp2px(context, utils.Two_words));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                if (sharedPreferenceutils.getSupplierdelete().equals("1")) {
                    menu.addMenuItem(deleteItem);
                }
            }
        };
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu position is used directly as the dataList index, unlike the row tap
                // below, which subtracts one.
                SupplierListData.InfoBean infoBean = dataList.get(position);
                Bundle bundle = new Bundle();
                // With edit hidden, delete sits at index 2, so it is remapped to 3 to reach the
                // delete case. Example: edit "0" and delete "1" give the menu [pin, pay, delete],
                // and tapping delete arrives as 2 and becomes 3. Only the value "0" triggers the
                // remap.
                if (index == 2 && sharedPreferenceutils.getSupplieredit().equals("0")) index = 3;
                switch (index) {
                    case 0://置顶
                        String logisitcsId1 = infoBean.getId();
                        // The reply goes to totopsupplier, which reloads page 1 on success.
                        Api.toTopSupplier(context, android_id, logisitcsId1, totopsupplier);
                        break;
                    case 1:
                        String supplier_id = infoBean.getId();
                        bundle.putString("supplier_id", supplier_id);
                        startActivity(new Intent(context, PaymentArrearsActivity.class).putExtras(bundle));
                        break;
                    case 2://修改
                        String logisitcsId = infoBean.getId();
                        // Type 3 is sent for the edit item, 2 for a row tap and 1 for the add
                        // button, with the supplier id for the first two.
                        bundle.putInt("type", 3);
                        bundle.putString("id", logisitcsId);
                        startActivity(new Intent(context, SupplierAddActivity.class).putExtras(bundle));
                        break;
                    case 3://删除
                        // The dialog gets the row position, and the listener registered next
                        // deletes the supplier at the position the dialog passes back.
                        messageDialog.show(position, 1);
                        messageDialogOnclick();
                        break;
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions here count one row before the data, so one is subtracted: tapping the
                // first supplier gives position 1 and index 0.
                SupplierListData.InfoBean infoBean = dataList.get(position - 1);
                Bundle bundle = new Bundle();
                if (type == 4) {//点击后返回数据
                    Intent intent = new Intent();
                    bundle.putSerializable("result", infoBean);
                    intent.putExtras(bundle);
                    // Picker mode returns result code 1 with the tapped InfoBean as the
                    // serializable extra "result", then closes this screen.
                    setResult(1, intent);
                    finish();
                } else {
                    // Search stays paused while the detail screen is open; onResume turns it back
                    // on.
                    isToActivity = false;
                    String logisitcsId = infoBean.getId();
                    bundle.putInt("type", 2);
                    bundle.putString("id", logisitcsId);
                    startActivity(new Intent(context, SupplierAddActivity.class).putExtras(bundle));
                }

            }
        });
    }

    private void messageDialogOnclick() {
        // The listener is registered again on each delete tap and reads the row from dataList at
        // click time, so it deletes whatever row sits at that position then.
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                pos = position;
                SupplierListData.InfoBean infoBean = dataList.get(position);
                String logisitcsId = infoBean.getId();
                // The reply goes to deletesupplier, which reloads page 1 on success.
                Api.deleteSupplier(context, android_id, logisitcsId, deletesupplier);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns search back on each time the screen returns.
        isToActivity = true;
        if (needRefresh) {
            needRefresh = false;
            // Scrolls to the top before the reload, so the refreshed first page is what the user
            // sees.
            mListView.setSelection(0);
            onRefresh();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
        // The check keeps a newer instance from being cleared when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Called after every list reply, success or error, so the pull header and footer stop spinning
     * and the shown refresh time is updated.
     */
    private void onLoad() {
        mListView.stopRefresh();//停止刷新
        mListView.stopLoadMore();//停止加载更多
        mListView.setRefreshTime(utils.getTime());//设置刷新时间
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh drops any sort choice: page 1, order "1", sort cleared, and the rows
        // are replaced because isRefresh is "1".
        isRefresh = "1";
        mIndex = 1;
        order = "1";
        sort = "";
        getdata(mIndex, order);
    }

    @Override
    public void onLoadMore() {
        isRefresh = "2";
        sort = "";
        // An empty list does nothing, not even onLoad. A size that is a multiple of 15 means the
        // last page was full, so 30 rows request page 3. Otherwise, for example 22 rows, the last
        // page was short, so loading stops and load-more is disabled.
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

    //获取供应商列表---------------------------------------------/
    private void getdata(int mIndex, String order) {
        // The current search text filters every request, so paging, sorting and refresh all stay
        // within the search results.
        String condition = et_name.getText().toString();
        Api.getSupplierList(context, android_id, condition, mIndex + "", order, getsupplierlist);
    }

    /**
     * List replies: what 1 carries the JSON body as a String, and what 2 carries error text shown
     * as a toast.
     */
    @SuppressLint("HandlerLeak")
    public Handler getsupplierlist = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    SupplierListData supplierListData = GsonUtil.parseJsonWithGson(data, SupplierListData.class);
                    if (supplierListData.getState().equals("1")) {
                        // Rows are replaced for refresh-type requests and sort clicks, and
                        // appended for load-more.
                        if (isRefresh.equals("1") || sort.equals("1")) {
                            dataList.clear();
                        }
                        // Load-more is enabled only when exactly 15 rows came back, which matches
                        // the size test in onLoadMore.
                        if (supplierListData.getInfo().size() > 0 && supplierListData.getInfo().size() == 15) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        // On success, the totals come from the server fields, not from the loaded
                        // rows.
                        tv_all_count.setText("记录:" + supplierListData.getTotalCount());
                        tv_all_money.setText("欠款:" + supplierListData.getTotalMoney());
                        dataList.addAll(supplierListData.getInfo());
                        adapter.notifyDataSetChanged();
                        onLoad();
                        //排序后跳到顶部
                        if (sort.equals("1")) {
                            mListView.setSelection(0);
                        }
                    } else if (supplierListData.getState().equals("0")) {
                        // State "0" is handled as no rows. After a load-more, the rows already
                        // shown stay and the totals are recomputed from them: money values "12.5",
                        // null and "" sum to 12.5. Otherwise the list is emptied and both totals
                        // show 0.
                        if (isRefresh.equals("2")) {
                            tv_all_count.setText("记录:" + dataList.size());
                            double numQkmoney = 0;
                            for (int i = 0; i < dataList.size(); i++) {
                                SupplierListData.InfoBean infoBean = dataList.get(i);
                                if (infoBean.getMoney() == null || infoBean.getMoney().equals("")) {
                                    numQkmoney += 0;
                                } else {
                                    numQkmoney += Double.parseDouble(infoBean.getMoney());
                                }
                            }
                            tv_all_money.setText("欠款:" + utils.doubleToString(numQkmoney));
                        } else {
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                            tv_all_count.setText("记录:0");
                            tv_all_money.setText("欠款:0");
                        }
                        onLoad();
                        mListView.setPullLoadEnable(false);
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
     * Delete replies: what 1 carries the JSON state, and what 2 carries error text.
     */
    @SuppressLint("HandlerLeak")
    public Handler deletesupplier = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        // After a successful delete, the list is reloaded from page 1 with the
                        // current order so the list reflects the server.
                        isRefresh = "1";
                        // A sort left at "1" by an earlier sort click also makes this reload
                        // scroll to the top.
                        mIndex = 1;
                        getdata(mIndex, order);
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

    /**
     * Pin-to-top replies: what 1 carries the JSON state, and what 2 carries error text.
     */
    @SuppressLint("HandlerLeak")
    public Handler totopsupplier = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        // After a successful pin to top, the list is reloaded from page 1 with
                        // the current order so the list shows the new position.
                        isRefresh = "1";
                        mIndex = 1;
                        getdata(mIndex, order);
                    } else if (stateData.getState().equals("0")) {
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

    //请求权限------------------------------
    @SuppressLint("HandlerLeak")
    public Handler getPermission = new Handler() {
        // Permission replies: state "1" caches both flags and updates the add button; states "0"
        // and "2" show a message and call utils.exit.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    HomePermissionData homePermissionData = GsonUtil.parseJsonWithGson(data, HomePermissionData.class);
                    if (homePermissionData.getState().equals("1")) {
                        HomePermissionData.InfoBean infoBean = homePermissionData.getInfo();
                        // onMenuItemClick reads these flags on each tap, and the menu creator
                        // reads them when it builds a menu, so both follow the stored values.
                        sharedPreferenceutils.setSupplieredit(infoBean.getSupplieredit());
                        sharedPreferenceutils.setSupplierdelete(infoBean.getSupplierdelete());

                        if (sharedPreferenceutils.getSupplieredit().equals("1")) {
                            btn_right.setVisibility(View.VISIBLE);
                        } else {
                            btn_right.setVisibility(View.INVISIBLE);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                // Type 1 is passed to SupplierAddActivity with no id.
                startActivity(new Intent(context, SupplierAddActivity.class).putExtras(bundle));

                break;
            case R.id.btn_time:
                // Each sort button restarts at page 1 and sets sort "1" so the reply replaces the
                // rows and scrolls to top. It toggles between two codes: the first time click
                // sends "0", the next "1".
                mIndex = 1;
                sort = "1";
                if (!timePositive) {
                    timePositive = true;
                    btn_time.setChecked(timePositive);
                    order = "0";
                } else {
                    timePositive = false;
                    btn_time.setChecked(timePositive);
                    order = "1";
                }
                getdata(mIndex, order);
                break;
            case R.id.btn_name:
                mIndex = 1;
                sort = "1";
                // Name alternates "2" then "3"; each button keeps its own toggle, so switching
                // from time to name leaves the time button's check state as it was.
                if (!namePositive) {
                    namePositive = true;
                    btn_name.setChecked(namePositive);
                    order = "2";
                } else {
                    namePositive = false;
                    btn_name.setChecked(namePositive);
                    order = "3";
                }
                getdata(mIndex, order);
                break;
            case R.id.btn_money:
                mIndex = 1;
                sort = "1";
                // Money alternates "4" then "5", starting with "4" on the first click.
                if (!moneyPositive) {
                    moneyPositive = true;
                    btn_money.setChecked(moneyPositive);
                    order = "4";
                } else {
                    moneyPositive = false;
                    btn_money.setChecked(moneyPositive);
                    order = "5";
                }
                getdata(mIndex, order);
                break;
        }
    }
}
