/*
 * Resets an account password in two phases. getcode sends the phone number to Api.getCode; a
 * successful reply on handler stores the returned verification code in mCode and starts a
 * background thread that counts down from 60 seconds. The thread posts what 3 each second to show
 * the remaining time on tv_code, and what 4 at zero to re-enable it. forgetpwd then checks the
 * inputs in a fixed order, including that the typed code equals mCode, before calling
 * Api.Forgetpwd, whose reply goes to the forgetpwd handler. progress and myThread are shared
 * between the countdown thread and the handler, and onDestroy stops both.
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
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.NullMenuEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码
 */
public class ForgetpasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView btn_left;
    private TextView btn_right;
    private NullMenuEditText et_phone,et_code,et_new_password,et_check_password;
    private TextView tv_code;
    /**
     * Loading dialog opened just before the reset request; both the success and error branches of
     * the forgetpwd handler close it.
     */
    private Dialog mWeiboDialog;

    private Context context = this;
    /**
     * Seconds left in the code countdown; starts at 60, is decremented by the worker thread, and
     * is put back to 60 by stopThreand.
     */
    private int progress = 60;
    /**
     * The running countdown thread, or null when none runs; stopThreand uses null to tell whether
     * there is anything to interrupt.
     */
    private Thread myThread=null;
    private String phone="",pwd="",checkpwd="",code="";
    /**
     * Verification code from the last successful code reply; forgetpwd requires the typed code to
     * equal it exactly.
     */
    private String mCode = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgetpassword;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        btn_left = (TextView)findViewById(R.id.btn_left);
        btn_right = (TextView)findViewById(R.id.btn_right);
        et_phone = (NullMenuEditText)findViewById(R.id.et_phone);
        et_code = (NullMenuEditText)findViewById(R.id.et_code);
        et_new_password = (NullMenuEditText)findViewById(R.id.et_new_password);
        et_check_password = (NullMenuEditText)findViewById(R.id.et_check_password);

        tv_code = (TextView)findViewById(R.id.tv_code);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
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
                forgetpwd();
                break;
            case R.id.tv_code:
                getcode();
                break;
        }
    }

    /**
     * 忘记密码
     */
    private void forgetpwd(){
        phone = et_phone.getText().toString();
        pwd = et_new_password.getText().toString();
        checkpwd = et_check_password.getText().toString();
        code = et_code.getText().toString();
        // Checks run in this order and stop at the first failure, each showing its own message:
        // phone, code present, code equals mCode, password present, confirmation present, both
        // equal, then the pattern.
        if (phone.equals("")){
            Toast.makeText(context,"请输入账号a",Toast.LENGTH_SHORT).show();
        }else{
            if (code.equals("")){
                Toast.makeText(context,"请输入验证码",Toast.LENGTH_SHORT).show();
            }else{
                if(!code.equals(mCode)){
                    Toast.makeText(context,"验证码错误",Toast.LENGTH_SHORT).show();
                }else {
                    if (pwd.equals("")){
                        Toast.makeText(context,"请输入密码",Toast.LENGTH_SHORT).show();
                    }else{
                        if(checkpwd.equals("")){
                            Toast.makeText(context,"请再次输入密码",Toast.LENGTH_SHORT).show();
                        }else{
                            if (!pwd.equals(checkpwd)){
                                Toast.makeText(context,"两次输入密码不一致",Toast.LENGTH_SHORT).show();
                            }else{
                                // The password must be 6 to 20 characters of ASCII letters and
                                // digits only: "abc123" passes, while "abc12" (5 characters) and
                                // "abc_123" (underscore) fail.
                                Pattern reg = Pattern.compile("^[0-9A-Za-z]{6,20}$");
                                Matcher m = reg.matcher(checkpwd);
                                boolean res = m.matches();
                                if (!res){
                                    Toast.makeText(context,"密码不合法（6-20位字母数字组合）",Toast.LENGTH_SHORT).show();
                                }else{
                                    // The dialog is created before the request so the handler has
                                    // one to close when the reply or error arrives.
                                    mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
                                    Api.Forgetpwd(context,phone,pwd,forgetpwd);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取验证码
     */
    private void getcode(){
        phone = et_phone.getText().toString();
        if (phone.equals("")){
            Toast.makeText(context,"请输入手机号",Toast.LENGTH_SHORT).show();
        }else{
            // The phone is sent with the fixed argument "2"; the reply arrives on handler, not on
            // forgetpwd.
            Api.getCode(context,phone,"2",handler);
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler forgetpwd = new Handler(){
        @Override
        public void handleMessage(Message message){
            switch (message.what){
                case 1:
                    String data = (String)message.obj;
                    // The dialog is closed before parsing, so it is gone whatever state comes
                    // back; state "1" also closes the screen, "0" and "2" show a message and keep
                    // it open, and any other state only closes the dialog.
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data,StateData.class);
                    if(stateData.getState().equals("1")){
                        Toast.makeText(context, "密码重置成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else if(stateData.getState().equals("0")){
                        Toast.makeText(context, "密码重置失败", Toast.LENGTH_SHORT).show();
                    }else if(stateData.getState().equals("2")){
                        Toast.makeText(context, "账户不存在", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 2:
                    String error = (String) message.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // what 1 and 2 carry the code reply or an error from Api.getCode; what 3 and 4 come
            // from the countdown thread.
            switch (message.what) {
                case 1:
                    String data = (String) message.obj;
                    CodeData codeData = GsonUtil.parseJsonWithGson(data,CodeData.class);
                    CodeData.InfoBean infoBean = codeData.getInfo();
                    if(codeData.getState().equals("1")){
                        // Stopping first resets progress to 60 and interrupts any earlier
                        // countdown, so a second successful request restarts the timer instead of
                        // running two threads.
                        stopThreand();
                        startThread();
                        mCode = infoBean.getVerify_code();
                        Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
                    }else if(codeData.getState().equals("0")){
                        // On state "0" the verify_code field is shown as the message text.
                        Toast.makeText(context, infoBean.getVerify_code(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    String error = (String) message.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // Each tick disables the button and shows the current progress, for example
                    // "59秒" after the first decrement.
                    tv_code.setEnabled(false);
                    tv_code.setTextColor(getResources().getColor(R.color.c9));
                    tv_code.setText(progress + "秒");
                    break;
                case 4:
                    // At zero this resets progress to 60 and clears myThread, so the next code
                    // request starts a fresh 60-second run.
                    stopThreand();
                    tv_code.setEnabled(true);
                    tv_code.setTextColor(getResources().getColor(R.color.c7));
                    tv_code.setText("获取验证码");
                    break;
            }
        }

    };

    /**
     * 开始计时
     */
    private void startThread(){
        myThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    // Trace: progress 60 becomes 59, a what 3 is posted, then the thread sleeps
                    // one second; after 60 such ticks progress is 0, the loop ends and a single
                    // what 4 follows.
                    while (progress != 0) {

                        progress--;
                        Message message = new Message();
                        message.what = 3;
                        handler.sendMessage(message);
                        Thread.sleep(1000);

                    }

                    if (progress == 0) {
                        Message message = new Message();
                        message.what = 4;
                        handler.sendMessage(message);
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        //开启线程
        myThread.start();
    }

    /**
     * 结束计时
     */
    private void stopThreand(){
        if(myThread!=null){
            // progress is reset before the interrupt so the countdown started right after this
            // call begins again at 60.
            progress = 60;

            myThread.interrupt(); // 中断线程
            myThread = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the thread and clearing queued messages keeps ticks that were already posted
        // from updating tv_code after the activity is gone.
        stopThreand();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
