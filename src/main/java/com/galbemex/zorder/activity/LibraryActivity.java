/*
 * Runs a stock-count screen for one warehouse. On creation it requests the warehouse list, takes
 * the warehouse flagged as default, and loads that warehouse's count lines into a swipe-menu list.
 * Each network call is given one of the Handler fields as its callback. These handlers parse the
 * JSON on message code 1 and show the text on code 2, and most of them reload the list afterwards.
 * warehouse_id is the state every request shares, so it is set by the warehouse reply or the
 * picker before any list loads. Scanned codes come from ScanUtil or CaptureActivity and lead
 * either to a goods list or to the add-goods screen.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.qrcode.activity.CaptureActivity;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.LibraryAdapter;
import com.galbemex.zorder.inter.ItemClickListener;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityData;
import com.galbemex.zorder.module.LibraryListData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.module.WarehouseListData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.scan.ScanUtil;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.ButtomtDialog;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.view.PriceDialog;
import com.galbemex.zorder.xlistviewswipemenu.XListViewSwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenuItem;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘库
 */
public class LibraryActivity extends BaseActivity implements View.OnClickListener, XListViewSwipeMenu.IXListViewListener {
    /**
     * Alias of this activity, used as the Context for API calls, dialogs and toasts.
     */
    private Context context = this;
    private SharedPreferenceutils sharedPreferenceutils;
    private TextView btn_left;
    private TextView btn_right;
    private XListViewSwipeMenu mListView;
    private TextView btn_scan, btn_select;

    private RelativeLayout rl_warehouse;
    private TextView tv_warehouse_name;
    /**
     * Holds only enabled warehouse beans; getList fills it in the same loop and order as
     * warehouselist, so one picker position indexes both lists.
     */
    private List<WarehouseListData.InfoBean> warehouseList;
    /**
     * Warehouse names shown in the bottom picker dialog, one per bean in warehouseList at the same
     * index.
     */
    private ArrayList<String> warehouselist;

    /**
     * Backs the adapter by reference, so handlers clear and refill this same list in place and
     * then call notifyDataSetChanged instead of swapping in a new list.
     */
    private List<LibraryListData.InfoBean> dataList;
    private LibraryAdapter adapter;
    private Handler handler;
    private PriceDialog priceDialog;
    private ButtomtDialog.Builder buttomDialog;
    private MessageDialog messageDialog;

    /**
     * Read from the "account" preferences in onCreate and sent with every API request.
     */
    private String android_id = "";
    /**
     * Keeps the last scanned code, because the getcommoditylist reply carries only JSON and must
     * still forward the code to the next screen.
     */
    private String Sancode = "";
    private String warehouse_id = "";//获取到的默认仓库ID
    /**
     * Category filter passed only in the camera-scan lookup in onActivityResult.
     */
    private String goo_type_id = "all";

    private Dialog mWeiboDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before init, because init configures mListView. The warehouse request
        // goes last, and its reply in getList sets warehouse_id and triggers the first list load.
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        initView();
        init();
        initHandler();

        Api.getWarehouseList(context, android_id, getList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_library;
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        mListView = (XListViewSwipeMenu) findViewById(R.id.listview);
        rl_warehouse = (RelativeLayout) findViewById(R.id.rl_warehouse);
        tv_warehouse_name = (TextView) findViewById(R.id.tv_warehouse_name);
        btn_scan = (TextView) findViewById(R.id.btn_scan);
        btn_select = (TextView) findViewById(R.id.btn_select);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_scan.setOnClickListener(this);
        btn_select.setOnClickListener(this);
        rl_warehouse.setOnClickListener(this);

        // 设置刷新界面
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);

        warehouseList = new ArrayList<>();
        warehouselist = new ArrayList<>();
        dataList = new ArrayList<>();
        adapter = new LibraryAdapter(context, dataList);
        mListView.setAdapter(adapter);

