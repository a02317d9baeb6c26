package com.galbemex.zorder.utils;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for the permissions a screen names in its PermissionInterface. When all are granted it calls
 * requestPermissionsSuccess() at once; otherwise the system asks the user and the answer arrives in
 * the screen's onRequestPermissionsResult under getPermissionsRequestCode().
 */
public class PermissionHelper {

    private Activity mActivity;
    private PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    public void requestPermissions() {
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(mActivity, mPermissionInterface.getPermissions());
        if (deniedPermissions == null) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            ActivityCompat.requestPermissions(mActivity, deniedPermissions, mPermissionInterface.getPermissionsRequestCode());
        }
    }
}
