/*
 * Builds the line items of an order for one chosen customer: it lists the lines held on the
 * server, totals sale and return lines, and lets the user sort, edit, delete or clear lines, or
 * add goods by scanning or browsing. Every server call goes through Api with one of the Handler
 * fields as callback. In each handler, what 1 carries a JSON string parsed with GsonUtil, and what
 * 2 carries an error text shown as a toast. The customer comes from the starting Intent or from
 * CustomerActivity. userId is set only when getdata sends a list request, so scanning and clearing
 * stay refused until then. onResume empties and refetches the list and registers the hardware
 * scanner, which is unregistered before most screens this activity opens.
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
import com.galbemex.zorder.adapter.CreatAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityData;
import com.galbemex.zorder.module.CreatData;
import com.galbemex.zorder.module.CusTypeListData;
import com.galbemex.zorder.module.CustomerListData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.scan.ScanUtil;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.CusTypeDialog;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.xlistviewswipemenu.XListViewSwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenuItem;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for every button and as the pull-to-refresh listener of the
 * list.
 */
public class CreateActivity extends BaseActivity implements View.OnClickListener, XListViewSwipeMenu.IXListViewListener {
    /**
     * This activity, used as the Context for Api calls, dialogs and toasts.
     */
    private Context context = CreateActivity.this;
    private TextView btn_left, btn_right, btn_delete, btn_scan, btn_select;
    private TextView tv_name;
    private RelativeLayout btn_user;
    private ImageView iv_ico, img_level_pick;
    private DrawableCheckedTextView btn_time, btn_number, btn_name;
    private XListViewSwipeMenu mListView;
    private CreatAdapter adapter;
    /**
     * The same list object the adapter was built with, so every change is made in place (clear,
     * addAll) and then followed by notifyDataSetChanged.
     */
    private List<CreatData.InfoBean> dataList;
    /**
     * Filled by getCusTypeList. The entry whose id matches the customer's type gets state "1" and
     * all others "0". The level dialog is opened only while this list is non-empty.
     */
    private List<CusTypeListData.CusTypeListBean> cusTypeList;
    private TextView tv_sales, tv_goods_rejected, tv_all_money;//销售 退货 总金额
    private TextView tv_sales_money, tv_goods_rejected_money;//销售金额  退货金额


