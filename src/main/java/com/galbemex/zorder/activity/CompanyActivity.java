/*
 * Loads the company name and login name, then submits that login name together with an entered
 * account number once a verification code has been confirmed. onCreate opens a loading dialog and
 * calls Api.getCompany, and getcompany fills tv_name and tv_phone. Tapping tv_code requests a code
 * for the shown login name. On success getCode stores the code in mCode and starts a 60-second
 * countdown thread that posts ticks back to the same handler. save checks the inputs against mCode
 * and calls Api.Company, whose reply arrives on company.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.CodeData;
import com.galbemex.zorder.module.CompanyData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.view.NullMenuEditText;

public class CompanyActivity extends BaseActivity implements View.OnClickListener{
    private TextView btn_left,btn_right,tv_code,tv_name,tv_phone;
    private Context context=this;
    private NullMenuEditText et_code;
    private NullMenuEditText et_number;
    private SharedPreferenceutils sharedPreferenceutils;
    private Dialog mWeiboDialog;
    /**
     * Seconds left in the resend countdown. The worker thread decrements it, the getCode handler
     * reads it when drawing, and stopThreand resets it to 60.
     */
    private int progress=60;
    private Thread myThread=null;
    private String android_id="";
    private String code="";
    /**
     * Code from the last successful getCode reply. It stays "" until one arrives.
     */
    private String mCode="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils=new SharedPreferenceutils(context,"account");
        initView();
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context,"请稍后...");
        android_id=sharedPreferenceutils.getAndroid_id();
        Api.getCompany(context,android_id,getcompany);
    }
    private void initView(){
        btn_left=(TextView) findViewById(R.id.btn_left);
        btn_right=(TextView) findViewById(R.id.btn_right);
        tv_name=(TextView) findViewById(R.id.tv_name);
        tv_phone=(TextView) findViewById(R.id.tv_phone);
        tv_code=(TextView) findViewById(R.id.tv_code);
        et_code=(NullMenuEditText) findViewById(R.id.et_code);
        et_number=(NullMenuEditText) findViewById(R.id.et_number);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        tv_code.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //返回
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                save();
                break;
            case R.id.tv_code:
                String account_number=tv_name.getText().toString();
                String phone=tv_phone.getText().toString();
                // Uses the login name that getcompany put into tv_phone. "2" is passed through to
                // Api.getCode as is, and the reply goes to getCode.
                Api.getCode(context,phone,"2",getCode);
                break;

        }
    }

    private void save(){
        String number=tv_phone.getText().toString();
        String code=et_code.getText().toString();
        String old_number=et_number.getText().toString();
        // The checks run in this order and only the first failure is shown. An empty code is
        // rejected before the comparison with mCode, so nothing can pass while mCode is still the
        // initial "".
        if(old_number.equals("")){
            Toast.makeText(context,"请输入绑定账号",Toast.LENGTH_SHORT).show();
        }else if(code.equals("")){
            Toast.makeText(context,"请输入验证码",Toast.LENGTH_SHORT).show();
        }else if(!code.equals(mCode)){
            Toast.makeText(context,"验证码错误",Toast.LENGTH_SHORT).show();
        }else if(old_number.equals(number)){
            Toast.makeText(context,"绑定账号不能为注销账号",Toast.LENGTH_SHORT).show();
        }else{
            // The new dialog is stored in mWeiboDialog so that the company handler closes it.
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context,"请稍后...");
            Api.Company(context,number,old_number,company);
        }
    }


    /*60秒的线程*/
    private void startThread(){

        myThread=new Thread(new Runnable() {
            public void run() {
                try {
                    // Trace from 60: each pass decrements first and then posts what 3, so the
                    // first tick shows 59. After 60 passes progress is 0 and the loop exits. The
                    // handler reads progress when it runs, not when the message was posted.
                    while(progress!=0){
                        progress--;
                        Message message=new Message();
                        message.what=3;
                        getCode.sendMessage(message);
                        Thread.sleep(1000);
                    }
                    // This is always true after the loop. what 4 makes the handler call
                    // stopThreand, which interrupts this thread during the sleep below, so run
                    // ends through the catch.
                    if(progress==0){
                        Message message=new Message();
                        message.what=4;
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

    /*终止线程*/
    private void stopThreand(){
        // Does nothing when no countdown is running, so progress is reset only when a live thread
        // is stopped.
        if(myThread!=null){
            progress=60;
            //通过线程类对象的interrupt()方法中断线程,打断并自行终止,即将标识位设置为true
            myThread.interrupt();
            myThread=null;
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler getcompany = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String resultdata = (String) msg.obj;
                    CompanyData companyData= GsonUtil.parseJsonWithGson(resultdata,CompanyData.class);
                    // State "1" fills the name and login name, "0" shows a failure toast, and any
                    // other state changes nothing. The dialog is closed in every case.
                    if(companyData.getState().equals("1")){
                        CompanyData.InfoBean infoBean=companyData.getInfo();
                        tv_name.setText(infoBean.getCorp_name());
                        tv_phone.setText(infoBean.getLogin_name());
                    }else if(companyData.getState().equals("0")){
                        Toast.makeText(context,"数据获取失败",Toast.LENGTH_SHORT).show();
                    }
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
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
    public Handler company = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String resultdata = (String) msg.obj;
                    StateData stateData=GsonUtil.parseJsonWithGson(resultdata,StateData.class);
                    // States "1" and "0" each have their own message. Every other state falls
                    // through to the third toast.
                    if(stateData.getState().equals("1")){
                        Toast.makeText(context,"注销成功",Toast.LENGTH_SHORT).show();
                    }else if(stateData.getState().equals("0")){
                        Toast.makeText(context,"注销失败",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context,"绑定成功",Toast.LENGTH_SHORT).show();
                    }
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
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
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String resultdata = (String) msg.obj;
                    CodeData codeData=GsonUtil.parseJsonWithGson(resultdata,CodeData.class);
                    CodeData.InfoBean infoBean=codeData.getInfo();
                    if(codeData.getState().equals("1")){
                        // Stopping before starting resets progress to 60 and leaves at most one
                        // countdown thread running.
                        stopThreand();
                        startThread();
                        mCode=infoBean.getVerify_code();
                        Toast.makeText(context,"发送成功",Toast.LENGTH_SHORT).show();
                    }else if(codeData.getState().equals("0")){
                        // On state "0" the text in verify_code is shown as the message. This
                        // handler opens no dialog, so it closes none.
                        Toast.makeText(context,infoBean.getVerify_code(),Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
                case 3: //60秒后才可再次点击发送验证码
                    // Disabling the button keeps a new request from starting while the countdown
                    // runs.
                    tv_code.setEnabled(false);
                    tv_code.setTextColor(getResources().getColor(R.color.c9));
                    tv_code.setText(progress + "秒");
                    break;
                case 4:
                    // Resets progress and drops the thread before the button is enabled again.
                    stopThreand();
                    tv_code.setEnabled(true);
                    tv_code.setTextColor(getResources().getColor(R.color.c7));
                    tv_code.setText("获取验证码");
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the thread first, then removes the messages it already queued, so no tick reaches
        // tv_code after the screen is gone.
        stopThreand();
        getCode.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company;
    }
}
