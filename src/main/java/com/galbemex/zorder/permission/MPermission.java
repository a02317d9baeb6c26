package com.galbemex.zorder.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.galbemex.zorder.permission.annotation.OnMPermissionGranted;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission request:
 * MPermission.with(activity).setRequestCode(code).permissions(perms).request().
 * If all are granted already, the activity's method annotated OnMPermissionGranted with the
 * request code runs at once; otherwise the system asks, and the answer arrives in the activity's
 * onRequestPermissionsResult.
 */
public class MPermission {

    private Activity activity;
    private int requestCode;
    private String[] permissions;

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            invokeGranted(activity, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    // Runs the target's method annotated OnMPermissionGranted with this request code, if any.
    private static void invokeGranted(Object target, int requestCode) {
        for (Method method : target.getClass().getDeclaredMethods()) {
            OnMPermissionGranted granted = method.getAnnotation(OnMPermissionGranted.class);
            if (granted != null && granted.value() == requestCode) {
                try {
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }
}
