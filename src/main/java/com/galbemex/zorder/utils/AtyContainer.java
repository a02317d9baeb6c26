package com.galbemex.zorder.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens: each adds itself in onCreate and removes itself in onDestroy, so that
 * logging out (utils.exit) can close them all.
 */
public class AtyContainer {

    private static AtyContainer instance = new AtyContainer();
    private static List<Activity> activityStack = new ArrayList<>();

    private AtyContainer() {
    }

    public static AtyContainer getInstance() {
        return instance;
    }

    public void addActivity(Activity aty) {
        activityStack.add(aty);
    }

    public void removeActivity(Activity aty) {
        activityStack.remove(aty);
    }

    // Finishes every registered screen. A copy is walked because onDestroy removes entries.
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
