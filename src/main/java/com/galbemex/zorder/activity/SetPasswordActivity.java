/*
 * Changes the signed-in user's password. A tap on btn_right checks the three fields in a fixed
 * order and the pattern of the new password, then shows a loading dialog and calls Api.Settpwd
 * with the setpwd Handler. That handler closes the dialog, parses the state reply and, on success,
 * calls utils.exit.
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
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.NullMenuEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private Dialog mWeiboDialog;
    private SharedPreferenceutils sharedPreferenceutils;
    private TextView btn_left, btn_right, tv_phone;
    private NullMenuEditText et_old_password, et_new_password, et_check_password;
    private String phone = "";
    private String oldPwd = "";
    private String newPwd = "";
    private String checkPwd = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        // The "account" preferences supply both the phone number shown on screen and the
        // identifier sent with the request.
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        initView();
        tv_phone.setText(sharedPreferenceutils.getPhone());
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        et_old_password = (NullMenuEditText) findViewById(R.id.et_old_password);
        et_new_password = (NullMenuEditText) findViewById(R.id.et_new_password);
        et_check_password = (NullMenuEditText) findViewById(R.id.et_check_password);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                updatapwd();
                break;
            default:
                break;
        }
    }

    private void updatapwd() {
        // The value sent as Settpwd's second argument is read from getAndroid_id, not getPhone.
        phone = sharedPreferenceutils.getAndroid_id();
        oldPwd = et_old_password.getText().toString();
        newPwd = et_new_password.getText().toString();
        checkPwd = et_check_password.getText().toString();
        // Checks run in order and the first one to fail shows its message and returns. For
        // example, an empty old password is reported before any mismatch between the two new
        // entries.
        if (oldPwd.equals("")) {
            Toast.makeText(context, "请输入旧密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (newPwd.equals("")) {
            Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (checkPwd.equals("")) {
            Toast.makeText(context, "请再次输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!newPwd.equals(checkPwd)) {
            Toast.makeText(context, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // The whole new password must be 6 to 20 ASCII letters or digits. "abc123" passes, "abc12"
        // fails on length and "abc 123" fails on the space. The old password is not checked
        // against it.
        Pattern reg = Pattern.compile("^[0-9A-Za-z]{6,20}$");
        Matcher m = reg.matcher(newPwd);
        boolean res = m.matches();
        if (!res) {
            Toast.makeText(context, "密码不合法（6-20位字母数字组合）", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is shown before the request, and both handler branches close it.
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
            Api.Settpwd(context, phone, oldPwd, newPwd, setpwd);
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler setpwd = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    // Only state "1" leads to utils.exit. State "0" shows a failure message, and
                    // any other state only closes the dialog.
                    if (stateData.getState().equals("1")) {
                        Toast.makeText(context, "修改密码成功,请使用新密码登录", Toast.LENGTH_SHORT).show();
                        utils.exit(context);
                    } else if (stateData.getState().equals("0")) {
                        Toast.makeText(context, "修改密码失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
}
