package com.galbemex.zorder.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.galbemex.zorder.permission.annotation.OnMPermissionDenied;
import com.galbemex.zorder.permission.annotation.OnMPermissionGranted;
import com.galbemex.zorder.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission request:
 * MPermission.with(activity).setRequestCode(code).permissions(perms).request().
 * The outcome goes to the activity's method annotated with the request code:
 * OnMPermissionGranted when all are granted, OnMPermissionDenied when some are refused and
 * OnMPermissionNeverAskAgain when a refused one may no longer be asked for. If all are granted
 * already, the granted method runs at once; otherwise the system asks, and the activity hands the
 * answer from onRequestPermissionsResult to MPermission.onRequestPermissionsResult.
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
            invokeAnnotatedMethod(activity, requestCode, OnMPermissionGranted.class);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    // Dispatches the user's answer to the annotated method of the activity.
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean denied = false;
        boolean neverAskAgain = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    neverAskAgain = true;
                }
            }
        }
        if (!denied) {
            invokeAnnotatedMethod(activity, requestCode, OnMPermissionGranted.class);
        } else if (neverAskAgain && hasAnnotatedMethod(activity, requestCode, OnMPermissionNeverAskAgain.class)) {
            invokeAnnotatedMethod(activity, requestCode, OnMPermissionNeverAskAgain.class);
        } else {
            invokeAnnotatedMethod(activity, requestCode, OnMPermissionDenied.class);
        }
    }

    private static boolean hasAnnotatedMethod(Object target, int requestCode, Class<? extends Annotation> type) {
        return findMethod(target, requestCode, type) != null;
    }

    private static void invokeAnnotatedMethod(Object target, int requestCode, Class<? extends Annotation> type) {
        Method method = findMethod(target, requestCode, type);
        if (method == null) {
            return;
        }
        try {
            method.setAccessible(true);
            method.invoke(target);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // The method of the target's class that carries the annotation with this request code.
    private static Method findMethod(Object target, int requestCode, Class<? extends Annotation> type) {
        for (Method method : target.getClass().getDeclaredMethods()) {
            Annotation annotation = method.getAnnotation(type);
            if (annotation != null && valueOf(annotation) == requestCode) {
                return method;
            }
        }
        return null;
    }

    private static int valueOf(Annotation annotation) {
        if (annotation instanceof OnMPermissionGranted) {
            return ((OnMPermissionGranted) annotation).value();
        } else if (annotation instanceof OnMPermissionDenied) {
            return ((OnMPermissionDenied) annotation).value();
        }
        return ((OnMPermissionNeverAskAgain) annotation).value();
    }
}
