/*
 * Shows the settings menu, whose entries each open another screen, and asks the server for this
 * device's permissions when the screen is created. Api.getPermission receives the getPermission
 * handler, which closes the loading dialog and then acts on the reply. The reply decides whether
 * the user-management entry is visible, or whether the user is sent out through utils.exit. The
 * stored "account" preferences supply the device id for the request and keep the returned user
 * flag.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.HomePermissionData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;

public class MenuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as a field so that the anonymous handler below can pass the activity to toasts, dialogs
     * and utils.exit without writing MenuActivity.this.
     */
    private Context context = this;

    //定义个性循环Loading动画
    private Dialog mWeiboDialog;

    private TextView btn_left;
    private TextView btn_user;
    private TextView btn_setpassword;
    private TextView btn_print;
    private TextView btn_remote_print;
    private TextView btn_sys;
    private TextView btn_helpmanual;
    private TextView btn_about;
    private TextView btn_writeoff;
    private TextView btn_exit;
    /**
     * Starts empty and is replaced in onCreate by the id stored in the "account" preferences,
     * before that id is sent with the permission request.
     */
    private String android_id = "";
    private SharedPreferenceutils sharedPreferenceutils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();

        // The views must be bound before the request is made, because the handler changes the
        // visibility of btn_user when the reply arrives.
        initVIew();
        // The loading dialog is created before the request. Both handler cases close it, so it is
        // closed on success and on error alike.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        // The handler is passed as the callback; its case 1 reads msg.obj as a JSON reply, and its
        // case 2 reads it as error text.
        Api.getPermission(context, android_id, this.getPermission);
    }

    private void initVIew() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_user = (TextView) findViewById(R.id.btn_user);
        btn_setpassword = (TextView) findViewById(R.id.btn_setpassword);
        btn_print = (TextView) findViewById(R.id.btn_print);
        btn_remote_print = (TextView) findViewById(R.id.btn_remote_print);
        btn_sys = (TextView) findViewById(R.id.btn_sys);
        btn_helpmanual = (TextView) findViewById(R.id.btn_helpmanual);
        btn_about = (TextView) findViewById(R.id.btn_about);
        btn_writeoff = (TextView) findViewById(R.id.btn_writeoff);
        btn_exit = (TextView) findViewById(R.id.btn_exit);

        btn_left.setOnClickListener(this);
        btn_user.setOnClickListener(this);
        btn_setpassword.setOnClickListener(this);
        btn_print.setOnClickListener(this);
        btn_remote_print.setOnClickListener(this);
        btn_sys.setOnClickListener(this);
        btn_helpmanual.setOnClickListener(this);
        btn_about.setOnClickListener(this);
        btn_writeoff.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case matches an id bound in initVIew. btn_left only finishes this screen, and
        // btn_exit hands off to utils.exit.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_user://用户管理
                startActivity(new Intent(context, UserManagerActivity.class));
                break;
            case R.id.btn_setpassword://密码设置
                startActivity(new Intent(context, SetPasswordActivity.class));
                break;
            case R.id.btn_print://打印机
                startActivity(new Intent(context, PrintActivity.class));
                break;
            case R.id.btn_remote_print://远程打印
                startActivity(new Intent(context, RemotePrintActivity.class));
                break;
            case R.id.btn_sys://系统设置
                startActivity(new Intent(context, SystemActivity.class));
                break;
            case R.id.btn_helpmanual://帮助手册
                startActivity(new Intent(context, HelpActivity.class));
                break;
            case R.id.btn_about://关于我们
                startActivity(new Intent(context, AboutActivity.class));
                break;
            case R.id.btn_writeoff://公司信息
                startActivity(new Intent(context, CompanyActivity.class));
                break;
            case R.id.btn_exit://退出登录
                utils.exit(context);
                break;
        }
    }

    //定义 Handler 对象
    @SuppressLint("HandlerLeak")
    public Handler getPermission = new Handler() {
        //当有消息发送出来的时候就执行Handler的这个方法
        @Override
        public void handleMessage(Message msg) {
            //处理UI
            switch (msg.what) {
                case 1:
                    // The JSON string is parsed into HomePermissionData, and its state field
                    // chooses the branch below.
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    HomePermissionData homePermissionData = GsonUtil.parseJsonWithGson(data, HomePermissionData.class);
                    // State "1" means success. The user flag is written to preferences and read
                    // back, and only the value "1" shows the user-management entry; for example, a
                    // flag of "0" sets it to GONE.
                    if (homePermissionData.getState().equals("1")) {
                        HomePermissionData.InfoBean infoBean = homePermissionData.getInfo();
                        sharedPreferenceutils.setUser(infoBean.getUser());
                        if(sharedPreferenceutils.getUser().equals("1")){
                            btn_user.setVisibility(View.VISIBLE);
                        }else {
                            btn_user.setVisibility(View.GONE);
                        }
                    } else if (homePermissionData.getState().equals("0")) {
                        Toast.makeText(context, "获取权限失败,请重新登录", Toast.LENGTH_SHORT).show();
                        utils.exit(context);
                    } else if (homePermissionData.getState().equals("2")) {
                        Toast.makeText(context, "使用期限过期，请缴纳服务费用", Toast.LENGTH_SHORT).show();
                        utils.exit(context);
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    // The error text in msg.obj is shown as it is, and the screen stays open.
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        // Gives the layout resource for this screen to BaseActivity.
        return R.layout.activity_menu;
    }
}
