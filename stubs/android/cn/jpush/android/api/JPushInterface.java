/*
 * Stand-in for the JPush client's cn.jpush.android.api.JPushInterface (the JPush push service client
 * is not served by the package registry, and the push service itself cannot be reached). Only the
 * members the app calls. The state a push client keeps on the device (its registration id, the
 * alias, whether push is stopped) is kept in the preferences file "jpush"; no push arrives.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class JPushInterface {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).commit();
    }

    // The id of this device with the push service; made once and then kept.
    public static String getRegistrationID(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString("registration_id", "");
        if (id.equals("")) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registration_id", id).commit();
        }
        return id;
    }

    // Stores the alias and reports success (code 0) on the main looper.
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        prefs(context).edit().putString("alias", alias).commit();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, null);
            }
        });
    }
}
