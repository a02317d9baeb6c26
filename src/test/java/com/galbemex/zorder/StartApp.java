package com.galbemex.zorder;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galbemex.zorder.activity.WelcomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app the way a phone's launcher does, with Robolectric as the host (README):
 * launches WelcomActivity, lets its timer run and prints the screen it reaches.
 * The backend address comes from -Dzorder.url_head.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws InterruptedException {
        WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(welcome).getNextStartedActivity();
        }
        System.out.println("screen reached: " + (next == null ? "WelcomActivity" : next.getComponent().getShortClassName()));
    }
}
