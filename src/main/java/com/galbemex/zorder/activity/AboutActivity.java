/*
 * Shows the app name and the installed versionName on a screen whose only action is the back
 * button. The activity registers itself with AtyContainer in onCreate and removes itself in
 * onDestroy, the same pairing the other screens use.
 */
package com.galbemex.zorder.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.utils.AtyContainer;

/**
 * 关于我们: the app's name and the installed version (versionName).
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private TextView btn_left;
    private TextView tv_name;
    private TextView tv_version;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        btn_left = (TextView) findViewById(R.id.btn_left);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_version = (TextView) findViewById(R.id.tv_version);
        btn_left.setOnClickListener(this);

        tv_name.setText(getString(R.string.app_name));
        try {
            // The package info for the app's own package name is fetched with flags 0 because only
            // versionName is read. If the lookup throws, the stack trace is printed and the
            // version label is left as the layout set it.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tv_version.setText("版本号：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
    }
}
