/*
 * Contract for a permission request: request code, permission names, and result callbacks.
 */
package com.galbemex.zorder.utils;

public interface PermissionInterface {

    int getPermissionsRequestCode();

    String[] getPermissions();

    void requestPermissionsSuccess();

    void requestPermissionsFail();

}
