package com.galbemex.zorder.utils.scan;

import android.app.Activity;
import android.content.Intent;

/**
 * Settings of the handheld's built-in barcode scanner. The scanner service of the device takes them
 * as a broadcast; ScanUtil switches both side scan keys on and sets receive mode 2, in which the
 * service sends each code as the broadcast com.barcode.sendBroadcast that ScanUtil listens for.
 */
public final class ScanHelper {
    private static final String ACTION_SETTING = "com.barcode.sendBroadcastSetting";
    private static final String KEY_SCAN_SWITCH_LEFT = "scan_switch_left";
    private static final String KEY_SCAN_SWITCH_RIGHT = "scan_switch_right";
    private static final String KEY_RECEIVE_MODEL = "barcode_receive_model";

    private ScanHelper() {
    }

    // Turns the left side scan key on or off.
    public static void setScanSwitchLeft(Activity activity, boolean enable) {
        Intent intent = new Intent(ACTION_SETTING);
        intent.putExtra(KEY_SCAN_SWITCH_LEFT, enable);
        activity.sendBroadcast(intent);
    }

    // Turns the right side scan key on or off.
    public static void setScanSwitchRight(Activity activity, boolean enable) {
        Intent intent = new Intent(ACTION_SETTING);
        intent.putExtra(KEY_SCAN_SWITCH_RIGHT, enable);
        activity.sendBroadcast(intent);
    }

    // How the service hands over a scanned code: 1 = typed into the focused field, 2 = broadcast.
    public static void setBarcodeReceiveModel(Activity activity, int model) {
        Intent intent = new Intent(ACTION_SETTING);
        intent.putExtra(KEY_RECEIVE_MODEL, model);
        activity.sendBroadcast(intent);
    }
}
