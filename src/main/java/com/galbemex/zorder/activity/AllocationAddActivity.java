/*
 * Builds a stock transfer between two warehouses: the user picks a source and a destination
 * warehouse, adds goods by scanning a code or choosing from AllocationCommodityListActivity, edits
 * each row's quantity through a swipe menu, then submits the list. Network work goes through Api,
 * which answers through three Handlers, where what 1 carries the JSON reply and what 2 carries an
 * error text. The warehouse reply fills a bean list and a name list at matching indexes, and the
 * shared bottom dialog relies on that to map a tapped position back to a warehouse. The scanned
 * code is kept in Sancode so the lookup handler can pass it on to the next screen.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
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
import com.galbemex.zorder.adapter.AllocationAddAdapter;
import com.galbemex.zorder.inter.ItemClickListener;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.module.WarehouseListData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.scan.ScanUtil;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.AllocationDialog;
import com.galbemex.zorder.view.ButtomtDialog;
import com.galbemex.zorder.xlistviewswipemenu.XListViewSwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenuItem;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllocationAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Alias of the activity, used where the handlers and anonymous listeners need a Context.
     */
    private Context context = this;
    private SharedPreferenceutils sharedPreferenceutils;
    /**
     * Device id read from the "account" preferences in onCreate and passed to every Api call in
     * this screen.
     */
    private String android_id = "";


    private TextView btn_left;
    private TextView btn_right;
    private TextView tv_callout_name;
    private TextView tv_callinto_name;
    private RelativeLayout rl_callout;
    private RelativeLayout rl_callinto;
    private TextView btn_scan;
    private TextView btn_select;
    private XListViewSwipeMenu mListView;
    private AllocationAddAdapter adapter;
    /**
     * Warehouse names shown by the bottom dialog; the name at index i belongs to the bean at index
     * i of warehouseList, so the two lists must be filled together and in the same order.
     */
    private ArrayList<String> warehouselist;
    private List<WarehouseListData.InfoBean> warehouseList;
    /**
     * Goods chosen for the transfer; the adapter reads this list, so any change must be followed
     * by notifyDataSetChanged.
     */
    private List<CommodityData.InfoBean> dataList;
    private ButtomtDialog.Builder buttomDialog;
    private AllocationDialog allocationDialog;

    /**
     * Source warehouse id; it starts empty, is set to the default warehouse when the list arrives,
     * and can be replaced through the callout dialog. It is sent as warehouse_id to the goods
     * screens and lookups.
     */
    private String calloutId = "";
    /**
     * Destination warehouse id; it stays empty until the user picks one, and save refuses to
     * submit while it is empty.
     */
    private String callintoId = "";

    /**
     * Last scanned code, kept so getcommoditylist can hand it to the screen it opens.
     */
    private String Sancode = "";
    /**
     * Goods type filter passed to getCommodityList on the camera scan path.
     */
    private String goo_type_id = "all";

    @SuppressLint("HandlerLeak")
    public Handler getList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WarehouseListData warehouseListData = GsonUtil.parseJsonWithGson(data, WarehouseListData.class);
                    // Only state "1" changes the lists; any other state leaves them as they are.
                    if (warehouseListData.getState().equals("1")) {
                        warehouseList.clear();
                        for (int i = 0; i < warehouseListData.getInfo().size(); i++) {
                            WarehouseListData.InfoBean infoBean = warehouseListData.getInfo().get(i);
                            // Drops disabled warehouses (enable "0") in place. The i-- makes the
                            // loop revisit the slot that the next element shifted into: with [A
                            // off, B off, C], removing A at i 0 moves B to 0, and i-- followed by
                            // i++ checks slot 0 again, so B is dropped too.
                            if (infoBean.getEnable().equals("0")){
                                warehouseListData.getInfo().remove(i);
                                i--;
                            }
                        }
                        warehouseList.addAll(warehouseListData.getInfo());
                        // After addAll, warehouseList and getInfo() hold the same beans in the
                        // same order, so index i names the same warehouse in both. When several
                        // warehouses are flagged default, the last one wins because each match
                        // overwrites the label and calloutId.
                        for (int i = 0; i < warehouseList.size(); i++) {
                            WarehouseListData.InfoBean infoBean = warehouseListData.getInfo().get(i);
                            if (infoBean.getDefaultX().equals("1")) {
                                tv_callout_name.setText(infoBean.getWarehouse_name());
                                calloutId = infoBean.getWarehouse_id();
                            }
                            warehouselist.add(infoBean.getWarehouse_name());
                        }
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    // Shows the error text passed back by Api.
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler getcommoditylist = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    CommodityData commodityData = GsonUtil.parseJsonWithGson(data, CommodityData.class);
                    if (commodityData.getState().equals("1")) {
                        // With at least one match, opens the picker filtered by the code and the
                        // source warehouse under request code 2, so onActivityResult adds the
                        // chosen item; state "1" with no matches does nothing.
                        if (commodityData.getInfo().size() >= 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("scanCode", Sancode);
                            bundle.putString("warehouse_id", calloutId);
                            startActivityForResult(new Intent(context, AllocationCommodityListActivity.class).putExtras(bundle), 2);
                        }
                    } else if (commodityData.getState().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 0);
                        bundle.putString("code", Sancode);
                        startActivity(new Intent(context, CommodityAddActivity.class).putExtras(bundle));
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler saveData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    // On state "1" it confirms and closes the screen; any other state shows a
                    // failure toast and keeps the list so the user can try again.
                    if (stateData.getState().equals("1")){
                        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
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
     * Callback from the hardware scanner, registered in onResume and released in onStop. A
     * non-empty code is looked up with getInventoryGoodsList in the source warehouse, first page,
     * order "1", and the reply goes to getcommoditylist like the camera path.
     */
    private ScanUtil mScanUtil = new ScanUtil(this, new ScanUtil.ScanResult() {

        @Override
        public void result(String code) {
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(context, "扫码失败", Toast.LENGTH_SHORT).show();
            } else {
                Sancode = code;
                String mIndex = "1";// 起始位置
                String order = "1";// 升序/降序
                Api.getInventoryGoodsList(context, android_id, calloutId, code, mIndex + "", order,getcommoditylist);
            }
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity in AtyContainer; onDestroy removes it again.
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        // The id is read before initView because initView already sends the warehouse request with
        // it.
        android_id = sharedPreferenceutils.getAndroid_id();
        initView();
        init();
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        tv_callout_name = (TextView) findViewById(R.id.tv_callout_name);
        tv_callinto_name = (TextView) findViewById(R.id.tv_callinto_name);
        rl_callout = (RelativeLayout) findViewById(R.id.rl_callout);
        rl_callinto = (RelativeLayout) findViewById(R.id.rl_callinto);
        mListView = (XListViewSwipeMenu) findViewById(R.id.listview);
        btn_scan = (TextView) findViewById(R.id.btn_scan);
        btn_select = (TextView) findViewById(R.id.btn_select);

        // The lists are created before the request and the adapter because the handler and the
        // adapter write into and read from them.
        warehouseList = new ArrayList<WarehouseListData.InfoBean>();
        warehouselist = new ArrayList<String>();
        dataList = new ArrayList<CommodityData.InfoBean>();

        buttomDialog = new ButtomtDialog.Builder(this);
        // The request is asynchronous: until its reply is handled, warehouselist is empty, the
        // pickers show no entries and calloutId stays empty.
        Api.getWarehouseList(context, android_id, getList);
        adapter = new AllocationAddAdapter(context, dataList);
        mListView.setAdapter(adapter);
        // Pull to refresh and load more are off because the list only holds goods picked on this
        // screen.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        rl_callout.setOnClickListener(this);
        rl_callinto.setOnClickListener(this);
        btn_scan.setOnClickListener(this);
        btn_select.setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_allocation_add;
    }

    /**
     * Sets up the two-item swipe menu on each row; the order the items are added in create gives
     * the index that the click listener switches on, 0 for edit and 1 for delete.
     */
    private void init() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(201,
                        201, 206)));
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
                deleteItem.setBackground(new ColorDrawable(Color.rgb(231, 85,
                        85)));
                // set item width
                deleteItem.setWidth(utils
                        .dp2px(context, utils.Two_words));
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
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the first item added by the creator, the edit item; index 1 is the
                // delete item.
                switch (index) {
                    case 0:
                        // A new dialog is created for each edit, and its listener is attached by
                        // priceDialogOnclick right after show.
                        allocationDialog = new AllocationDialog(context);
                        allocationDialog.show();
                        priceDialogOnclick(position);
                        break;
                    case 1:
                        // Removes the swiped row from dataList and refreshes the list.
                        dataList.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });


    }

    /**
     * Binds the edit dialog to one row: the text entered is stored as that row's stockNum, which
     * save later sends as allocation_num, and the keyboard is then hidden.
     */
    private void priceDialogOnclick(final int position) {
        allocationDialog.setOnClickLitener(new ItemClickListener() {
            @Override
            public void onClick(View view, String price) {
                CommodityData.InfoBean infoBean = dataList.get(position);
                infoBean.setStockNum(price);
                hideKeyboard(mListView);
            }
        });
    }

    /**
     * * 隐藏虚拟键盘
     */
    private static void hideKeyboard(View v) {
        // Hides the soft keyboard using the window token of the given view; the null check covers
        // a missing input service.
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                save();
                break;
            case R.id.rl_callout:
                // Both pickers share one dialog builder, so each branch shows it and then replaces
                // its click listener to route the chosen position to the right warehouse field.
                buttomDialog.show("调出仓库", warehouselist);
                calloutDialog();
                break;
            case R.id.rl_callinto:
                buttomDialog.show("调入仓库", warehouselist);
                callintoDialog();
                break;
            case R.id.btn_scan:
                scan();
                break;
            case R.id.btn_select:
                // Opens the picker for the source warehouse without a scan code, under request
                // code 2 so the result is added like a scanned item.
                Bundle bundle = new Bundle();
                bundle.putString("warehouse_id", calloutId);
                startActivityForResult(new Intent(context, AllocationCommodityListActivity.class).putExtras(bundle), 2);
                break;

        }
    }

    /**
     * Builds one JSON object per row with goo_id, before_num from the row's stock and
     * allocation_num from the edited stockNum; two rows give an array of two objects, and an empty
     * list is sent as "[]".
     */
    private void save() {
        try {
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < dataList.size(); i++) {

                JSONObject jsonObject = new JSONObject();
                CommodityData.InfoBean infoBean = dataList.get(i);
                jsonObject.put("goo_id", infoBean.getId());
                jsonObject.put("before_num", infoBean.getStock());
                jsonObject.put("allocation_num", infoBean.getStockNum());
                jsonArray.put(jsonObject);
            }
            // The destination must be chosen and must differ from the source before anything is
            // sent: with calloutId "3" and callintoId "3" only the toast appears and no request is
            // made.
            if (callintoId.equals("")){
                Toast.makeText(context, "请选择调入仓库", Toast.LENGTH_SHORT).show();
            }else{
                if (calloutId.equals(callintoId)){
                    Toast.makeText(context, "同一仓库之间不得调拨", Toast.LENGTH_SHORT).show();
                }else{
                    Api.saveAllocation(context,android_id,calloutId,callintoId,jsonArray.toString(),saveData);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    // 扫码
    private void scan() {
        // Request code 1 marks the camera scan, read back in onActivityResult.
        Intent intent = new Intent(context, CaptureActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1: the camera screen returns the code under the "result" extra, and an
        // empty or missing code shows the scan failure toast.
        if (requestCode == 1) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String code = bundle.getString("result");
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(context, "扫码失败", Toast.LENGTH_SHORT).show();
                } else {
                    Sancode = code;
                    String mIndex = "1";// 起始位置
                    String order = "1";// 升序/降序
                    // Looks the code up with getCommodityList in the source warehouse with type
                    // "all", first page and order "1"; the reply goes to getcommoditylist.
                    Api.getCommodityList(context, android_id, calloutId, goo_type_id, code, mIndex, order, "1", getcommoditylist);
                }
            }
        } else if (requestCode == 2) {
            // Request code 2 with result code 1: the picker returns the chosen goods as a
            // Parcelable under "result".
            if (resultCode == 1) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    CommodityData.InfoBean infoBean = bundle.getParcelable("result");
                    // Counts rows with the same id; the item is added only when the count is 0, so
                    // picking goods already in the list neither adds a second row nor changes the
                    // existing quantity.
                    int count = 0;
                    for (int i = 0; i < dataList.size(); i++) {
                        CommodityData.InfoBean allocationInfo = dataList.get(i);
                        if (infoBean.getId().equals(allocationInfo.getId())) {
                            count++;
                        }
                    }

                    if (count == 0) {
                        dataList.add(infoBean);
                        adapter.notifyDataSetChanged();
                    }

                }
            }

        }


    }

    private void calloutDialog() {
        // The tapped position indexes warehouseList, which matches the name shown because both
        // lists were filled in the same order.
        buttomDialog.setOnClickLitener(new OnItemClickListener() {

            @Override
            public void onClick(View view, int position) {
                WarehouseListData.InfoBean infoBean = warehouseList.get(position);
                tv_callout_name.setText(infoBean.getWarehouse_name());
                calloutId = infoBean.getWarehouse_id();
                buttomDialog.dismiss();
            }
        });
    }

    private void callintoDialog() {
        // Same mapping as calloutDialog, but writes the destination label and callintoId.
        buttomDialog.setOnClickLitener(new OnItemClickListener() {

            @Override
            public void onClick(View view, int position) {
                WarehouseListData.InfoBean infoBean = warehouseList.get(position);
                tv_callinto_name.setText(infoBean.getWarehouse_name());
                callintoId = infoBean.getWarehouse_id();
                buttomDialog.dismiss();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On API 23 and above the scanner is registered only while the app may write system
        // settings; older versions register it unconditionally.
        if (Build.VERSION.SDK_INT >= 23) {

            if (Settings.System.canWrite(context)) {
                mScanUtil.register();
            }
        } else {
            mScanUtil.register();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Uses the same check as onResume so unregister follows the same rule as register.
        if (Build.VERSION.SDK_INT >= 23) {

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
        // Removes the activity from AtyContainer, pairing the add in onCreate.
        AtyContainer.getInstance().removeActivity(this);
    }
}
