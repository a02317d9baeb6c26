/*
 * Finishes an order for the customer passed in through the intent: it loads totals from the
 * server, lets the user adjust a discount percentage, et_jm and et_sk, saves the order, and can
 * then print it. onCreate requests the load data, and the getcreatend Handler fills the amount
 * fields and lists. Three TextWatchers (discount, et_jm, et_sk) recompute tv_ys, et_sk and tv_qk
 * from one another and flip ctv_qk, so any setText on these fields can cascade into the other
 * watchers. save() validates and passes to saveData(), which posts the form; savecreatend then
 * navigates away and, when isPrint is set, starts the print chain print() → getprint → getPrint
 * (templates only) → printcommodity. The chain shares mId, isPrint, stencil_id, sale_stencil_name
 * and infoBeanX, so each handler relies on the one before it having stored its value.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import com.galbemex.zorder.module.CreatEndData;
import com.galbemex.zorder.module.CustomerListData;
import com.galbemex.zorder.module.PrintData;
import com.galbemex.zorder.module.PrintStencilData;
import com.galbemex.zorder.module.StateData;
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

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Every clickable view registered in initView comes through onClick. Each network callback is a
 * Handler field: msg.what 1 carries the JSON response text in obj, and msg.what 2 carries an error
 * text that is shown as a toast.
 */
