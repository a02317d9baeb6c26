/*
 * Runs the purchase-entry screen: the user picks a supplier, the screen lists the goods already
 * recorded against that supplier, counts and totals the stock-in and return lines, and routes to
 * other screens to edit, delete, clear or add goods by search or barcode scan. Button, swipe-menu
 * and lifecycle events call Api methods, each with one of four Handler fields as its callback.
 * Each handler parses the JSON reply with GsonUtil and updates dataList, the adapter and the
 * summary labels. Both scan sources (the camera through onActivityResult, or ScanUtil) look the
 * code up through getcommoditylist, and a single match goes through the duplicate check in
 * judgeShop. The selected supplier (infoBean), userId and dataList are shared by all of these
 * paths.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.qrcode.activity.CaptureActivity;
import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.PurchaseAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityData;
import com.galbemex.zorder.module.PurchaseData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.module.SupplierListData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.scan.ScanUtil;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.xlistviewswipemenu.XListViewSwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenuItem;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购界面
 */
public class PurchaseActivity extends BaseActivity implements View.OnClickListener,
        XListViewSwipeMenu.IXListViewListener {
    /**
     * activity实例
     */
    public static Activity instance = null;
    /**
     * 上一次查询
     */
    public static String last_search = "";
    /**
     * Alias of the activity so the anonymous listeners and handlers below can pass a Context
     * without writing PurchaseActivity.this.
     */
    private Context context = this;
    /**
     * The five tv_ summary labels are written only by getpurchaselist and cleeanpurchaselist:
     * stock-in count and money, return count and money, and the server total.
     */
    private TextView btn_left, btn_right, tv_name, btn_delete, btn_scan, btn_select,
            tv_sales, tv_sales_money, tv_goods_rejected, tv_goods_rejected_money,
            tv_all_money;
    /**
     * Sort toggles; their checked state mirrors the timePositive, countPositive and namePositive
     * flags set in onClick.
     */
    private DrawableCheckedTextView btn_time, btn_number, btn_name;
    private RelativeLayout btn_user;
    private ImageView iv_ico;
    private XListViewSwipeMenu mListView;
    private PurchaseAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so changing it and then calling
     * notifyDataSetChanged redraws the rows. It is also passed as "purList" to the commodity
     * screens.
     */
    private ArrayList<PurchaseData.InfoBean> dataList;
    /**
     * One dialog serves three confirmations (type 1 delete row, 9 leave screen, 12 clear list).
     * Each show call is followed by installing that action's click listener, which replaces the
     * previous one.
     */
    private MessageDialog messageDialog;
    private Dialog mWeiboDialog;
    /**
     * Currently selected supplier, or null until one arrives through the "result" intent extra or
     * from SupplierActivity. While it is null, getdata sends no request. Several methods declare
     * locals of the same name that shadow it.
     */
    private SupplierListData.InfoBean infoBean = null;
    private SharedPreferenceutils sharedPreferenceutils;

    /**
     * Device id read from the "account" preferences and sent with every Api request.
     */
    private String android_id = "";
    /**
     * 刷新或加载
     */
    private String isRefresh = "";
    /**
     * 排序方式
     */
    private String order = "";
    /**
     * 时间排序
     */
    private boolean timePositive = false;
    /**
     * 数量排序
     */
    private boolean countPositive = false;
    /**
     * 名称排序
     */
    private boolean namePositive = false;
    /**
     * list删除记录下标
     */
    private int pos = 0;
    /**
     * Copied from the supplier id each time getdata sends a request. The clear button and both
     * scan paths refuse to act while it is still empty.
     */
    private String userId = "";
    private String ordId = "";
    /**
     * 传入的供应商
     */
    public SupplierListData.InfoBean result = null;
    /**
     * Purchase id from the "pur_id" intent extra, normalised to "" when absent, and sent with
     * every list request.
     */
    private String pur_id = "";
    /**
     * Last scanned code, kept so getcommoditylist can forward it to the selection or add screen
     * after the asynchronous lookup.
     */
    private String Sancode = "";
    /**
     * 仓库
     */
    private String warehouse_id = "";
    /**
     * 商品类型
     */
    private String goo_type_id = "all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before init because init configures mListView. The intent extras are
        // read afterwards because tv_name must already be bound.
        super.onCreate(savedInstanceState);
        // Registered with the shared activity container here and removed again in onDestroy.
        AtyContainer.getInstance().addActivity(this);
        instance = this;
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        messageDialog = new MessageDialog(context);
        initView();
        init();

        // A supplier passed in by the caller becomes the initial selection. No request is sent
        // here; the onRefresh inside onResume fetches the list.
        result = (SupplierListData.InfoBean) getIntent().getSerializableExtra("result");
        if (result != null) {
            infoBean = result;
            tv_name.setText(infoBean.getSup_name());
        }
        // A missing extra becomes "" so that getdata never sends a null purchase id.
        pur_id = getIntent().getStringExtra("pur_id");
        if (pur_id == null) {
            pur_id = "";
        }
    }

    /**
     * 监听
     */
    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        tv_name = (TextView) findViewById(R.id.tv_name);
        btn_user = (RelativeLayout) findViewById(R.id.btn_user);
        iv_ico = (ImageView) findViewById(R.id.iv_ico);
        btn_time = (DrawableCheckedTextView) findViewById(R.id.btn_time);
        btn_number = (DrawableCheckedTextView) findViewById(R.id.btn_number);
        btn_name = (DrawableCheckedTextView) findViewById(R.id.btn_name);
        mListView = (XListViewSwipeMenu) findViewById(R.id.xListview);
        mListView.setXListViewListener(this);
        // Pull-to-load starts disabled. Only getcommoditylist turns it on, after a lookup that
        // returns exactly 15 items.
        mListView.setPullLoadEnable(false);
        dataList = new ArrayList<>();
        adapter = new PurchaseAdapter(this, dataList);
        mListView.setAdapter(adapter);

        tv_sales = (TextView) findViewById(R.id.tv_sales);
        tv_sales_money = (TextView) findViewById(R.id.tv_sales_money);
        tv_goods_rejected = (TextView) findViewById(R.id.tv_goods_rejected);
        tv_goods_rejected_money = (TextView) findViewById(R.id.tv_goods_rejected_money);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);

        btn_delete = (TextView) findViewById(R.id.btn_delete);
        btn_scan = (TextView) findViewById(R.id.btn_scan);
        btn_select = (TextView) findViewById(R.id.btn_select);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_user.setOnClickListener(this);
        btn_time.setOnClickListener(this);
        btn_number.setOnClickListener(this);
        btn_name.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_scan.setOnClickListener(this);
        btn_select.setOnClickListener(this);
    }

    /**
     * 侧滑删除
     */
    private void init() {
        // Each row gets two swipe buttons. Their order of addition fixes the index that
        // onMenuItemClick receives: 0 is edit ("修改") and 1 is delete ("删除").
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(201, 201,
                        206)));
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

        // Dispatches on the swipe button index, using the position of the row that was swiped.
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                Bundle bundle = null;
                switch (index) {
                    case 0:
                        // Edit opens CommodityStorageActivity in type 1 with the row's record id
                        // and goods id. PurchaseActivity.this.infoBean is needed because the local
                        // infoBean hides the supplier field.
                        PurchaseData.InfoBean infoBean = (PurchaseData.InfoBean) dataList
                                .get(position);
                        bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putString("delita_id", infoBean.getId());
                        bundle.putString("goo_id", infoBean.getGoo_id());
                        bundle.putSerializable("Supplier", PurchaseActivity.this.infoBean);
                        startActivity(new Intent(context,
                                CommodityStorageActivity.class).putExtras(bundle));
                        break;
                    case 1:
                        // Delete asks for confirmation first. The listener installed next uses the
                        // position given to its onClick to pick the row, and the request is sent
                        // only after confirmation.
                        messageDialog.show(position, 1);
                        messageDialogOnclick();
                        break;
                }
            }
        });
    }

    /**
     * 采购界面删除
     */
    private void messageDialogOnclick() {
        // Stores the position in pos and sends the delete request for that row's id.
        // deletepurchase then reloads the list instead of removing the row locally.
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                pos = position;
                PurchaseData.InfoBean infoBean = (PurchaseData.InfoBean) dataList.get(position);
                String logisitcsId = infoBean.getId();
                Api.deletePurchsae(context, android_id, logisitcsId, deletepurchase);
            }
        });
    }

    /**
     * 采购界面返回点击（没有入库）
     */
    private void messageDialogOnclick9() {
        // Confirmation for leaving while rows are still listed: utils.toActivity runs first, then
        // this screen finishes.
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                utils.toActivity();
                finish();
            }
        });
    }

    /**
     * 清空采购（点击删除）
     */
    private void messageDialogOnclick12() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Sends the clear request with ordId and the supplier id held in userId.
                // cleeanpurchaselist empties the screen on success.
                Api.deletePurchsaeList(context, android_id, ordId, userId, cleeanpurchaselist);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled (repeat count 0), and it is always consumed.
        // With rows present the user must confirm; with an empty list the screen simply closes.
        // The btn_left branch of onClick does the same.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (dataList.size() > 0) {
                messageDialog.show(0, 9);
                messageDialogOnclick9();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops both the pull-to-refresh and the load-more indicators and stamps the refresh time.
     * Every outcome of a list request ends here, including the case of no supplier.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    @Override
    public void onRefresh() {
        // Puts the handler into clear-before-append mode and sends sort code "1", whatever state
        // the sort toggles are in.
        isRefresh = "1";
        order = "1";
        getdata(order);
    }

    @Override
    public void onLoadMore() {
        // Sends no request; it only stops the load-more indicator.
        isRefresh = "2";
        onLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same guard as SanUtilregister: the hardware scanner is registered on API 23 and above
        // only when the app may write system settings, and always below API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(context)) {
                mScanUtil.register();
            }
        } else {
            mScanUtil.register();
        }
        // The list is emptied and fetched again on every resume, so returning from the edit, add
        // or selection screens shows the server's current rows.
        dataList.clear();
        adapter.notifyDataSetChanged();
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // Drops the supplier reference and unregisters from the activity container.
        super.onDestroy();
        infoBean = null;
        AtyContainer.getInstance().removeActivity(this);
    }

    private void getdata(String order) {
        // Requires a selected supplier. Its id is copied into userId, which enables clearing and
        // scanning. Without a supplier it only stops the indicators.
        if (infoBean != null) {
            userId = infoBean.getId();
            Api.getPurchsaeList(context, android_id, infoBean.getId(), pur_id, order, getpurchaselist);
        } else {
            onLoad();
        }
    }

    @Override
    public void onClick(View v) {
        // One bundle is shared by every branch; only the navigation branches fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_left:
                if (dataList.size() > 0) {
                    messageDialog.show(0, 9);
                    messageDialogOnclick9();
                } else {
                    finish();
                }
                break;
            case R.id.btn_right:
                // Finishing the purchase requires at least one listed row; otherwise the user is
                // asked to choose a supplier and add goods.
                if (dataList.size() > 0) {
                    bundle.putSerializable("infoBean", infoBean);
                    startActivity(new Intent(context, CommodityEndActivity.class).putExtras(bundle));
                } else {
                    Toast.makeText(context, "请选择供货商并添加货物",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_user:
                bundle.putInt("type", 4);
                // Request code 1 matches the supplier branch of onActivityResult.
                startActivityForResult(new Intent(context, SupplierActivity.class).putExtras(bundle), 1);
                break;
            case R.id.btn_time:
                // Each tap flips the flag and refetches. Starting from false: the first tap checks
                // the button and sends "0", the next unchecks it and sends "1". The other two
                // toggles keep their own state.
                if (!timePositive) {
                    timePositive = true;
                    btn_time.setChecked(timePositive);
                    order = "0";
                    getdata(order);
                } else {
                    timePositive = false;
                    btn_time.setChecked(timePositive);
                    order = "1";
                    getdata(order);
                }
                break;
            case R.id.btn_number:
                // Count toggle: the first tap sends "3", the next "2".
                if (!countPositive) {
                    countPositive = true;
                    btn_number.setChecked(countPositive);
                    order = "3";
                    getdata(order);
                } else {
                    countPositive = false;
                    btn_number.setChecked(countPositive);
                    order = "2";
                    getdata(order);
                }
                break;
            case R.id.btn_name:
                // Name toggle: the first tap sends "4", the next "5".
                if (!namePositive) {
                    namePositive = true;
                    btn_name.setChecked(namePositive);
                    order = "4";
                    getdata(order);
                } else {
                    namePositive = false;
                    btn_name.setChecked(namePositive);
                    order = "5";
                    getdata(order);
                }
                break;
            case R.id.btn_delete:
                // Clearing needs userId, which is set only after getdata has sent a request with a
                // supplier.
                if (userId.equals("")) {
                    Toast.makeText(context, "请选择供应商",
                            Toast.LENGTH_SHORT).show();
                } else {
                    messageDialog.show(0, 12);
                    messageDialogOnclick12();
                }
                break;
            case R.id.btn_scan:
                scan();
                break;
            case R.id.btn_select:
                if (infoBean == null) {
                    Toast.makeText(context, "请选择供应商",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Unregisters the hardware scanner before opening the goods picker, so scans
                    // there are not handled here. onResume registers it again on return.
                    SanUtilUnregister();
                    bundle.putInt("type", 4);
                    bundle.putSerializable("Supplier", infoBean);
                    bundle.putParcelableArrayList("purList", dataList);
                    bundle.putBoolean("isToActivity", true);
                    bundle.putInt("state", 0);
                    bundle.putString("last_search", last_search);
                    startActivity(new Intent(context, CommodityActivity.class).putExtras(bundle));
                }
                break;
        }
    }

    /**
     * 扫一扫
     */
    private void scan() {
        Intent intent = new Intent(context, CaptureActivity.class);
        // Request code 2 matches the scan branch of onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * soc蓝牙扫码
     */
    private void SanUtilregister() {
        // Registers the hardware scanner under the write-settings guard. judgeShop calls it after
        // a duplicate scan to listen again.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(context)) {
                mScanUtil.register();
            }
        } else {
            mScanUtil.register();
        }
    }

    /**
     * soc蓝牙扫码
     */
    private void SanUtilUnregister() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(context)) {
                mScanUtil.unregister();
            }
        } else {
            mScanUtil.unregister();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A supplier chosen in SupplierActivity comes back with result code 1 under "result". Its
        // name and last search are stored. Android calls onResume after this method, and that
        // reloads the list for the new supplier.
        if (requestCode == 1) {
            if (resultCode == 1) {
                if (data != null) {
                    infoBean = (SupplierListData.InfoBean) data.getExtras().getSerializable(
                            "result");
                    tv_name.setText(infoBean.getSup_name());
                    last_search = infoBean.getLast_search();
                }
            }

        } else if (requestCode == 2) {
            // Camera result: an empty code shows a failure message. Without a supplier the user is
            // asked to pick one. Otherwise the code is looked up on page "1" with order "1", the
            // same request the hardware scanner sends.
            if (data != null) {
                String code = data.getExtras().getString("result");
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(context, "扫码失败",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (userId.equals("")) {
                        Toast.makeText(context, "请选择供应商",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Sancode = code;
                        String mIndex = "1";
                        String order = "1";
                        Api.getCommodityList(context, android_id, warehouse_id,
                                goo_type_id, Sancode, mIndex, order, "1", getcommoditylist);
                    }
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler getpurchaselist = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data;
            switch (msg.what) {
                case 1: // 成功
                    data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    PurchaseData purchaseData = GsonUtil.parseJsonWithGson(data, PurchaseData.class);
                    if (purchaseData.getState().equals("1")) {
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                        }
                        // The reply is appended, so without the clear above a second request would
                        // add its rows after the existing ones.
                        dataList.addAll(purchaseData.getInfo());
                        adapter.notifyDataSetChanged();

                        // The counts and money are recomputed over the whole dataList, not only
                        // the rows just received.
                        int sales_num = 0;
                        int goods_rejected_num = 0;
                        double sales_money = 0;
                        double goods_rejected_money = 0;
                        for (int i = 0; i < dataList.size(); i++) {
                            PurchaseData.InfoBean infoBean = dataList.get(i);
                            // A negative unit count marks a return row. Its money is made positive
                            // by taking the text after "-". For example, money -12.5 becomes
                            // "-12.5", split gives "12.5", and 12.5 is added to the return total.
                            if (Double.parseDouble(infoBean.getUnit_count()) < 0) {
                                goods_rejected_num++;
                                if (String.valueOf(infoBean.getMoney()).indexOf("-") != -1) {
                                    goods_rejected_money = utils.add(
                                            goods_rejected_money,
                                            Double.parseDouble(String
                                                    .valueOf(
                                                            infoBean.getMoney())
                                                    .split("-")[1]));
                                } else {
                                    goods_rejected_money = utils.add(goods_rejected_money, infoBean.getMoney());
                                }
                            } else {
                                // A unit count of zero or more counts as a stock-in row.
                                sales_num++;
                                sales_money = utils.add(sales_money, infoBean.getMoney());
                            }
                        }
                        tv_sales.setText("入库：" + sales_num);
                        tv_sales_money.setText("¥" + sales_money);
                        tv_goods_rejected.setText("退货：" + goods_rejected_num);
                        tv_goods_rejected_money.setText("¥" + goods_rejected_money);
                        // The grand total comes from the server's summoney, not from the local
                        // sums above, and it is the only amount formatted by utils.doubleToString.
                        tv_all_money.setText("¥" + utils.doubleToString(purchaseData.getSummoney()));
                        onLoad();
                    } else if (purchaseData.getState().equals("0")) {
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        tv_sales.setText("入库：" + 0);
                        tv_sales_money.setText("¥0.00");
                        tv_goods_rejected.setText("退货：" + 0);
                        tv_goods_rejected_money.setText("¥0.00");
                        tv_all_money.setText("¥0.00");
                        onLoad();
                        mListView.setPullLoadEnable(false);
                    }
                    break;
                case 2: // 失败
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    onLoad();
                    String error = (String) msg.obj;
                    Toast.makeText(context, error,
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * 删除采购商品
     */
    @SuppressLint("HandlerLeak")
    public Handler deletepurchase = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data;
            switch (msg.what) {
                case 1: // 成功
                    data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        getdata("1");
                    } else {
                        Toast.makeText(context, "删除失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2: // 失败
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error,
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 清空采购
     */
    @SuppressLint("HandlerLeak")
    public Handler cleeanpurchaselist = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data;
            switch (msg.what) {
                case 1: // 成功
                    data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        tv_sales.setText("入库：" + 0);
                        tv_sales_money.setText("¥0.00");
                        tv_goods_rejected.setText("退货：" + 0);
                        tv_goods_rejected_money.setText("¥0.00");
                        tv_all_money.setText("¥0.00");
                    } else if (stateData.getState().equals("0")) {
                        Toast.makeText(context, "清空失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2: // 失败
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error,
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * soc蓝牙设备的实例
     */
    private ScanUtil mScanUtil = new ScanUtil(PurchaseActivity.this,
            new ScanUtil.ScanResult() {

                @Override
                public void result(String code) {
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(context, "扫码失败",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (userId.equals("")) {
                            Toast.makeText(context, "请选择供应商",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Sancode = code;
                            String mIndex = "1";
                            String order = "1";
                            Api.getCommodityList(context, android_id, warehouse_id,
                                    goo_type_id, code, mIndex, order, "1", getcommoditylist);
                        }
                    }
                }
            });
    /**
     * 判断扫描的商品是否存在
     */
    @SuppressLint("HandlerLeak")
    public Handler getcommoditylist = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data;
            switch (msg.what) {
                case 1: // 成功
                    data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityData commodityData = GsonUtil.parseJsonWithGson(data, CommodityData.class);
                    SanUtilUnregister();
                    if (commodityData.getState().equals("1")) {
                        // Exactly 15 items in the reply enables pull-to-load; any other count
                        // disables it.
                        if (commodityData.getInfo().size() > 0
                                && commodityData.getInfo().size() == 15) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        // One match goes through the duplicate check. Several matches open
                        // CommodityActivity in scan mode so the user can choose. State "1" with no
                        // items opens nothing, and the scanner stays off until the next onResume.
                        if (commodityData.getInfo().size() == 1) {
                            CommodityData.InfoBean infoBeans = commodityData.getInfo().get(0);
                            judgeShop(infoBeans);
                        } else if (commodityData.getInfo().size() > 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("scanCode", Sancode);
                            bundle.putInt("type", 4);
                            bundle.putInt("state", 0);
                            bundle.putBoolean("isScan", true);
                            bundle.putSerializable("Supplier", infoBean);
                            bundle.putParcelableArrayList("purList", dataList);
                            startActivity(new Intent(context, CommodityActivity.class).putExtras(bundle));
                        }
                    } else if (commodityData.getState().equals("0")) {
                        // State "0" means the code is unknown, so CommodityAddActivity opens with
                        // the code to create the goods for this supplier.
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 4);
                        bundle.putInt("state", 0);
                        bundle.putString("code", Sancode);
                        bundle.putSerializable("Supplier", infoBean);
                        startActivity(new Intent(context, CommodityAddActivity.class).putExtras(bundle));
                    }
                    break;
                case 2: // 失败
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error,
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 判断入库数据和扫描数据是否重复
     */
    private void judgeShop(CommodityData.InfoBean bean) {
        // A row counts as a duplicate only if its goods name equals the scanned item's. Whichever
        // barcode branch is taken, the test then depends on goo_number: if the scanned item has
        // one, numbers are compared through checkItemNum; otherwise the barcode lists are compared
        // through checkBarcode.
        boolean yesOrno = false;
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                PurchaseData.InfoBean purinfoBean = dataList.get(i);
                if (purinfoBean.getGoo_name().equals(bean.getGoo_name())) {
                    if (bean.getGoo_barcode() == null || bean.getGoo_barcode().equals("")) {
                        if (bean.getGoo_number() == null || bean.getGoo_number().equals("")) {
                            yesOrno = checkBarcode(bean, purinfoBean);
                        } else {
                            yesOrno = checkItemNum(bean, purinfoBean);
                        }
                    } else {
                        if (checkBarcode(bean, purinfoBean)) {
                            if (bean.getGoo_number() == null || bean.getGoo_number().equals("")) {
                                yesOrno = checkBarcode(bean, purinfoBean);
                            } else {
                                yesOrno = checkItemNum(bean, purinfoBean);
                            }
                        } else {
                            if (bean.getGoo_number() == null || bean.getGoo_number().equals("")) {
                                yesOrno = checkBarcode(bean, purinfoBean);
                            } else {
                                yesOrno = checkItemNum(bean, purinfoBean);
                            }
                        }
                    }
                } else {
                    yesOrno = false;
                }
                // Stops at the first duplicate, so a later row with a different name cannot reset
                // the flag.
                if (yesOrno)
                    break;
            }
        }

        // A duplicate re-registers the scanner, which getcommoditylist turned off, and warns the
        // user. Otherwise the item opens in CommodityStorageActivity (type 0) for entry.
        if (yesOrno) {
            SanUtilregister();
            Toast.makeText(context, "同一商品不能重复入库", Toast.LENGTH_SHORT).show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            bundle.putInt("state", 0);
            bundle.putParcelable("result", bean);
            bundle.putSerializable("Supplier", infoBean);
            bundle.putParcelableArrayList("purList", dataList);
            startActivity(new Intent(context, CommodityStorageActivity.class).putExtras(bundle));
        }
    }

    /**
     * 判断商品条形码是否一致
     */
    private boolean checkBarcode(CommodityData.InfoBean infoBean,
                                 PurchaseData.InfoBean purinfoBean) {
        // True as soon as any barcode of the scanned item equals any barcode of the listed row.
        // For example, ["x","y"] against ["y"] matches at i=1, j=0. An empty list on either side
        // gives false.
        boolean result = false;
        List<CommodityData.InfoBean.GooBarcodeBean> commodityBarcode = infoBean.getGoo_barcode();
        List<PurchaseData.InfoBean.GooBarcodeBean> purBarcode = purinfoBean.getGoo_barcode();
        for (int i = 0; i < commodityBarcode.size(); i++) {
            CommodityData.InfoBean.GooBarcodeBean barcodeBean = commodityBarcode.get(i);
            for (int j = 0; j < purBarcode.size(); j++) {
                PurchaseData.InfoBean.GooBarcodeBean purbarcodeBean = purBarcode.get(j);
                if (barcodeBean.getGoo_barcode().equals(purbarcodeBean.getGoo_barcode())) {
                    result = true;
                    break;
                } else {
                    result = false;
                }
            }
            if (result)
                break;
        }
        return result;
    }

    /**
     * 判断款号是否一致
     */
    private boolean checkItemNum(CommodityData.InfoBean infoBean,
                                 PurchaseData.InfoBean purinfoBean) {
        // A listed row without a style number never matches. Otherwise the two numbers must be
        // equal strings. The caller only calls this when the scanned number is non-empty.
        boolean result = false;
        if (purinfoBean.getGoo_number() == null || purinfoBean.getGoo_number().equals("")) {
            result = false;
        } else {
            if (infoBean.getGoo_number().equals(purinfoBean.getGoo_number())) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase;
    }
}
