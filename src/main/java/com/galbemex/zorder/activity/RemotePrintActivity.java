/*
 * Lists the remote orders the server holds for this device, lets the user tick some, and hands the
 * ticked ones to a Bluetooth print service. Every server call passes one of the Handler fields as
 * its callback: what 1 carries a JSON string and what 2 an error text. Printing is a chain:
 * startPrint gathers ticked orders into printlist, getprint reads the printer settings, getPrint
 * loads a template for non-thermal paper, and printcommodity takes one reply per order and adds it
 * to lidtData. When lidtData reaches the size of printlist, the whole batch goes to
 * RemoteBluetoothLeService in one intent. The toggle sends the remote-pull state to the server,
 * then reloads or clears the list from the reply.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.RemotePrintAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityPrint;
import com.galbemex.zorder.module.PrintData;
import com.galbemex.zorder.module.PrintStencilData;
import com.galbemex.zorder.module.RemotePrintData;
import com.galbemex.zorder.module.RemotePrintListData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.print.PrintUtil;
import com.galbemex.zorder.print.RemoteBluetoothLeService;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.XListView;

import java.util.ArrayList;

public class RemotePrintActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{
    private TextView btn_left,btn_print;
    private DrawableCheckedTextView btn_remote;
    private XListView mListView;
    private Context context=this;
    private SharedPreferenceutils sharedPreferenceutils;
    /**
     * Device key read from the "account" preferences in onCreate and sent with every Api call made
     * here.
     */
    private String android_id="";
    private RemotePrintAdapter adapter;
    /**
     * Handed to the adapter in initView and afterwards only cleared and refilled in place, never
     * reassigned, so notifyDataSetChanged shows its current content.
     */
    private ArrayList<RemotePrintData.OrderListBean> datalist;
    /**
     * Requested remote state, "0" or "1", set from the toggle just before setSetting and read
     * again when the server replies.
     */
    private String state="";
    /**
     * Ticked orders of the current print run, rebuilt by every startPrint.
     */
    private ArrayList<RemotePrintData.OrderListBean> printlist;
    /**
     * Per-order print jobs gathered from printcommodity replies; its size is compared with
     * printlist to decide when the batch is complete.
     */
    private ArrayList<RemotePrintListData.InfoBean> lidtData;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static Activity instance = null;
    /**
     * Template loaded by getPrint; stays null until a template reply succeeds and is attached to
     * each non-thermal job.
     */
    private PrintStencilData.InfoBeanX infoBeanX=null;
    /**
     * Holds the order id of the last creatCommodityPrint request issued.
     */
    private String id="";
    private String stencil_id="";
    /**
     * Template name from the printer settings, used only to name the template in the
     * incomplete-template toasts.
     */
    private String sale_stencil_name="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remote_print;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AtyContainer; onDestroy removes it again.
        AtyContainer.getInstance().addActivity(this);
        instance = this;
        sharedPreferenceutils=new SharedPreferenceutils(context,"account");
        android_id=sharedPreferenceutils.getAndroid_id();
        initView();
        // Must run after initView, because it installs the row listener on the adapter created
        // there.
        init();
        // Loads the list once at start; later loads come from pull-to-refresh or a successful
        // toggle.
        onRefresh();
    }

    private void initView() {
        btn_left=findViewById(R.id.btn_left);
        btn_remote=findViewById(R.id.btn_remote);
        mListView=findViewById(R.id.xListView);
        btn_print=findViewById(R.id.btn_print);
        datalist=new ArrayList<>();
        printlist=new ArrayList<>();
        lidtData=new ArrayList<>();
        adapter=new RemotePrintAdapter(context,datalist);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        // Only pull-to-refresh is used; onLoadMore is empty.
        mListView.setPullLoadEnable(false);
        btn_left.setOnClickListener(this);
        btn_remote.setOnClickListener(this);
        btn_print.setOnClickListener(this);
    }
    private void init() {
        // A row tap flips that order's check flag; the selection lives on the bean objects, so a
        // reload that refills datalist brings in the beans from the new reply.
        adapter.setOnItemClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int p) {
                RemotePrintData.OrderListBean infoBean = datalist.get(p);
                if (infoBean.isCheck()) {
                    infoBean.setCheck(false);
                } else {
                        infoBean.setCheck(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_print:
                startPrint();
                break;
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_remote:
                // The requested state follows the toggle's checked flag at click time: checked
                // sends "0", unchecked sends "1"; the server reply then sets the flag.
                if (btn_remote.isChecked()) {
                    state="0";
                } else {
                    state="1";
                }
                setSetting();
                break;
        }
    }

    private void startPrint() {
        // Both lists start empty so the size comparison in printcommodity counts only jobs of this
        // run.
        printlist.clear();
        lidtData.clear();
        for (int i=0;i<datalist.size();i++){
            RemotePrintData.OrderListBean infoBean = datalist.get(i);
            if (infoBean.isCheck()) {
                printlist.add(infoBean);
            }
        }
        // The service is looked up by class name; while it is running no new batch is started.
        if(utils.isServiceRunning(context, RemoteBluetoothLeService.class.getName())){
            Toast.makeText(context,"打印机正在打印，请在打印结束后重试",Toast.LENGTH_SHORT).show();
        }else{
            if(datalist.size()>0){
                if(printlist.size()==0){
                    Toast.makeText(context,"请选择要打印的单据",Toast.LENGTH_SHORT).show();
                }else {
                    // Stored in the static mWeiboDialog so the handlers further down the chain can
                    // dismiss it.
                    mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "正在打印，请稍后...");
                    print();
                }
            }else{
                Toast.makeText(context,"打印列表暂无数据",Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setSetting() {
        Api.getRemoteSetting(context,android_id,state,setSetting);
    }
    @SuppressLint("HandlerLeak")
    public Handler setSetting = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    StateData stateData= GsonUtil.parseJsonWithGson(data, StateData.class);
                    // Example: asking "1" with a reply state of "1" checks the toggle and reloads;
                    // asking "0" with reply "1" unchecks and empties the list; any other reply
                    // state unchecks and empties whatever was asked.
                    if(stateData.getState().equals("1")){
                        if(state.equals("1")){
                            btn_remote.setChecked(true);
                            // Fetches the list anew; the notifyDataSetChanged below runs on the
                            // current data, and getGetting shows the fresh orders when they
                            // arrive.
                            onRefresh();
                        }else{
                            btn_remote.setChecked(false);
                            datalist.clear();
                        }
                    }else{
                        btn_remote.setChecked(false);
                        datalist.clear();
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    private void getData() {
        Api.getRemoteGetting(context,android_id,getGetting);
    }
    @SuppressLint("HandlerLeak")
    public Handler getGetting = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    RemotePrintData remotePrintData= GsonUtil.parseJsonWithGson(data, RemotePrintData.class);
                    if(remotePrintData.getState().equals("1")){
                        // Only when the reply has state "1" and is_pull "1" are the orders shown
                        // and the toggle checked; otherwise the list is emptied.
                        if(remotePrintData.getIs_pull().equals("1")){
                            btn_remote.setChecked(true);
                            datalist.clear();
                            datalist.addAll(remotePrintData.getOrderList());
                        }else{
                            btn_remote.setChecked(false);
                            datalist.clear();
                        }
                    }else{
                        datalist.clear();
                    }
                    adapter.notifyDataSetChanged();
                    // Stops the refresh header.
                    onLoad();
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
                    // Also called on error so the refresh header does not stay spinning.
                    onLoad();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Stops both refresh and load-more and stamps the header with the current time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }
    //是否调用打印接口
    private void print() {
        // First step of the print chain: fetches this device's printer settings.
        Api.getPrintData(context,android_id,getprint);
    }
    @SuppressLint("HandlerLeak")
    public Handler getprint = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    PrintData printData= GsonUtil.parseJsonWithGson(data, PrintData.class);
                    if(printData.getState().equals("1")){
                        PrintData.InfoBean infoBean=printData.getInfo();
                        // Without a stored Bluetooth address the chain ends here and the dialog is
                        // dismissed.
                        if(infoBean.getBlueToothAddress()==null||infoBean.getBlueToothAddress().equals("")){
                            Toast.makeText(context,"请在打印设置里设置蓝牙设备",Toast.LENGTH_SHORT).show();
                            mWeiboDialog.dismiss();
                        }else {
                            String width=infoBean.getWidth();
                            // Exact string match, including the two spaces after "80mm"; any other
                            // width goes through the template request.
                            if(width.equals("80mm  热敏打印纸")) {//热敏，不走打印模板，所以不调用
                                // One creatCommodityPrint request per ticked order, all answered
                                // through printcommodity, which handles each reply on its own.
                                for(int i=0;i<printlist.size();i++){
                                    RemotePrintData.OrderListBean infoBean0=printlist.get(i);
                                    id=infoBean0.getId();
                                    Api.creatCommodityPrint(context,android_id,id,printcommodity);
                                }
                            }else {//热敏的话不需要模板，普通的话走一遍模板接口
                                stencil_id=infoBean.getSale_stencil_id();
                                sale_stencil_name=infoBean.getSale_stencil_name();
                                // The template request; getPrint then issues the per-order
                                // requests once it arrives.
                                Api.getPrintStencilData(context,android_id,stencil_id ,getPrint);
                            }
                        }
                    }else{
                        Toast.makeText(context,"获取数据失败",Toast.LENGTH_SHORT).show();
                        mWeiboDialog.dismiss();
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
                    mWeiboDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    //是否调用打印接口
    @SuppressLint("HandlerLeak")
    public Handler getPrint = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    PrintStencilData printStencilData= GsonUtil.parseJsonWithGson(data, PrintStencilData.class);
                    if(printStencilData.getState().equals("1")){
                        // Kept for printcommodity, which copies it into every job built from the
                        // replies that follow.
                        infoBeanX= printStencilData.getInfo();
                        if(printlist.size()>0){
                            for(int i=0;i<printlist.size();i++){
                                RemotePrintData.OrderListBean infoBean=printlist.get(i);
                                id=infoBean.getId();
                                Api.creatCommodityPrint(context,android_id,id,printcommodity);
                            }
                        }
                    }else{
                        Toast.makeText(context,"请选择开单打印模板",Toast.LENGTH_SHORT).show();
                        mWeiboDialog.dismiss();
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
                    mWeiboDialog.dismiss();
                    break;
                default:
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
                    CommodityPrint commodityPrint= GsonUtil.parseJsonWithGson(data, CommodityPrint.class);
                    if(commodityPrint.getState().equals("1")){
                        // Sets the shared static PrintUtil.pType to 0 for each accepted reply.
                        PrintUtil.pType=0;
                        if(commodityPrint.getWidth()!=null){
                            // Every width but 58mm is queued here: the 80mm thermal roll without a
                            // template (the service lays it out as the other 80mm receipts), any
                            // other width by the template. The width strings must match the ones
                            // in getprint exactly.
                            if(!commodityPrint.getWidth().equals("58mm")){
                                //模板
                                boolean thermal=commodityPrint.getWidth().equals("80mm  热敏打印纸");
                                // Thermal paper skips the template; every other width needs
                                // infoBeanX from getPrint.
                                if(thermal||infoBeanX!=null){
                                    // A template's header, list and footer must all be present. The first
                                    // missing part is named in the toast, and that order is not
                                    // queued.
                                    if(!thermal&&infoBeanX.getHeader()==null){
                                        Toast.makeText(context,"请完善"+sale_stencil_name+"的页眉",Toast.LENGTH_SHORT).show();
                                        mWeiboDialog.dismiss();
                                    }else if(!thermal&&infoBeanX.getList()==null){
                                        Toast.makeText(context,"请完善"+sale_stencil_name+"的列表",Toast.LENGTH_SHORT).show();
                                        mWeiboDialog.dismiss();
                                    }else if(!thermal&&infoBeanX.getFooter()==null){
                                        Toast.makeText(context,"请完善"+sale_stencil_name+"的页尾",Toast.LENGTH_SHORT).show();
                                        mWeiboDialog.dismiss();
                                    } else {
                                        // One job per order: template, order content, print type
                                        // "0", order id and device key.
                                        RemotePrintListData.InfoBean infoBean=new RemotePrintListData.InfoBean();
                                        infoBean.setInfoBeanX(infoBeanX);
                                        infoBean.setCommodityPrint(commodityPrint);
                                        infoBean.setPrintType("0");
                                        infoBean.setOrd_id(commodityPrint.getOrd_id());
                                        infoBean.setAndroid_id(android_id);
                                        lidtData.add(infoBean);
                                        // Example: with three ticked orders the service starts
                                        // only when the third accepted reply is added; an order
                                        // whose reply fails or is rejected is never added, so
                                        // lidtData then stays short of printlist and the batch is
                                        // not sent.
                                        if(printlist.size()==lidtData.size()) {
                                            Intent intent0 = new Intent(context, RemoteBluetoothLeService.class);
                                            intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            Bundle bundle = new Bundle();
                                            // The whole list travels as one parcelable extra under
                                            // the key "lidtData".
                                            bundle.putParcelableArrayList("lidtData", lidtData);
                                            intent0.putExtras(bundle);
                                            // From API 26 (Android 8.0) on, the service is started
                                            // as a foreground service, which the platform requires
                                            // to call startForeground shortly after it starts.
                                            if (Build.VERSION.SDK_INT >= 26) {
                                                startForegroundService(intent0);
                                            } else {
                                                startService(intent0);
                                            }
                                        }
                                    }
                                }else{
                                    Toast.makeText(context,"请在打印设置里设置打印模版",Toast.LENGTH_SHORT).show();
                                    mWeiboDialog.dismiss();
                                }
                            }
                        }else {
                            Toast.makeText(context,"请在打印设置里设置打印机",Toast.LENGTH_SHORT).show();
                            mWeiboDialog.dismiss();
                        }
                    }else{
                        Toast.makeText(context,"获取打印信息失败",Toast.LENGTH_SHORT).show();
                        mWeiboDialog.dismiss();
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
                    mWeiboDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Static so the handlers, and anything holding the class, share the loading dialog created in
     * startPrint.
     */
    public static Dialog mWeiboDialog;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        AtyContainer.getInstance().removeActivity(this);
    }
}
