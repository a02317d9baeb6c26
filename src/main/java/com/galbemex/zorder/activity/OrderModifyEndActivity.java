/*
 * Collects the payment details of an existing order and saves them to the server, with optional
 * printing afterwards. onCreate reads the customer order and its line items from the intent,
 * totals them, and requests extra order data; the reply fills the logistics and remark choices and
 * the prepaid balance. The discount, reduction and receipt text watchers and the debt checkbox
 * recompute the payable (tv_ys), receipt (et_sk) and debt (tv_qk) fields from one another, and
 * because a setText inside one watcher fires the others, a single edit can cascade through several
 * recalculations. Saving and printing are chains of requests, each answered on its own Handler:
 * save, then the print settings, optionally a template, then the print content, which goes to
 * PrintUtil or a Bluetooth service.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.SpinnerAdapter;
import com.galbemex.zorder.inter.ItemClickListener;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityPrint;
import com.galbemex.zorder.module.CreatCommodityEndSaveData;
import com.galbemex.zorder.module.CreatData;
import com.galbemex.zorder.module.CreatEndData;
import com.galbemex.zorder.module.CustomerListData;
import com.galbemex.zorder.module.PrintData;
import com.galbemex.zorder.module.PrintStencilData;
import com.galbemex.zorder.print.BluetoothLeService;
import com.galbemex.zorder.print.PrintUtil;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.EditTextDecimal;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.OkgoUtils;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.BroadcastDialog;
import com.galbemex.zorder.view.CreatEndPopupWindow;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.view.NullMenuEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderModifyEndActivity extends BaseActivity implements View.OnClickListener {
    public static boolean isBluetooth = true;
    /**
     * Refers to this activity and is used for views, toasts, dialogs and requests once onCreate
     * runs.
     */
    private Context context = OrderModifyEndActivity.this;
    private TextView btn_left, btn_right, btn_print, btn_finish, tv_tetle, tv_sum, tv_ys, tv_yf, tv_qk, tv_qk_sum, tv_rq, tv_type;
    private NullMenuEditText et_discount, et_jm, et_sk, et_logistics, et_dz;
    private NullMenuEditText et_bz;
    private RelativeLayout rl_discount, rl_intr, rl_type;
    private LinearLayout ll_discount, ll_intr, ll_sptype, ll_logistics;
    private DrawableCheckedTextView ctv_sh, ctv_qk;
    private Spinner sp_logistics;
    /**
     * Static, so the values are shared by every instance of the activity; logisticsadapter is
     * rebuilt on each successful order-data reply, and adapter is what
     * setSpinnerItemSelectedByValue searches.
     */
    private static SpinnerAdapter adapter, logisticsadapter;
    private CreatEndPopupWindow popupWindow;
    private BroadcastDialog.Builder broadcastDialog;
    private MessageDialog messageDialog, dialog;
    private View view_logistics;
    private SharedPreferenceutils sharedPreferenceutils;
    private String android_id = "";
    private String ord_id = "";
    /**
     * The order being edited, taken from the intent in onCreate; its ids, recorded amount, remark
     * and logistics seed the screen and the save request, so it must be present.
     */
    private CustomerListData.InfoBean infoBean = null;
    /**
     * Line items from the intent; initData sums their money and counts, and saveData sends each
     * one back in the info JSON array.
     */
    private ArrayList<CreatData.InfoBean> dataList = null;
    private String sumrow = "";
    /**
     * Sum of every item's unit count, sent as sumcount; it stays a double, so its text takes
     * Java's form such as 3.0.
     */
    private double sumcount = 0;
    private String mId = "";
    /**
     * Undiscounted total of the items' money; it seeds tv_sum and tv_ys and is sent unchanged as
     * summoney, while a discount only changes tv_ys.
     */
    private double sumMoney = 0;
    /**
     * Mirrors ctv_sh's checked state; saveData reads the view itself, not this flag.
     */
    private boolean shPositive = false;
    /**
     * Mirrors the debt checkbox, rewritten together with ctv_qk.setChecked wherever the money
     * logic turns debt on or off.
     */
    private boolean qkPositive = false;
    /**
     * Set by the print button; saveOredUpdata checks it to start printing after a successful save,
     * and printcommodity clears it once the print content arrives.
     */
    private boolean isPrint = false;
    private ArrayList<String> discountlist, typelist, logisticslist, intrlist;
    private Dialog mWeiboDialog;
    /**
     * Amount recorded on the order before this edit, shown in tv_yf; the payable calculations
     * subtract it, so a 100 total with 30 recorded leaves 70 to receive.
     */
    private double ord_receivable = 0;
    private String distribution = "";
    private String ord_receive = "";
    private String comments = "";
    private String ord_logistics = "";
    /**
     * Prepaid balance text from the order-data reply; save compares the receipt against it when
     * the payment method is the prepaid entry.
     */
    private String deposit = "";
    private String Stype = "";
    /**
     * Chosen payment method text, sent as pay_type; set to the first typelist entry when order
     * data arrives and replaced through the type dialog.
     */
    private String type = "";
    private String stencil_id = "";
    private String sale_stencil_name = "";
    /**
     * Print template loaded by getPrint; printcommodity needs it non-null, with header, list and
     * footer, before it starts the Bluetooth service.
     */
    private PrintStencilData.InfoBeanX infoBeanX = null;
    private String cus_type_id = "";
    /**
     * Becomes true on the spinner's first selection callback, so only that first call can be
     * skipped.
     */
    private boolean logisticsSelectionReady = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_modify_end;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        messageDialog = new MessageDialog(context);
        // The "account" preferences supply the login id sent with every request and, in saveData,
        // the negative-stock setting.
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        // initView must run before initData, which writes the views it looks up; the watchers it
        // registers are already active, so initData's setText on et_sk already runs onskChanged.
        initView();
        // Both extras are needed: a missing infoBean or datalist makes initData throw on first
        // use.
        infoBean = (CustomerListData.InfoBean) getIntent().getSerializableExtra("infoBean");
        dataList = getIntent().getParcelableArrayListExtra("datalist");
        Stype = getIntent().getStringExtra("Stype");
        cus_type_id = getIntent().getStringExtra("cus_type_id");
        // A missing cus_type_id becomes an empty string so saveData always has a value to put in
        // the request map.
        if (cus_type_id == null) {
            cus_type_id = "";
        }
        initData();
        // This loading dialog stays until getcreatend closes it on either reply.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        // Requests the extra order data (deposit, debt sum, address, logistics and remark lists),
        // answered on getcreatend.
        Api.getCreatEnd(context, android_id, infoBean.getCus_id(), infoBean.getOrd_id(), getcreatend);
        // init creates typelist, logisticslist and intrlist, which getcreatend fills and reads, so
        // it has to run before that reply is handled.
        init();
        dialog = new MessageDialog(context);
        broadcastDialog = new BroadcastDialog.Builder(this);
    }

    /**
     * 查找到控件
     */
    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        tv_tetle = (TextView) findViewById(R.id.tv_tetle);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        tv_ys = (TextView) findViewById(R.id.tv_ys);
        tv_yf = (TextView) findViewById(R.id.tv_yf);
        tv_qk = (TextView) findViewById(R.id.tv_qk);
        tv_qk_sum = (TextView) findViewById(R.id.tv_qk_sum);
        tv_rq = (TextView) findViewById(R.id.tv_rq);
        et_discount = (NullMenuEditText) findViewById(R.id.et_discount);
        et_jm = (NullMenuEditText) findViewById(R.id.et_jm);
        et_sk = (NullMenuEditText) findViewById(R.id.et_sk);
        et_logistics = (NullMenuEditText) findViewById(R.id.et_logistics);
        et_dz = (NullMenuEditText) findViewById(R.id.et_dz);
        et_bz = (NullMenuEditText) findViewById(R.id.et_bz);
        ctv_qk = (DrawableCheckedTextView) findViewById(R.id.ctv_qk);
        rl_type = (RelativeLayout) findViewById(R.id.rl_type);
        tv_type = (TextView) findViewById(R.id.tv_type);
        ctv_sh = (DrawableCheckedTextView) findViewById(R.id.ctv_sh);
        sp_logistics = (Spinner) findViewById(R.id.sp_logistics);
        ll_discount = (LinearLayout) findViewById(R.id.ll_discount);
        ll_sptype = (LinearLayout) findViewById(R.id.ll_sptype);
        ll_logistics = (LinearLayout) findViewById(R.id.ll_logistics);
        ll_intr = (LinearLayout) findViewById(R.id.ll_intr);
        view_logistics = (View) findViewById(R.id.view_logistics);
        rl_discount = (RelativeLayout) findViewById(R.id.rl_discount);
        rl_intr = (RelativeLayout) findViewById(R.id.rl_intr);
        btn_print = (TextView) findViewById(R.id.btn_print);
        btn_finish = (TextView) findViewById(R.id.btn_finish);

        // Every click is dispatched by view id in this activity's onClick.
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        rl_discount.setOnClickListener(this);
        rl_intr.setOnClickListener(this);
        ctv_sh.setOnClickListener(this);
        ctv_qk.setOnClickListener(this);
        btn_print.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        rl_type.setOnClickListener(this);
        // Each watcher recomputes the money fields on every text change, including changes made by
        // code.
        et_discount.addTextChangedListener(discountWatcher);  //折扣
        et_jm.addTextChangedListener(jmtextWatcher);    //减免
        et_sk.addTextChangedListener(sktextWatcher);    //收款
    }

    /**
     * 给iniew赋值
     */
    private void initData() {
        // Adds up the money and unit count text of each item; an empty list leaves both sums at 0.
        for (int i = 0; i < dataList.size(); i++) {
            sumMoney += Double.parseDouble(dataList.get(i).getMoney());
            // Empty or non-numeric money or count text throws here.
            sumcount += Double.parseDouble(dataList.get(i).getUnit_count());
        }
        distribution = infoBean.getDistribution();
        ord_receive = infoBean.getOrd_receive();
        comments = infoBean.getComments();
        ord_logistics = infoBean.getOrd_logistics();
        // An empty recorded-amount text counts as 0; a null one throws on equals.
        if (infoBean.getOrd_receivable().equals("")) {
            ord_receivable = 0;
        } else {
            ord_receivable = Double.parseDouble(infoBean.getOrd_receivable());
        }
        // Example: items of 60 and 40 with 30 recorded put 100 in tv_sum and tv_ys, 30 in tv_yf
        // and 70 in et_sk.
        tv_sum.setText(utils.doubleToString(sumMoney));
        tv_ys.setText(utils.doubleToString(sumMoney));
        tv_yf.setText(utils.doubleToString(ord_receivable));
        tv_ys.setText(utils.doubleToString(sumMoney));
        et_sk.setText(utils.doubleToString(utils.sub(Double.valueOf(sumMoney), Double.valueOf(ord_receivable)).doubleValue()));
        // When something is still owed the receipt is editable and focused with its text selected
        // for overtyping; otherwise receipt entry is disabled, tv_tetle is shown and focus moves
        // to the discount.
        if (utils.sub(sumMoney, ord_receivable) > 0) {
            tv_tetle.setVisibility(View.GONE);
            et_sk.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_sk.setEnabled(true);
            et_sk.setFocusable(true);
            et_sk.setFocusableInTouchMode(true);
            et_sk.requestFocus();
            et_sk.selectAll();
        } else if (utils.sub(sumMoney, ord_receivable) <= 0) {
            tv_tetle.setVisibility(View.VISIBLE);
            et_sk.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_sk.setEnabled(false);
            et_discount.setFocusable(true);
            et_discount.setFocusableInTouchMode(true);
            et_discount.requestFocus();
            et_discount.selectAll();
        }
        // With nothing owed there is nothing to reduce or leave as debt, so the reduction field
        // and the debt checkbox are disabled.
        if (utils.sub(sumMoney, ord_receivable) <= 0) {
            et_jm.setFocusable(false);
            et_jm.setFocusableInTouchMode(false);
            et_jm.setEnabled(false);
            ctv_qk.setChecked(false);
            ctv_qk.setEnabled(false);
        }
        et_bz.setText(comments);
        // A null logistics value leaves the field empty, so the spinner's first report is allowed
        // to fill it.
        if (ord_logistics != null) {
            et_logistics.setText(ord_logistics);
            et_logistics.setSelection(ord_logistics.length());
        }
    }

    /**
     * 物流下拉选择
     */
    private AdapterView.OnItemSelectedListener logisticsitemOnclick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Spinner also reports its initial selection once an adapter is attached. That first
            // report keeps the logistics text that initData filled in from the order, if any.
            if (!logisticsSelectionReady) {
                logisticsSelectionReady = true;
                if (!TextUtils.isEmpty(et_logistics.getText())) {
                    return;
                }
            }
            // Copies the picked logistics name into the editable field with the cursor at the end,
            // so the user can still type another name.
            et_logistics.setText(logisticslist.get(position));
            et_logistics.setSelection(logisticslist.get(position).length());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * 获取数据
     */
    @SuppressLint("HandlerLeak")
    public Handler getcreatend = new Handler() {
        public void handleMessage(Message msg) {
            // what 1 carries the reply JSON as a string and what 2 an error text; both close the
            // loading dialog.
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CreatEndData creatEndData = GsonUtil.parseJsonWithGson(data, CreatEndData.class);
                    // State "1" marks success; any other state only shows a toast and leaves the
                    // choice lists empty.
                    if (creatEndData.getState().equals("1")) {
                        CreatEndData.InfoBean infoBean = creatEndData.getInfo();
                        sumrow = infoBean.getSumrow() + "";
                        // deposit is later compared with the receipt when paying from the prepaid
                        // balance.
                        deposit = infoBean.getMoney();
                        tv_qk_sum.setText(infoBean.getSurplus() + "");
                        et_dz.setText(infoBean.getCus_address());
                        // Logistics choices are added only when the reply has a logistics name;
                        // each successful reply appends to the lists rather than replacing them.
                        if (infoBean.getLogisticsName() != null) {
                            logisticslist.addAll(infoBean.getLogistics_list());
                        }
                        intrlist.addAll(infoBean.getOrderCommentList());
                        // The ship checkbox is offered only for order status codes 1 and 4;
                        // saveData sends outStock from its checked state.
                        if (infoBean.getOrd_statuscode().equals("1") || infoBean.getOrd_statuscode().equals("4")) {
                            ctv_sh.setVisibility(View.VISIBLE);
                        } else {
                            ctv_sh.setVisibility(View.GONE);
                        }
                        // Defaults the payment method to the first entry, cash, until the type
                        // dialog changes it.
                        tv_type.setText(typelist.get(0));
                        type = typelist.get(0);
                        logisticsadapter = new SpinnerAdapter(context, logisticslist);
                        // The adapter is attached only when there are choices; the listener is set
                        // either way, and its first-call guard deals with the initial selection
                        // the spinner reports.
                        if (logisticslist.size() != 0) {
                            sp_logistics.setAdapter(logisticsadapter);
                        }
                        sp_logistics.setOnItemSelectedListener(logisticsitemOnclick);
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

    /**
     * 提交
     */
    @SuppressLint("HandlerLeak")
    public Handler saveOredUpdata = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CreatCommodityEndSaveData stateData = GsonUtil.parseJsonWithGson(data, CreatCommodityEndSaveData.class);
                    // On success a pending print first takes the saved order id into mId and
                    // starts the print request, then the previous editing screen and this one are
                    // closed; the print chain carries on in the handlers.
                    if (stateData.getState().equals("1")) {
                        if (isPrint) {
                            CreatCommodityEndSaveData.InfoBean infoBean = stateData.getInfo();
                            mId = infoBean.getId();
                            print();
                        }
                        if (OrderModifyActivity.instance != null) {
                            OrderModifyActivity.instance.finish();
                        }
                        finish();
                    } else if (stateData.getState().equals("0")) {
                        Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                    } else if (stateData.getState().equals("2")) {
                        StringBuffer content = new StringBuffer("");
                        for (int i = 0; i < stateData.getMessage().size(); i++) {
                            CreatCommodityEndSaveData.MessageBean messageBean = stateData.getMessage().get(i);
                            content.append(messageBean.getWarehouse_name() + "，商品:" + messageBean.getGood_name());
                            if (i != stateData.getMessage().size() - 1) {
                                content.append("\n");
                            }
                        }
                        messageDialog.message(content.toString());
                        messageDialog.show(0, 23);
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
     * 初始化
     */
    private void init() {
        // Discount presets are percentages offered in the discount popup.
        discountlist = new ArrayList<String>();
        discountlist.add("100");
        discountlist.add("90");
        discountlist.add("80");
        // Payment method names; the last one, 预存款, is the prepaid balance that save checks against
        // deposit.
        typelist = new ArrayList<String>();
        typelist.add("现金");
        typelist.add("微信");
        typelist.add("支付宝");
        typelist.add("转账");
        typelist.add("刷卡");
        typelist.add("代收");
        typelist.add("预存款");
        logisticslist = new ArrayList<String>();
        intrlist = new ArrayList<String>();
        // Today's date in yyyy-MM-dd; save only checks that it is non-empty, and it is not put
        // into the request.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        tv_rq.setText(simpleDateFormat.format(date));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                // Flags the order list for refresh only when that screen exists, before the save
                // is tried, even if validation then stops it.
                if (OrderListActivity.instance != null) {
                    OrderListActivity.needRefresh = true;
                }
                save();
                break;
            case R.id.rl_discount:
                // A new popup is built below ll_discount on each click, and discountOnclick then
                // binds its item clicks.
                popupWindow = new CreatEndPopupWindow(context, ll_discount, discountlist);
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.popupwindow_bg);
                Drawable drawable = new BitmapDrawable(context.getResources(), bmp);
                popupWindow.setBackgroundDrawable(drawable);
                popupWindow.showAsDropDown(ll_discount, 0, 0, Gravity.CENTER);
                discountOnclick();
                break;
            case R.id.rl_intr:
                // The remark dialog opens only when the server sent remark choices.
                if (intrlist.size() != 0) {
                    broadcastDialog.show("备注", intrlist);
                    broadcastDialogOnclick();
                }
                break;
            case R.id.rl_type:
                broadcastDialog.show("付款方式", typelist);
                TypeDialogOnclick();
                break;
            case R.id.ctv_sh:
                // Toggles the ship flag and the checkbox together.
                if (!shPositive) {
                    shPositive = true;
                    ctv_sh.setChecked(shPositive);
                } else {
                    shPositive = false;
                    ctv_sh.setChecked(shPositive);
                }
                break;
            case R.id.ctv_qk:
                // Turning debt on hides the payment-type row and moves the amount to be received
                // into tv_qk, setting the receipt to 0.00. Example: receipt 70 and reduction 10
                // give debt 60; with an empty reduction the receipt text moves over as is.
                if (!qkPositive) {
                    qkPositive = true;
                    ctv_qk.setChecked(qkPositive);
                    ll_sptype.setVisibility(View.INVISIBLE);
                    String summStr = et_sk.getText().toString();
                    String jmStr = et_jm.getText().toString();
                    if (!jmStr.equals("")) {
                        double jm = Double.parseDouble(jmStr);
                        double ys = Double.parseDouble(summStr);
                        // A reduction larger than the receipt is moved into the receipt instead,
                        // and the reduction becomes 0.00.
                        if (utils.doubleTom2(jm) > ys) {
                            et_sk.setText(utils.doubleToString(jm));
                            et_sk.setSelection(utils.doubleToString(jm).length());
                            et_jm.setText("0.00");
                            et_jm.setSelection(4);
                        } else {
                            double money = utils.sub(ys, jm);
                            tv_qk.setText(utils.doubleToString(money));
                            et_sk.setText("0.00");
                            et_sk.setSelection(4);
                        }
                    } else {
                        tv_qk.setText(summStr);
                        et_sk.setText("0.00");
                        et_sk.setSelection(4);
                    }
                } else {
                    // Turning debt off shows the payment-type row and moves the debt back to the
                    // receipt. With payable 100, 30 recorded and reduction 10 the receipt becomes
                    // 60; when receipt or reduction is empty or the receipt is 0.00, the tv_qk
                    // text is copied over.
                    qkPositive = false;
                    ctv_qk.setChecked(qkPositive);
                    ll_sptype.setVisibility(View.VISIBLE);
                    String ysStr = tv_ys.getText().toString();
                    String skStr = et_sk.getText().toString();
                    String jmStr = et_jm.getText().toString();
                    String qkStr = tv_qk.getText().toString();
                    if (!skStr.equals("0.00") && !skStr.equals("") && !jmStr.equals("")) {
                        double ys = Double.parseDouble(ysStr);
                        double jm = Double.parseDouble(jmStr);
                        double sk = Double.parseDouble(skStr);
                        if (utils.doubleTom2(jm) > sk) {
                            Toast.makeText(context, "减免不可大于应收", Toast.LENGTH_SHORT).show();
                        } else {
                            double money = utils.sub(ys, ord_receivable) - jm;
                            et_sk.setText(utils.doubleToString(money));
                            et_sk.setSelection(utils.doubleToString(money).length());
                            tv_qk.setText("0.00");
                        }
                    } else {
                        et_sk.setText(qkStr);
                        et_sk.setSelection(qkStr.length());
                        tv_qk.setText("0.00");
                    }
                }
                break;
            case R.id.btn_print:
                // Prints with the id from an earlier save when there is one; otherwise the order
                // is saved first.
                onlickprint(mId);
                break;
            case R.id.btn_finish:
                // Same save as btn_right, without setting the order list's refresh flag.
                save();
                break;
        }
    }

    /**
     * Binds the current popup's item clicks so a preset fills et_discount, which fires
     * discountWatcher.
     */
    private void discountOnclick() {
        popupWindow.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                et_discount.setText(discountlist.get(position));
                et_discount.setSelection(discountlist.get(position).length());
            }
        });
    }

    /**
     * Binds popupWindow's item clicks to fill the remark; popupWindow must already exist.
     */
    private void IntrOnclick() {
        popupWindow.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                et_bz.setText(intrlist.get(position));
            }
        });
    }

    /**
     * broadcastDialog is shared by the remark and type dialogs, so each show is followed by
     * binding its own listener, which replaces the previous one.
     */
    private void broadcastDialogOnclick() {
        broadcastDialog.setOnClickLitener(new ItemClickListener() {
            @Override
            public void onClick(View view, String data) {
                et_bz.setText(data);
                broadcastDialog.dismiss();
                et_bz.requestFocus();
                et_bz.setSelection(data.length());
            }
        });
    }

    /**
     * Binds the dialog to set the payment method and its label, then close.
     */
    private void TypeDialogOnclick() {
        broadcastDialog.setOnClickLitener(new ItemClickListener() {
            @Override
            public void onClick(View view, String data) {
                type = data;
                tv_type.setText(data);
                broadcastDialog.dismiss();
            }
        });
    }

    /**
     * 是否点亮打印
     */
    private void onlickprint(String mId) {
        isPrint = true;
        if (!TextUtils.isEmpty(mId)) {
            print();
        } else {
            save();
        }
    }

    /**
     * 获取打印信息
     */
    private void print() {
        // Fetches the print settings, answered on getprint.
        Api.getPrintData(context, android_id, getprint);
    }

    /**
     * 获取打印信息
     */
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
                        // Printing needs a Bluetooth address from the settings. The 80mm thermal
                        // width goes straight to fetching the print content; any other width first
                        // loads the sale template named in the settings, handled by getPrint.
                        if (infoBean.getBlueToothAddress() != null && !infoBean.getBlueToothAddress().equals("")) {
                            if (infoBean.getWidth().equals("80mm  热敏打印纸")) {
                                Api.creatCommodityPrint(context, android_id, mId, printcommodity);
                            } else {
                                stencil_id = infoBean.getSale_stencil_id();
                                // The template name is kept for the toasts that name its missing
                                // parts.
                                sale_stencil_name = infoBean.getSale_stencil_name();
                                Api.getPrintStencilData(context, android_id, stencil_id, getPrint);
                            }
                        } else {
                            Toast.makeText(context, "请在打印设置里设置蓝牙设备", Toast.LENGTH_SHORT).show();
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

    /**
     * 获取打印模版信息
     */
    @SuppressLint("HandlerLeak")
    public Handler getPrint = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    PrintStencilData printStencilData = GsonUtil.parseJsonWithGson(data, PrintStencilData.class);
                    if (printStencilData.getState().equals("1")) {
                        // The template is stored before the print content is requested, since
                        // printcommodity reads it.
                        infoBeanX = printStencilData.getInfo();
                        Api.creatCommodityPrint(context, android_id, mId, printcommodity);
                    } else {
                        // A failed template load shows the server's own message.
                        Toast.makeText(context, printStencilData.getMsg(), Toast.LENGTH_SHORT).show();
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
     * 获取打印信息
     */
    @SuppressLint("HandlerLeak")
    public Handler printcommodity = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityPrint commodityPrint = GsonUtil.parseJsonWithGson(data, CommodityPrint.class);
                    if (commodityPrint.getState().equals("1")) {
                        // The print content arrived, so the pending-print flag is cleared and
                        // PrintUtil.pType set to 0 before the path is chosen by paper width.
                        isPrint = false;
                        PrintUtil.pType = 0;
                        if (commodityPrint.getWidth() != null) {
                            if (!commodityPrint.getWidth().equals("58mm")) {
                                // The 80mm thermal width prints through PrintUtil in mode 2 and
                                // closes the screen; other widths that are not 58mm take the
                                // template path below.
                                if (commodityPrint.getWidth().equals("80mm  热敏打印纸")) {
                                    PrintUtil printUtil = new PrintUtil(commodityPrint, 2);
                                    printUtil.print(OrderModifyEndActivity.this);
                                    Toast.makeText(context, "获取打印信息成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    // The template needs a header, a list and a footer; each
                                    // missing part gets its own toast naming the template.
                                    if (infoBeanX != null) {
                                        if (infoBeanX.getHeader() == null) {
                                            Toast.makeText(context, "请完善" + sale_stencil_name + "的页眉", Toast.LENGTH_SHORT).show();
                                        } else if (infoBeanX.getList() == null) {
                                            Toast.makeText(context, "请完善" + sale_stencil_name + "的列表", Toast.LENGTH_SHORT).show();
                                        } else if (infoBeanX.getFooter() == null) {
                                            Toast.makeText(context, "请完善" + sale_stencil_name + "的页尾", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // A running BluetoothLeService means a print is under
                                            // way, so this request stops without starting another.
                                            if (utils.isServiceRunning(context, BluetoothLeService.class.getName())) {
                                                Toast.makeText(context, "打印机正在打印，请在打印结束后重试", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            Toast.makeText(context, "获取打印信息成功，开始打印单据", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(context, BluetoothLeService.class);
                                            Bundle bundle = new Bundle();
                                            // The service receives the template, the print content
                                            // and printType "0" through the intent's extras.
                                            bundle.putParcelable("infoBeanX", infoBeanX);
                                            bundle.putParcelable("commodityPrint", commodityPrint);
                                            bundle.putString("printType", "0");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtras(bundle);
                                            // From API 26 the service is started with
                                            // startForegroundService; earlier versions use
                                            // startService.
                                            if (Build.VERSION.SDK_INT >= 26) {
                                                startForegroundService(intent);
                                            } else {
                                                startService(intent);
                                            }
                                            finish();
                                        }
                                    } else {
                                        Toast.makeText(context, "请在打印设置里设置打印模版", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(context, "请在打印设置里设置打印机", Toast.LENGTH_SHORT).show();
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

    /**
     * 按值选中下拉框中的条目
     */
    public static void setSpinnerItemSelectedByValue(Spinner spinner, String value) {
        // Searches the static adapter by each item's toString text and selects the first match
        // with animation; no match leaves the selection unchanged, and a null value throws.
        int k = adapter.getCount();
        for (int i = 0; i < k; i++) {
            if (value.equals(adapter.getItem(i).toString())) {
                spinner.setSelection(i, true);
                break;
            }
        }
    }

    /**
     * 折扣输入框变化
     */
    private TextWatcher discountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The money fields are recomputed before EditTextDecimal receives the new text.
            onDiscount();
            EditTextDecimal.EditTextDecimal(charSequence.toString(), et_discount, 8);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void onDiscount() {
        // Reads tv_sum, the undiscounted total, so each discount applies to the full amount
        // instead of compounding on tv_ys.
        String summStr = tv_sum.getText().toString();
        String discountStr = et_discount.getText().toString();
        String qkmoneyStr = tv_qk.getText().toString();
        String jmStr = et_jm.getText().toString();
        String skStr = et_sk.getText().toString();
        // A leading dot is refused in either field, which is reset to 0; that reset fires its
        // watcher again.
        if (discountStr != null && !"".equals(discountStr) && !"null".equals(discountStr) && discountStr.substring(0, 1).equals(".")) {
            Toast.makeText(context, "折扣不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_discount.setText("0");
            et_discount.setSelection(1);
        } else if (jmStr != null && !"".equals(jmStr) && !"null".equals(jmStr) && jmStr.substring(0, 1).equals(".")) {
            Toast.makeText(context, "减免不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_jm.setText("0");
            et_jm.setSelection(1);
        } else if (!summStr.equals("") && !discountStr.equals("")) {
            double ys = Double.parseDouble(summStr);
            double discount;
            double jm = 0;
            if (!jmStr.equals("")) {
                jm = Double.parseDouble(jmStr);
            }
            // Percentages over 100 are clamped to 100; the setText reruns this method with 100.
            if (Double.parseDouble(discountStr) > 100) {
                et_discount.setText("100");
                et_discount.setSelection(3);
            } else {
                // Example: total 200 at 90 gives 180 payable; a reduction of 10 leaves 170, and
                // with 50 recorded the receipt becomes 120.
                discount = utils.div(Double.parseDouble(discountStr), 100);
                double money = utils.subDecimalRounding(utils.doubleToString(utils.mul(ys, discount)));
                double skMoney = utils.sub(money, jm);
                // With no debt shown the new amount goes to the receipt and the payment row is
                // shown; with debt it goes to tv_qk instead, keeping the old debt text when the
                // reduced amount is exactly 0.
                if (qkmoneyStr.equals("0.00") || qkmoneyStr.equals("")) {
                    tv_ys.setText(utils.doubleToString(money));
                    et_sk.setText(utils.doubleToString(utils.sub(Double.valueOf(skMoney), Double.valueOf(ord_receivable)).doubleValue()));
                    et_sk.setSelection(utils.doubleToString(utils.sub(Double.valueOf(skMoney), Double.valueOf(ord_receivable)).doubleValue()).length());
                    ll_sptype.setVisibility(View.VISIBLE);
                } else {
                    tv_ys.setText(utils.doubleToString(money));
                    if (skMoney == 0) {
                        tv_qk.setText(qkmoneyStr);
                    } else {
                        tv_qk.setText(utils.doubleToString(utils.sub(Double.valueOf(skMoney), Double.valueOf(ord_receivable)).doubleValue()));
                    }
                }
            }
        } else if (!summStr.equals("") && discountStr.equals("")) {
            // An emptied discount falls back to the full total as the payable.
            double ys = Double.parseDouble(summStr);
            double sk = skStr.equals("") ? 0 : Double.parseDouble(skStr);
            double qk = qkmoneyStr.equals("") ? 0 : Double.parseDouble(qkmoneyStr);
            double discount;
            double jm = jmStr.equals("") ? 0 : Double.parseDouble(jmStr);
            double money;
            if (!discountStr.equals("")) {
                discount = utils.div(Double.parseDouble(discountStr), 100);
                money = utils.subDecimalRounding(utils.doubleToString(utils.mul(ys, discount)));
            } else {
                money = ys;
            }
            if (qkmoneyStr.equals("0.00") || qkmoneyStr.equals("")) {
                tv_ys.setText(utils.doubleToString(money));
                et_sk.setText(utils.doubleToString(utils.sub(Double.valueOf(money), Double.valueOf(ord_receivable)).doubleValue()));
                et_sk.setSelection(utils.doubleToString(utils.sub(Double.valueOf(money), Double.valueOf(ord_receivable)).doubleValue()).length());
            } else {
                tv_ys.setText(utils.doubleToString(money));
                // A payable of 0 while debt is shown turns debt off, sets the receipt to 0.00 and
                // puts reduction plus receipt plus old debt into tv_qk.
                if (money == 0) {
                    qkPositive = false;
                    ctv_qk.setChecked(qkPositive);
                    et_sk.setText("0.00");
                    tv_qk.setText(utils.doubleToString(utils.add(Double.valueOf(jm), utils.add(Double.valueOf(sk), Double.valueOf(qk))).doubleValue()));
                } else {
                    tv_qk.setText(utils.doubleToString(money));
                }
            }
        } else {
            et_sk.setText("0.00");

        }
    }

    /**
     * 减免输入框变化
     */
    private TextWatcher jmtextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            onJmChanged();
            EditTextDecimal.EditTextDecimal(charSequence.toString(), et_jm, 8);

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void onJmChanged() {
        // Works from tv_ys, the already discounted payable, so the reduction applies after the
        // discount.
        String summStr = tv_ys.getText().toString();
        String jmStr = et_jm.getText().toString();
        String discountStr = et_discount.getText().toString();
        double ys, jm;
        String qkmoneyStr = tv_qk.getText().toString();
        // Same leading-dot refusal as in onDiscount, but the field is reset to 0.00.
        if (discountStr != null && !"".equals(discountStr) && !"null".equals(discountStr) && discountStr.substring(0, 1).equals(".")) {
            Toast.makeText(context, "折扣不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_discount.setText("0.00");
            et_discount.setSelection(1);
        } else if (jmStr != null && !"".equals(jmStr) && !"null".equals(jmStr) && jmStr.substring(0, 1).equals(".")) {
            Toast.makeText(context, "减免不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_jm.setText("0.00");
            et_jm.setSelection(1);
        } else if (!summStr.equals("") && !jmStr.equals("") && !discountStr.equals("")) {
            ys = Double.parseDouble(summStr);
            jm = Double.parseDouble(jmStr);
            if (jm == utils.sub(Double.valueOf(ys), Double.valueOf(ord_receivable)).doubleValue()) {
                et_sk.setText("0.00");
                et_sk.setSelection(4);
                tv_qk.setText("0.00");
                qkPositive = false;
                ctv_qk.setChecked(qkPositive);
            } else {
                // Below the remaining, the rest goes to debt when debt is checked, otherwise to
                // the receipt: payable 100, 30 recorded and reduction 20 give 50.
                if (jm < utils.sub(ys, ord_receivable)) {
                    if (ctv_qk.isChecked()) {
                        //欠款状态下余额计入欠款，收款置0
                        tv_qk.setText(utils.doubleToString(utils.sub(utils.sub(Double.valueOf(ys), Double.valueOf(ord_receivable)), Double.valueOf(jm)).doubleValue()));
                        et_sk.setText("0.00");
                        et_sk.setSelection(4);
                    } else {
                        et_sk.setText(utils.doubleToString(utils.sub(utils.sub(Double.valueOf(ys), Double.valueOf(ord_receivable)), Double.valueOf(jm)).doubleValue()));
                        et_sk.setSelection(utils.doubleToString(utils.sub(utils.sub(Double.valueOf(ys), Double.valueOf(ord_receivable)), Double.valueOf(jm)).doubleValue()).length());
                        tv_qk.setText("0.00");
                    }
                } else if (jm > utils.sub(ys, ord_receivable)) {
                    et_jm.setText(utils.doubleToString(utils.sub(Double.valueOf(ys), Double.valueOf(ord_receivable)).doubleValue()));
                    et_jm.setSelection(utils.doubleToString(utils.sub(Double.valueOf(ys), Double.valueOf(ord_receivable)).doubleValue()).length());
                    et_sk.setText("0.00");
                    et_sk.setSelection(4);
                    tv_qk.setText("0.00");
                    qkPositive = false;
                    ctv_qk.setChecked(qkPositive);
                } else {
                    if (Double.parseDouble(discountStr) > 100) {
                        et_discount.setText("100");
                        et_discount.setSelection(3);
                    } else {
                        double money = utils.sub(ys, ord_receivable) - jm;
                        if (qkmoneyStr.equals("0.00") || qkmoneyStr.equals("")) {
                            et_sk.setText(utils.doubleToString(money));
                            et_sk.setSelection(utils.doubleToString(money).length());
                        } else {
                            tv_qk.setText(utils.doubleToString(money));
                        }
                    }
                }
            }
        } else if (!summStr.equals("") && discountStr.equals("") || jmStr.equals("")) {
            ys = Double.parseDouble(summStr);
            double money;
            jm = 0;
            if (!jmStr.equals("")) {
                jm = Double.parseDouble(jmStr);
            }
            if (!discountStr.equals("")) {
                money = utils.sub(ys, ord_receivable) - jm;
            } else {
                money = utils.sub(ys, ord_receivable) - jm;
            }
            // A reduction above the remaining is clamped to it with the receipt cleared; otherwise
            // the rest goes to the receipt, or to tv_qk when debt is shown.
            if (utils.doubleTom2(jm) > utils.sub(ys, ord_receivable)) {
                et_sk.setText("0.00");
                et_sk.setSelection(4);
                et_jm.setText(utils.doubleToString(utils.sub(Double.valueOf(ys), Double.valueOf(ord_receivable)).doubleValue()));
                et_jm.setSelection(utils.doubleToString(utils.sub(Double.valueOf(ys), Double.valueOf(ord_receivable)).doubleValue()).length());
            } else {
                if (qkmoneyStr.equals("0.00") || qkmoneyStr.equals("")) {
                    et_sk.setText(utils.doubleToString(money));
                    et_sk.setSelection(utils.doubleToString(money).length());
                } else {
                    tv_qk.setText(utils.doubleToString(money));
                }
            }
        } else {
            et_sk.setText("0.00");

        }
    }

    /**
     * 收款输入框变化
     */
    private TextWatcher sktextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            onskChanged();
            EditTextDecimal.EditTextDecimal(charSequence.toString(), et_sk, 8);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void onskChanged() {
        String ysStr = tv_ys.getText().toString();
        String jmStr = et_jm.getText().toString();
        String skStr = et_sk.getText().toString();
        String qkmoneyStr = tv_qk.getText().toString();
        String discountStr = et_discount.getText().toString();
        // The dot checks run in the order discount, reduction, receipt; the first bad field is
        // reset and nothing else is computed in this call.
        if (discountStr != null && !"".equals(discountStr) && !"null".equals(discountStr) && discountStr.substring(0, 1).equals(".")) {
            Toast.makeText(context, "折扣不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_discount.setText("0");
            et_discount.setSelection(1);
        } else if (jmStr != null && !"".equals(jmStr) && !"null".equals(jmStr) && jmStr.substring(0, 1).equals(".")) {
            Toast.makeText(context, "减免不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_jm.setText("0.00");
            et_jm.setSelection(4);
        } else if (skStr != null && !"".equals(skStr) && !"null".equals(skStr) && skStr.substring(0, 1).equals(".")) {
            Toast.makeText(context, "收款不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_sk.setText("0.00");
            et_sk.setSelection(4);
        } else if (!ysStr.equals("") && !jmStr.equals("") && !skStr.equals("") && !discountStr.equals("") && !qkmoneyStr.equals("")) {
            computeMoney();
        } else if (skStr.equals("") && !qkmoneyStr.equals("")) {
            double ys = Double.parseDouble(ysStr);
            double jm;
            if (!jmStr.equals("") && jmStr != null) {
                jm = Double.parseDouble(jmStr);
            } else {
                jm = 0;
            }
            qkPositive = true;
            ctv_qk.setChecked(qkPositive);
            ll_sptype.setVisibility(View.INVISIBLE);
            double money = utils.sub(utils.sub(ys, ord_receivable), jm);
            tv_qk.setText(utils.doubleToString(money));
            if (et_sk.getText().toString().equals("0.00")) {
                et_sk.setText("0.00");
                et_sk.setSelection(4);
            }
        } else if (!discountStr.equals("") && discountStr != null) {
            if (jmStr.equals("") || jmStr == null) {
                computeMoney();
            }

        } else {
            computeMoney();
        }
    }

    /**
     * Derives the debt from the receipt: the remaining amount is payable minus recorded minus
     * reduction, and whatever the receipt leaves unpaid becomes debt with the checkbox on. It sets
     * tv_qk, qkPositive, ctv_qk and the payment row's visibility, and expects tv_ys, et_sk and
     * tv_qk to hold numbers.
     */
    private void computeMoney() {
        String ysStr = tv_ys.getText().toString();
        String jmStr = et_jm.getText().toString();
        String skStr = et_sk.getText().toString();
        String qkmoneyStr = tv_qk.getText().toString();
        String discountStr = et_discount.getText().toString();
        double ys = Double.parseDouble(ysStr);
        double sk = Double.parseDouble(skStr);
        double qk = Double.parseDouble(qkmoneyStr);
        double jm;
        // An empty reduction counts as 0.
        if (!jmStr.equals("") && jmStr != null) {
            jm = Double.parseDouble(jmStr);
        } else {
            jm = 0;
        }
        // This branch handles the case where a debt is already shown.
        if (!qkmoneyStr.equals("0.00") && !qkmoneyStr.equals("")) {
            // A receipt equal to the remaining clears the debt and shows the payment row.
            if (utils.sub(utils.sub(Double.valueOf(ys), Double.valueOf(ord_receivable)), Double.valueOf(jm)).doubleValue() == sk) {
                qkPositive = false;
                ctv_qk.setChecked(qkPositive);
                ll_sptype.setVisibility(View.VISIBLE);
                tv_qk.setText("0.00");
            } else {
                if (utils.sub(utils.sub(ys, ord_receivable), jm) < sk) {

                    if (sk < utils.sub(utils.sub(ys, ord_receivable), jm)) {
                        if (qk != 0 && utils.sub(utils.sub(utils.sub(ys, ord_receivable), sk), qk) < 0) {
                            qkPositive = true;
                            ctv_qk.setChecked(qkPositive);
                            ll_sptype.setVisibility(View.VISIBLE);
                            double qkmoney = utils.sub(utils.sub(utils.sub(ys, ord_receivable), jm), sk);
                            tv_qk.setText(utils.doubleToString(qkmoney));
                        } else {
                            if (utils.sub(utils.sub(utils.sub(ys, ord_receivable), jm), sk) < 0) {
                                qkPositive = true;
                                ctv_qk.setChecked(qkPositive);
                                ll_sptype.setVisibility(View.VISIBLE);
                                double qkmoney = utils.sub(utils.sub(utils.sub(ys, ord_receivable), jm), sk);
                                tv_qk.setText(utils.doubleToString(qkmoney));
                            } else if (utils.sub(utils.sub(utils.sub(Double.valueOf(ys), Double.valueOf(ord_receivable)), Double.valueOf(jm)), Double.valueOf(sk)).doubleValue() == 0) {
                                qkPositive = false;
                                ctv_qk.setChecked(qkPositive);
                                ll_sptype.setVisibility(View.VISIBLE);
                                double qkmoney = utils.sub(utils.sub(utils.sub(ys, ord_receivable), jm), sk);
                                tv_qk.setText(utils.doubleToString(qkmoney));
                            } else if (utils.sub(utils.sub(utils.sub(ys, ord_receivable), jm), sk) > 0) {
                                qkPositive = true;
                                ctv_qk.setChecked(qkPositive);
                                ll_sptype.setVisibility(View.INVISIBLE);
                                double qkmoney = utils.sub(utils.sub(utils.sub(ys, ord_receivable), jm), sk);
                                tv_qk.setText(utils.doubleToString(qkmoney));
                            }
                        }

                    } else if (sk >= utils.sub(utils.sub(ys, ord_receivable), jm)) {
                        qkPositive = false;
                        ctv_qk.setChecked(qkPositive);
                        ll_sptype.setVisibility(View.VISIBLE);
                        tv_qk.setText("0.00");
                    } else if (sk == utils.doubleTom2(utils.sub(Double.valueOf(ys), Double.valueOf(ord_receivable)).doubleValue() - jm).doubleValue()) {
                        qkPositive = false;
                        ctv_qk.setChecked(qkPositive);
                        ll_sptype.setVisibility(View.VISIBLE);
                        tv_qk.setText("0.00");
                    }
                } else {
                    // A receipt below the remaining leaves the shortfall as debt: payable 100, 30
                    // recorded, reduction 10 and receipt 40 give debt 20.
                    if (utils.sub(utils.sub(ys, ord_receivable), jm) > sk) {
                        qkPositive = true;
                        ctv_qk.setChecked(qkPositive);
                        ll_sptype.setVisibility(View.VISIBLE);
                        double qkmoney = utils.sub(utils.sub(utils.sub(ys, ord_receivable), jm), sk);
                        tv_qk.setText(utils.doubleToString(qkmoney));
                    }
                }
            }
        } else {
            // No debt shown yet: a receipt short of the remaining turns debt on with the
            // shortfall; a receipt equal to payable minus reduction, compared without the recorded
            // amount, clears debt and hides the payment row.
            if (sk < utils.sub(utils.sub(ys, ord_receivable), jm)) {
                qkPositive = true;
                ctv_qk.setChecked(qkPositive);
                ll_sptype.setVisibility(View.VISIBLE);
                double qkmoney = utils.sub(utils.sub(utils.sub(ys, ord_receivable), jm), sk);
                tv_qk.setText(utils.doubleToString(qkmoney));
            } else if (sk == utils.sub(Double.valueOf(ys), Double.valueOf(jm)).doubleValue()) {
                qkPositive = false;
                ctv_qk.setChecked(qkPositive);
                ll_sptype.setVisibility(View.INVISIBLE);
                tv_qk.setText("0.00");
            }
        }

        // A zero receipt hides the payment row whichever branch ran, since nothing is being paid.
        if (sk == 0) {
            ll_sptype.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 提交
     */
    private void save() {
        final String discount = et_discount.getText().toString();
        final String ys = tv_ys.getText().toString();
        final String jm = et_jm.getText().toString();
        final String sk = et_sk.getText().toString();
        String rq = tv_rq.getText().toString();
        String yf = tv_yf.getText().toString();

        // Checks run in the order discount, reduction, receipt, date; the first empty one gets a
        // toast and nothing is sent.
        if (discount.equals("")) {
            Toast.makeText(context, "折扣不能为空", Toast.LENGTH_SHORT).show();
        } else if (jm.equals("")) {
            Toast.makeText(context, "减免不能为空", Toast.LENGTH_SHORT).show();
        } else if (sk.equals("")) {
            Toast.makeText(context, "收款不能为空", Toast.LENGTH_SHORT).show();
        } else if (rq.equals("")) {
            Toast.makeText(context, "日期不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // For a positive payable the receipt may not exceed payable minus reduction minus
            // recorded: payable 100, reduction 10 and 30 recorded cap it at 60, so 70 is refused.
            if (Double.parseDouble(ys) > 0) {
                if (Double.parseDouble(sk) > utils.sub(utils.sub(Double.parseDouble(ys), Double.parseDouble(jm)), Double.parseDouble(yf))) {
                    Toast.makeText(context, "收款金额不能大于应收金额", Toast.LENGTH_SHORT).show();
                } else {
                    // Paying from the prepaid balance needs deposit to cover the receipt; a
                    // missing deposit counts as 0, and a deposit of 50 refuses a receipt of 60.
                    if (type.equals("预存款")) {
                        Double skMoney = Double.parseDouble(sk);
                        Double money = 0.0;
                        if (deposit != null && !deposit.equals("")) {
                            money = Double.parseDouble(deposit);
                        }
                        if ((money - skMoney) < 0) {
                            Toast.makeText(context, "您的预存款余额不足", Toast.LENGTH_SHORT).show();
                        } else {
                            saveData();
                        }
                    } else {
                        saveData();
                    }
                }
            } else {
                // For a payable of 0 or less the cap is payable minus recorded, without the
                // reduction.
                if (utils.sub(Double.valueOf(ys), Double.valueOf(yf)) < Double.valueOf(sk)) {
                    Toast.makeText(context, "收款金额不能大于应收金额", Toast.LENGTH_SHORT).show();
                } else {

                    if (type.equals("预存款")) {
                        Double skMoney = Double.parseDouble(sk);
                        Double money = 0.0;
                        if (deposit != null && !deposit.equals("")) {
                            money = Double.parseDouble(deposit);
                        }
                        if ((money - skMoney) < 0) {
                            Toast.makeText(context, "您的预存款余额不足", Toast.LENGTH_SHORT).show();
                        } else {
                            saveData();
                        }
                    } else {
                        saveData();
                    }
                }
            }
        }
    }

    private void saveData() {
        // A new loading dialog replaces mWeiboDialog; saveOredUpdata closes it on either reply.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        String ord_id = infoBean.getOrd_id();
        String cus_id = infoBean.getCus_id();
        String ord_discount = et_discount.getText().toString();
        String distribution;
        // outStock is 1 when the ship checkbox is checked and 0 otherwise.
        if (ctv_sh.isChecked()) {
            distribution = "1";
        } else {
            distribution = "0";
        }
        String logistics = et_logistics.getText().toString();
        String remark = et_bz.getText().toString();
        JSONArray jsonArray = new JSONArray();
        // Each item becomes one JSON object; goo_barcode is always empty and ord_count is sent
        // only when non-empty. A JSONException skips that item, since it is put into the array
        // only after all its fields.
        for (int i = 0; i < dataList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            CreatData.InfoBean infoBean = dataList.get(i);
            try {
                jsonObject.put("goo_id", infoBean.getGoo_id());
                jsonObject.put("warehouse_id", infoBean.getWarehouse_id());
                jsonObject.put("goo_name", infoBean.getGoo_name());
                jsonObject.put("goo_barcode", "");
                jsonObject.put("price", infoBean.getPrice());
                jsonObject.put("summoney", infoBean.getMoney());
                jsonObject.put("create_time", infoBean.getCreate_time());
                jsonObject.put("remark", infoBean.getDet_goodsremarks());
                jsonObject.put("sp_unit", infoBean.getGoo_unit());
                jsonObject.put("count", infoBean.getUnit_count());
                if (infoBean.getOrd_count() != null && !infoBean.getOrd_count().equals("")) {
                    jsonObject.put("ord_count", infoBean.getOrd_count());
                }
                jsonObject.put("goo_cost", infoBean.getGoo_cost());
                jsonObject.put("goo_code", infoBean.getGoo_code());
                jsonObject.put("discount", infoBean.getDiscount());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // summoney is the undiscounted item total, while ord_receivable carries the payable shown
        // in tv_ys after any discount and yifu_money the recorded amount.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("login_name", android_id);
        map.put("ord_id", ord_id);
        map.put("cus_id", cus_id);
        map.put("cus_name", infoBean.getCus_name());
        map.put("ord_discount", ord_discount);
        map.put("info", jsonArray.toString());
        map.put("logistics", logistics);
        map.put("remark", remark);
        // sumcount is sent as Java's double text, such as 3.0.
        map.put("sumcount", sumcount + "");
        map.put("ord_money", et_sk.getText().toString());
        map.put("ord_discount", et_discount.getText().toString());
        map.put("pay_type", type);
        map.put("cus_address", et_dz.getText().toString());
        map.put("reduce", et_jm.getText().toString());
        map.put("summoney", utils.doubleToString(sumMoney));
        map.put("ord_receivable", tv_ys.getText().toString());
        map.put("yifu_money", tv_yf.getText().toString());
        map.put("outStock", distribution);
        map.put("negativeStock", sharedPreferenceutils.getNegativeStock());
        map.put("cus_type_id", cus_type_id);
        // Stype "cloud" sends to the cloud order URL and any other value to the order update URL;
        // a null Stype throws here. Both replies go to saveOredUpdata.
        if (Stype.equals("cloud")) {
            OkgoUtils.contentWeb(context, OkgoUtils.URL_CLOUDORDSAVE, map, saveOredUpdata);
        } else {
            OkgoUtils.contentWeb(context, OkgoUtils.URL_ORDERUPDATA, map, saveOredUpdata);
        }
    }
}
