/*
 * Drives a barcode scanner through system broadcasts. register turns on the scan triggers through
 * ScanHelper, sets the receive mode and registers MyCodeReceiver for the result action. scan sends
 * the trigger broadcast, and each result's BARCODE extra goes to the ScanResult callback. Results
 * only arrive between register and unregister.
 */
package com.galbemex.zorder.utils.scan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 条码扫描工具类
 */
public final class ScanUtil {
    private final String ACTION_RESULT = "com.barcode.sendBroadcast";
    private final String ACTION_SCAN = "com.barcode.sendBroadcastScan";
    private final String KEY_RESULT = "BARCODE";

    private Activity mActivity;
    private ScanResult mScanResult;
    private MyCodeReceiver mMyCodeReceiver;
    /**
     * Guards unregister, since unregisterReceiver throws IllegalArgumentException for a receiver
     * that is not registered.
     */
    private boolean isRegister = false;

    public ScanUtil(Activity activity, ScanResult result) {
        this.mActivity = activity;
        this.mScanResult = result;
        mMyCodeReceiver = new MyCodeReceiver();
    }

    /**
     * 注册广播，否则无返回结果
     */
    public void register() {
        ScanHelper.setScanSwitchLeft(mActivity, true);
        ScanHelper.setScanSwitchRight(mActivity, true);
        ScanHelper.setBarcodeReceiveModel(mActivity, 2);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_RESULT);
        mActivity.registerReceiver(mMyCodeReceiver, intentFilter);
        isRegister = true;
    }

    /**
     * 注销广播
     */
    public void unregister() {
        if (mActivity != null && isRegister) {
            mActivity.unregisterReceiver(mMyCodeReceiver);
            isRegister = false;
        }
    }

    /**
     * 调用扫码
     */
    public void scan() {
        Intent intent = new Intent();
        intent.setAction(ACTION_SCAN);
        mActivity.sendBroadcast(intent);
    }

    // 广播接收器
    public class MyCodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The barcode passes to the callback as received and is null if the extra is absent.
            if (intent.getAction().equals(ACTION_RESULT)) {
                String barcode = intent.getStringExtra(KEY_RESULT);
                mScanResult.result(barcode);
            }
        }
    }

    // 扫描结果接口
    public interface ScanResult {
        void result(String barcode);
    }
}
