/*
 * Runs a batch of remote print jobs. onStartCommand asks the server for the print settings of the
 * first queued order, and the printBluetooth handler checks them for a saved printer address;
 * print() then sends every order as its own page and cut in one job. The printed handler records
 * one outcome for the whole batch, and saveNext() with the saveRemotePrintStatue handler reports
 * that same status for each order in turn through the shared index. The service stops itself when
 * settings are missing, when the settings request fails, or after the last report, and onDestroy
 * then closes the remote print screen's dialog.
 */
package com.galbemex.zorder.print;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.galbemex.zorder.activity.RemotePrintActivity;
import com.galbemex.zorder.module.CommodityPrint;
import com.galbemex.zorder.module.PrintData;
import com.galbemex.zorder.module.RemotePrintListData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.WeiboDialogUtils;

import java.util.ArrayList;

/**
 * 远程打印: prints the queued remote orders ("lidtData") in one connection to the printer of the
 * print settings, one page each, then tells the server each order's result (status "1" printed,
 * "0" failed). Stops itself after the last report.
 */
public class RemoteBluetoothLeService extends Service {

    private Context context = this;
    private ArrayList<RemotePrintListData.InfoBean> lidtData;
    private String address;// 打印机 MAC
    /**
     * One value for the whole batch, since all pages go out in a single send.
     */
    private String status;// 打印结果: "1" 成功, "0" 失败
    /**
     * Position in lidtData of the order whose status is being reported; set to 0 when printing
     * finishes.
     */
    private int index;// 正在上报的单据

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // 批量打印结束: 关闭远程打印界面的"正在打印"提示
    @Override
    public void onDestroy() {
        super.onDestroy();
        WeiboDialogUtils.closeDialog(RemotePrintActivity.mWeiboDialog);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BluetoothPrinter.foreground(this);
        // Only the first order's android_id is used to fetch settings, so every order in the batch
        // prints with that one printer address.
        lidtData = intent.getExtras().getParcelableArrayList("lidtData");
        Api.printBluetooth(context, lidtData.get(0).getAndroid_id(), printBluetooth);
        // With START_NOT_STICKY the system does not restart the service to rerun the batch if the
        // process is killed.
        return START_NOT_STICKY;
    }

    @SuppressLint("HandlerLeak")
    public Handler printBluetooth = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    PrintData printData = GsonUtil.parseJsonWithGson(data, PrintData.class);
                    // Printing goes ahead only with state "1", an info object and a non-empty
                    // address; otherwise the user is told to set a printer and the service stops
                    // without reporting any order.
                    if (printData.getState().equals("1") && printData.getInfo() != null
                            && printData.getInfo().getBlueToothAddress() != null
                            && !printData.getInfo().getBlueToothAddress().equals("")) {
                        address = printData.getInfo().getBlueToothAddress();
                        print();
                    } else {
                        Toast.makeText(context, "请在打印设置里设置蓝牙设备", Toast.LENGTH_SHORT).show();
                        stopSelf();
                    }
                    break;
                case 2:
                    // msg.obj carries the error text of the failed settings request.
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    stopSelf();
                    break;
            }
        }
    };

    // 一次连接打印全部单据
    private void print() {
        BluetoothPrinter printer = new BluetoothPrinter();
        for (RemotePrintListData.InfoBean infoBean : lidtData) {
            // 热敏纸: 与其他80mm小票同一排版, 不用模板
            CommodityPrint cp = infoBean.getCommodityPrint();
            // 80 mm thermal paper uses the same receipt layout as direct printing, at 48
            // characters a line; every other width uses the order's template and print type.
            printer.page("80mm  热敏打印纸".equals(cp.getWidth()) ? new PrintUtil(cp, 2).receipt()
                    : StencilFormat.lines(infoBean.getInfoBeanX(), cp, infoBean.getPrintType())).cut();
        }
        // All pages become one byte array, so a single send covers the whole batch.
        byte[] data = printer.bytes();
        BluetoothPrinter.sendInBackground(address, data, printed);
    }

    @SuppressLint("HandlerLeak")
    public Handler printed = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    status = "1";
                    Toast.makeText(context, "远程打印完成", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    status = "0";
                    Toast.makeText(context, "打印失败，请检查蓝牙打印机", Toast.LENGTH_SHORT).show();
                    break;
            }
            // Reporting starts from the first order whether printing succeeded or failed.
            index = 0;
            saveNext();
        }
    };

    // 逐张上报打印结果, 全部上报后结束
    private void saveNext() {
        // Stops once every order has been reported; for three orders index runs 0, 1, 2 and the
        // call at 3 stops the service.
        if (index >= lidtData.size()) {
            stopSelf();
            return;
        }
        RemotePrintListData.InfoBean infoBean = lidtData.get(index);
        Api.saveRemotePrintStatue(context, infoBean.getAndroid_id(), infoBean.getOrd_id(), status, saveRemotePrintStatue);
    }

    // 状态已上报(或上报失败), 上报下一张
    @SuppressLint("HandlerLeak")
    public Handler saveRemotePrintStatue = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    index++;
                    saveNext();
                    break;
                // A failed report shows its error but still moves on, so one rejected status does
                // not block the reports for the orders after it.
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    index++;
                    saveNext();
                    break;
            }
        }
    };
}
