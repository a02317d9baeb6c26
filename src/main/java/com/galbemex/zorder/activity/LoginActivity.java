/*
 * Shows a sign-in form, prefilling the phone and password fields from the "account" preferences.
 * On sign-in it checks that both fields are filled, opens a loading dialog, and passes the phone,
 * the password and a freshly generated random id to Api.Login together with the handler. The
 * handler gets either the JSON reply (what 1) or an error text (what 2). For state "1" or "4" it
 * stores the server's login name, the typed phone and the user name, then opens MainActivity or
 * ManagerActivity and finishes. The static instance is cleared in onDestroy only while it still
 * points to this object.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.LoginData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.NullMenuEditText;

import java.util.UUID;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Context context = LoginActivity.this;
    private Button btn_signin;
    private NullMenuEditText et_phone, et_password;
    private TextView btn_setpassword;
    private TextView btn_signup;
    private SharedPreferenceutils sharedPreferenceutils;
    private String phone = "";
    private String pwd = "";
    private String android_id = "";
    public static Activity instance;
    private Dialog mWeiboDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        instance = this;
        initView();
        init();

    }

    private void initView() {
        et_phone = (NullMenuEditText) findViewById(R.id.et_phone);
        et_password = (NullMenuEditText) findViewById(R.id.et_password);
        btn_signin = (Button) findViewById(R.id.btn_signin);
        btn_setpassword = (TextView) findViewById(R.id.btn_setpassword);
        btn_signup = (TextView) findViewById(R.id.btn_signup);

        btn_signin.setOnClickListener(this);
        btn_setpassword.setOnClickListener(this);
        btn_signup.setOnClickListener(this);


    }

    private void init() {
        phone = sharedPreferenceutils.getPhone();
        pwd = sharedPreferenceutils.getPwd();

        et_phone.setText(phone);
        // Puts the cursor after the restored text, for example after 11 characters for an 11-digit
        // phone number.
        if (!phone.equals(""))
            et_phone.setSelection(phone.length());
        et_password.setText(pwd);
        if (!pwd.equals(""))
            et_password.setSelection(pwd.length());
    }


    @Override
    public void onClick(View v) {
        utils.pickKey(context, v);
        switch (v.getId()) {
            case R.id.btn_setpassword:
                startActivity(new Intent(context, ForgetpasswordActivity.class));
                break;
            case R.id.btn_signin:
                login();
                break;
            case R.id.btn_signup:
                startActivity(new Intent(context, RegisterActivity.class));
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        phone = et_phone.getText().toString();
        pwd = et_password.getText().toString();
        // A new id is made on every attempt: the 36-character UUID loses its four hyphens, leaving
        // 32 hex characters. It is only sent with the request; the value stored later through
        // setAndroid_id is the login name the server returns.
        android_id = UUID.randomUUID().toString().replace("-", "").toString();
        // The phone is checked before the password, so with both fields empty only the phone
        // prompt appears. In either failure case no request is sent and no dialog is opened.
        if (phone.equals("")) {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (pwd.equals("")) {
            Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog opened here is closed by both handler branches, success or error.
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "登录中...");
            Api.Login(context, phone, pwd, android_id, handler);

        }

    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    LoginData loginData = GsonUtil.parseJsonWithGson(data, LoginData.class);
                    // States are compared as exact strings. "02" and "03" show the same expiry
                    // message. Any other state shows nothing and leaves the screen open for
                    // another try.
                    if (loginData.getState().equals("1")) {
                        LoginData.InfoBean infoBean = loginData.getInfo();
                        sharedPreferenceutils.setAndroid_id(infoBean.getLogin_name());
                        // Stores the phone captured when the request was sent, not whatever the
                        // field holds now.
                        sharedPreferenceutils.setPhone(phone);
                        sharedPreferenceutils.setCorpName(infoBean.getUser_name());

                        Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();

                        startActivity(new Intent(context, MainActivity.class));
                        finish();

                    } else if (loginData.getState().equals("0")) {
                        Toast.makeText(context, "账户或密码不正确", Toast.LENGTH_SHORT).show();
                    } else if (loginData.getState().equals("02")) {
                        Toast.makeText(context, "使用期限过期，请联系掌单宝客服\n400-000-0000", Toast.LENGTH_SHORT).show();
                    } else if (loginData.getState().equals("03")) {
                        Toast.makeText(context, "使用期限过期，请联系掌单宝客服\n400-000-0000", Toast.LENGTH_SHORT).show();
                    }else if (loginData.getState().equals("4")) {
                        // Makes the same three preference writes as state "1", but shows no
                        // success toast and opens the manager screen instead.
                        LoginData.InfoBean infoBean = loginData.getInfo();
                        sharedPreferenceutils.setAndroid_id(infoBean.getLogin_name());
                        sharedPreferenceutils.setPhone(phone);
                        sharedPreferenceutils.setCorpName(infoBean.getUser_name());
                        startActivity(new Intent(context, ManagerActivity.class));
                        finish();
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    // what 2 carries a ready-made message, which is shown unchanged.
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check stops an older, destroyed screen from clearing a newer instance's reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

}
