/*
 * Splash screen that waits one second, then opens LoginActivity when no android id is stored in
 * the "account" preferences, or MainActivity otherwise. It finishes itself in both cases, so Back
 * does not return to it.
 */
package com.galbemex.zorder.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galbemex.zorder.R;
import com.galbemex.zorder.utils.SharedPreferenceutils;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomActivity extends BaseActivity {

    private Context context = this;

    private SharedPreferenceutils sharedPreferenceutils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        // The task runs once after 1000 ms on the Timer's own thread, not on the main thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if(sharedPreferenceutils.getAndroid_id().equals("")){
                    startActivity(new Intent(context, LoginActivity.class));
                    finish();
                }else{
                    startActivity(new Intent(context, MainActivity.class));
                    finish();
                }
            }
        }, 1000);
    }
}
