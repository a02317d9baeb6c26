/*
 * Activity for closing one supplier's pending purchase entry: it loads the entry's totals from the
 * server, lets the user enter the amount paid, a note and a payment type, and then saves, deletes,
 * or saves and prints it. onCreate reads the supplier InfoBean from the intent and calls
 * Api.getCommodityEnd. Each Api call is handed one of the Handler fields below, which gets
 * msg.what 1 with a JSON string or 2 with an error text. Printing is a chain: save when mId is
 * empty, then getprint for the printer settings, getPrint for a template when one is needed, and
 * finally printcommodity for the document. The totals in infoBean1 from the first load are the
 * ones save sends.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.SpinnerAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityEndData;
import com.galbemex.zorder.module.CommodityPrint;
import com.galbemex.zorder.module.PrintData;
import com.galbemex.zorder.module.PrintStencilData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.module.SupplierListData;
import com.galbemex.zorder.print.BluetoothLeService;
import com.galbemex.zorder.print.PrintUtil;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.EditTextDecimal;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.view.NullMenuEditText;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommodityEndActivity extends BaseActivity implements View.OnClickListener{
    private TextView btn_left;
    private TextView btn_right;
    private TextView tv_qz;
    private TextView tv_rq;
    private TextView tv_yf;
    private TextView tv_qf;
    private TextView btn_delete;
    private TextView btn_print;
    private TextView btn_finish;
    private NullMenuEditText et_sf;
    private NullMenuEditText et_bz;
    private LinearLayout ll_sptype;
    private Spinner sp_type;
    /**
     * Payment-type labels shown by sp_type, in spinner position order; the selected label is
     * copied into type.
     */
    private List<String> values;
    private SpinnerAdapter adapter;
    private Context context = this;
    private Dialog mWeiboDialog;
    private SharedPreferenceutils sharedPreferenceutils;
    private String android_id = "";
    /**
     * Label of the chosen payment type, sent unchanged by save; it stays empty until itemOnclick
     * reports a selection.
     */
    private String type = "";
    /**
     * Passed unchanged to getCommodityEnd, deletePurchsaeList and saveCommodityEnd.
     */
    private String id = "";
    /**
     * Id of the saved record, taken from the save response when printing. Once it is non-empty,
     * onlickprint prints without saving again.
     */
    private String mId = "";
    private MessageDialog messageDialog;
    private String stencil_id = "";
    private String sale_stencil_name = "";

    /**
     * Print template loaded by getPrint. printcommodity needs it for any width other than "58mm"
     * and the 80mm label.
     */
    private PrintStencilData.InfoBeanX infoBeanX = null;
    /**
     * Supplier passed in through the intent extra "infoBean". onCreate calls getId on it right
     * away, so the extra must be present.
     */
    public SupplierListData.InfoBean infoBean =null;
    /**
     * Entry summary from getcommodityend. save reads its money and count totals, so this must have
     * arrived before save runs.
     */
    private CommodityEndData.InfoBean infoBean1;
    /**
     * Set by onlickprint so that a successful save goes on to print. printcommodity clears it once
     * print data comes back with state "1".
     */
    private boolean isPrint = false;
    public static boolean isBluetooth = true;
    /**
     * Static, so all instances of this class share one socket. onResume closes it whenever it is
     * connected.
     */
    public static BluetoothSocket bluetoothSocket;


    /**
     * Concatenating the item with "" turns whatever the adapter returns into a String.
     */
    private AdapterView.OnItemSelectedListener itemOnclick = new AdapterView.OnItemSelectedListener(){
        public void onItemSelected(AdapterView<?>parent,View view,int position,long id){
            type = adapter.getItem(position)+"";
        }
        public void onNothingSelected(AdapterView<?>parent){
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with AtyContainer. onDestroy removes it again.
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context,"account");
        android_id = sharedPreferenceutils.getAndroid_id();
        messageDialog = new MessageDialog(context);

        // initView must run before init, because init fills sp_type and tv_rq, which initView
        // looks up.
        initView();
        init();
        infoBean= (SupplierListData.InfoBean) getIntent().getSerializableExtra("infoBean");
        // The loading dialog is created before the request so that getcommodityend has a dialog to
        // close on either outcome.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        Api.getCommodityEnd(context,android_id, infoBean.getId(),id,getcommodityend);
    }

    /**
     * Looks up the views and attaches the click listeners. The text watcher calls onChanged on
     * every edit, including the setText done by getcommodityend.
     */
    private void initView() {
        btn_left = (TextView)findViewById(R.id.btn_left);
        btn_right = (TextView)findViewById(R.id.btn_right);
        tv_qz = (TextView)findViewById(R.id.tv_qz);
        tv_rq = (TextView)findViewById(R.id.tv_rq);
        tv_yf = (TextView)findViewById(R.id.tv_yf);
        tv_qf = (TextView)findViewById(R.id.tv_qf);
        btn_delete = (TextView)findViewById(R.id.btn_delete);
        btn_print = (TextView)findViewById(R.id.btn_print);
        btn_finish = (TextView)findViewById(R.id.btn_finish);
        et_sf = (NullMenuEditText) findViewById(R.id.et_sf);
        et_bz = (NullMenuEditText) findViewById(R.id.et_bz);
        ll_sptype = (LinearLayout)findViewById(R.id.ll_sptype);
        sp_type = (Spinner)findViewById(R.id.sp_type);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_print.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        et_sf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void init() {
        // Shows today's date in yyyy-MM-dd form. It is display only; save reads it but does not
        // send it.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
        Date curDate     =   new   Date(System.currentTimeMillis());//获取当前时间
        String   dateStr   =   formatter.format(curDate);
        tv_rq.setText(dateStr);
        values = new ArrayList<String>();
        values.add("现金");
        values.add("微信");
        values.add("支付宝");
        values.add("转账");
        values.add("刷卡");
        values.add("代收");
        adapter = new SpinnerAdapter(context,values);
        sp_type.setAdapter(adapter);
        sp_type.setOnItemSelectedListener(itemOnclick);
    }


    /**
     * Recomputes the difference shown in tv_qf from the tv_yf and et_sf texts, and shows or hides
     * the payment-type row. Example: yf 100 and sf 30 gives a difference of 70, and the row is
     * shown. yf 100 and sf 120 shows a toast and sets tv_qf to "0.00". yf -50 and sf -20 gives
     * -30, with no upper bound check.
     */
    private void onChanged(String str){
        EditTextDecimal.EditTextDecimal(str,et_sf,8);

        String et_sf_get = et_sf.getText().toString();
        String tv_yf_get = tv_yf.getText().toString();
        // A lone "-" is let through while a negative amount is being typed, but it is not parsed,
        // because Double.parseDouble("-") throws NumberFormatException.
        if (!et_sf_get.equals("")&&!et_sf_get.equals("-")){
            double sf = Double.parseDouble(et_sf_get);
            double yf = Double.parseDouble(tv_yf_get);
            if (yf>=0){
                if(sf>yf){
                    Toast.makeText(context, "实付金额不能大于应付金额", Toast.LENGTH_SHORT).show();
                    tv_qf.setText("0.00");
                }else {
                    double money = utils.sub(yf, sf);
                    if (money>=0){
                        ll_sptype.setVisibility(View.VISIBLE);
                    }else {
                        ll_sptype.setVisibility(View.INVISIBLE);
                    }
                    tv_qf.setText(utils.doubleToString(money));
                }
            }else if (yf<0){
                double money = utils.sub(yf, sf);
                ll_sptype.setVisibility(View.VISIBLE);
                tv_qf.setText(utils.doubleToString(money));
            }
            // Runs after both branches, so a paid value of zero hides the row whatever they
            // decided.
            if (sf==0){
                ll_sptype.setVisibility(View.INVISIBLE);
            }
        } else{
            // With no usable paid value, the whole amount due is shown as the difference.
            ll_sptype.setVisibility(View.INVISIBLE);
            tv_qf.setText(tv_yf_get);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_commodity_end;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(bluetoothSocket!=null){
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
        // btn_right and btn_finish act the same way: both confirm through messageDialog and then
        // save. btn_print goes through onlickprint instead.
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                messageDialog.show(0,20);
                // The listener is attached right after show, on each click. Only the dialog's
                // click triggers save.
                messageDialogOnlick();
                break;
            case R.id.btn_delete:
                delete();
                break;
            case R.id.btn_print:
                onlickprint(mId);
                break;
            case R.id.btn_finish:
                messageDialog.show(0,20);
                messageDialogOnlick();
                break;
        }
    }

    private void messageDialogOnlick() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                save();
            }
        });
    }

    /**
     * Deletes the entry for this supplier. deletecommodityend closes the screen on state "1".
     */
    private void delete() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        Api.deletePurchsaeList(context, android_id, id,infoBean.getId(), deletecommodityend);
    }

    /**
     * isPrint is set before save so that savecommodityend goes on to print. When an mId already
     * exists, the save is skipped and only printing runs.
     */
    private void onlickprint(String mId) {
        isPrint =true;
        if(!TextUtils.isEmpty(mId)){
            print();
        }else{
            save();
        }
    }

    /**
     * Starts the print chain by fetching the printer settings. It creates no loading dialog of its
     * own.
     */
    private void print() {
        Api.getPrintData(context,android_id,getprint);
    }

    /**
     * Checks the inputs in order: an empty tv_qf, then an empty or "-" paid value, then the cap.
     * The paid value may not exceed the amount due, but only when the amount due is positive.
     * Example: due 100 and paid 150 shows a toast and sends nothing. Due 0 and paid 5 is sent.
     */
    private void save() {
        String tv_qz_get = tv_qz.getText().toString();
        String tv_qf_get = tv_qf.getText().toString();
        String tv_rq_get = tv_rq.getText().toString();
        String et_sf_get = et_sf.getText().toString();
        String tv_yf_get = tv_yf.getText().toString();
        String et_bz_get = et_bz.getText().toString();
        if (tv_qf_get.equals("")){
            Toast.makeText(context, "请输入欠付", Toast.LENGTH_SHORT).show();
        }else if (et_sf_get.equals("")||et_sf_get.equals("-")){
            Toast.makeText(context, "请输入实付", Toast.LENGTH_SHORT).show();
        }else if (Double.parseDouble(tv_yf_get)>0){
            if ( Double.parseDouble(et_sf_get)> Double.parseDouble(tv_yf_get)){
                Toast.makeText(context, "实付金额不能大于应付金额", Toast.LENGTH_SHORT).show();
            }else {
                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
                // Arguments in order: payment type label, total money, total count, paid, note,
                // id, supplier id, supplier name, and no lines (the draft's are on the server).
                Api.saveCommodityEnd(context, android_id, type,infoBean1.getSummoney()+"", infoBean1.getSumcount()+"",et_sf_get, et_bz_get,id,infoBean.getId(),infoBean.getSup_name(), "", savecommodityend);
            }
        }else {
            // Reached when the amount due is zero or negative, so no cap on the paid value
            // applies.
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
            Api.saveCommodityEnd(context, android_id, type,infoBean1.getSummoney()+"", infoBean1.getSumcount()+"",et_sf_get, et_bz_get,id,infoBean.getId(),infoBean.getSup_name(), "", savecommodityend);
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler getcommodityend = new Handler(){


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityEndData commodityEndData = GsonUtil.parseJsonWithGson(data, CommodityEndData.class);
                    if (commodityEndData.getState().equals("1")){
                        infoBean1= commodityEndData.getInfo();
                        if (infoBean1.getSurplus()!=null&&!infoBean1.getSurplus().equals("")){
                            // new BigDecimal keeps the server string's digits and scale, so the
                            // surplus is shown as sent instead of going through double formatting.
                            tv_qz.setText(String.format("%s",new BigDecimal(infoBean1.getSurplus())));
                        }else {
                            // A missing or empty surplus is shown as "0.00".
                            tv_qz.setText("0.00");
                        }

                        tv_yf.setText(utils.doubleToString(infoBean1.getSummoney()));
                        // This setText fires the text watcher, so onChanged runs with paid equal
                        // to due and the difference becomes zero.
                        et_sf.setText(utils.doubleToString(infoBean1.getSummoney()));

                        et_sf.setFocusable(true);
                        et_sf.setFocusableInTouchMode(true);
                        et_sf.requestFocus();
                        // Selecting all the prefilled text means the first keystroke replaces it.
                        et_sf.selectAll();
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }else {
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

    @SuppressLint("HandlerLeak")
    public Handler savecommodityend = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")){
                        if (isPrint) {
                            // This local infoBean hides the supplier field only inside this block.
                            // The saveSupSearch call below still uses the supplier's id.
                            StateData.InfoBean infoBean = stateData.getInfo();
                            mId = infoBean.getId();
                            print();
                        }
                        startActivity(new Intent(context, PurchaseListActivity.class));
                        if(PurchaseListActivity.instance!=null){
                            PurchaseListActivity.instance.finish();
                        }
                        if (PurchaseActivity.instance!=null){
                            // Clears the purchase screen's last search and sends an empty search
                            // for this supplier before that screen is finished.
                            PurchaseActivity.last_search = "";
                            Api.saveSupSearch(context,android_id,infoBean.getId(),"",saveSupSearch);

                            PurchaseActivity.instance.finish();
                        }
                        finish();



                    }else {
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

    @SuppressLint("HandlerLeak")
    public Handler saveSupSearch = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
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
    @SuppressLint("HandlerLeak")
    public Handler getprint = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    PrintData printData = GsonUtil.parseJsonWithGson(data, PrintData.class);
                    if (printData.getState().equals("1")){
                        PrintData.InfoBean infoBean = printData.getInfo();
                        if (infoBean.getBlueToothAddress()!=null&&!infoBean.getBlueToothAddress().equals("")){
                           if ("80mm  热敏打印纸".equals(infoBean.getWidth())){
                                   Api.commodityPrint(context,android_id,mId,printcommodity);
                            }else {
                                stencil_id = infoBean.getStock_stencil_id();
                                sale_stencil_name = infoBean.getStock_stencil_name();
                                Api.getPrintStencilData(context, android_id, stencil_id, getPrint);
                        }
                        }else {
                            Toast.makeText(context, "请在打印设置里设置蓝牙设备", Toast.LENGTH_SHORT).show();
                        }
                    }else {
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
    public Handler getPrint = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String data = (String) msg.obj;
                    PrintStencilData printStencilData = GsonUtil.parseJsonWithGson(data, PrintStencilData.class);
                    if (printStencilData.getState().equals("1")){
                        infoBeanX = printStencilData.getInfo();
                        Api.commodityPrint(context,android_id,mId,printcommodity);
                    }else {
                        Toast.makeText(context, "请选择入库打印模板", Toast.LENGTH_SHORT).show();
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
     * Chooses how to print by the width in the print data. "80mm  热敏打印纸" prints at once through
     * PrintUtil. Any width other than "58mm" needs a template with header, list and footer all
     * non-null, and it starts BluetoothLeService. A null width asks the user to set a printer.
     */
    @SuppressLint("HandlerLeak")
    public Handler printcommodity = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityPrint commodityPrint = GsonUtil.parseJsonWithGson(data, CommodityPrint.class);
                    if (commodityPrint.getState().equals("1")){
                        // Cleared as soon as the document arrives with state "1", before the width
                        // is checked.
                        isPrint = false;
                        PrintUtil.pType = 1;
                        if(commodityPrint.getWidth()!=null){
                            // A width of exactly "58mm" matches neither inner branch, so nothing
                            // more happens for it here.
                            if (!commodityPrint.getWidth().equals("58mm")){
                                if (commodityPrint.getWidth().equals("80mm  热敏打印纸")){
                                    PrintUtil util = new PrintUtil(commodityPrint,2);
                                    util.print(CommodityEndActivity.this);
                                    Toast.makeText(context, "获取打印信息成功", Toast.LENGTH_SHORT).show();
                                    // The screen closes right after PrintUtil.print returns.
                                    finish();
                                }else {
                                    if (infoBeanX!=null){
                                        // The template parts are checked in order: header, then
                                        // list, then footer. Only the first missing part is
                                        // reported, using sale_stencil_name.
                                        if (infoBeanX.getHeader()==null){
                                            Toast.makeText(context, "请完善"+sale_stencil_name+"的页眉", Toast.LENGTH_SHORT).show();
                                        }else if (infoBeanX.getList()==null){
                                            Toast.makeText(context, "请完善"+sale_stencil_name+"的列表", Toast.LENGTH_SHORT).show();
                                        }else if (infoBeanX.getFooter()==null){
                                            Toast.makeText(context, "请完善"+sale_stencil_name+"的页尾", Toast.LENGTH_SHORT).show();
                                        }else {
                                            // A print service that is already running blocks a
                                            // second job; the user is asked to retry afterwards.
                                            if(utils.isServiceRunning(context, BluetoothLeService.class.getName())){
                                                Toast.makeText(context, "打印机正在打印，请在打印结束后重试", Toast.LENGTH_SHORT).show();
                                            }else {
                                                Toast.makeText(context, "获取打印信息成功，开始打印单据", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(context, BluetoothLeService.class);
                                                //用Bundle携带数据
                                                Bundle bundle =new Bundle();
                                                // The service receives the template, the document
                                                // and printType "1" through the intent extras.
                                                bundle.putParcelable("infoBeanX",infoBeanX);
                                                bundle.putParcelable("commodityPrint",commodityPrint);
                                                bundle.putString("printType","1");
                                                intent.putExtras(bundle);
                                                // From API 26 on, startForegroundService is used,
                                                // and the started service must then call
                                                // startForeground shortly after it starts.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                    startForegroundService(intent);
                                                } else {
                                                    startService(intent);
                                                }
                                                finish();
                                            }
                                        }

                                    }else {
                                        Toast.makeText(context, "请在打印设置里设置打印模版", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }else {
                            Toast.makeText(context, "请在打印设置里设置打印机", Toast.LENGTH_SHORT).show();
                        }
                    }else {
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
    public Handler deletecommodityend = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")){
                        finish();
                    }else {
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
