/*
 * Runs the sign-up screen: the user requests an SMS verification code, and the code the server
 * returns is kept in mCode so that registration can be checked locally before calling
 * Api.Register. After a successful registration, the same phone and password are used to log in
 * automatically. Api replies come back as Messages to three Handlers: register, handler and
 * getCode. what 1 carries a JSON string and what 2 carries error text. getCode also receives what
 * 3 and 4 from a background countdown thread that drives the code button, sharing progress and
 * myThread with it.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.CodeData;
import com.galbemex.zorder.module.LoginData;
import com.galbemex.zorder.module.RegisterData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.NullMenuEditText;

import java.util.UUID;

public class RegisterActivity extends BaseActivity implements View.OnClickListener  {

    /**
     * Refers to this activity and serves as the Context for toasts, loading dialogs, preferences
     * and intents.
     */
    private Context context = this;
    private TextView  btn_left,btn_right,btn_tel,tv_code;
    private SharedPreferenceutils sharedPreferenceutils;
    private Dialog mWeiboDialog;
    private NullMenuEditText  et_name,et_phone,et_code,et_pwd;
    /**
     * Seconds left in the code-button countdown. The background thread decrements it, the main
     * thread displays it in case 3, and only stopThreand resets it to 60.
     */
    private int progress=60;
    /**
     * Non-null while a countdown is running. startThread returns early on a non-null value, so a
     * second successful code request does not start a second countdown.
     */
    private Thread myThread = null;
    /**
     * mCode starts as "" and is set only by a state "1" code reply. Since refister rejects an
     * empty entered code first, registration cannot pass until a code has arrived. pwd and
     * android_id are used only by login().
     */
    private String name = "",phone = "",password="",code="",mCode="",
            android_id = "",pwd="";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the "account" preference store that the login handler writes to on success.
        sharedPreferenceutils= new SharedPreferenceutils(context,"account");
        initView();
    }


    private void initView() {
        btn_left= (TextView) findViewById(R.id.btn_left);
        btn_right= (TextView) findViewById(R.id.btn_right);
        btn_tel= (TextView) findViewById(R.id.btn_tel);
        et_name= (NullMenuEditText) findViewById(R.id.et_name);
        et_phone= (NullMenuEditText) findViewById(R.id.et_phone);
        et_code= (NullMenuEditText) findViewById(R.id.et_code);
        et_pwd= (NullMenuEditText) findViewById(R.id.et_pwd);
        tv_code= (TextView) findViewById(R.id.tv_code);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_tel.setOnClickListener(this);
        tv_code.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        utils.pickKey(context,v);
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                refister();
                break;
            case R.id.btn_tel:
                // The number is built from the button's own text. The text must contain at least
                // two dashes, and only the first three pieces are joined, so "400-000-0000" dials
                // "4000000000".
                String [] tel=btn_tel.getText().toString().split("-");
              String   phone=tel[0]+tel[1]+tel[2];
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone)));
                break;
            case R.id.tv_code:
                getcode();
                break;
        }
    }
    /*
    * 注册
    * */
    private void refister() {
        name=et_name.getText().toString();
        phone=et_phone.getText().toString();
        code=et_code.getText().toString();
        password=et_pwd.getText().toString();
        // Checks run in order and only the first failure shows a toast. The comparison with mCode
        // comes last, so "验证码错误" appears only when every field is filled.
        if (name.equals(""))
            Toast.makeText(context, "请输入单位名称", Toast.LENGTH_SHORT).show();
        else if (phone.equals(""))
            Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
        else if (password.equals(""))
            Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
        else if (code.equals(""))
            Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
        else if (!code.equals(mCode))
            Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
        else {
            // The dialog stays open until the register handler closes it on what 1 or 2.
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
            Api.Register(context,name,phone,password,register);
        }
    }
    /*
    * 获取验证码
    * */
    private void getcode() {
        name=et_name.getText().toString();
        phone=et_phone.getText().toString();
        if (name.equals(""))
            Toast.makeText(context, "请输入单位名称", Toast.LENGTH_SHORT).show();
        else if (phone.equals(""))
            Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
        else {
            // The reply goes to the getCode handler. The countdown starts only when that reply
            // reports state "1".
            Api.getCode(context,phone,"1",getCode);
        }
    }
    /*
    * 登录
    * */
    private void login() {
        // Rereads the fields, so after registration it logs in with the phone and password just
        // entered.
        phone=et_phone.getText().toString();
        pwd=et_pwd.getText().toString();
        // Gives a fresh random 32-character hex id on every call, because the dashes are removed
        // from the UUID.
        android_id  = UUID.randomUUID().toString().replace("-", "");
        if (phone.equals(""))
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
        else if (pwd.equals(""))
            Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
        else {
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "登录中...");
            // The reply goes to the handler field below. It closes this second loading dialog.
            Api.Login(context,phone,pwd, android_id,handler);
        }
    }


    @SuppressLint("HandlerLeak")
    public Handler register = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String configdata = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    RegisterData registerData= GsonUtil.parseJsonWithGson(configdata,RegisterData.class);
                    if (registerData.getState().equals("1")) {
                        Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
                        login();
                    } else if (registerData.getState().equals("2")){
                        Toast.makeText(context, "账号已被使用", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context, "系统繁忙", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;

            }

        }
    };
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String configdata = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    LoginData loginData= GsonUtil.parseJsonWithGson(configdata,LoginData.class);
                    if (loginData.getState().equals("1")) {
                        LoginData.InfoBean infoBean=loginData.getInfo();
                        sharedPreferenceutils.setAndroid_id(infoBean.getLogin_name());
                        // phone is the field value captured in login(), stored as typed.
                        sharedPreferenceutils.setPhone(phone);
                        sharedPreferenceutils.setCorpName(infoBean.getUser_name());
                        startActivity(new Intent(context, MainActivity.class));
                        if (LoginActivity.instance!=null){
                            LoginActivity.instance.finish();
                        }
                        finish();
                    } else if (loginData.getState().equals("0")) {
                        Toast.makeText(context, "账户或密码不正确", Toast.LENGTH_SHORT).show();
                    } else if (loginData.getState().equals("02")) {
                        Toast.makeText(context, "使用期限过期，请联系示例应用客服\n400-000-0000", Toast.LENGTH_SHORT).show();
                    }else if (loginData.getState().equals("03")) {
                        Toast.makeText(context, "使用期限过期，请联系示例应用客服\n400-000-0000", Toast.LENGTH_SHORT).show();
                    }else if (loginData.getState().equals("4")) {
                        LoginData.InfoBean infoBean=loginData.getInfo();
                        sharedPreferenceutils.setAndroid_id(infoBean.getLogin_name());
                        sharedPreferenceutils.setPhone(phone);
                        sharedPreferenceutils.setCorpName(infoBean.getUser_name());
                        startActivity(new Intent(context, ManagerActivity.class));
                        finish();
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;

            }

        }
    };
    @SuppressLint("HandlerLeak")
    public Handler getCode = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String configdata = (String) msg.obj;
                    CodeData codeData= GsonUtil.parseJsonWithGson(configdata,CodeData.class);
                    // infoBean is read before the state check. On state "0", its verify_code text
                    // is shown as the message instead of being stored.
                    CodeData.InfoBean infoBean=codeData.getInfo();
                    if (codeData.getState().equals("1")) {
                        startThread();
                        mCode=infoBean.getVerify_code();
                        Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
                    } else if (codeData.getState().equals("0")) {
                        Toast.makeText(context, infoBean.getVerify_code(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // Disables the button and shows the seconds left. The first tick after a start
                    // shows "59秒", because the thread decrements before posting.
                    tv_code.setEnabled(false);
                    tv_code.setTextColor(getResources().getColor(R.color.c9));
                    tv_code.setText(progress + "秒");
                    break;
                case 4:
                    // Resets progress to 60 and clears myThread before re-enabling the button, so
                    // the next request counts down from 60 again.
                    stopThreand();
                    tv_code.setEnabled(true);
                    tv_code.setTextColor(getResources().getColor(R.color.c7));
                    tv_code.setText("获取验证码");
                    break;

            }

        }
    };
    private void startThread() {
        if (myThread != null) {
            return;
        }
        myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Starting from 60, this posts 60 ticks, showing 59 down to 0, one second
                    // apart. The loop exits once progress reaches 0.
                    while (progress != 0) {
                        progress--;
                        Message message = new Message();
                        message.what = 3;
                        getCode.sendMessage(message);
                        Thread.sleep(1000);
                    }
                    // Holds whenever the loop ends normally. The final sleep is usually cut short
                    // by the interrupt from case 4's stopThreand.
                    if (progress == 0) {
                        Message message = new Message();
                        message.what = 4;
                        getCode.sendMessage(message);
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


            }
        });
        myThread.start();

    }

    private void stopThreand() {
        if (myThread != null) {
            progress = 60;
            // interrupt wakes the sleeping thread, and nulling the field lets a later startThread
            // create a new one.
            myThread.interrupt();
            myThread = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and then removes all queued getCode messages, so no tick reaches
        // tv_code after the activity is destroyed.
        stopThreand();
        getCode.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
