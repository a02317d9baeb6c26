/*
 * Shows and edits the purchase lines of one supplier's order before it is confirmed. onCreate
 * reads the supplier bean and an optional pur_id from the intent, then calls onRefresh, which asks
 * Api.getPurchsaeList to fill dataList through the getpurchaselist handler. The adapter draws that
 * same dataList, and the total views come either from the server sums or from sumNunber. A scanned
 * code, from either the CaptureActivity result or the ScanUtil callback, goes to
 * Api.getCommodityList, and getcommoditylist opens a storage, list or add screen depending on the
 * matches. Edited or new lines come back through the static handler, and the confirm button hands
 * the whole list to PurchaseModityEndActivity.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.qrcode.activity.CaptureActivity;
import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.PurchaseAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityData;
import com.galbemex.zorder.module.PurchaseData;
import com.galbemex.zorder.module.SupplierListData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.SortUtil;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.scan.ScanUtil;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.xlistviewswipemenu.XListViewSwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenuItem;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 编辑采购商品
 */
public class PurchaseModityActivity extends BaseActivity implements View.OnClickListener, XListViewSwipeMenu.IXListViewListener {
    /**
     * The activity itself, kept in a field so the anonymous listeners and handlers can build
     * intents, toasts and dialogs with it.
     */
    private Context context = this;
    private TextView btn_left;
    private TextView btn_right;
    private TextView tv_name;
    private DrawableCheckedTextView btn_time;                                  //按时间排序
    private DrawableCheckedTextView btn_number;                                //按数量排序
    private DrawableCheckedTextView btn_name;                                  //按名称排序
    private XListViewSwipeMenu mListView;
    private MessageDialog messageDialog;
    /**
     * Static reference to the live activity. onDestroy clears it only while it still points at
     * this instance, so a newer instance is not wiped when an older one dies.
     */
    public static Activity instance = null;
    /**
     * The one list shared by the adapter, both reply handlers, the sorts and the dialog callbacks.
     * Each change to it is followed by notifyDataSetChanged.
     */
    private ArrayList<PurchaseData.InfoBean> dataList;
    private PurchaseAdapter adapter;                                           //商品列表适配器
    private TextView tv_all_order;                                             //所有采购订单数量
    private TextView tv_all_money;                                             //所有采购金额
    private TextView btn_scan;                                                 //扫码
    private TextView btn_select;                                               //筛选
    private String android_id = "";
    /**
     * Set to "1" only by onRefresh. With "1", a successful reply replaces dataList instead of
     * being appended to it.
     */
    private String isRefresh = "";
    private SharedPreferenceutils sharedPreferenceutils;
    /**
     * Supplier taken from the intent extra "result". When it is null, getdata sends no request and
     * only ends the list's loading state.
     */
    private SupplierListData.InfoBean infoBean = null;
    /**
     * Never null after onCreate: a missing extra becomes "", which is what the API then receives.
     */
    private String pur_id = "";
    private String userId = "";
    /**
     * Passed unchanged to getPurchsaeList; nothing here assigns it, so it stays "".
     */
    private String order = "";
    /**
     * The last scanned code, kept so getcommoditylist can still forward it to the list or add
     * screen when the asynchronous reply arrives.
     */
    private String Sancode = "";
    /**
     * Row whose edit screen was opened last. When a type 1 bean comes back, the static handler
     * replaces this row.
     */
    private int pos = 0;
    /**
     * Static so that other screens can post lines here. It expects what 0 with a
     * PurchaseData.InfoBean as obj.
     */
    public static Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_modity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        instance = this;
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        messageDialog = new MessageDialog(context);
        // Order matters here: initView creates mListView, dataList and the adapter, and init and
        // onRefresh both use them.
        initView();
        init();
        initHandler();
        // Read after initView, because tv_name must exist before the supplier name is shown.
        infoBean = (SupplierListData.InfoBean) getIntent().getSerializableExtra("result");
        if (infoBean != null) {
            tv_name.setText(infoBean.getSup_name());
        }
        pur_id = getIntent().getStringExtra("pur_id");
        if (pur_id == null) {
            pur_id = "";
        }
        // The first load runs at once, because pull-to-refresh is turned off in initView.
        onRefresh();
    }

    //初始化组件
    private void initView() {
        // Looks up every view and wires the list and buttons. Every button routes to this
        // activity's onClick.
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        tv_name = (TextView) findViewById(R.id.tv_name);
        btn_time = (DrawableCheckedTextView) findViewById(R.id.btn_time);
        btn_number = (DrawableCheckedTextView) findViewById(R.id.btn_number);
        btn_name = (DrawableCheckedTextView) findViewById(R.id.btn_name);
        mListView = (XListViewSwipeMenu) findViewById(R.id.xListview);
        mListView.setXListViewListener(this);
        // Both pull gestures start off. Load-more is later switched only by getcommoditylist.
        mListView.setPullRefreshEnable(false);                                    //刷新
        mListView.setPullLoadEnable(false);                                       //加载
        dataList = new ArrayList<>();
        // The adapter holds the same list object, so changes to dataList show once
        // notifyDataSetChanged is called.
        adapter = new PurchaseAdapter(context, dataList);
        mListView.setAdapter(adapter);
        tv_all_order = (TextView) findViewById(R.id.tv_all_order);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        btn_scan = (TextView) findViewById(R.id.btn_scan);
        btn_select = (TextView) findViewById(R.id.btn_select);
        //设置监听
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_time.setOnClickListener(this);
        btn_number.setOnClickListener(this);
        btn_name.setOnClickListener(this);
        btn_scan.setOnClickListener(this);
        btn_select.setOnClickListener(this);
    }

    //初始化
    private void init() {
        // Each row gets two swipe items. The order of the addMenuItem calls fixes their indexes, 0
        // for edit and 1 for delete, which onMenuItemClick switches on.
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

        // step 2. listener item click event
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                Bundle bundle;
                PurchaseData.InfoBean infoBeans;
                switch (index) {
                    // Opens CommodityStorageActivity in edit mode (type 1) with the line id and
                    // goods id. pos remembers the row so the static handler can put the edited
                    // bean back in the same place.
                    case 0:// 修改
                        pos = position;
                        infoBeans = dataList.get(position);
                        bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putString("delita_id", infoBeans.getId());
                        bundle.putString("goo_id", infoBeans.getGoo_id());
                        bundle.putInt("state", 1);
                        bundle.putSerializable("Supplier", infoBean);
                        startActivity(new Intent(context, CommodityStorageActivity.class).putExtras(bundle));
                        break;
                    case 1:// 删除
                        // The listener is set right after the dialog is shown. It has to be set
                        // again each time because the back-confirm path puts its own listener on
                        // the same dialog.
                        messageDialog.show(position, 1);
                        messageDialogOnclick();
                        break;
                }
            }
        });
    }


    /**
     * Builds a new static handler on each onCreate. It updates the list with beans posted from the
     * storage screen.
     */
    private void initHandler() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        PurchaseData.InfoBean infoBeans = (PurchaseData.InfoBean) msg.obj;
                        if (infoBeans != null) {
                            // Type 1 marks an edited line, which replaces the row at pos; with pos
                            // 2 in a five-row list it stays at index 2. Any other type counts as a
                            // new line and is put at the top, index 0.
                            if (infoBeans.getType() == 1) {
                                dataList.remove(pos);
                                dataList.add(pos, infoBeans);
                            } else {
                                dataList.add(0, infoBeans);
                            }
                            adapter.notifyDataSetChanged();
                            // Totals are recomputed locally rather than fetched from the server
                            // again.
                            sumNunber();
                        }
                        break;
                }
            }
        };
    }

    /**
     * 统计数量和金额
     */
    private void sumNunber() {
        // The order total is the row count, and the money total is the sum of getMoney over all
        // rows. Rows of 12.5 and 7.5 give 20.0, which utils.doubleToString then formats.
        tv_all_order.setText("合计订单:" + dataList.size());
        double sumMoney = 0;
        for (int i = 0; i < dataList.size(); i++) {
            PurchaseData.InfoBean infoBean = dataList.get(i);
            double money = infoBean.getMoney();
            sumMoney = sumMoney + money;
        }
        tv_all_money.setText("合计金额:" + utils.doubleToString(sumMoney));
    }

    //删除按钮的回调
    private void messageDialogOnclick() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position is the one given to messageDialog.show, so it indexes dataList
                // directly.
                dataList.remove(position);
                adapter.notifyDataSetChanged();
                sumNunber();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:// 返回
                // With lines in the list, dialog type 19 asks for confirmation and the screen
                // closes only through messageDialogOnclick9. An empty list closes at once.
                if (dataList.size() > 0) {
                    messageDialog.show(0, 19);
                    messageDialogOnclick9();
                } else {
                    finish();
                }
                break;
            case R.id.btn_scan:
                scan();
                break;
            case R.id.btn_select:
                // Opens the goods list for adding lines, with request code 2. onActivityResult
                // acts only on request code 1, so nothing is read back here for it.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 4);
                bundle.putSerializable("Supplier", infoBean);
                bundle.putBoolean("isToActivity", true);
                bundle.putInt("state", 1);
                startActivityForResult(new Intent(context, CommodityActivity.class).putExtras(bundle), 2);
                break;

            case R.id.btn_time:
                // Each tap flips timePositive, sets the button's checked state to match and sorts
                // in that direction. The first tap sorts with true.
                if (!timePositive) {
                    timePositive = true;
                    btn_time.setChecked(timePositive);
                    try {
                        sortTime(timePositive);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    timePositive = false;
                    btn_time.setChecked(timePositive);
                    try {
                        sortTime(timePositive);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btn_number:
                if (!countPositive) {
                    countPositive = true;
                    btn_number.setChecked(countPositive);
                    sortNumber(countPositive);
                } else {
                    countPositive = false;
                    btn_number.setChecked(countPositive);
                    sortNumber(countPositive);
                }
                break;
            case R.id.btn_name:
                if (!namePositive) {
                    namePositive = true;
                    btn_name.setChecked(namePositive);
                    sortName(namePositive);
                } else {
                    namePositive = false;
                    btn_name.setChecked(namePositive);
                    sortName(namePositive);
                }
                break;
            // Hands the supplier, the whole list (as a parcelable array list) and pur_id to the
            // end screen for confirmation.
            case R.id.btn_right:// 确定订单
                bundle = new Bundle();
                bundle.putSerializable("infoBean", infoBean);
                bundle.putParcelableArrayList("datalist", dataList);
                bundle.putString("pur_id", pur_id);
                startActivity(new Intent(context, PurchaseModityEndActivity.class).putExtras(bundle));
                break;

            default:
                break;
        }
    }

    /**
     * One direction flag per sort button. All start false, so the first tap on each button sorts
     * with positive set to true.
     */
    private boolean timePositive = false;
    private boolean countPositive = false;
    private boolean namePositive = false;

    //按日期排序
    private void sortTime(boolean positive) throws ParseException {
        // Builds a key array parallel to dataList, mapping an empty create_time to 0. A time not
        // in "yyyy-MM-dd HH:mm:ss" form throws here, before any sorting, so onClick catches it and
        // the list keeps its order.
        Long[] times = new Long[dataList.size()];
        int index = 0;
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (PurchaseData.InfoBean user : dataList) {
            if (TextUtils.isEmpty(user.getCreate_time())) {
                times[index++] = 0l;
            } else {
                times[index++] = sdf.parse(user.getCreate_time()).getTime();
            }
        }
        // The matcher recomputes a bean's key the same way the array was built, so SortUtil can
        // pair each key with its bean.
        SortUtil.sort(dataList, times, new SortUtil.Compared<PurchaseData.InfoBean, Long>() {
            @Override
            public boolean equals(PurchaseData.InfoBean user, Long s) {
                long time = 0;
                try {
                    if (TextUtils.isEmpty(user.getCreate_time())) {
                        time = 0;
                    } else {
                        time = sdf.parse(user.getCreate_time()).getTime();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return time == (long) s;
            }
        }, positive);
        adapter.notifyDataSetChanged();
    }

    //按数量排序
    private void sortNumber(boolean positive) {
        // Keys are the count strings parsed as longs, so "10" and "9" compare as numbers rather
        // than as text.
        Long[] names = new Long[dataList.size()];
        int index = 0;
        for (PurchaseData.InfoBean user : dataList) {
            names[index++] = Long.parseLong(user.getCount());
        }
        SortUtil.sort(dataList, names, new SortUtil.Compared<PurchaseData.InfoBean, Long>() {
            @Override
            public boolean equals(PurchaseData.InfoBean user, Long s) {
                return Long.parseLong(user.getCount()) == (long) s;
            }
        }, positive);
        adapter.notifyDataSetChanged();
    }

    //按名称排序
    private void sortName(boolean positive) {
        // Keys are the goods names, and the matcher pairs a bean with a key by String.equals.
        String[] names = new String[dataList.size()];
        int index = 0;
        for (PurchaseData.InfoBean user : dataList) {
            names[index++] = user.getGoo_name();
        }
        SortUtil.sort(dataList, names, new SortUtil.Compared<PurchaseData.InfoBean, String>() {
            @Override
            public boolean equals(PurchaseData.InfoBean user, String s) {
                return user.getGoo_name().equals(s);
            }
        }, positive);
        adapter.notifyDataSetChanged();
    }

    private String warehouse_id = "";
    /**
     * Every scan lookup sends an empty warehouse_id and the goods type "all".
     */
    private String goo_type_id = "all";
    /**
     * Closed through WeiboDialogUtils.closeDialog by both reply handlers.
     */
    private Dialog mWeiboDialog;

    /**
     * 点击扫码获取数据,进入产品库存页面
     */
    @SuppressLint("HandlerLeak")
    public Handler getcommoditylist = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle;
            // Handles the scan lookup reply. what 1 carries JSON parsed into CommodityData, and
            // what 2 carries error text shown as a toast.
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityData commodityData = GsonUtil.parseJsonWithGson(data, CommodityData.class);
                    if (commodityData.getState().equals("1")) {
                        if (commodityData.getInfo().size() > 0) {
                            // A reply of exactly 15 items turns load-more on; 14 items or an empty
                            // reply turns it off.
                            if (commodityData.getInfo().size() == 15) {
                                //说明有更多数据
                                mListView.setPullLoadEnable(true);
                            } else {
                                mListView.setPullLoadEnable(false);
                            }
                        } else {
                            mListView.setPullLoadEnable(false);

                        }
                        // One match opens the storage screen with that goods item (type 0).
                        // Several matches open the list screen with the scan code so the user can
                        // pick. With zero matches under state "1", no screen opens.
                        if (commodityData.getInfo().size() == 1) {
                            CommodityData.InfoBean commodityBean = commodityData.getInfo().get(0);
                            bundle = new Bundle();
                            bundle.putInt("type", 0);
                            bundle.putParcelable("result", commodityBean);
                            bundle.putInt("state", 1);
                            bundle.putSerializable("Supplier", infoBean);
                            startActivity(new Intent(context, CommodityStorageActivity.class).putExtras(bundle));
                        } else if (commodityData.getInfo().size() > 1) {
                            //扫码匹配到多个商品,跳到商品列表选择,参数放到Bundle传递
                            bundle = new Bundle();
                            bundle.putString("scanCode", Sancode);
                            bundle.putInt("type", 4);
                            bundle.putBoolean("isScan", true);
                            bundle.putInt("state", 1);
                            bundle.putSerializable("Supplier", infoBean);
                            startActivity(new Intent(context, CommodityActivity.class).putExtras(bundle));
                        }

                    } else if (commodityData.getState().equals("0")) {//根据Sancode没有找到商品,可以增加商品到产品库
                        bundle = new Bundle();
                        bundle.putInt("type", 4);
                        bundle.putString("code", Sancode);
                        bundle.putInt("state", 1);
                        bundle.putSerializable("Supplier", infoBean);
                        startActivity(new Intent(context, CommodityAddActivity.class).putExtras(bundle));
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
     * Called with codes from the ScanUtil scanner. It makes the same lookup as onActivityResult;
     * the local order here hides the field of the same name.
     */
    private ScanUtil mScanUtil = new ScanUtil(this, new ScanUtil.ScanResult() {
        @Override
        public void result(String code) {
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(context, "扫码失败", Toast.LENGTH_SHORT).show();
            } else {
                Sancode = code;
                String mIndex = "1";
                String order = "1";
                String delivery = "1";
                //根据扫码结果查询商品
                Api.getCommodityList(context, android_id, warehouse_id, goo_type_id, code, mIndex, order, delivery, getcommoditylist);
            }
        }
    });

    /**
     * 扫码
     */
    private void scan() {
        // Request code 1 is the one onActivityResult turns into a lookup.
        Intent intent = new Intent(context, CaptureActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent is ignored, and resultCode is not checked. The scanned code is read
        // from the extra "result".
        if (requestCode == 1 && data != null) {
            String code = data.getExtras().getString("result");
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(context, "扫码失败", Toast.LENGTH_SHORT).show();
            } else {
                Sancode = code;
                String mIndex = "1";
                String order = "1";
                String delivery = "1";
                //根据扫码结果查询商品
                Api.getCommodityList(context, android_id, warehouse_id, goo_type_id, code, mIndex, order, delivery, getcommoditylist);
            }
        }
    }


    /**
     * Ends both the refresh and load-more states and stamps the refresh time. It runs after every
     * list reply and when there is no supplier.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    @Override
    public void onRefresh() {
        isRefresh = "1";
        getdata();
    }

    @Override
    public void onLoadMore() {
        // Load-more makes no request; it only ends the loading state.
        onLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On Android M and later, the scanner is registered only while Settings.System.canWrite
        // reports the write-settings permission. On older versions it is always registered.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(context)) {
                mScanUtil.register();
            }
        } else {

            mScanUtil.register();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The same permission check guards unregistering, so that it mirrors the register call in
        // onResume.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(context)) {
                mScanUtil.unregister();
            }
        } else {

            mScanUtil.unregister();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        infoBean = null;
        // The static fields are cleared only while they still belong to this instance.
        if (instance == this) {
            instance = null;
            if (handler != null) {
                // Passing null drops every pending callback and message, so none is delivered
                // after this screen is gone.
                handler.removeCallbacksAndMessages(null);
            }
            handler = null;
        }

    }

    /**
     * Puts a listener on the shared dialog that closes the screen, replacing any delete listener
     * set earlier.
     */
    private void messageDialogOnclick9() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled; key repeats go to super. It follows the same
        // confirm path as btn_left, and returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if (dataList.size() > 0) {
                messageDialog.show(0, 19);
                messageDialogOnclick9();

            } else {
                finish();
            }
            // 拦截返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the purchase list request for the supplier id and pur_id, and records that id in
     * userId.
     */
    private void getdata() {
        if (infoBean != null) {
            userId = infoBean.getId();
            Api.getPurchsaeList(context, android_id, infoBean.getId(), pur_id, order, getpurchaselist);
        } else {
            onLoad();
        }
    }

    /**
     * 获取采购订单列表
     */
    @SuppressLint("HandlerLeak")
    public Handler getpurchaselist = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Handles the purchase list reply. what 1 carries JSON parsed into PurchaseData, and
            // what 2 carries error text.
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    PurchaseData purchaseData = GsonUtil.parseJsonWithGson(data, PurchaseData.class);
                    if (purchaseData.getState().equals("1")) {
                        // Only a refresh clears the rows first; otherwise the reply's rows are
                        // appended.
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                        }
                        dataList.addAll(purchaseData.getInfo());
                        adapter.notifyDataSetChanged();
                        // These totals come from the server's sumrow and summoney, not from
                        // sumNunber.
                        tv_all_order.setText("合计订单:" + purchaseData.getSumrow());
                        tv_all_money.setText("合计金额:" + purchaseData.getSummoney());
                        onLoad();
                    } else if (purchaseData.getState().equals("0")) {
                        // State "0" empties the list, shows zero totals and turns load-more off.
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        tv_all_order.setText("合计订单:" + "0");
                        tv_all_money.setText("合计金额:" + "0");
                        onLoad();
                        mListView.setPullLoadEnable(false);
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    // On an error, onLoad still runs so the list does not stay in its loading
                    // state.
                    onLoad();
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };
}
