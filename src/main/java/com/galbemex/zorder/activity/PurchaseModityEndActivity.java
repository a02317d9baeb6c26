/*
 * Final step of a purchase edit: it totals the line items passed in by the previous screen, lets
 * the user pick a payment type, a paid amount and a remark, and submits the bill through
 * Api.saveCommodityEnd. The save reply arrives on savecommodityend. On success that handler
 * reopens the purchase list, closes the list and purchase screens still open, and finishes this
 * screen. Printing needs the id the save returns, so pressing print before saving only sets
 * isPrint. The save handler then requests the print template with the new id, and that reply
 * arrives on printcommodity.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.SpinnerAdapter;
import com.galbemex.zorder.module.CommodityPrint;
import com.galbemex.zorder.module.PurchaseData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.module.SupplierListData;
import com.galbemex.zorder.print.PrintUtil;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.NullMenuEditText;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class PurchaseModityEndActivity extends BaseActivity implements View.OnClickListener {
    private TextView btn_left,btn_right,tv_qz,tv_qf,tv_yf,btn_print,btn_finish;
    private NullMenuEditText et_sf,et_bz;
    private Spinner sp_type;
    private Context context = PurchaseModityEndActivity.this;
    private SharedPreferenceutils sharedPreferenceutils;
    private String  android_id = "";
    /**
     * Supplier chosen earlier, read from the Intent. Its id and name go into the save request, so
     * the Intent must carry it.
     */
    private SupplierListData.InfoBean infoBean = null;
    /**
     * Line items from the Intent extra "datalist". They are summed in init and sent as JSON on
     * save.
     */
    private ArrayList<PurchaseData.InfoBean> dataList;
    private Dialog mWeiboDialog;
    /**
     * Id of the saved record, empty until savecommodityend stores it. Print requests go out only
     * once it is set.
     */
    private String mId = "";
    /**
     * Totals built once in init from dataList and sent unchanged on save.
     */
    private double sumMoney = 0, sumCount = 0;
    /**
     * Set when print is pressed, telling savecommodityend to print right after a successful save.
     * It is cleared once the template comes back with state 1.
     */
    private boolean isPrint = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context,"account");
        android_id = sharedPreferenceutils.getAndroid_id();
        infoBean = (SupplierListData.InfoBean) getIntent().getSerializableExtra("infoBean");
        dataList = getIntent().getParcelableArrayListExtra("datalist");
        initView();
        // initView must run first, since init writes to sp_type and tv_yf.
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_modity_end;
    }

    private void initView(){
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        tv_qz = (TextView) findViewById(R.id.tv_qz);
        tv_qf = (TextView) findViewById(R.id.tv_qf);
        tv_yf = (TextView) findViewById(R.id.tv_yf);
        btn_print = (TextView) findViewById(R.id.btn_print);
        btn_finish = (TextView) findViewById(R.id.btn_finish);
        et_sf = (NullMenuEditText) findViewById(R.id.et_sf);
        et_bz = (NullMenuEditText) findViewById(R.id.et_bz);
        sp_type = (Spinner) findViewById(R.id.sp_type);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_print.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
    }

    private void init(){
        sp_type.setAdapter(new SpinnerAdapter(context, Arrays.asList("现金", "微信", "支付宝", "转账", "刷卡", "代收")));
        // Adds up every line through utils.add. For example, money 12.5 and 7.5 with unit_count
        // "2" and "3" give sumMoney 20.0 and sumCount 5.0. Each unit_count must parse as a number
        // for parseDouble. Only the money total is shown.
        for (PurchaseData.InfoBean bean : dataList) {
            sumMoney = utils.add(sumMoney, bean.getMoney());
            sumCount = utils.add(sumCount, Double.parseDouble(bean.getUnit_count()));
        }
        tv_yf.setText(utils.doubleToString(sumMoney));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_print:
                // Before any save mId is empty, so this call only records the wish to print. After
                // a save it requests the template.
                onlickprint(mId);
                break;
            case R.id.btn_right:
            case R.id.btn_finish:
                // Saved like CommodityEndActivity's checkout, for this bill (pur_id) with the lines
                // as PurchaseModityActivity left them.
                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
                // The totals are sent through string concatenation, so 20 goes out as "20.0". The
                // payment type is the selected spinner item's text.
                Api.saveCommodityEnd(context, android_id, sp_type.getSelectedItem() + "", sumMoney + "", sumCount + "",
                        et_sf.getText().toString(), et_bz.getText().toString(), getIntent().getStringExtra("pur_id"),
                        infoBean.getId(), infoBean.getSup_name(), new Gson().toJson(dataList), savecommodityend);
                break;
            default:
                break;
        }
    }

    private void onlickprint(String mId){
        isPrint = true;
        if(!TextUtils.isEmpty(mId)){
            print(mId);
        }
    }

    private void print(String pp_id){
        Api.commodityPrint(context,android_id,pp_id,printcommodity);
    }

    /**
     * 获取商品打印模板
     */
    @SuppressLint("HandlerLeak")
    public Handler printcommodity = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String payError ="";
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    // This closes whichever dialog mWeiboDialog last held, which is the save
                    // dialog when printing follows a save.
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityPrint commodityPrint = GsonUtil.parseJsonWithGson(data, CommodityPrint.class);
                    if(commodityPrint.getState().equals("1")){
                        isPrint = false;
                        // Sets a static mode on PrintUtil before the printer object is built.
                        PrintUtil.pType = 1;
                        if(commodityPrint.getWidth()!=null) {
                            if (commodityPrint.getWidth().equals("58mm")) {

                            } else if (commodityPrint.getWidth().equals("80mm  热敏打印纸")) {
                                // Only the 80mm thermal roll prints, in mode 2. Any width other than
                                // the two listed closes the screen without printing.
                                PrintUtil printUtil = new PrintUtil(commodityPrint, 2);
                                printUtil.print(PurchaseModityEndActivity.this);
                                Toast.makeText(context,"获取打印信息成功",Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                finish();
                            }
                        }else{
                            // A template without a width means no printer has been set up, and the
                            // screen stays open.
                            Toast.makeText(context,"请在打印设置里设置打印机",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(context,"获取打印信息失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    payError = (String) msg.obj;
                    Toast.makeText(context, payError, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        ;
    };

    @SuppressLint("HandlerLeak")
    public Handler savecommodityend = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String payError ="";
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    // Any state other than "1" leaves the screen open with its entries, so the
                    // user can try again.
                    if(stateData.getState().equals("1")){
                        if(isPrint) {
                            StateData.InfoBean infoBean = stateData.getInfo();
                            mId = infoBean.getId();
                            // The print request goes out before this screen finishes. Its reply
                            // still lands on printcommodity.
                            print(mId);
                        }
                        // Opens a new list first, then finishes the older list and purchase
                        // screens through their static instance fields, so the user returns to a
                        // freshly loaded list.
                        startActivity(new Intent(context,PurchaseListActivity.class));
                        if(PurchaseListActivity.instance!=null){
                            PurchaseListActivity.instance.finish();
                        }
                        if(PurchaseActivity.instance!=null){
                            PurchaseActivity.instance.finish();
                        }
                        finish();
                    }else {
                        Toast.makeText(context,"保存失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Case 2 carries an error text from Api. It is shown and the screen stays open.
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    payError = (String) msg.obj;
                    Toast.makeText(context, payError, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        ;
    };
}