        // Replaced by a fresh PriceDialog each time the edit menu item is used.
        priceDialog = new PriceDialog(context);
        messageDialog = new MessageDialog(context);
        buttomDialog = new ButtomtDialog.Builder(this);
    }

    private void init() {
        // 步骤1. 创建一个listView 侧滑菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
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
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE7, 0x55, 0x55)));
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
                // The position indexes dataList directly, and the row's detail_id identifies the
                // count line on the server.
                LibraryListData.InfoBean infoBean = dataList.get(position);
                String deteil_id = infoBean.getDetail_id();
                switch (index) {
                    case 0:
                        // A new dialog is built for every edit; priceDialogOnclick then binds a
                        // listener that captures this row position.
                        priceDialog = new PriceDialog(context);
                        priceDialog.show();
                        priceDialogOnclick(position);
                        break;
                    case 1:
                        // The reply goes to deleteGoodsInventory, which clears and reloads the
                        // list on success.
                        Api.deleteGoodsInventory(context, android_id, warehouse_id, deteil_id, deleteGoodsInventory);
                        break;
                }


            }
        });
    }

    private void initHandler() {
        // A message with what 0 on this handler reloads the list through onRefresh.
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        onRefresh();
                        break;
                }
            }
        };
    }

    private void priceDialogOnclick(final int position) {
        priceDialog.setOnClickLitener(new ItemClickListener() {
            @Override
            public void onClick(View view, String data) {
                LibraryListData.InfoBean infoBean = dataList.get(position);

                // The entered count is sent only if it is not exactly "0" and has at most 5
                // characters. For example, "12345" is saved, while "0" or "123456" is dropped
                // without notice. The keyboard is hidden in every case.
                if (!data.equals("0") && data.length() <= 5) {
                    String deteil_id = infoBean.getDetail_id();
                    String goodId = infoBean.getGoo_id();
                    String preStockNum = infoBean.getStock_num();

                    // Sends the row's previous stock_num together with the new value; saveStockNum
                    // reloads the list when the server reports state "1".
                    Api.saveGoodsStockNum(context, android_id, warehouse_id, deteil_id, goodId, preStockNum, data, saveStockNum);
                }
                hideKeyboard(view);
            }
        });

    }

    /**
     * Uses the window token of the dialog's view; if the input service is unavailable, nothing
     * happens.
     */
    private static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An empty warehouse_id means no warehouse has been chosen yet, as on the first resume
        // right after onCreate, so no list request is made until getList sets it.
        if (!warehouse_id.equals("")) {
            onRefresh();
        }

        // On API 23 and above, ScanUtil is registered only while the app may write system
        // settings; below that it is always registered. onStop applies the same test to
        // unregister.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(context)) {
                mScanUtil.register();
            }
        } else {
            //Android6.0以下，不用进行动态申请
            mScanUtil.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(context)) {
                mScanUtil.unregister();
            }
        } else {
            //Android6.0以下，不用进行动态申请
            mScanUtil.unregister();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
    }

    /**
     * Ends the list's refresh and load-more indicators and stamps the refresh time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    @Override
    public void onRefresh() {
        getdata();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * 获取盘库列表数据
     */
    private void getdata() {
        // The reply in getInventoryList replaces dataList, so each call fully reloads the screen
        // rather than appending rows.
        Api.getInventoryList(context, android_id, warehouse_id, getInventoryList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                // On confirmation, messageDialogOnclick submits the whole count through
                // saveInventory.
                messageDialog.show(0, 18);
                messageDialogOnclick();
                break;
            case R.id.btn_scan:
                scan();
                break;
            case R.id.btn_select:
                Bundle bundle = new Bundle();
                bundle.putString("warehouse_id", warehouse_id);

                // Request code 2 makes onActivityResult reload the list when this screen closes,
                // whatever result it returns.
                startActivityForResult(
                        new Intent(context, LibraryCommodityListActivity.class).putExtras(bundle), 2);

                break;
            case R.id.rl_warehouse:
                // The names come from warehouselist; the listener is attached right after show.
                buttomDialog.show("选择仓库", warehouselist);
                buttomDialogOnclick();
                break;
        }
    }

    private void buttomDialogOnclick() {
        buttomDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The picked position indexes warehouseList, which is aligned with the names
                // shown. Changing warehouse_id here redirects every later request and reloads the
                // list for the new warehouse.
                WarehouseListData.InfoBean infoBean = warehouseList.get(position);
                warehouse_id = infoBean.getWarehouse_id();
                tv_warehouse_name.setText(infoBean.getWarehouse_name());
                buttomDialog.dismiss();
                onRefresh();
            }
        });
    }

    private void messageDialogOnclick() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The loading dialog stays up until the saveInventory handler closes it on either
                // reply code.
                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
                Api.saveInventory(context, android_id, warehouse_id, saveInventory);
            }
        });
    }

    /**
     * 获取扫到的结果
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
                Api.getInventoryGoodsList(context, android_id, warehouse_id, code, "" + mIndex, order, getcommoditylist);
            }
        }
    });

    private void scan() {
        Intent intent = new Intent(context, CaptureActivity.class);
        // Request code 1 routes the camera result to onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reads the "result" extra from the returned intent. This lookup uses getCommodityList
        // with the category filter but shares the getcommoditylist handler with the ScanUtil
        // route, so both routes end on the same screens.
        if (requestCode == 1 && data != null) {
            String code = data.getExtras().getString("result");

            if (TextUtils.isEmpty(code)) {
                Toast.makeText(context, "扫码失败", Toast.LENGTH_SHORT).show();
            } else {
                Sancode = code;
                String mIndex = "1";
                String order = "1";
                Api.getCommodityList(context, android_id, warehouse_id, goo_type_id, code, mIndex, order, "1", getcommoditylist);
            }
        }

        // Reloads after the goods-list screen opened from btn_select closes, regardless of
        // resultCode.
        if (requestCode == 2) {
            onRefresh();
        }
    }

    /**
     * 保存每个商品总盘点数
     */
    @SuppressLint("HandlerLeak")
    public Handler saveStockNum = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        getdata();
                    } else if (stateData.getState().equals("0")) {
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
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
     * 删除盘库商品数据
     */
    @SuppressLint("HandlerLeak")
    public Handler deleteGoodsInventory = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    LibraryListData libraryListData = GsonUtil.parseJsonWithGson(data, LibraryListData.class);
                    if (libraryListData.getState().equals("1")) {
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        getdata();
                    } else if (libraryListData.getState().equals("0")) {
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
     * 保存盘库
     */
    @SuppressLint("HandlerLeak")
    public Handler saveInventory = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    LibraryListData libraryListData = GsonUtil.parseJsonWithGson(data, LibraryListData.class);
                    if (libraryListData.getState().equals("1")) {
                        finish();
                    } else if (libraryListData.getState().equals("0")) {
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                    } else if (libraryListData.getState().equals("")) {
                        Toast.makeText(context, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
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
     * 获取扫码后的商品信息
     */
    @SuppressLint("HandlerLeak")
    public Handler getcommoditylist = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityData commodityData = GsonUtil.parseJsonWithGson(data, CommodityData.class);
                    if (commodityData.getState().equals("1")) {
                        if (commodityData.getInfo().size() < 1) {
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("scanCode", Sancode);
                            bundle.putString("warehouse_id", warehouse_id);
                            startActivity(new Intent(context,
                                    LibraryCommodityListActivity.class).putExtras(bundle));
                        }
                    } else if (commodityData.getState().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 0);
                        bundle.putString("code", Sancode);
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
     * 获取仓库列表
     */
    @SuppressLint("HandlerLeak")
    public Handler getList = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    WarehouseListData warehouseListData = GsonUtil.parseJsonWithGson((String) msg.obj, WarehouseListData.class);
                    if (warehouseListData.getState().equals("1")) {
                        warehouseList.clear();
                        for (int i = 0; i < warehouseListData.getInfo().size(); i++) {
                            WarehouseListData.InfoBean infoBean = warehouseListData.getInfo().get(i);
                            if (infoBean.getEnable().equals("0")) {
                                // Example: for [A, B, C] with B and C disabled, removing B at i=1
                                // shifts C into index 1, and the decrement plus the loop increment
                                // check index 1 again, so C is removed too.
                                warehouseListData.getInfo().remove(i);
                                // stay on this index, the next item has shifted into it
                                i--;
                            }
                        }

                        warehouseList.addAll(warehouseListData.getInfo());
                        for (int i = 0; i < warehouseList.size(); i++) {
                            WarehouseListData.InfoBean infoBean = warehouseList.get(i);
                            // Each bean flagged "1" overwrites warehouse_id and the shown name, so
                            // with several flags the last one wins; with none, warehouse_id keeps
                            // its previous value.
                            if (infoBean.getDefaultX().equals("1")) {
                                warehouse_id = infoBean.getWarehouse_id();
                                tv_warehouse_name.setText(infoBean.getWarehouse_name());
                            }
                            warehouselist.add(infoBean.getWarehouse_name());
                        }
                        onRefresh();
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 查询仓库 商品列表
     */
    @SuppressLint("HandlerLeak")
    public Handler getInventoryList = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String str = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    LibraryListData libraryListData = GsonUtil.parseJsonWithGson(str, LibraryListData.class);
                    dataList.clear();
                    if (libraryListData.getState().equals("1")) {
                        dataList.addAll(libraryListData.getInfo());
                    } else if (libraryListData.getState().equals("0")) {
                    } else if (libraryListData.getState().equals("")) {
                        Toast.makeText(context, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyDataSetChanged();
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
