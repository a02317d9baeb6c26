package com.galbemex.zorder.print;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.galbemex.zorder.module.PrintData;
import com.galbemex.zorder.module.RemotePrintListData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.GsonUtil;

import java.util.ArrayList;

/**
 * 远程打印: prints the queued remote orders ("lidtData") one after another on the printer of the
 * print settings and tells the server each order's result (status "1" printed, "0" failed).
 * Stops itself after the last one.
 */
public class RemoteBluetoothLeService extends Service {

    private Context context = this;
    private ArrayList<RemotePrintListData.InfoBean> lidtData;
    private int index;// 正在打印的单据
    private String address;// 打印机 MAC

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BluetoothPrinter.foreground(this);
        lidtData = intent.getExtras().getParcelableArrayList("lidtData");
        index = 0;
        Api.printBluetooth(context, lidtData.get(0).getAndroid_id(), printBluetooth);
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
                    if (printData.getState().equals("1") && printData.getInfo() != null
                            && printData.getInfo().getBlueToothAddress() != null
                            && !printData.getInfo().getBlueToothAddress().equals("")) {
                        address = printData.getInfo().getBlueToothAddress();
                        printNext();
                    } else {
                        Toast.makeText(context, "请在打印设置里设置蓝牙设备", Toast.LENGTH_SHORT).show();
                        stopSelf();
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    stopSelf();
                    break;
            }
        }
    };

    private void printNext() {
        if (index >= lidtData.size()) {
            Toast.makeText(context, "远程打印完成", Toast.LENGTH_SHORT).show();
            stopSelf();
            return;
        }
        RemotePrintListData.InfoBean infoBean = lidtData.get(index);
        final byte[] data = new BluetoothPrinter()
                .page(StencilFormat.lines(infoBean.getInfoBeanX(), infoBean.getCommodityPrint(), infoBean.getPrintType()))
                .cut().bytes();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothPrinter.send(address, data);
                    printed.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    printed.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    public Handler printed = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RemotePrintListData.InfoBean infoBean = lidtData.get(index);
            String status = msg.what == 1 ? "1" : "0";
            if (msg.what == 2) {
                Toast.makeText(context, infoBean.getOrd_id() + "打印失败，请检查蓝牙打印机", Toast.LENGTH_SHORT).show();
            }
            Api.saveRemotePrintStatue(context, infoBean.getAndroid_id(), infoBean.getOrd_id(), status, saveRemotePrintStatue);
        }
    };

    // 状态已上报(或上报失败), 打印下一张
    @SuppressLint("HandlerLeak")
    public Handler saveRemotePrintStatue = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    index++;
                    printNext();
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    index++;
                    printNext();
                    break;
            }
        }
    };
}