    /**
     * Read once from the "account" preferences and sent as the first parameter of every Api
     * request.
     */
    private String android_id = "";
    private SharedPreferenceutils sharedPreferenceutils;
    private Dialog mWeiboDialog;
    /**
     * When this is "1", a successful list result replaces dataList; any other value appends to it.
     * onRefresh sets "1" and onLoadMore sets "2".
     */
    private String isRefresh = "";
    /**
     * Sort code last sent to getCreatList; onRefresh resets it to "1".
     */
    private String order = "";
    /**
     * The selected customer. While it is null, getdata sends no request and only stops the refresh
     * indicator.
     */
    private CustomerListData.InfoBean infoBean = null;
    private MessageDialog messageDialog;
    /**
     * Static handle to the live screen. onDestroy clears it only if it still points to this
     * instance, so a newer instance keeps its reference.
     */
    public static Activity instance = null;
    private CusTypeDialog cusTypeDialog;
    /**
     * userId is copied from the customer in getdata. pendingCusTypeId holds the type picked in the
     * dialog until odr_update confirms it and copies it into cus_type_id.
     */
    private String userId = "", ord_id = "", pendingCusTypeId = "";
    private int pos;
    /**
     * One flag per sort button. Each flag flips on its own button's taps and selects which of two
     * codes that button sends.
     */
    private boolean timePositive = false, countPositive = false, namePositive = false;//默认False
    @Override
    protected int getLayoutId() {
        return R.layout.activity_create;
    }
    /**
     * Sancode keeps the last scanned code so the lookup handler can pass it on. warehouse_id and
     * goo_type_id are sent unchanged as lookup filters. cus_id and cus_type_id follow the selected
     * customer.
     */
    private String Sancode = "",warehouse_id = "",goo_type_id = "all",cus_id="",cus_type_id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the shared activity container; onDestroy removes it again.
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        messageDialog = new MessageDialog(context);
        instance = this;
        initView();
        init();
        // A customer may arrive as the "result" extra. Without one, the screen waits until a
        // customer is picked through btn_user.
        infoBean = (CustomerListData.InfoBean) getIntent().getSerializableExtra("result");
        if (infoBean != null) {
            tv_name.setText(infoBean.getCus_name());
            // As a picked customer does (onActivityResult): line saves and the level change need its id and level.
            cus_id = infoBean.getId(); cus_type_id = infoBean.getCus_type_id(); infoBean.setCus_id(cus_id);
        }
        // Customer types are fetched only here, so the level dialog stays closed until this
        // response arrives.
        Api.getCusTypeList(context, android_id,getCusTypeList);
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        tv_name = (TextView) findViewById(R.id.tv_name);
        btn_user = (RelativeLayout) findViewById(R.id.btn_user);
        iv_ico = (ImageView) findViewById(R.id.iv_ico);
        img_level_pick = (ImageView) findViewById(R.id.img_level_pick);
        btn_time = (DrawableCheckedTextView) findViewById(R.id.btn_time);
        btn_number = (DrawableCheckedTextView) findViewById(R.id.btn_number);
        btn_name = (DrawableCheckedTextView) findViewById(R.id.btn_name);
        mListView = (XListViewSwipeMenu) findViewById(R.id.xListview);
        mListView.setXListViewListener(this);
        // Pull-to-load starts off; only the commodity lookup handler turns it on.
        mListView.setPullLoadEnable(false);
        dataList = new ArrayList<>();
        cusTypeList = new ArrayList<>();
        // The adapter shares dataList, so handlers update the rows by changing this list.
        adapter = new CreatAdapter(CreateActivity.this, dataList);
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
        img_level_pick.setOnClickListener(this);
        btn_user.setOnClickListener(this);
        btn_time.setOnClickListener(this);
        btn_number.setOnClickListener(this);
        btn_name.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_scan.setOnClickListener(this);
        btn_select.setOnClickListener(this);
    }

    /**
     * Sets up each row's swipe menu and handles its buttons.
     */
    private void init() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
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
        // step 2. listener item click event
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    // Edit opens CreatStorageActivity with the line id, the goods id, the customer
                    // and its current type id.
                    case 0:
                        CreatData.InfoBean infoBean = dataList.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putString("delita_id",infoBean.getId());
                        bundle.putString("goo_id",infoBean.getGoo_id());
                        bundle.putSerializable("Customer", CreateActivity.this.infoBean);
                        bundle.putString("cus_type_id",cus_type_id);
                        SanUtilUnregister();
                        startActivity(new Intent(context, CreatStorageActivity.class).putExtras(bundle));
                        break;
                    case 1:
                        // Delete asks for confirmation first; the dialog hands the row position
                        // back to the listener set by messageDialogOnclick.
                        messageDialog.show(position, 1);
                        messageDialogOnclick();
                        break;

                }
            }
        });
    }

    /**
     * On confirmation, deletes the line at the given position on the server; deletepurchase
     * reloads the list when this succeeds.
     */
    private void messageDialogOnclick() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                pos = position;
                CreatData.InfoBean infoBean = dataList.get(position);
                Api.deleteCreatStorage(context, android_id,infoBean.getId(), deletepurchase);
            }
        });
    }

    /**
     * Ends both the refresh and load indicators and stamps the refresh time. Called after every
     * list result, and when no customer is chosen.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    /**
     * A pull refresh resets the sort code to "1" and replaces the whole list; the sort flags and
     * their check marks are left as they are.
     */
    @Override
    public void onRefresh() {
        isRefresh = "1";
        order = "1";
        getdata(order);
    }

    /**
     * Sends no request; it marks the mode as append and closes the loading indicator.
     */
    @Override
    public void onLoadMore() {
        isRefresh = "2";
        onLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 23 and above the scanner is registered only when write-settings permission is
        // granted. SanUtilUnregister uses the same check, so each unregister matches a register.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(context)) {
                mScanUtil.register();
            }
        } else {
            mScanUtil.register();
        }
        // Empties the rows before the refetch, so no earlier lines stay on screen while the
        // request runs, for example after returning from an edit screen.
        dataList.clear();
        adapter.notifyDataSetChanged();
        onRefresh();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Unregisters the scanner, leaves the container and drops the customer and static instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SanUtilUnregister();
        AtyContainer.getInstance().removeActivity(this);
        infoBean = null;
        if (instance == this) instance = null;

    }

    /**
     * Sends the list request for the selected customer with the given sort code. userId is set
     * here, not when the customer is picked, so scan and clear only work once a list request has
     * been sent.
     */
    private void getdata(String order) {
        if (infoBean != null) {
            userId = infoBean.getId();
            Api.getCreatList(context, android_id,infoBean.getId(),ord_id, order, getcreatlist);
        } else {
            onLoad();
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle for each click, filled only by the branches that start another screen.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // Clearing needs a customer whose list was requested. It asks for confirmation with
            // dialog type 12, and messageDialogOnclick12 sends the request.
            case R.id.btn_delete:
                if (userId.equals("")){
                    Toast.makeText(context, "请选择客户", Toast.LENGTH_SHORT).show();
                    return;
                }
                messageDialog.show(0, 12);
                messageDialogOnclick12();
                break;
            case R.id.btn_left:
                // With lines present, leaving needs confirmation, the same as the back key; with
                // an empty list the screen simply finishes.
                if (dataList.size() > 0) {
                    messageDialog.show(0, 9);
                    messageDialogOnclick9();
                } else {
                    finish();
                }
                break;
            case R.id.btn_right:
                // Moving on to CreateCommodityEndActivity requires at least one line.
                if (dataList.size() > 0) {
                    bundle.putSerializable("infoBean", infoBean);
                    SanUtilUnregister();
                    startActivity(new Intent(context, CreateCommodityEndActivity.class).putExtras(bundle));
                } else {
                    Toast.makeText(context, "请选择客户并添加货物", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_user:
                // Request code 1: onActivityResult takes the picked customer from the result.
                bundle.putInt("type", 4);
                SanUtilUnregister();
                startActivityForResult(new Intent(context, CustomerActivity.class).putExtras(bundle), 1);
                break;
            case R.id.img_level_pick:
                // Builds a new dialog each time from the current type list, whose state flags mark
                // the customer's type.
                if (cusTypeList.size() != 0) {
                    cusTypeDialog = new CusTypeDialog(this, cusTypeList);
                    cusTypeDialog.show();
                    cusTypeDialogOnclick();
                }
                break;
            // Each tap flips the flag and check mark and reloads. Time sends "0" when it turns on
            // and "1" when it turns off, so a first tap sends "0" and a second sends "1". The
            // buttons don't reset one another.
            case R.id.btn_time:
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
                // Number sends "3" when it turns on and "2" when it turns off.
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
                // Name sends "4" when it turns on and "5" when it turns off.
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
            case R.id.btn_scan:
                scan();
                break;
            case R.id.btn_select:
                // Browsing goods needs a customer; it passes that customer and the current type id
                // to CommodityActivity.
                if (infoBean == null) {
                    Toast.makeText(context, "请选择客户", Toast.LENGTH_SHORT).show();
                    return;
                }
                SanUtilUnregister();
                bundle.putInt("type",5);
                bundle.putSerializable("Customer",infoBean);
                bundle.putBoolean("isToActivity",true);
                bundle.putString("cus_type_id",cus_type_id);
                bundle.putInt("state", 0);
                startActivity(new Intent(context, CommodityActivity.class).putExtras(bundle));
                break;
            default:
                break;
        }
    }

    /**
     * Links the type dialog's item taps to the server update of the customer's type.
     */
    private void cusTypeDialogOnclick() {
        cusTypeDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                CusTypeListData.CusTypeListBean cusTypeListBean = cusTypeList.get(position);
                pendingCusTypeId = cusTypeListBean.getId();
                // Changing the type sends cus_id and the new type id. On success odr_update
                // stores the new type id and reloads the lines through onRefresh.
                Api.OdrUpdate(context,android_id,cus_id,pendingCusTypeId,odr_update);
                cusTypeDialog.dismiss();

            }
        });
    }

    /**
     * Opens the camera scanner with request code 2; its result follows the same lookup path as the
     * hardware scanner.
     */
    private void scan() {
        //启动二维码扫描页面
        Intent intent = new Intent(context,CaptureActivity.class);
        SanUtilUnregister();
        startActivityForResult(intent,2);
    }

    /**
     * Uses the same API-level and write-settings check as onResume, so unregister runs only where
     * register could have run.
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

    /**
     * On confirmation, clears all lines of the selected customer on the server; cleeancreatlist
     * then zeroes the screen without refetching.
     */
    private void messageDialogOnclick12() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Api.cleanCreatList(context, android_id,"",infoBean.getId(),cleeancreatlist);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of 0 means that holding the key does not reopen the dialog.
        // Returning true consumes the key, so the default finish doesn't run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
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
     * Confirming departure opens MainActivity, calls utils.toActivity and finishes this screen.
     */
    private void messageDialogOnclick9() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                startActivity(new Intent(context, MainActivity.class));
                utils.toActivity();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == 1) {//客户
            // Result code 1 with data means a customer was picked. The ids are updated and the
            // level icon is shown, and the list is refetched by onResume, which runs after this.
            if (resultCode == 1 && data != null) {
                infoBean = (CustomerListData.InfoBean) data.getExtras().getSerializable("result");
                tv_name.setText(infoBean.getCus_name());
                cus_id = infoBean.getId();
                cus_type_id = infoBean.getCus_type_id();
                img_level_pick.setVisibility(View.VISIBLE);
                // Re-marks the customer's type in the list so the dialog shows it as chosen. If
                // the types have not arrived yet, the loop does nothing, and getcreatlist marks
                // them again after each list load.
                for (int i = 0; i < cusTypeList.size(); i++) {
                    CusTypeListData.CusTypeListBean cusTypeListBean = cusTypeList.get(i);
                    if (cus_type_id.equals(cusTypeListBean.getId())) {
                        cusTypeListBean.setState("1");
                    } else {
                        cusTypeListBean.setState("0");
                    }
                }
            }

        }else if(requestCode == 2){
          //处理扫描结果
          if (null != data) {
              // Camera result: an empty code gives a failure toast, and a missing list request
              // gives a customer toast. Otherwise the code is looked up with fixed page "1" and
              // order "1".
              String code = data.getExtras().getString("result");
              if (TextUtils.isEmpty(code)){
                  Toast.makeText(context, "扫码失败", Toast.LENGTH_SHORT).show();
              }else{
                  if (userId.equals("")){
                      Toast.makeText(context, "请选择客户", Toast.LENGTH_SHORT).show();
                      return;
                  }
                  Sancode = code;
                  String mIndex = "1";
                  String order = "1";
                  Api.getCommodityList(context, android_id,warehouse_id, goo_type_id, code, mIndex, order, "1", getcommoditylist);
              }
          }

      }


    }

    /**
     * Callback for hardware scans with the same checks and lookup as the camera result. Built when
     * this activity is constructed, so onResume can register it at once.
     */
    private ScanUtil mScanUtil = new ScanUtil(this, new ScanUtil.ScanResult() {
        @Override
        public void result(String code) {
            if (TextUtils.isEmpty(code)){
                Toast.makeText(context, "扫码失败", Toast.LENGTH_SHORT).show();
            }else{
                if (userId.equals("")){
                    Toast.makeText(context, "请选择客户", Toast.LENGTH_SHORT).show();
                    return;
                }
                Sancode = code;
                String mIndex = "1";
                String order = "1";
                Api.getCommodityList(context, android_id,warehouse_id, goo_type_id, code, mIndex, order, "1", getcommoditylist);
            }
        }
    });
    /**
     * Chooses the next screen by the lookup result. One match goes to CreatStorageActivity with
     * the goods as the "result" parcelable. Several matches go to CommodityActivity with the
     * scanned code. State "0" goes to CommodityAddActivity with the code. State "1" with no match
     * opens nothing.
     */
    @SuppressLint("HandlerLeak")
    public Handler getcommoditylist = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityData commodityData = GsonUtil.parseJsonWithGson(data, CommodityData.class);
                    // Stops hardware scans when a lookup result opens another screen. onResume
                    // registers the scanner again on return.
                    if (commodityData.getState().equals("1")) {
                        // Pull-to-load is on only when exactly 15 items come back, for example 15
                        // turns it on and 14 turns it off; the size() > 0 test adds nothing beside
                        // == 15.
                        if (commodityData.getInfo().size() > 0 && commodityData.getInfo().size() == 15) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        if (commodityData.getInfo().size() == 1){
                            CommodityData.InfoBean infoBean = commodityData.getInfo().get(0);
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 0);
                            bundle.putParcelable("result",infoBean);
                            bundle.putSerializable("Customer",CreateActivity.this.infoBean);
                            bundle.putString("cus_type_id",cus_type_id);
                            SanUtilUnregister();
                            startActivity(new Intent(context, CreatStorageActivity.class).putExtras(bundle));
                        }else if (commodityData.getInfo().size() > 1){
                            Bundle bundle = new Bundle();
                            bundle.putString("scanCode",Sancode);
                            bundle.putInt("type",5);
                            bundle.putBoolean("isScan",true);
                            bundle.putSerializable("Customer",CreateActivity.this.infoBean);
                            bundle.putString("cus_type_id",cus_type_id);
                            SanUtilUnregister();
                            startActivity(new Intent(context, CommodityActivity.class).putExtras(bundle));
                        }
                    } else if (commodityData.getState().equals("0")) {

                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 5);
                        bundle.putString("code", Sancode);
                        bundle.putSerializable("Customer",CreateActivity.this.infoBean);
                        bundle.putString("cus_type_id",cus_type_id);
                        SanUtilUnregister();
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
     * Reacts to the clear-all request.
     */
    @SuppressLint("HandlerLeak")
    public Handler cleeancreatlist = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    // On success, empties the rows and sets the five total fields to zero locally;
                    // state "0" shows a failure toast and other states show nothing.
                    if (stateData.getState().equals("1")) {
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        tv_sales.setText("销售：0");
                        tv_sales_money.setText("¥0.00");
                        tv_goods_rejected.setText("退货：0");
                        tv_goods_rejected_money.setText("¥0.00");
                        tv_all_money.setText("¥0.00");

                    } else if (stateData.getState().equals("0")) {
                        Toast.makeText(context, "清空失败", Toast.LENGTH_SHORT).show();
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
     * Receives the order lines and rebuilds the totals.
     */
    @SuppressLint("HandlerLeak")
    public Handler getcreatlist = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CreatData creatData = GsonUtil.parseJsonWithGson(data, CreatData.class);
                    // Appends or replaces the rows according to isRefresh, then marks the type
                    // named by the response as the customer's current type.
                    if (creatData.getState().equals("1")) {
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                        }
                        dataList.addAll(creatData.getInfo());
                        adapter.notifyDataSetChanged();
                        for (int i = 0 ; i < cusTypeList.size() ; i ++){
                            CusTypeListData.CusTypeListBean cusTypeListBean = cusTypeList.get(i);
                            if (creatData.getCus_type_id().equals(cusTypeListBean.getId())){
                                cusTypeListBean.setState("1");
                            }else{
                                cusTypeListBean.setState("0");
                            }
                        }
                        // The totals are recomputed over all of dataList, not just the rows that
                        // just arrived.
                        int sales_num = 0,  goods_rejected_num = 0;
                        double sales_money = 0, goods_rejected_money = 0;
                        for (int i = 0; i < dataList.size(); i++) {
                            CreatData.InfoBean infoBean = dataList.get(i);
                            // The quantity in order units is count divided by unit_count, stored
                            // on the line as a string; for example count "12" and unit_count "6"
                            // give 2.0, stored as "2.0". A count or unit_count that is not numeric
                            // makes parseDouble throw NumberFormatException.
                            double ord_count = utils.div(Double.parseDouble(infoBean.getCount()), Double.parseDouble(infoBean.getUnit_count()));
                            infoBean.setOrd_count(ord_count + "");
                            // A negative unit_count marks a return line. For a money value with a
                            // minus sign, the text after it is added, so "-35.5" adds 35.5 and the
                            // returns total stays positive.
                            if (Double.parseDouble(infoBean.getUnit_count()) < 0) {
                                goods_rejected_num++;
                                if (infoBean.getMoney().indexOf("-") != -1) {
                                    goods_rejected_money = utils.add(goods_rejected_money, Double.parseDouble(infoBean.getMoney().split("-")[1]));
                                }else{
                                    goods_rejected_money = utils.add(goods_rejected_money, Double.parseDouble(infoBean.getMoney()));
                                }
                            } else {
                                sales_num++;
                                sales_money = utils.add(sales_money, Double.parseDouble(infoBean.getMoney()));
                            }
                        }
                        tv_sales.setText("销售：" + sales_num);
                        tv_sales_money.setText("¥" + utils.doubleToString(sales_money));
                        tv_goods_rejected.setText("退货：" + goods_rejected_num);
                        tv_goods_rejected_money.setText("¥" + utils.doubleToString(goods_rejected_money));
                        // The grand total is the server's summoney and is not derived from the two
                        // sums above.
                        tv_all_money.setText("¥" + creatData.getSummoney());
                        onLoad();
                    } else {
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        tv_sales.setText("销售：0");
                        tv_sales_money.setText("¥0.00");
                        tv_goods_rejected.setText("退货：0");
                        tv_goods_rejected_money.setText("¥0.00");
                        tv_all_money.setText("¥0.00");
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
     * Replaces the whole type list on success; state flags are set later, when a customer is
     * picked or a list loads.
     */
    @SuppressLint("HandlerLeak")
    public Handler getCusTypeList = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CusTypeListData cusTypeListData = GsonUtil.parseJsonWithGson(data, CusTypeListData.class);
                    if (cusTypeListData.getState().equals("1")) {
                        cusTypeList.clear();
                        cusTypeList.addAll(cusTypeListData.getCusTypeList());

                    } else {
                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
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
     * Reacts to the deletion of a single line.
     */
    @SuppressLint("HandlerLeak")
    public Handler deletepurchase = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        // After a successful delete the list reloads with sort code "1" whatever
                        // sort was chosen, and it replaces the rows only when isRefresh is "1".
                        getdata("1");
                    } else {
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
     * Confirms or rejects the customer's type change.
     */
    @SuppressLint("HandlerLeak")
    public Handler odr_update = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        // cus_type_id changes only after the server accepts, so after a failure
                        // the later screens still get the old type.
                        cus_type_id = pendingCusTypeId;
                        onRefresh();
                    } else {
                        Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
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
