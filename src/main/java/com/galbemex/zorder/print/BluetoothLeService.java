package com.galbemex.zorder.print;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.galbemex.zorder.module.CommodityPrint;
import com.galbemex.zorder.module.PrintData;
import com.galbemex.zorder.module.PrintStencilData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;

/**
 * 模板打印: started by a bill screen with the template ("infoBeanX"), the bill ("commodityPrint")
 * and "printType" ("0" 销售, "1" 入库). Asks the server for the printer of the print settings,
 * prints the bill laid out by the template and stops itself.
 */
public class BluetoothLeService extends Service {

    private Context context = this;
    private PrintStencilData.InfoBeanX infoBeanX;
    private CommodityPrint commodityPrint;
    private String printType;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BluetoothPrinter.foreground(this);
        Bundle bundle = intent.getExtras();
        infoBeanX = bundle.getParcelable("infoBeanX");
        commodityPrint = bundle.getParcelable("commodityPrint");
        printType = bundle.getString("printType");
        String android_id = new SharedPreferenceutils(context, "account").getAndroid_id();
        Api.getBluetooth(context, android_id, getBluetooth);
        return START_NOT_STICKY;
    }

    @SuppressLint("HandlerLeak")
    public Handler getBluetooth = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    PrintData printData = GsonUtil.parseJsonWithGson(data, PrintData.class);
                    if (printData.getState().equals("1") && printData.getInfo() != null
                            && printData.getInfo().getBlueToothAddress() != null
                            && !printData.getInfo().getBlueToothAddress().equals("")) {
                        print(printData.getInfo().getBlueToothAddress());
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

    private void print(String address) {
        byte[] data = new BluetoothPrinter()
                .page(StencilFormat.lines(infoBeanX, commodityPrint, printType)).cut().bytes();
        BluetoothPrinter.sendInBackground(address, data, printed);
    }

    @SuppressLint("HandlerLeak")
    public Handler printed = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(context, "打印完成", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(context, "打印失败，请检查蓝牙打印机", Toast.LENGTH_SHORT).show();
                    break;
            }
            stopSelf();
        }
    };
}
