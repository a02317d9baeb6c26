/*
 * Edits the receipt-printer settings: the saved settings are loaded from the server, the user
 * picks a paper width, a Bluetooth printer and, for multi-part paper, the sale and purchase
 * templates, and the result is posted back. onCreate asks for the Bluetooth permissions, binds the
 * views, starts the settings fetch and registers a receiver for adapter state changes. The fetch
 * reply arrives on the getprint Handler, which fills the views and the id/name fields. Template
 * picks come back through onActivityResult. save() combines the current view text with the stored
 * fields, and its reply lands on saveprint, which closes the screen on success.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.ItemClickListener;
import com.galbemex.zorder.inter.OnDataClickListener;
import com.galbemex.zorder.module.PrintData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.permission.MPermission;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.view.BluetoothDialog;
import com.galbemex.zorder.view.BroadcastDialog;

import java.util.ArrayList;

/**
 * 小票打印机界面
 */
public class PrintActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The activity itself, kept as the Context for toasts, dialogs, preferences and API calls.
     */
    private Context context=this;

    private TextView btn_left,btn_right;//返回、保存
    private TextView tv_width,tv_macaddress,tv_bluetooth;//选择的纸张大小、mac地址、蓝牙
    private LinearLayout et_bluetooth_title;//选择蓝牙
    private ImageView et_print_img;//蓝牙连接状态
    private LinearLayout ll_mac;//MAC地址
    private LinearLayout ll_sale_stencil;//销售单打印模版
    private LinearLayout ll_stock_stencil;//进货单打印模版
    private LinearLayout ll_80_header;//80热敏页眉
    private LinearLayout ll_80_footer;//80热敏页脚
    private TextView tv_sale_stencil_name;//销售单打印模板名字
    private TextView tv_stock_stencil_name;//进货单打印模板名字

    private EditText et_80_header_name;//80热敏页眉
    private EditText et_80_footer_name;//80热敏页脚

    private BluetoothDialog bluetoothDialog;
    private BroadcastDialog.Builder broadcastDialog;
    /**
     * Holds the two paper-width labels offered in the width dialog. These exact strings, double
     * space included, are compared in the dialog listener and against the server's width value, so
     * all copies must stay identical.
     */
    private ArrayList<String> bluetoothList;
    private BluetoothReceiver bluetoothReceiver;
    /**
     * Read from the "account" preferences in onCreate and sent with both the fetch and the save
     * request.
     */
    private String android_id="";
    /**
     * MAC of the chosen printer. It is set by the Bluetooth dialog or by the server reply, and
     * save() sends it as is, empty if neither filled it.
     */
    private String blueToothAddress="";
    private boolean isPayPositive=false;
    private final int BASIC_PERMISSION_REQUEST_CODE = 110 ;
    private final String[] BASIC_PERMISSIONS = new String[]{"android.permission.BLUETOOTH_ADMIN", "android.permission.BLUETOOTH"};
    private SharedPreferenceutils sharedPreferenceutils;

    /**
     * save() sends the ids. The names only label the template rows. Both are replaced by the
     * server reply or by a successful template pick.
     */
    private String sale_stencil_id="";//销售单模板id
    private String sale_stencil_name="";//销售单模板 名字
    private String stock_stencil_id="";//进货单模板id
    private String stock_stencil_name="";//进货单模板 名字

    /**
     * Filled from the server reply and copied into the two edit texts. save() sends the edit
     * texts' current contents, not these fields.
     */
    private String header="";//80热敏打印纸 页眉内容
    private String footer="";//80热敏打印纸 页脚内容

    /**
     * 申请蓝牙权限
     *
     */
    private void requestBasicPermission() {
        // Asks for both Bluetooth permissions under BASIC_PERMISSION_REQUEST_CODE through the
        // MPermission builder. This happens on every onCreate, before the views are bound.
        MPermission.with(PrintActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the screen in AtyContainer. onDestroy removes it again.
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils=new SharedPreferenceutils(context,"account");
        android_id=sharedPreferenceutils.getAndroid_id();
        broadcastDialog=new BroadcastDialog.Builder(PrintActivity.this);
        // initView runs before init, so every view that the getprint reply writes into is already
        // bound when the fetch is started.
        requestBasicPermission();
        initView();
        init();
        registerReceiver();
    }

    private void initView() {
        btn_left= (TextView) findViewById(R.id.btn_left);
        btn_right= (TextView) findViewById(R.id.btn_right);
        tv_width= (TextView) findViewById(R.id.tv_width);
        tv_macaddress= (TextView) findViewById(R.id.tv_macaddress);
        tv_bluetooth= (TextView) findViewById(R.id.tv_bluetooth);
        et_print_img= (ImageView) findViewById(R.id.et_print_img);
        et_bluetooth_title= (LinearLayout) findViewById(R.id.et_bluetooth_title);
        ll_mac= (LinearLayout) findViewById(R.id.ll_mac);
        ll_sale_stencil= (LinearLayout) findViewById(R.id.ll_sale_stencil);
        ll_stock_stencil= (LinearLayout) findViewById(R.id.ll_stock_stencil);
        ll_80_header= (LinearLayout) findViewById(R.id.ll_80_header);
        ll_80_footer= (LinearLayout) findViewById(R.id.ll_80_footer);
        tv_sale_stencil_name= (TextView) findViewById(R.id.tv_sale_stencil_name);
        tv_stock_stencil_name= (TextView) findViewById(R.id.tv_stock_stencil_name);
        et_80_header_name= (EditText) findViewById(R.id.et_80_header_name);
        et_80_footer_name= (EditText) findViewById(R.id.et_80_footer_name);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        et_bluetooth_title.setOnClickListener(this);
        tv_width.setOnClickListener(this);
        ll_sale_stencil.setOnClickListener(this);
        ll_stock_stencil.setOnClickListener(this);
    }

    private void init() {
        bluetoothList=new ArrayList<>();
        bluetoothList.add("80mm  热敏打印纸");
        bluetoothList.add("241mm 多联打印纸");
        // Asynchronous fetch. The reply is delivered to getprint with what 1 (raw JSON) or 2
        // (error text).
        Api.getPrintData(context,android_id,getprint);
    }

    /**
     * Listens only for adapter on/off changes. The matching unregisterReceiver is in onDestroy, so
     * each registration here is released when the screen is destroyed.
     */
    public void registerReceiver() {
        bluetoothReceiver = new BluetoothReceiver();
        IntentFilter f = new IntentFilter();
        f.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        f.setPriority(Integer.MAX_VALUE);
        registerReceiver(bluetoothReceiver, f);
    }

    @Override
    public void onClick(View v) {
        // Created on every click but only filled by the two template cases.
        Bundle bundle=new Bundle();
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                save();
                break;
            case R.id.et_bluetooth_title:
                // If the adapter is off, it is switched on without a prompt and no dialog opens
                // yet. BluetoothReceiver opens the device dialog once STATE_ON arrives. If the
                // adapter is already on, the dialog opens at once.
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter(); // 匹配蓝牙适配器对象
                if (bluetoothAdapter != null) {
                    if (!bluetoothAdapter.isEnabled()) {// 蓝牙未开启
                        bluetoothAdapter.enable();// 开启蓝牙(不提示)
                    }else{
                        bluetoothDialog=new BluetoothDialog(context);
                        bluetoothDialog.show();
                        bluetoothDialogOnclick();
                    }
                } else {
                    Toast.makeText(context, "设备不支持蓝牙", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_width://打印纸尺寸
                // Shows the width dialog with an empty title and the two labels. The listener is
                // attached again on every open.
                broadcastDialog.show("",bluetoothList);
                broadcastDialogOnclick();
                break;
            case R.id.ll_sale_stencil://销售单打印纸模板
                // The current id is passed along with the type. Request code 0 routes the reply to
                // the sale branch of onActivityResult, and code 1 to the purchase branch.
                bundle.putString("type","0");//0...销售单打印模板 1...进货单打印模板
                bundle.putString("stencil_id",sale_stencil_id);//中间界面传过来的id
                startActivityForResult(new Intent(context,PrintStencilListActivity.class).putExtras(bundle),0);
                break;
            case R.id.ll_stock_stencil://进货单打印纸模板
                bundle.putString("type","1");//0...销售单打印模板 1...进货单打印模板
                bundle.putString("stencil_id",stock_stencil_id);//中间界面传过来的id
                startActivityForResult(new Intent(context,PrintStencilListActivity.class).putExtras(bundle),1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 counts as a pick. Any other code, such as RESULT_CANCELED (0) after
        // pressing back, leaves the ids, names and labels unchanged.
        switch (requestCode){
            case 0://销售单打印模板
                if(resultCode==1){//1；成功
                    sale_stencil_id=data.getStringExtra("stencil_id");
                    sale_stencil_name=data.getStringExtra("stencil_name");
                    tv_sale_stencil_name.setText(sale_stencil_name);
                }
                break;
            case 1://选择进货单打印模板
                if(resultCode==1){//1；成功
                    stock_stencil_id=data.getStringExtra("stencil_id");
                    stock_stencil_name=data.getStringExtra("stencil_name");
                    tv_stock_stencil_name.setText(stock_stencil_name);
                }
                break;
        }
    }

    private void broadcastDialogOnclick() {//选择纸张尺寸监听
        broadcastDialog.setOnClickLitener(new ItemClickListener() {
            @Override
            public void onClick(View view,String ruleResult) {
               // Example: choosing "241mm 多联打印纸" shows both template rows and hides the
               // header/footer rows. A string matching neither label changes no visibility but is
               // still written to tv_width.
               if(ruleResult.equals("80mm  热敏打印纸")){
                   ll_sale_stencil.setVisibility(View.GONE);
                   ll_stock_stencil.setVisibility(View.GONE);
                   ll_80_header.setVisibility(View.VISIBLE);
                   ll_80_footer.setVisibility(View.VISIBLE);
               }else if(ruleResult.equals("241mm 多联打印纸")){
                   ll_sale_stencil.setVisibility(View.VISIBLE);
                   ll_stock_stencil.setVisibility(View.VISIBLE);
                   ll_80_header.setVisibility(View.GONE);
                   ll_80_footer.setVisibility(View.GONE);
               }
                 // save() later reads this text as print_width, so the chosen label is exactly
                 // what the server receives.
                 tv_width.setText(ruleResult);
                 broadcastDialog.dismiss();
            }
        });
    }
    /**
     * 打印获取的蓝牙
     */
    private void bluetoothDialogOnclick() {
        // Accepts a device only when its name is non-empty and not the literal "null". The address
        // is kept in blueToothAddress for save(), and the icon switches to connected.
        bluetoothDialog.setOnClickLitener(new OnDataClickListener() {
            @Override
            public void onDataClick(View view, String name, String address,String state) {
                if(name!=null&&!"".equals(name)&&!"null".equals(name)){
                    tv_bluetooth.setText(name);
                    ll_mac.setVisibility(View.VISIBLE);
                    tv_macaddress.setText(address);
                    blueToothAddress=address;
                     et_print_img.setImageResource(R.mipmap.print_connected);
                }
            }
        });
    }
    /**
     * Reacts only to STATE_ON, by opening a fresh device dialog. This completes the flow started
     * when the row click enables Bluetooth. It also fires if Bluetooth is switched on elsewhere
     * while the receiver is registered.
     */
    public class BluetoothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra defaults to ERROR, which matches no case and is ignored.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON://蓝牙开
                        bluetoothDialog=new BluetoothDialog(context);
                        bluetoothDialog.show();
                        bluetoothDialogOnclick();
                        break;
                    case BluetoothAdapter.STATE_OFF://蓝牙关闭
                        break;
                }
            }
        }
    }
    private  void save(){
        // Empty unless a width was chosen in the dialog or loaded from the server.
        String print_width=tv_width.getText()+"";
        String header=et_80_header_name.getText().toString();
        String footer=et_80_footer_name.getText().toString();
        String name=tv_bluetooth.getText().toString();
        // Only the paper width is required. Printer name, address and template ids may all be
        // empty when sent.
        if(print_width.equals("")){
            Toast.makeText(context,"请选择纸张尺寸",Toast.LENGTH_SHORT).show();
            return;
        }
         // Header and footer are sent whatever the chosen width, even while their rows are hidden.
         // The reply goes to saveprint.
         Api.savePrintData(context,android_id,print_width,header,footer,name,"1",blueToothAddress,
                 sale_stencil_id,sale_stencil_name,stock_stencil_id,stock_stencil_name,saveprint);
    }
    @SuppressLint("HandlerLeak")
    public Handler getprint = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    PrintData printData = GsonUtil.parseJsonWithGson(data, PrintData.class);
                    if (printData.getState().equals("1")) {
                        PrintData.InfoBean infoBean = printData.getInfo();

                        // Any width other than the exact 80mm label, including null or empty,
                        // shows the template layout.
                        if("80mm  热敏打印纸".equals(infoBean.getWidth())){//80mm的
                            ll_sale_stencil.setVisibility(View.GONE);
                            ll_stock_stencil.setVisibility(View.GONE);
                            ll_80_header.setVisibility(View.VISIBLE);
                            ll_80_footer.setVisibility(View.VISIBLE);
                        }else{//多联打印
                            ll_sale_stencil.setVisibility(View.VISIBLE);
                            ll_stock_stencil.setVisibility(View.VISIBLE);
                            ll_80_header.setVisibility(View.GONE);
                            ll_80_footer.setVisibility(View.GONE);
                        }
                        tv_width.setText(infoBean.getWidth());
                        // The MAC row shows for any non-empty name, while the icon check below
                        // also rejects the literal "null". For example, the name "null" shows the
                        // MAC row with the not-connected icon.
                        if(infoBean.getBlueToothName()==null||infoBean.getBlueToothName().equals("")){
                            ll_mac.setVisibility(View.GONE);
                        }else{
                            ll_mac.setVisibility(View.VISIBLE);
                        }
                        tv_macaddress.setText(infoBean.getBlueToothAddress());
                        blueToothAddress=infoBean.getBlueToothAddress();
                        tv_bluetooth.setText(infoBean.getBlueToothName());
                        if(infoBean.getBlueToothName()!=null&&!"".equals(infoBean.getBlueToothName())&&!"null".equals(infoBean.getBlueToothName())){
                            et_print_img.setImageResource(R.mipmap.print_connected);
                        }else{
                            et_print_img.setImageResource(R.mipmap.print_not_connected);
                        }
                        header=infoBean.getHeader();
                        footer=infoBean.getFootert();
                        et_80_header_name.setText(header);
                        et_80_footer_name.setText(footer);

                        // The saved template ids and names replace the fields, so a later save
                        // resends them unless the user picks a new template.
                        sale_stencil_id=infoBean.getSale_stencil_id();
                        sale_stencil_name=infoBean.getSale_stencil_name();
                        stock_stencil_id=infoBean.getStock_stencil_id();
                        stock_stencil_name=infoBean.getStock_stencil_name();
                        tv_sale_stencil_name.setText(sale_stencil_name);
                        tv_stock_stencil_name.setText(stock_stencil_name);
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
    public Handler saveprint = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    StateData stateData = GsonUtil.parseJsonWithGson(data,StateData.class);
                    if(stateData.getState().equals("1")){
                          Toast.makeText(context,"保存成功",Toast.LENGTH_SHORT).show();
                          finish();
                    }else{
                        Toast.makeText(context,"保存失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate.
        unregisterReceiver(bluetoothReceiver);
        AtyContainer.getInstance().removeActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_print;
    }
}
