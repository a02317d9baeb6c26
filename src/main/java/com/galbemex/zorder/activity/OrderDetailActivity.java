/*
 * Shows one sales order fetched from the server and lets the user remote-print, print locally,
 * open its line items or share a link to it. onCreate reads the order ids from the Intent and the
 * account preferences, then calls Api.getOrderDetail. Each server call answers on one of the
 * Handler fields below: what 1 carries a JSON string and what 2 carries error text. Local printing
 * runs as a chain: print, then getprint, then either printcommodity directly or getPrint followed
 * by printcommodity, which ends in PrintUtil or BluetoothLeService. The static Instance and
 * bluetoothSocket fields are shared beyond this activity.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityPrint;
import com.galbemex.zorder.module.OrderDatailData;
import com.galbemex.zorder.module.PrintData;
import com.galbemex.zorder.module.PrintStencilData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.print.BluetoothLeService;
import com.galbemex.zorder.print.PrintUtil;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.DetailPopupWindow;
import com.galbemex.zorder.view.WxShareDialog;
import com.galbemex.zorder.wx.WRKShareUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements View.OnClickListener so a single onClick dispatches the five buttons wired in
 * initView.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView btn_left;
    private TextView btn_right;
    private TextView tv_summ;
    private TextView tv_discount;
    private TextView tv_ys;
    private TextView tv_jm;
    private TextView tv_sk;
    private TextView tv_qk;
    private TextView tv_qk_sum;
    private TextView tv_type;
    private TextView tv_rq;
    private TextView tv_logistics;
    private TextView tv_dz;
    private TextView tv_bz;
    /**
     * Checked state is set only from the detail response, to arrears and out-of-stock flags equal
     * to "1"; no listener is attached here.
     */
    private DrawableCheckedTextView ctv_qk;
    private DrawableCheckedTextView ctv_sh;
    private TextView btn_print;
    private TextView btn_detail;
    private TextView btn_share;
    /**
     * The discount and logistics rows and their divider views are hidden together when the order
     * has no logistics text.
     */
    private LinearLayout ll_dis;
    private View view_dis;
    private LinearLayout ll_logistics;
    private View view_logistics;
    /**
     * Row holding the payment type; hidden only when the arrears flag is exactly "0".
     */
    private LinearLayout ll_type;
    /**
     * Set when the activity is constructed and used for toasts, dialogs and every Api call.
     */
    private Context context = this;

    private SharedPreferenceutils sharedPreferenceutils;

    /**
     * Each id defaults to "" and Intent nulls are replaced by "", so requests and string
     * concatenation never see null.
     */
    private String android_id = "";
    /**
     * Order key used for the detail fetch, the line-item screen and the commodity print request.
     */
    private String id = "";
    /**
     * Order number used for remote push and for the share link.
     */
    private String ord_id = "";
    /**
     * Stencil id and name are filled by getprint; the name is reused in printcommodity's
     * missing-part messages.
     */
    private String stencil_id = "";
    private String phone = "";
    private String sale_stencil_name = "";

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance.
     */
    public static Activity Instance = null;
    /**
     * Closed in onResume whenever it is connected.
     */
    public static BluetoothSocket bluetoothSocket;
    public static boolean isBluetooth = true;

    //弹出框
    private DetailPopupWindow popupWindow;
    //远程打印
    private ArrayList<String> remoteList;
    //微信分享
    private WxShareDialog wxShareDialog;
    //Loading框
    private Dialog mWeiboDialog;

    /**
     * Print template from getPrint; stays null on the 80mm thermal path, and printcommodity treats
     * null as no template configured on every other width.
     */
    private PrintStencilData.InfoBeanX infoBeanX = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    // 重写起始方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and removed in onDestroy, so the container tracks this activity only for
        // its lifetime.
        AtyContainer.getInstance().addActivity(this);

        // Account data comes from the "account" preference file; android_id goes with every Api
        // call and phone goes into the share link.
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        phone = sharedPreferenceutils.getPhone();

        Instance = this;

        // Views must be bound before the detail request, because getorderdetail writes into them
        // when the response arrives.
        initView();

        id = getIntent().getStringExtra("id");
        if (id == null) {
            id = "";
        }

        ord_id = getIntent().getStringExtra("ord_id");
        if (ord_id == null) {
            ord_id = "";
        }
        // The list has a single entry, so any tap in the popup leads to the same remote push.
        remoteList = new ArrayList<>();
        remoteList.add("远程打印");

        wxShareDialog = new WxShareDialog(context);

        // The same loading dialog is closed by getorderdetail, getprint and printcommodity on both
        // success and error.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");

        // Asynchronous; the result is delivered to getorderdetail on the main thread.
        Api.getOrderDetail(context, android_id, id, getorderdetail);
    }

    private void initView() {
        btn_left = findViewById(R.id.btn_left);
        btn_right = findViewById(R.id.btn_right);
        tv_summ = findViewById(R.id.tv_summ);
        tv_discount = findViewById(R.id.tv_discount);
        tv_ys = findViewById(R.id.tv_ys);
        tv_jm = findViewById(R.id.tv_jm);
        tv_sk = findViewById(R.id.tv_sk);
        tv_qk = findViewById(R.id.tv_qk);
        tv_qk_sum = findViewById(R.id.tv_qk_sum);
        tv_type = findViewById(R.id.tv_type);
        tv_rq = findViewById(R.id.tv_rq);
        tv_logistics = findViewById(R.id.tv_logistics);
        ll_dis = findViewById(R.id.ll_dis);
        view_dis = findViewById(R.id.view_dis);
        ll_logistics = findViewById(R.id.ll_logistics);
        view_logistics = findViewById(R.id.view_logistics);
        ll_type = findViewById(R.id.ll_type);
        tv_dz = findViewById(R.id.tv_dz);
        tv_bz = findViewById(R.id.tv_bz);
        ctv_qk = findViewById(R.id.ctv_qk);
        ctv_sh = findViewById(R.id.ctv_sh);
        btn_print = findViewById(R.id.btn_print);
        btn_detail = findViewById(R.id.btn_detail);
        btn_share = findViewById(R.id.btn_share);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_print.setOnClickListener(this);
        btn_detail.setOnClickListener(this);
        btn_share.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every time the activity comes to the foreground, including right after onCreate, a
        // connected shared socket is closed; an IOException is only logged.
        if (bluetoothSocket != null) {
            try {
                if (bluetoothSocket.isConnected()) {
                    bluetoothSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Before finishing, clears the order list's refresh flag, but only while that screen
            // exists; onKeyDown does the same for the back key.
            case R.id.btn_left:
                if (OrderListActivity.instance != null) {
                    OrderListActivity.needRefresh = false;
                }
                finish();
                break;
            case R.id.btn_right:
                //实例化弹出框
                popupWindow = new DetailPopupWindow(context, btn_right, remoteList);
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.popupwindow_bg);
                Drawable drawable = new BitmapDrawable(context.getResources(), bmp);
                popupWindow.setBackgroundDrawable(drawable);
                // Drops the popup 8 pixels below the button with no horizontal offset.
                popupWindow.showAsDropDown(btn_right, 0, 8, Gravity.CENTER);
                popupOnclick();
                break;
            case R.id.btn_print:
                print();
                break;
            case R.id.btn_detail:
                // Opens the line-item screen for this order with type 1.
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putInt("type", 1);
                startActivity(new Intent(context, OrderDetailedActivity.class).putExtras(bundle));
                break;
            case R.id.btn_share:
                // The item listener is set again after each show, so it always refers to the
                // current activity.
                wxShareDialog.show();
                wxShareDialogOnclick();
                break;
        }
    }

    private void popupOnclick() {
        popupWindow.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The tapped position is ignored; the push always sends ord_id and answers on
                // remote_push.
                Api.remotePush(context, android_id, ord_id, remote_push);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public Handler remote_push = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
                    } else if (stateData.getState().equals("2")) {
                        Toast.makeText(context, "该单据已发送过远程打印", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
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
     * Each tap on a share option starts the share and then closes the dialog.
     */
    private void wxShareDialogOnclick() {
        wxShareDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                startShareWx(position);
                wxShareDialog.dismiss();
            }
        });
    }

    /**
     * The dialog's item index is passed straight through as the scene argument, so the dialog's
     * item order decides where the link goes.
     */
    private void startShareWx(int position) {
        WRKShareUtil wrkShareUtil = WRKShareUtil.getInstance(context);
        wrkShareUtil.regToWeiXin();
        wrkShareUtil.isWeiXinAppInstall();
        // The link carries the account phone and the order number as query parameters; an empty
        // ord_id yields an empty parameter.
        String url = "www.orders.example/zdd/f_zddapp_order_fenxiang.do?login_name=" + phone + "&ord_id=" + ord_id;
        String title = "销售单";
        String description = "单号:" + ord_id;
        int wxSceneSession = position;
        wrkShareUtil.shareUrlToWx(url, title, description, wxSceneSession);
    }

    @SuppressLint("HandlerLeak")
    public Handler getorderdetail = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    OrderDatailData orderDatailData = GsonUtil.parseJsonWithGson(data, OrderDatailData.class);
                    if (orderDatailData.getState().equals("1")) {
                        OrderDatailData.InfoBean infoBean = orderDatailData.getInfo();
                        tv_summ.setText(infoBean.getReceivable());
                        // A null or empty discount is displayed as "100".
                        if (infoBean.getDiscount() == null || infoBean.getDiscount().equals("")) {
                            tv_discount.setText("100");
                        } else {
                            tv_discount.setText(infoBean.getDiscount());
                        }
                        tv_ys.setText(infoBean.getYsMoney());
                        tv_jm.setText(infoBean.getReduce());
                        tv_sk.setText(infoBean.getOrd_money());
                        // Only the amount owed is reformatted through utils.doubleToString; the
                        // other amounts are shown exactly as received.
                        tv_qk.setText(utils.doubleToString(infoBean.getAmountowed()));
                        tv_qk_sum.setText(infoBean.getSumamountowed());
                        // Arrears null or anything but "1" leaves the box unchecked.
                        if (infoBean.getArrears() == null) {
                            ctv_qk.setChecked(false);
                        } else {
                            if (infoBean.getArrears().equals("1")) {
                                ctv_qk.setChecked(true);
                            } else {
                                ctv_qk.setChecked(false);
                            }
                        }
                        // Compared with the literal first so a null flag is safe; null or "1" both
                        // keep the payment-type row visible.
                        if ("0".equals(infoBean.getArrears())) {
                            ll_type.setVisibility(View.GONE);
                        } else {
                            ll_type.setVisibility(View.VISIBLE);
                        }
                        tv_type.setText(infoBean.getPay_type());
                        // Null, empty or the literal text "null" hide the discount and logistics
                        // rows with their dividers; otherwise only the logistics text is set and
                        // the rows keep their layout visibility.
                        if (infoBean.getOrd_logistics() == null || "".equals(infoBean.getOrd_logistics()) || "null".equals(infoBean.getOrd_logistics())) {
                            ll_dis.setVisibility(View.GONE);
                            view_dis.setVisibility(View.GONE);
                            ll_logistics.setVisibility(View.GONE);
                            view_logistics.setVisibility(View.GONE);
                        } else {
                            tv_logistics.setText(infoBean.getOrd_logistics());
                        }

                        // Same rule as arrears: only "1" checks the box.
                        if (infoBean.getOutStock() == null) {
                            ctv_sh.setChecked(false);
                        } else {
                            if (infoBean.getOutStock().equals("1")) {
                                ctv_sh.setChecked(true);
                            } else {
                                ctv_sh.setChecked(false);
                            }
                        }
                        tv_rq.setText(infoBean.getOrd_time());
                        tv_dz.setText(infoBean.getCus_address());
                        tv_bz.setText(infoBean.getRemark());
                    } else {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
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

    private void print() {
        // First step of the print chain: fetch the account's print settings, answered on getprint.
        Api.getPrintData(context, android_id, getprint);
    }

    @SuppressLint("HandlerLeak")
    public Handler getprint = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    PrintData printData = GsonUtil.parseJsonWithGson(data, PrintData.class);
                    if (printData.getState().equals("1")) {
                        PrintData.InfoBean infoBean = printData.getInfo();
                        if (infoBean.getBlueToothAddress() == null
                                || infoBean.getBlueToothAddress().equals("")) {
                            Toast.makeText(context, "请在打印设置里设置蓝牙设备", Toast.LENGTH_SHORT).show();
                        } else {
                            if ("80mm  热敏打印纸".equals(infoBean.getWidth())) {
                                Api.creatCommodityPrint(context, android_id, id, printcommodity);
                            } else {
                                // Stored so getPrint can request the template and printcommodity
                                // can name it in its messages.
                                stencil_id = infoBean.getSale_stencil_id();
                                sale_stencil_name = infoBean.getSale_stencil_name();
                                Api.getPrintStencilData(context, android_id, stencil_id, getPrint);
                            }
                        }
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

    @SuppressLint("HandlerLeak")
    public Handler getPrint = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    PrintStencilData printStencilData = GsonUtil.parseJsonWithGson(data, PrintStencilData.class);
                    if (printStencilData.getState().equals("1")) {
                        infoBeanX = printStencilData.getInfo();
                        Api.creatCommodityPrint(context, android_id, id, printcommodity);
                    } else {
                        Toast.makeText(context, "请选择开单打印模板", Toast.LENGTH_SHORT).show();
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
    public Handler printcommodity = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityPrint commodityPrint = GsonUtil.parseJsonWithGson(data, CommodityPrint.class);
                    if (commodityPrint.getState().equals("1")) {
                        PrintUtil.pType = 0;
                        if (commodityPrint.getWidth() == null) {
                            Toast.makeText(context, "请在打印设置里设置打印机", Toast.LENGTH_SHORT).show();
                        } else {
                            if (commodityPrint.getWidth().equals("58mm")) {
                                // 58mm 纸宽此处不做处理
                            } else if (commodityPrint.getWidth().equals("80mm  热敏打印纸")) {
                                // Mode 2 prints through PrintUtil with this activity, then the
                                // screen is closed.
                                PrintUtil printUtil = new PrintUtil(commodityPrint, 2);
                                printUtil.print(OrderDetailActivity.this);
                                Toast.makeText(context, "获取打印信息成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // Other widths need a template with header, list and footer all
                                // present; the first missing part is reported using the saved
                                // template name.
                                if (infoBeanX != null) {
                                    if (infoBeanX.getHeader() == null) {
                                        Toast.makeText(context, "请完善" + sale_stencil_name + "的页眉", Toast.LENGTH_SHORT).show();
                                    } else if (infoBeanX.getList() == null) {
                                        Toast.makeText(context, "请完善" + sale_stencil_name + "的列表", Toast.LENGTH_SHORT).show();
                                    } else if (infoBeanX.getFooter() == null) {
                                        Toast.makeText(context, "请完善" + sale_stencil_name + "的页尾", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // If BluetoothLeService is already running, a new job is
                                        // refused rather than started beside it.
                                        if (utils.isServiceRunning(context, BluetoothLeService.class.getName())) {
                                            Toast.makeText(context, "打印机正在打印，请在打印结束后重试", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, "获取打印信息成功，开始打印单据", Toast.LENGTH_SHORT).show();
                                            // The template and the order travel to the service as
                                            // Parcelables, with printType "0".
                                            Intent intent = new Intent(context, BluetoothLeService.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("infoBeanX", infoBeanX);
                                            bundle.putParcelable("commodityPrint", commodityPrint);
                                            bundle.putString("printType", "0");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtras(bundle);
                                            // From Android 8.0 a background start must go through
                                            // startForegroundService, and the service must then
                                            // call startForeground soon after.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                startForegroundService(intent);
                                            } else {
                                                startService(intent);
                                            }
                                            // The activity closes once the job is handed to the
                                            // service.
                                            finish();
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, "请在打印设置里设置打印模版", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(context, "获取打印信息失败", Toast.LENGTH_SHORT).show();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (OrderListActivity.instance != null) {
                OrderListActivity.needRefresh = false;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
        if (Instance == this) {
            Instance = null;
        }
    }

}
