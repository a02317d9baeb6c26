/*
 * Shows the details of one purchase record and prints it through a chain of asynchronous API
 * calls, each answered by its own Handler. The onResume method requests the record for the
 * intent's id, and purchaselistitem fills the text views. The print button starts the chain:
 * getprint reads the print settings, getPrint loads a stencil when one is needed, and
 * printcommodity fetches the document data. It then either prints directly through PrintUtil or
 * hands the stencil and data to BluetoothLeService. The handlers share id, android_id,
 * mWeiboDialog, infoBeanX and sale_stencil_name, so getPrint must fill infoBeanX before
 * printcommodity reads it on the stencil path.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.CommodityPrint;
import com.galbemex.zorder.module.PrintData;
import com.galbemex.zorder.module.PrintStencilData;
import com.galbemex.zorder.module.PurchaseListInfoData;
import com.galbemex.zorder.print.BluetoothLeService;
import com.galbemex.zorder.print.PrintUtil;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;

public class PurchaseInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The activity itself serves as the Context for dialogs, toasts, API calls and intents.
     */
    private Context context=PurchaseInfoActivity.this;

    private SharedPreferenceutils sharedPreferenceutils;
    private TextView btn_left;
    private String android_id="";
    private TextView tv_rq;
    private TextView tv_yf;
    private TextView tv_sf;
    private TextView tv_qf;
    private TextView tv_type;
    private TextView tv_bz;
    private TextView btn_print;
    private String id="";
    private Dialog mWeiboDialog;
    private TextView btn_details;
    private String stencil_id="";
    private String sale_stencil_name="";
    /**
     * Stencil loaded by getPrint; it stays null when the 80mm path skips the stencil request, and
     * printcommodity checks for null before using it.
     */
    private PrintStencilData.InfoBeanX infoBeanX=null;
    public static boolean isBluetooth=true;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils=new SharedPreferenceutils(context,"account");
        android_id=sharedPreferenceutils.getAndroid_id();
        // A missing extra becomes an empty string, so the API calls and the detail bundle always
        // receive a non-null id.
        id=getIntent().getStringExtra("id");
        if (id==null){
            id="";
        }
        initView();
    }

    private void initView() {
        btn_left=findViewById(R.id.btn_left);
        tv_rq=findViewById(R.id.tv_rq);
        tv_yf=findViewById(R.id.tv_yf);
        tv_sf=findViewById(R.id.tv_sf);
        tv_qf=findViewById(R.id.tv_qf);
        tv_type=findViewById(R.id.tv_type);
        tv_bz=findViewById(R.id.tv_bz);
        btn_print=findViewById(R.id.btn_print);
        btn_details=findViewById(R.id.btn_details);
        btn_left.setOnClickListener(this);
        btn_print.setOnClickListener(this);
        btn_details.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from CommodityDetailActivity shows the loading
        // dialog again and reloads the record; both branches of purchaselistitem close the dialog.
        mWeiboDialog=WeiboDialogUtils.createLoadingDialog(context,"请稍后...");
        Api.PurchaseListDataInfo(context,android_id,id,purchaselistitem);
    }
     @SuppressLint("HandlerLeak")
     public Handler purchaselistitem=new Handler(){
         @Override
         public void handleMessage(Message msg) {
             switch (msg.what){
                 case 1:
                    String data= (String) msg.obj;
                     WeiboDialogUtils.closeDialog(mWeiboDialog);
                     PurchaseListInfoData purchaseListItemData= GsonUtil.parseJsonWithGson(data, PurchaseListInfoData.class);
                     // A state of "1" marks success; any other state only shows a toast and leaves
                     // the views as they were.
                     if (purchaseListItemData.getState().equals("1")){
                         PurchaseListInfoData.InfoBean infoBean=purchaseListItemData.getInfo();
                         tv_rq.setText(infoBean.getPur_time());
                         tv_yf.setText(infoBean.getPayables());
                         tv_sf.setText(infoBean.getPur_money());
                         tv_qf.setText(infoBean.getAmountowed()+"");
                         tv_bz.setText(infoBean.getRemark());
                         tv_type.setText(infoBean.getPay_type());
                     }else {
                         Toast.makeText(context,"数据获取失败",Toast.LENGTH_SHORT).show();
                     }
                     break;
                 case 2:
                     WeiboDialogUtils.closeDialog(mWeiboDialog);
                     String error= (String) msg.obj;
                     Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
                     break;
             }
         }
     };
    @Override
    public void onClick(View v) {
         switch (v.getId()){
             case R.id.btn_left:
                 finish();
                 break;
             case R.id.btn_print:
                 print();
                 break;
             case R.id.btn_details:
                // Hands the same purchase id to the detail screen, which looks up the goods of
                // this record.
                Bundle bundle=new Bundle();
                bundle.putString("id",id);
                startActivity(new Intent(context,CommodityDetailActivity.class).putExtras(bundle));
                 break;
         }
    }
    @SuppressLint("HandlerLeak")
    public Handler getprint=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String data= (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    PrintData printData=GsonUtil.parseJsonWithGson(data,PrintData.class);
                    if (printData.getState().equals("1")){
                        PrintData.InfoBean infoBean=printData.getInfo();
                        // A null or empty printer address ends the chain here, before any further
                        // request is made.
                        if (infoBean.getBlueToothAddress()==null||infoBean.getBlueToothAddress().equals("")){
                            Toast.makeText(context,"请在打印设置里设置蓝牙设备",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only this exact width text, with two spaces, skips the stencil and goes
                        // straight to the commodity request. Any other width stores the stock
                        // stencil id and name for getPrint and printcommodity.
                        if ("80mm  热敏打印纸".equals(infoBean.getWidth())){
                            Api.commodityPrint(context,android_id,id,printcommodity);
                        }else {
                            stencil_id = infoBean.getStock_stencil_id();
                            sale_stencil_name=infoBean.getStock_stencil_name();
                            Api.getPrintStencilData(context, android_id, stencil_id, getPrint);
                        }
                    }else {
                        Toast.makeText(context,"获取数据失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error= (String) msg.obj;
                    Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @SuppressLint("HandlerLeak")
    public Handler getPrint=new Handler(){
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String data= (String) msg.obj;
                    PrintStencilData printStencilData=GsonUtil.parseJsonWithGson(data, PrintStencilData.class);
                    if (printStencilData.getState().equals("1")){
                        infoBeanX=printStencilData.getInfo();
                        Api.commodityPrint(context,android_id,id,printcommodity);
                    }else {
                        // Without a valid stencil the chain stops, and printcommodity is never
                        // called on this path.
                        Toast.makeText(context,"请选择入库打印模板",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    String error= (String) msg.obj;
                    Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @SuppressLint("HandlerLeak")
    public Handler printcommodity=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String data= (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityPrint commodityPrint=GsonUtil.parseJsonWithGson(data,CommodityPrint.class);
                    if (commodityPrint.getState().equals("1")){
                        // Set before either print path runs, so PrintUtil and the service both see
                        // the same mode.
                        PrintUtil.pType = 1;
                        if (commodityPrint.getWidth()!=null) {
                            // a "58mm" width falls through without any action
                            if (!commodityPrint.getWidth().equals("58mm")){
                                // The 80mm receipt prints at once through PrintUtil with mode 2,
                                // and the screen closes without the stencil checks.
                                if (commodityPrint.getWidth().equals("80mm  热敏打印纸")) {
                                    final PrintUtil printUtil = new PrintUtil(commodityPrint, 2);
                                    printUtil.print(PurchaseInfoActivity.this);
                                    Toast.makeText(context, "获取打印信息成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                }else {
                                    // Every other width needs the stencil that getPrint loaded.
                                    // Its header, list and footer are checked in that order, and
                                    // the first missing part is named together with the stencil
                                    // name.
                                    if (infoBeanX != null) {
                                        if (infoBeanX.getHeader()==null){
                                            Toast.makeText(context, "请完善" + sale_stencil_name + "的页眉", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        if (infoBeanX.getList()==null){
                                            Toast.makeText(context, "请完善" + sale_stencil_name + "的列表", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        if (infoBeanX.getFooter()==null){
                                            Toast.makeText(context, "请完善" + sale_stencil_name + "的页尾", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // A running BluetoothLeService means a job is still in
                                        // progress, so a second job is refused instead of being
                                        // started on top of it.
                                        if (utils.isServiceRunning(context, BluetoothLeService.class.getName())) {
                                            Toast.makeText(context, "打印机正在打印，请在打印结束后重试", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        Toast.makeText(context, "获取打印信息成功，开始打印单据", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, BluetoothLeService.class);
                                        Bundle bundle = new Bundle();
                                        // The stencil, the document data and print type "1" go to
                                        // the service as extras, and the service does the printing
                                        // after this activity finishes.
                                        bundle.putParcelable("infoBeanX", infoBeanX);
                                        bundle.putParcelable("commodityPrint", commodityPrint);
                                        bundle.putString("printType", "1");
                                        intent.putExtras(bundle);
                                        // From Android O on, a service started this way must be
                                        // started as a foreground service.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            startForegroundService(intent);
                                        } else {
                                            startService(intent);
                                        }
                                        finish();
                                    } else {
                                        Toast.makeText(context, "请在打印设置里设置打印模版", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            return;
                        }
                            Toast.makeText(context,"请在打印设置里设置打印机",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context,"获取打印信息失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error= (String) msg.obj;
                    Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    private void print() {
        // Starts the print chain with the settings request and reuses the dialog field without
        // opening a new dialog, so the handlers close whatever mWeiboDialog already holds.
        Api.getPrintData(context,android_id,getprint);
    }

}