public class CreateCommodityEndActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Held as a field so the anonymous Handlers, listeners and watchers below can pass the
     * activity to toasts, dialogs and Api calls.
     */
    private Context context = this;
    private TextView btn_left, btn_right, tv_tetle, tv_summ, tv_ys, tv_qk, tv_qk_sum, tv_rq, tv_type,btn_delete, btn_print,btn_finish;
    /**
     * et_discount, et_jm and et_sk each get a TextWatcher in initView. A programmatic setText on
     * any of them runs the same recomputation as typing does.
     */
    private NullMenuEditText et_discount, et_jm, et_sk, et_logistics, et_dz, et_bz;
    private DrawableCheckedTextView ctv_qk, ctv_sh;
    private RelativeLayout rl_discount, rl_intr,rl_type;
    private LinearLayout ll_discount,ll_sptype,ll_logistics,ll_intr;
    private CreatEndPopupWindow popupWindow;
    private BroadcastDialog.Builder broadcastDialog;
    /**
     * discountlist and typelist are fixed in init(). logisticslist and intrlist are created in
     * init() and then extended with the server lists in getcreatend.
     */
    private ArrayList<String> discountlist, intrlist, logisticslist,typelist;
    /**
     * Only logisticsadapter is assigned in this class (in getcreatend). Being static, these
     * adapters are shared by every instance of the activity.
     */
    private static SpinnerAdapter adapter,logisticsadapter,intradapter;
    private SharedPreferenceutils sharedPreferenceutils;
    private MessageDialog dialog;
    private Spinner sp_logistics;
    /**
     * android_id comes from the "account" preferences and is sent as the login identifier on every
     * Api and OkgoUtils request made here.
     */
    private String android_id = "", ord_id = "";
    /**
     * Read from the "infoBean" intent extra in onCreate and dereferenced there right away, so the
     * starting intent must carry it. Its id, name, type and phone are copied into the save form.
     */
    public CustomerListData.InfoBean infoBean = null;
    /**
     * shPositive mirrors ctv_sh and starts true. qkPositive mirrors ctv_qk and starts false. Each
     * write to either flag is followed by setChecked, so flag and view stay in step.
     */
    private boolean shPositive = true, qkPositive = false;
    /**
     * sumrow, sumcount and deposit come from the load response; sumrow and sumcount are sent back
     * unchanged on save. mId is the saved order id that the print requests need. type holds the
     * selected payment string and is set to typelist's first entry once data loads.
     */
    private  String sumrow ="",sumcount="",mId="",deposit="",type="";
    private Dialog mWeiboDialog;
    private MessageDialog messageDialog;
    /**
     * Static socket shared across instances; onResume closes it whenever it is still connected.
     */
    public static BluetoothSocket bluetoothSocket;
    public static boolean isBluetooth = true;

    private View view_logistics;
    /**
     * stencil_id and sale_stencil_name are copied from the print settings in getprint.
     * sale_stencil_name is used only in the template-incomplete toasts.
     */
    private String stencil_id = "";
    private  String sale_stencil_name = "";
    /**
     * Set by the print button so that savecreatend continues into print() after a successful save.
     * printcommodity clears it only when the print data arrives with state "1".
     */
    private boolean isPrint = false;
    /**
     * Template loaded by getPrint. printcommodity requires it to be non-null for paper widths
     * other than the 80mm and "58mm" values.
     */
    private PrintStencilData.InfoBeanX infoBeanX =null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView() attaches the watchers before any data arrives, so the first programmatic
        // fills in getcreatend already run the recomputation.
        super.onCreate(savedInstanceState);
        // Registered with AtyContainer here and removed again in onDestroy.
        AtyContainer.getInstance().addActivity(this);
        messageDialog = new MessageDialog(context);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        initView();
        infoBean = (CustomerListData.InfoBean) getIntent().getSerializableExtra("infoBean");
        // Loading dialog for the initial request. getcreatend closes it in both its success and
        // error branches.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        // Requests the order-end data for this customer; the response lands in getcreatend. That
        // handler appends to lists created in init(), so init() must have run before the handler
        // receives its message.
        Api.getCreatEnd(context, android_id, infoBean.getId(), infoBean.getOrd_id(), getcreatend);
        init();
        dialog = new MessageDialog(context);
        // One builder is shared by the remark list and the payment-type list. Each open
        // re-registers the click listener, so a click's effect depends on which list was opened
        // last.
        broadcastDialog = new BroadcastDialog.Builder(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_commodity_end;
    }

    /**
     * Binds every view and attaches the click listener and the three amount watchers. onCreate
     * calls it before any field is filled.
     */
    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        tv_tetle = (TextView) findViewById(R.id.tv_tetle);
        tv_summ = (TextView) findViewById(R.id.tv_summ);
        tv_ys = (TextView) findViewById(R.id.tv_ys);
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
        ctv_sh = (DrawableCheckedTextView) findViewById(R.id.ctv_sh);
        rl_type = (RelativeLayout) findViewById(R.id.rl_type);
        tv_type = (TextView) findViewById(R.id.tv_type);
        sp_logistics = (Spinner) findViewById(R.id.sp_logistics);
        ll_discount = (LinearLayout) findViewById(R.id.ll_discount);
        ll_sptype = (LinearLayout) findViewById(R.id.ll_sptype);
        ll_logistics = (LinearLayout) findViewById(R.id.ll_logistics);
        ll_intr = (LinearLayout) findViewById(R.id.ll_intr);
        view_logistics = (View) findViewById(R.id.view_logistics);
        rl_discount = (RelativeLayout) findViewById(R.id.rl_discount);
        rl_intr = (RelativeLayout) findViewById(R.id.rl_intr);
        btn_delete = (TextView) findViewById(R.id.btn_delete);
        btn_print = (TextView) findViewById(R.id.btn_print);
        btn_finish = (TextView) findViewById(R.id.btn_finish);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        rl_discount.setOnClickListener(this);
        rl_intr.setOnClickListener(this);
        ctv_sh.setOnClickListener(this);
        ctv_qk.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_print.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        rl_type.setOnClickListener(this);

        // Watchers fire from onTextChanged, which runs for programmatic setText too. For example,
        // onDiscount writing et_sk triggers sktextWatcher and therefore onskChanged.
        et_discount.addTextChangedListener(discountWatcher);
        et_jm.addTextChangedListener(jmtextWatcher);
        et_sk.addTextChangedListener(sktextWatcher);
    }

    /**
     * Builds the static choice lists and stamps today's date. discountlist feeds the discount
     * popup, and typelist feeds the payment-type dialog, with index 0 as the default.
     * logisticslist starts with a single placeholder, so server entries start at spinner position
     * 1.
     */
    private void init() {
        discountlist = new ArrayList<>();
        discountlist.add("100");
        discountlist.add("90");
        discountlist.add("80");

        typelist = new ArrayList<>();
        typelist.add("现金");
        typelist.add("微信");
        typelist.add("支付宝");
        typelist.add("转账");
        typelist.add("刷卡");
        typelist.add("代收");
        typelist.add("预存款");

        logisticslist = new ArrayList<>();
        logisticslist.add("无");
        intrlist = new ArrayList<>();

        // The date is written as yyyy-MM-dd into tv_rq. save() requires it to be non-empty, and
        // saveData sends it as ord_time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        tv_rq.setText(simpleDateFormat.format(date));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Closes the shared static Bluetooth socket each time this screen resumes. An IOException
        // during close is only printed.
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
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the confirm dialog first and then attaches its click listener, which sends the
            // delete request.
            case R.id.btn_delete:
                dialog.show(0, 1);
                dialogOnclick();
                break;
            // btn_finish and btn_right both go through save(). btn_right is disabled in saveData
            // and re-enabled in savecreatend.
            case R.id.btn_finish:
                save();
                break;
            case R.id.btn_left:
                finish();
                break;
            // mId is empty until a save succeeds, so onlickprint decides whether to print directly
            // or to save first.
            case R.id.btn_print:
                String mid =  mId;
                onlickprint(mid);

                break;
            case R.id.btn_right:
                save();
                break;
            // Turning ctv_qk on hides the payment-type row, sets tv_qk to tv_ys − et_jm (or to
            // tv_ys when et_jm is empty), and zeroes et_sk. Example: tv_ys 100 and et_jm 10 give
            // tv_qk "90.00" and et_sk "0.00". Writing et_sk also runs onskChanged.
            case R.id.ctv_qk:
                if (!qkPositive) {
                    qkPositive = true;
                    ctv_qk.setChecked(qkPositive);
                    ll_sptype.setVisibility(View.INVISIBLE);
                    String summStr = tv_ys.getText().toString();
                    String jmStr = et_jm.getText().toString();
                    if (!jmStr.equals("")) {
                        double jm = Double.parseDouble(jmStr);
                        double ys = Double.parseDouble(summStr);
                        // et_jm passes through utils.doubleTom2 before the comparison. When it
                        // exceeds tv_ys, only a toast is shown: the checkbox is already checked
                        // and the amount fields stay as they were.
                        if (utils.doubleTom2(jm) > ys) {
                            Toast.makeText(context, "减免不可大于应收", Toast.LENGTH_SHORT).show();
                        } else {
                            double money = utils.sub(ys, jm);
                            tv_qk.setText(utils.doubleToString(money));
                            et_sk.setText("0.00");
                            // Position 4 is the length of "0.00", which puts the cursor at the end
                            // of the text.
                            et_sk.setSelection(4);
                        }
                    } else {
                        tv_qk.setText(summStr);
                        et_sk.setText("0.00");
                        et_sk.setSelection(4);
                    }

                } else {
                    // Turning ctv_qk off shows the payment-type row again and moves the amount
                    // back into et_sk. If et_sk is non-zero and et_jm is non-empty, et_sk becomes
                    // tv_ys − et_jm; otherwise et_sk takes tv_qk's current text. Example: tv_qk
                    // "90.00" moves into et_sk, and tv_qk becomes "0.00".
                    qkPositive = false;
                    ctv_qk.setChecked(qkPositive);
                    ll_sptype.setVisibility(View.VISIBLE);
                    String Summstr = tv_ys.getText().toString();
                    String Skstr = et_sk.getText().toString();
                    String jmStr = et_jm.getText().toString();
                    String qkStr = tv_qk.getText().toString();

                    if (!Skstr.equals("0.00") && !Skstr.equals("") && !jmStr.equals("")) {
                        double jm = Double.parseDouble(jmStr);
                        double ys = Double.parseDouble(Summstr);
                        if (utils.doubleTom2(jm) > ys) {
                            Toast.makeText(context, "减免不可大于应收", Toast.LENGTH_SHORT).show();
                        } else {
                            double money = utils.sub(ys, jm);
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
            case R.id.ctv_sh:
                // Only the checkbox state is toggled here; saveData sends it as outStock "1" when
                // checked and "0" otherwise.
                if (!shPositive) { //按钮状态 (false:未选择,true:已选择)
                    shPositive = true;
                    ctv_sh.setChecked(shPositive);
                } else {
                    shPositive = false;
                    ctv_sh.setChecked(shPositive);
                }
                break;
            case R.id.rl_discount:
                // A new popup is built on each click and anchored to ll_discount. discountOnclick
                // must run after this line, because it registers its listener on the popupWindow
                // field.
                popupWindow = new CreatEndPopupWindow(context, ll_discount, discountlist);
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.popupwindow_bg);
                Drawable drawable = new BitmapDrawable(context.getResources(), bmp);
                popupWindow.setBackgroundDrawable(drawable);
                popupWindow.showAsDropDown(ll_discount, 0, 0, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                discountOnclick();
                break;
            case R.id.rl_intr:
                // The remark dialog opens only when the server returned at least one comment into
                // intrlist.
                if (intrlist.size() != 0) {
                    broadcastDialog.show("备注", intrlist);
                    broadcastDialogOnclick();
                }
                break;
            case R.id.rl_type:
                // After show, TypeDialogOnclick replaces the shared dialog's listener, so a click
                // stores the chosen payment type.
                broadcastDialog.show("付款方式", typelist);
                TypeDialogOnclick();
                break;
        }
    }

    /**
     * isPrint is set before branching. With a non-empty mid the order is already saved and
     * printing starts at once. Otherwise save() runs, and savecreatend reads isPrint after a
     * successful save to continue into print().
     */
    private void onlickprint(String mid) {
        isPrint =  true;
        if(!TextUtils.isEmpty(mid)){
            print();
        }else{
            save();
        }
    }


    /**
     * Registers the confirm action on the delete dialog. It sends the delete request with an empty
     * second argument and the customer id, and the result goes to deletecreatend.
     */
    private void dialogOnclick() {
        dialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
                Api.deleteCreatEnd(context, android_id, "", infoBean.getId(), deletecreatend);
            }
        });
    }


    @SuppressLint("HandlerLeak")
    public Handler getcreatend = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CreatEndData creatEndData = GsonUtil.parseJsonWithGson(data, CreatEndData.class);
                    if (creatEndData.getState().equals("1")) {
                        CreatEndData.InfoBean infoBean = creatEndData.getInfo();
                        // The "" + concatenation turns the numeric counts into the strings that
                        // saveData sends back.
                        sumrow = "" + infoBean.getSumrow();
                        sumcount = "" + infoBean.getSumcount();
                        // Kept as text because save() parses it only for the pre-deposit payment
                        // check, where null or empty counts as a balance of 0.
                        deposit = infoBean.getMoney();
                        // The same total goes into tv_summ (the undiscounted base for onDiscount),
                        // tv_ys and et_sk. The et_sk write triggers onskChanged.
                        tv_summ.setText(String.format("%s",utils.doubleToString(infoBean.getSummoney().doubleValue())));
                        tv_ys.setText(String.format("%s",utils.doubleToString(infoBean.getSummoney().doubleValue())));
                        et_sk.setText(String.format("%s",utils.doubleToString(infoBean.getSummoney().doubleValue())));

                        // A positive sum makes et_sk editable, focused and fully selected. A sum
                        // of zero or less shows tv_tetle, disables ctv_qk and et_sk (input type
                        // still allowing a sign), and moves focus to the discount field instead.
                        if(infoBean.getSummoney() > 0){
                            tv_tetle.setVisibility(View.GONE);
                            ctv_qk.setEnabled(true);
                            et_sk.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            et_sk.setEnabled(true);
                            et_sk.setFocusable(true);
                            et_sk.setFocusableInTouchMode(true);
                            et_sk.requestFocus();
                            et_sk.selectAll();

                        }else if(infoBean.getSummoney() <= 0){
                            tv_tetle.setVisibility(View.VISIBLE);
                            ctv_qk.setEnabled(false);
                            et_sk.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                            et_sk.setEnabled(false);
                            et_discount.setFocusable(true);
                            et_discount.setFocusableInTouchMode(true);
                            et_discount.requestFocus();
                            et_discount.selectAll();
                        }

                        // Keeps the soft keyboard shown for the focused field chosen above.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                        tv_qk_sum.setText(infoBean.getSurplus() + "");
                        et_dz.setText(infoBean.getCus_address());

                        // Server entries are appended after the placeholder, so spinner position 0
                        // stays the placeholder that logisticsitemOnclick clears the field for.
                        logisticslist.addAll(infoBean.getLogistics_list());
                        intrlist.addAll(infoBean.getOrderCommentList());

                        // The default payment type is typelist's first entry, both displayed and
                        // stored in type for save().
                        tv_type.setText(typelist.get(0));
                        type = typelist.get(0);
                        logisticsadapter = new SpinnerAdapter(context,logisticslist);
                        if(logisticslist.size() != 0){
                            sp_logistics.setAdapter(logisticsadapter);
                            sp_logistics.setOnItemSelectedListener(logisticsitemOnclick);
                        }

                        // The server's logistics name is written directly into et_logistics,
                        // independent of the spinner selection.
                        String logistics = infoBean.getLogisticsName();
                        et_logistics.setText(logistics);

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
     * Checks run in this order: discount, et_jm, and et_sk must be non-empty (et_sk may not be a
     * lone "-"), then the date. Only when tv_ys > 0 is et_sk capped at tv_ys − et_jm; for example
     * tv_ys 100, et_jm 10 and et_sk 95 are refused because 95 > 90. Every path that passes then
     * applies the pre-deposit balance check when that type is chosen, before saveData().
     */
    private void save() {
        String tosum = tv_summ.getText().toString();
        String ysStr = tv_ys.getText().toString();
        String jmStr = et_jm.getText().toString();
        String skStr = et_sk.getText().toString();
        String dz = et_dz.getText().toString();
        String rq = tv_rq.getText().toString();
        String bz = et_bz.getText().toString();
        String logistics = et_logistics.getText().toString();
        String discount = et_discount.getText().toString();
        String summ = tv_ys.getText().toString();
        if(discount.equals("")){
            Toast.makeText(context, "折扣不能为空", Toast.LENGTH_SHORT).show();
        }else if (jmStr.equals("")){
            Toast.makeText(context, "减免不能为空", Toast.LENGTH_SHORT).show();
        }else if(skStr.equals("") || skStr.equals("-")){
            Toast.makeText(context, "收款不能为空", Toast.LENGTH_SHORT).show();
        }else if(rq.equals("")){
            Toast.makeText(context, "日期不能为空", Toast.LENGTH_SHORT).show();
        }else if (Double.parseDouble(ysStr) > 0){
            if (Double.parseDouble(skStr) > utils.sub(Double.parseDouble(ysStr), Double.parseDouble(jmStr))) {
                Toast.makeText(context, "收款金额不能大于应收金额", Toast.LENGTH_SHORT).show();
            } else {
                // For the pre-deposit type the balance is deposit − et_sk, and a negative result
                // is refused. Example: deposit "50" and et_sk 60 give −10, so the save stops. A
                // null or empty deposit counts as 0, so only et_sk ≤ 0 passes.
                if(type.equals("预存款")){
                    Double skmoney = Double.parseDouble(skStr);
                    Double money = 0.00;
                    if(!(deposit == null || deposit.equals(""))){
                        money = Double.parseDouble(deposit);
                    }
                    boolean isskMoney = money - skmoney < 0 ? true :false;
                    if(isskMoney){
                        Toast.makeText(context, "您的预存款余额不足", Toast.LENGTH_SHORT).show();
                    }else{
                        saveData();
                    }
                }else{
                    saveData();
                }


            }
        }else{
            if(type.equals("预存款")){
                Double skmoney = Double.parseDouble(skStr);
                Double money = 0.00;
                if(!(deposit == null || deposit.equals(""))){
                    money = Double.parseDouble(deposit);
                }
                boolean isskMoney = money - skmoney < 0 ? true :false;
                if(isskMoney){
                    Toast.makeText(context, "您的预存款余额不足", Toast.LENGTH_SHORT).show();
                }else{
                    saveData();
                }
            }else{
                saveData();
            }
        }

    }

    @SuppressLint("HandlerLeak")
    public Handler savecreatend = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    btn_right.setEnabled(true);
                    CreatCommodityEndSaveData stateData = GsonUtil.parseJsonWithGson(data, CreatCommodityEndSaveData.class);
                    if (stateData.getState().equals("1")) {
                        // The id returned by the save is stored in mId before print(), because the
                        // print requests identify the order by mId. print() only sends a request,
                        // and this method goes on to the navigation below.
                        if(isPrint){
                            CreatCommodityEndSaveData.InfoBean infoBean  =stateData.getInfo();
                            mId = infoBean.getId();
                            print();

                        }
                        startActivity(new Intent(context, OrderListActivity.class));
                        if (OrderListActivity.instance != null) {
                            OrderListActivity.instance.finish();
                        }
                        if (CreateActivity.instance != null) {
                            CreateActivity.instance.finish();
                        }
                        finish();
                    } else if(stateData.getState().equals("0")){
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                    }else if(stateData.getState().equals("2")){
                        // Builds one line per MessageBean with the warehouse name and the good
                        // name, joined by "\n" with no newline after the last entry, and shows
                        // them in messageDialog.
                        StringBuffer content = new StringBuffer("");
                        for(int i = 0; i < stateData.getMessage().size(); i++){
                            CreatCommodityEndSaveData.MessageBean messageBean = stateData.getMessage().get(i);
                            content.append(messageBean.getWarehouse_name()+"，商品:"+messageBean.getGood_name());
                            if(i!=stateData.getMessage().size()-1){
                                content.append("\n");
                            }
                        }
                        messageDialog.message(content.toString());
                        messageDialog.show(0, 23);
                    }
                    break;
                case 2:
                    btn_right.setEnabled(true);
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler saveSupSearch = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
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
     * Builds the save form from the current field texts and posts it. It relies on save() having
     * rejected an empty or lone "-" et_sk, since that text is parsed here. btn_right stays
     * disabled until savecreatend runs.
     */
    private void saveData() {
        btn_right.setEnabled(false);
        String summoney = tv_summ.getText().toString();
        String summ = tv_ys.getText().toString();
        String jm = et_jm.getText().toString();
        String sk = et_sk.getText().toString();
        String dz = et_dz.getText().toString();
        String rq = tv_rq.getText().toString();
        String bz = et_bz.getText().toString();
        String logistics = et_logistics.getText().toString();
        String discount = et_discount.getText().toString();
        double payMon = Double.parseDouble(sk);
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");

        Map<String, String> map = new HashMap<>();
        String user_name = sharedPreferenceutils.getCorpName();
        String cus_id = infoBean.getId();
        String cus_name = infoBean.getCus_name();
        String cus_type = infoBean.getCus_type_id();
        String cus_linkmobile = infoBean.getCus_linkmobile();
        map.put("login_name", android_id);
        map.put("user_name", user_name);
        map.put("id", "");
        map.put("cus_id", cus_id);
        map.put("cus_name", cus_name);
        map.put("cus_type", cus_type);
        // outStock follows ctv_sh, and ord_paystatus is the inverse of ctv_qk: "0" when checked,
        // "1" otherwise.
        map.put("outStock", ctv_sh.isChecked() ? "1" : "0");
        map.put("ord_paystatus",  ctv_qk.isChecked() ? "0" : "1");
        // pay_type is sent only while the payment-type row is visible. ctv_qk and a zero et_sk
        // both hide that row, and in that case an empty pay_type is sent.
        if(ll_sptype.getVisibility() == View.VISIBLE){
            map.put("pay_type", type);
        }else{
            map.put("pay_type", "");
        }
        map.put("sumrow", sumrow);
        map.put("sumcount", sumcount);
        map.put("summoney", summoney);
        // BigDecimal(String).toString() keeps the typed digits as written; for example "10.50"
        // stays "10.50" instead of going through a double.
        map.put("reduce", new BigDecimal(jm).toString());
        // ord_money is et_sk formatted with two decimals: 95 becomes "95.00", and 95.456 becomes
        // "95.46".
        DecimalFormat df = new DecimalFormat("0.00");
        map.put("ord_money", String.valueOf(df.format(payMon)));
        map.put("cus_linkmobile", cus_linkmobile);
        map.put("cus_address", dz);
        map.put("ord_time", rq);
        map.put("remark", bz);
        map.put("ord_discount", discount);
        // ord_receivable is the discounted tv_ys text, while summoney above is the undiscounted
        // tv_summ.
        map.put("ord_receivable", new BigDecimal(summ).toString());
        map.put("logistics", logistics);
        map.put("negativeStock", sharedPreferenceutils.getNegativeStock());

        // Posts the form to URL_SAVECREATEND; savecreatend handles the reply and closes the
        // loading dialog created above.
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVECREATEND, map, savecreatend);

    }


    //折扣弹窗点击事件
    private void discountOnclick() {
        // Binds the current popupWindow. Writing et_discount fires discountWatcher, so the chosen
        // percentage is applied through onDiscount right away, and the cursor is placed at the
        // end.
        popupWindow.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                et_discount.setText(discountlist.get(position));
                et_discount.setSelection(discountlist.get(position).length());
            }
        });
    }

    //备注弹窗点击事件
    private void IntrOnclick() {
        // Registers on whatever popupWindow currently holds, writing intrlist[position] into
        // et_bz, so the position must be a valid index into intrlist.
        popupWindow.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                et_bz.setText(intrlist.get(position));
            }
        });
    }

    //广播弹窗点击事件
    private void broadcastDialogOnclick() {
        // The chosen remark replaces et_bz, the dialog closes, and focus moves to et_bz with the
        // cursor after the inserted text.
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

    //广播弹窗点击事件
    private void TypeDialogOnclick() {
        // Stores the chosen string in type, which save() compares against the pre-deposit option
        // and saveData sends as pay_type.
        broadcastDialog.setOnClickLitener(new ItemClickListener() {
            @Override
            public void onClick(View view, String data) {
                type = data;
                tv_type.setText(data);
                broadcastDialog.dismiss();
            }
        });
    }

    /** 折扣监听 **/
    private TextWatcher discountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onDiscount runs first, and then EditTextDecimal is applied to the same text with 8.
            onDiscount();
            EditTextDecimal.EditTextDecimal(s.toString(), et_discount, 8);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Always recomputes from tv_summ, the undiscounted load total, so repeated discount edits do
     * not compound. Example: tv_summ 200 and discount 90 give 0.9 and tt 180; with et_jm 10 the
     * remainder is 170. tv_ys becomes "180.00", and the 170 goes to tv_qk if tv_qk is non-zero, or
     * into et_sk otherwise.
     */
    private void onDiscount() {
     // 应收  减免  收款 欠款
        String summstr = tv_summ.getText().toString();
        String discountstr = et_discount.getText().toString();
        String qkmoneystr = tv_qk.getText().toString();
        String jmStr = et_jm.getText().toString();
        // A leading "." in the discount or in et_jm is rejected: a toast, a reset to "0.00", and
        // the cursor at the end. The reset fires the watcher again with valid text.
        if (discountstr != null && !"".equals(discountstr) && !"null".equals(discountstr) && (discountstr.substring(0, 1).equals("."))) {
            Toast.makeText(context, "折扣不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_discount.setText("0.00");
            et_discount.setSelection(4);
        } else if(jmStr != null && !"".equals(jmStr) && !"null".equals(jmStr) && (jmStr.substring(0, 1).equals(".")) ){
            Toast.makeText(context, "减免不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_jm.setText("0.00");
            et_jm.setSelection(4);
        }else if (!summstr.equals("") && !discountstr.equals("")) {
            double ys = Double.parseDouble(summstr);
            double jm = 0.00;
            if (!jmStr.equals("")) {
                jm = Double.parseDouble(jmStr);
            }
            // Values above 100 are replaced by "100". That setText re-enters this method, which
            // then takes the normal branch.
            if (Double.parseDouble(discountstr) > 100) {
                et_discount.setText("100");
                et_discount.setSelection(3);
            } else {
                double da = utils.div(Double.parseDouble(discountstr), 100);

                // The product ys × da is formatted by utils.doubleToString and passed through
                // utils.subDecimalRounding before et_jm is subtracted.
                double tt = utils.subDecimalRounding(utils.doubleToString(utils.mul(ys, da)));
                double qkje = utils.sub(tt, jm);
                // The remainder follows where the open amount currently sits: into tv_qk while
                // tv_qk is non-zero, otherwise into et_sk, which also triggers onskChanged.
                if (!qkmoneystr.equals("0.00") && !qkmoneystr.equals("")) {
                    tv_ys.setText(utils.doubleToString(tt));
                    tv_qk.setText(utils.doubleToString(qkje));
                } else {
                    tv_ys.setText(utils.doubleToString(tt));
                    et_sk.setText(utils.doubleToString(qkje));
                    et_sk.setSelection(utils.doubleToString(qkje).length());
                }
            }

        } else if(!summstr.equals("") && discountstr.equals("")){
            double ys = Double.parseDouble(summstr);
            double tt = ys;
            if (!discountstr.equals("")) {
                double da = utils.div(Double.parseDouble(discountstr), 100);
                tt = utils.subDecimalRounding(utils.doubleToString(utils.mul(ys, da)));
            }
            double jm = 0.00;
            if (!jmStr.equals("") && !jmStr.equals("-") ) {
                jm = Double.parseDouble(jmStr);
            }


            double qkje = utils.sub(tt, jm);
            if (!qkmoneystr.equals("0.00") && !qkmoneystr.equals("")) {
                tv_ys.setText(utils.doubleToString(tt));
                tv_qk.setText(utils.doubleToString(qkje));
            } else {
                tv_ys.setText(utils.doubleToString(tt));
                et_sk.setText(utils.doubleToString(qkje));
                et_sk.setSelection(utils.doubleToString(qkje).length());
            }
        } else {
            // Reached when tv_summ is empty: et_sk is zeroed.
            et_sk.setText("0.00");
        }
    }

    /** 减免 **/
    private TextWatcher jmtextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onJmChanged runs first, and then EditTextDecimal is applied to the same text with 8.
            onJmChanged();
            EditTextDecimal.EditTextDecimal(s.toString(), et_jm, 8);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //减免改变
    private void onJmChanged() {
        // Recomputes from tv_ys (already discounted) whenever et_jm changes. Example with tv_ys
        // 100: et_jm 100 zeroes et_sk and tv_qk and unchecks ctv_qk. et_jm 30 sends 70 to tv_qk if
        // ctv_qk is checked, or to et_sk otherwise. et_jm 120 is clamped back to "100.00", which
        // re-enters this method through the equal case.
        String summstr = tv_ys.getText().toString();
        String jmStr = et_jm.getText().toString();
        String discountstr = et_discount.getText().toString();
        String qkmoneystr = tv_qk.getText().toString();
        if (discountstr != null && !"".equals(discountstr) && !"null".equals(discountstr) && (discountstr.substring(0, 1).equals("."))) {
            Toast.makeText(context, "折扣不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_discount.setText("0.00");
            et_discount.setSelection(4);
        }else if (jmStr!= null && !"".equals(jmStr) && !"null".equals(jmStr) &&  (jmStr.substring(0, 1).equals(".")) ) {
            Toast.makeText(context, "减免不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_jm.setText("0.00");
            et_jm.setSelection(4);
        } else if (!summstr.equals("") && !jmStr.equals("") && !discountstr.equals("")) {   //正常
            double ys = Double.parseDouble(summstr);
            double jm = 0.00;
            if (!jmStr.equals("-")) {
                jm = Double.parseDouble(jmStr);
            }
            // The equality test uses utils.doubleTom2(jm) but compares with the raw ys.
            if (utils.doubleTom2(jm) == ys) {
                et_sk.setText("0.00");
                et_sk.setSelection(4);
                tv_qk.setText("0.00");
                qkPositive = false;
                ctv_qk.setChecked(qkPositive);
            } else if(jm < ys ) {
                if (ctv_qk.isChecked()) {
                    tv_qk.setText(utils.doubleToString(utils.sub(Double.valueOf(ys), Double.valueOf(jm)).doubleValue()));
                    et_sk.setText("0.00");
                    et_sk.setSelection(4);
                }else{
                    et_sk.setText(utils.doubleToString(utils.sub(Double.valueOf(ys), Double.valueOf(jm)).doubleValue()));
                    et_sk.setSelection(utils.doubleToString(utils.sub(Double.valueOf(ys), Double.valueOf(jm)).doubleValue()).length());
                    tv_qk.setText("0.00");
                }
            }else if(utils.doubleTom2(jm) > ys){
                if(jm > 0){
                    if(ys > 0){
                        et_jm.setText(utils.doubleToString(ys));
                        et_jm.setSelection(utils.doubleToString(ys).length());
                        et_sk.setText("0.00");
                        et_sk.setSelection(4);
                        tv_qk.setText("0.00");
                        qkPositive = false;
                        ctv_qk.setChecked(qkPositive);
                    }else if(ys < 0 ){
                        et_sk.setText(utils.doubleToString(utils.sub(Double.valueOf(ys), Double.valueOf(jm)).doubleValue()));
                        et_sk.setSelection(utils.doubleToString(utils.sub(Double.valueOf(ys), Double.valueOf(jm)).doubleValue()).length());
                        tv_qk.setText("0.00");
                        qkPositive = false;
                        ctv_qk.setChecked(qkPositive);
                    }

                }else if(jm < 0){
                    et_sk.setText(utils.doubleToString(utils.sub(Double.valueOf(ys), Double.valueOf(jm)).doubleValue()));
                    et_sk.setSelection(utils.doubleToString(utils.sub(Double.valueOf(ys), Double.valueOf(jm)).doubleValue()).length());
                    tv_qk.setText("0.00");
                    qkPositive = false;
                    ctv_qk.setChecked(qkPositive);
                }else if(jm == 0){
                    et_sk.setText(utils.doubleToString(utils.sub(Double.valueOf(ys), Double.valueOf(jm)).doubleValue()));
                    et_sk.setSelection(utils.doubleToString(utils.sub(Double.valueOf(ys), Double.valueOf(jm)).doubleValue()).length());
                    tv_qk.setText("0.00");
                    qkPositive = false;
                    ctv_qk.setChecked(qkPositive);
                }
            } else if (Double.parseDouble(discountstr) > 100) {
                et_discount.setText("100");
                et_discount.setSelection(3);
            }else {
                // Fallback for the normal case: the difference goes to tv_qk while tv_qk is
                // non-zero, otherwise into et_sk.
                double qkje = ys - jm;

                if (!qkmoneystr.equals("0.00") && !qkmoneystr.equals("")) {
                    tv_qk.setText(utils.doubleToString(qkje));
                } else {
                    et_sk.setText(utils.doubleToString(qkje));
                    et_sk.setSelection(utils.doubleToString(qkje).length());
                }
            }
        } else if(!summstr.equals("") && discountstr.equals("")  || (jmStr.equals(""))){
            double ys = Double.parseDouble(summstr);
            double jm = 0.00;
            if (!jmStr.equals("") && !jmStr.equals("-")) {
                jm = Double.parseDouble(jmStr);
            }

            double qkje = utils.sub(ys, jm);
            if(utils.doubleTom2(jm) > ys){
                if(jm > 0){
                    if(ys > 0){
                        et_jm.setText(utils.doubleToString(ys));
                        et_jm.setSelection(utils.doubleToString(ys).length());
                        et_sk.setText("0.00");
                        et_sk.setSelection(4);
                        tv_qk.setText("0.00");
                        qkPositive = false;
                        ctv_qk.setChecked(qkPositive);
                    }else if(ys < 0 ){
                        et_sk.setText(utils.doubleToString(utils.sub(Double.valueOf(ys), Double.valueOf(jm)).doubleValue()));
                        et_sk.setSelection(utils.doubleToString(utils.sub(Double.valueOf(ys), Double.valueOf(jm)).doubleValue()).length());
                        tv_qk.setText("0.00");
                        qkPositive = false;
                        ctv_qk.setChecked(qkPositive);
                    }

                }else if(jm < 0){
                    et_sk.setText(utils.doubleToString(utils.sub(Double.valueOf(ys), Double.valueOf(jm)).doubleValue()));
                    et_sk.setSelection(utils.doubleToString(utils.sub(Double.valueOf(ys), Double.valueOf(jm)).doubleValue()).length());
                    tv_qk.setText("0.00");
                    qkPositive = false;
                    ctv_qk.setChecked(qkPositive);
                }else if(jm == 0){
                    et_sk.setText(utils.doubleToString(utils.sub(Double.valueOf(ys), Double.valueOf(jm)).doubleValue()));
                    et_sk.setSelection(utils.doubleToString(utils.sub(Double.valueOf(ys), Double.valueOf(jm)).doubleValue()).length());
                    tv_qk.setText("0.00");
                    qkPositive = false;
                    ctv_qk.setChecked(qkPositive);
                }
            }else {
                if (!qkmoneystr.equals("0.00") && !qkmoneystr.equals("")) {
                    tv_ys.setText(utils.doubleToString(ys));
                    tv_qk.setText(utils.doubleToString(qkje));
                } else {
                    et_sk.setText(utils.doubleToString(qkje));
                    et_sk.setSelection(utils.doubleToString(qkje).length());
                }
            }
        } else {
            // Reached when none of the cases above apply: et_sk is zeroed.
            et_sk.setText("0.00");
        }
    }

    /** 收款 **/
    private TextWatcher sktextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onskChanged runs first, and then EditTextDecimal is applied to the same text with 8.
            onskChanged();
            EditTextDecimal.EditTextDecimal(s.toString(), et_sk, 8);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //收款改变
    private void onskChanged() {
        String summstr = tv_ys.getText().toString(); //应收
        String jmStr = et_jm.getText().toString();  //减免
        String skstr = et_sk.getText().toString(); //收款
        String qkmoneystr = tv_qk.getText().toString();  //欠款
        String discoun = et_discount.getText().toString();
        String discountstr = et_discount.getText().toString();
        if (discountstr != null && !"".equals(discountstr) && !"null".equals(discountstr) && (discountstr.substring(0, 1).equals("."))) {
            Toast.makeText(context, "折扣不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_discount.setText("0.00");
            et_discount.setSelection(4);
        }else if (jmStr!= null && !"".equals(jmStr) && !"null".equals(jmStr) &&  (jmStr.substring(0, 1).equals(".")) ) {
            Toast.makeText(context, "减免不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_jm.setText("0.00");
            et_jm.setSelection(4);
        }else if (skstr!= null && !"".equals(skstr) &&  !"null".equals(skstr) && (skstr.substring(0, 1).equals("."))){
            Toast.makeText(context, "收款不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_sk.setText("0.00");
            et_sk.setSelection(4);
        } else if (!summstr.equals("") && !jmStr.equals("") && !skstr.equals("") && !discountstr.equals("") && !qkmoneystr.equals("")) { // 正常状态
            //计算收款
            computeMoney();

        } else if (skstr.equals("") && !qkmoneystr.equals("")) {   //收款为空
            double ys = Double.parseDouble(summstr);
            double jm = 0.00;
            if (!jmStr.equals("") && !jmStr.equals("-")) {
                jm = Double.parseDouble(jmStr);
            }
            qkPositive = true;
            ctv_qk.setChecked(qkPositive);
            ll_sptype.setVisibility(View.INVISIBLE);
            double qkje = utils.sub(ys, jm);
            tv_qk.setText(utils.doubleToString(qkje));
            if(et_sk.getText().toString().equals("0.00")){
                et_sk.setText("0.00");
                et_sk.setSelection(4);
            }
        } else if(!discoun.equals("") && discoun != null){
            if(jmStr.equals("") || jmStr == null){
                computeMoney();
            }
        }else {
            computeMoney();
        }
    }

    /**
     * Derives tv_qk = tv_ys − et_jm − et_sk and sets ctv_qk to match. A lone "-" in et_sk counts
     * as tv_ys, and an empty or "-" et_jm counts as 0. tv_qk must hold a number, because it is
     * parsed unconditionally. The outer split depends on whether tv_qk currently shows a non-zero
     * amount.
     */
    private void computeMoney(){
        String summstr = tv_ys.getText().toString();
        String jmStr = et_jm.getText().toString();
        String skstr = et_sk.getText().toString();
        String qkmoneystr = tv_qk.getText().toString();
        String discountstr = et_discount.getText().toString();
        double ys = Double.parseDouble(summstr);
        double jm = 0.00;
        double qk = Double.parseDouble(qkmoneystr);
        if (!jmStr.equals("") && !jmStr.equals("-")) {
            jm = Double.parseDouble(jmStr);
        }
        double sk = 0.00;
        if (!skstr.equals("-")) {
            sk = Double.parseDouble(skstr);
        } else {
            sk = ys;
        }
        // Example with tv_ys 100, et_jm 10 and tv_qk "30.00": et_sk 90 equals 100 − 10, so tv_qk
        // becomes "0.00" and ctv_qk is unchecked. et_sk 50 gives tv_qk "40.00" with ctv_qk
        // checked. et_sk 95 is reset to "90.00", which re-enters onskChanged through the watcher.
        if (!qkmoneystr.equals("0.00") && !qkmoneystr.equals("")) {   //欠款大于0.00
            if (utils.sub(Double.valueOf(ys), Double.valueOf(jm)).doubleValue() == sk) {
                qkPositive = false;
                ctv_qk.setChecked(qkPositive);
                ll_sptype.setVisibility(View.VISIBLE);
                tv_qk.setText("0.00");
            } else if (utils.sub(sk, jm) < ys) {
                if (sk < utils.sub(ys, jm)) {
                    if(qk != 0.0){
                        if(utils.sub(utils.sub(ys,sk), qk) < 0){
                            qkPositive = true;
                            ctv_qk.setChecked(qkPositive);
                            ll_sptype.setVisibility(View.VISIBLE);
                            double qkmoney = utils.sub(utils.sub(ys, jm), sk);
                            tv_qk.setText(utils.doubleToString(qkmoney));
                        }else{
                            if (utils.sub(utils.sub(ys, jm), sk) < 0) {
                                qkPositive = true;
                                ctv_qk.setChecked(qkPositive);
                                ll_sptype.setVisibility(View.VISIBLE);
                                double qkmoney = utils.sub(utils.sub(ys, jm), sk);
                                tv_qk.setText(utils.doubleToString(qkmoney));
                            } else if (utils.sub(utils.sub(Double.valueOf(ys), Double.valueOf(jm)), Double.valueOf(sk)).doubleValue() == 0) {
                                qkPositive = false;
                                ctv_qk.setChecked(qkPositive);
                                ll_sptype.setVisibility(View.VISIBLE);
                                double qkmoney = utils.sub(utils.sub(ys, jm), sk);
                                tv_qk.setText(utils.doubleToString(qkmoney));
                            } else if (utils.sub(utils.sub(ys, jm), sk) > 0) {
                                qkPositive = true;
                                ctv_qk.setChecked(qkPositive);
                                ll_sptype.setVisibility(View.VISIBLE);
                                double qkmoney = utils.sub(utils.sub(ys, jm), sk);
                                tv_qk.setText(utils.doubleToString(qkmoney));
                            }
                        }
                    }else if (utils.sub(utils.sub(ys, jm), sk) < 0) {
                        qkPositive = true;
                        ctv_qk.setChecked(qkPositive);
                        ll_sptype.setVisibility(View.VISIBLE);
                        double qkmoney = utils.sub(utils.sub(ys, jm), sk);
                        tv_qk.setText(utils.doubleToString(qkmoney));
                    } else if (utils.sub(utils.sub(Double.valueOf(ys), Double.valueOf(jm)), Double.valueOf(sk)).doubleValue() == 0) {
                        qkPositive = false;
                        ctv_qk.setChecked(qkPositive);
                        ll_sptype.setVisibility(View.VISIBLE);
                        double qkmoney = utils.sub(utils.sub(ys, jm), sk);
                        tv_qk.setText(utils.doubleToString(qkmoney));
                    } else if (utils.sub(utils.sub(ys, jm), sk) > 0) {
                        qkPositive = true;
                        ctv_qk.setChecked(qkPositive);
                        ll_sptype.setVisibility(View.VISIBLE);
                        double qkmoney = utils.sub(utils.sub(ys, jm), sk);
                        tv_qk.setText(utils.doubleToString(qkmoney));
                    }
                } else if (sk >= utils.sub(ys, jm)) {
                    et_sk.setText(utils.doubleToString(utils.sub(Double.valueOf(ys), Double.valueOf(jm)).doubleValue()));
                    et_sk.setSelection(utils.doubleToString(utils.sub(Double.valueOf(ys), Double.valueOf(jm)).doubleValue()).length());
                    qkPositive = false;
                    ctv_qk.setChecked(qkPositive);
                    ll_sptype.setVisibility(View.VISIBLE);
                    tv_qk.setText("0.00");
                } else if (sk == utils.sub(Double.valueOf(ys), Double.valueOf(jm)).doubleValue()) {
                    qkPositive = false;
                    ctv_qk.setChecked(qkPositive);
                    ll_sptype.setVisibility(View.INVISIBLE);
                    tv_qk.setText("0.00");
                }
            } else if (sk >= utils.sub(ys, jm)) {
                qkPositive = false;
                ctv_qk.setChecked(qkPositive);
                ll_sptype.setVisibility(View.VISIBLE);
                tv_qk.setText("0.00");
            }
        } else {   //欠款等于0.00
            if (sk < utils.sub(ys, jm)) {
                qkPositive = true;
                ctv_qk.setChecked(qkPositive);
                double qkmoney = utils.sub(utils.sub(ys, jm), sk);
                tv_qk.setText(utils.doubleToString(qkmoney));
            } else if (sk == utils.sub(Double.valueOf(ys), Double.valueOf(jm)).doubleValue()) {
                qkPositive = false;
                ctv_qk.setChecked(qkPositive);
                tv_qk.setText("0.00");
            }
        }
        // A zero et_sk hides the payment-type row whatever branch ran above, which also makes
        // saveData send an empty pay_type.
        if (sk == 0) {
            ll_sptype.setVisibility(View.INVISIBLE);
        }
    }





    //Spinner选择事件
    public static void setSpinnerItemSelectedByValue(Spinner spinner,String value){
        // Selects the first entry of the static adapter whose text equals value and stops there.
        // If no entry matches, the spinner selection is left unchanged.
        int k = adapter.getCount();
        for(int i=0;i<k;i++){
            if(value.equals(adapter.getItem(i).toString())){
                spinner.setSelection(i,true);
                break;
            }
        }
    }


    //选择物流事件
    private AdapterView.OnItemSelectedListener logisticsitemOnclick = new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> parent,
                                   View view, int position, long id) {
            if(position == 0){
                et_logistics.setText("");
            }else{
                et_logistics.setText(logisticslist.get(position));
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    //选择备注事件
    private AdapterView.OnItemSelectedListener itemOnclick = new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> parent,
                                   View view, int position, long id) {
            et_bz.setText(intrlist.get(position));
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };


    /**
     * Starts the print chain by requesting the user's print settings into getprint. Later steps
     * print the order identified by mId, so mId must already hold a saved id.
     */
    private void print(){
        Api.getPrintData(context,android_id,getprint);
    }

    @SuppressLint("HandlerLeak")
    public Handler getprint = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    PrintData printData = GsonUtil.parseJsonWithGson(data, PrintData.class);
                    if (printData.getState().equals("1")) {
                        PrintData.InfoBean infoBean = printData.getInfo();
                        if (infoBean.getBlueToothAddress() != null && !infoBean.getBlueToothAddress().equals("")) {
                            if("80mm  热敏打印纸".equals(infoBean.getWidth())){
                                Api.creatCommodityPrint(context, android_id, mId, printcommodity);
                            }else {
                                stencil_id = infoBean.getSale_stencil_id();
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

    @SuppressLint("HandlerLeak")
    public Handler getPrint = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    PrintStencilData printStencilData = GsonUtil.parseJsonWithGson(data, PrintStencilData.class);
                    if (printStencilData.getState().equals("1")) {
                        infoBeanX = printStencilData.getInfo();
                        Api.creatCommodityPrint(context, android_id, mId, printcommodity);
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
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityPrint commodityPrint = GsonUtil.parseJsonWithGson(data, CommodityPrint.class);
                    if (commodityPrint.getState().equals("1")) {
                        isPrint = false;
                        PrintUtil.pType = 0;
                        if(commodityPrint.getWidth() != null){
                            if (commodityPrint.getWidth().equals("80mm  热敏打印纸")) {
                                PrintUtil printUtil = new PrintUtil(commodityPrint, 2);
                                printUtil.print(CreateCommodityEndActivity.this);
                                Toast.makeText(context,"获取打印信息成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }else if (!commodityPrint.getWidth().equals("58mm")) {
                                if (infoBeanX != null) {
                                    if (infoBeanX.getHeader() == null) {
                                        Toast.makeText(context, "请完善" + sale_stencil_name + "的页眉", Toast.LENGTH_SHORT).show();
                                    }else if (infoBeanX.getList() == null) {
                                        Toast.makeText(context, "请完善" + sale_stencil_name + "的列表", Toast.LENGTH_SHORT).show();
                                    }else if (infoBeanX.getFooter() == null) {
                                        Toast.makeText(context, "请完善" + sale_stencil_name + "的页尾", Toast.LENGTH_SHORT).show();
                                    }else{
                                        // Refuses to start while BluetoothLeService is already
                                        // running, so two print jobs are never queued at once from
                                        // this screen.
                                        if(utils.isServiceRunning(context, BluetoothLeService.class.getName())){
                                            Toast.makeText(context,"打印机正在打印，请在打印结束后重试", Toast.LENGTH_SHORT).show();
                                        }else{
                                            Toast.makeText(context,"获取打印信息成功，开始打印单据", Toast.LENGTH_SHORT).show();
                                            // The service receives the template, the order data
                                            // and printType "0" in its extras.
                                            Intent intent1 = new Intent(context,BluetoothLeService.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("infoBeanX",infoBeanX);
                                            bundle.putParcelable("commodityPrint",commodityPrint);
                                            bundle.putString("printType","0");
                                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent1.putExtras(bundle);
                                            // From Android 8.0 (API 26) a service started from the
                                            // background must go through startForegroundService;
                                            // older versions use startService.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                startForegroundService(intent1);
                                            } else {
                                                startService(intent1);
                                            }
                                            finish();
                                        }

                                    }
                                } else {
                                    Toast.makeText(context, "请在打印设置里设置打印模版", Toast.LENGTH_SHORT).show();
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
    @SuppressLint("HandlerLeak")
    public Handler deletecreatend = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        finish();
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

}
