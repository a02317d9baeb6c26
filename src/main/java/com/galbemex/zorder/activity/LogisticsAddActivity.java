/*
 * Shows a form for one logistics entry (name, phone, address) in a mode picked by the "type"
 * extra: 1 creates, 2 views it read-only, 3 edits. Modes 2 and 3 load the entry named by the "id"
 * extra through Api.editLogistics, whose reply reaches the editlogistics handler and fills the
 * fields. Saving calls Api.saveLogistics, whose reply reaches savelogistics. Both handlers take
 * message what 1 as a JSON reply with a state field and what 2 as an error text. On leaving, the
 * static LogisticsActivity.needRefresh flag is set true after a successful save and false on a
 * back action.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.LogisticsEditData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.view.NullMenuEditText;

/**
 * 物流详情
 */
public class LogisticsAddActivity extends BaseActivity implements View.OnClickListener {
    private TextView btn_left;
    private TextView tv_title;
    private TextView btn_right;

    private NullMenuEditText et_name;
    private NullMenuEditText et_phone;
    private NullMenuEditText et_address;

    private Context context = this;
    private SharedPreferenceutils sharedPreferenceutils;
    private Dialog mWeiboDialog;
    private String android_id = "";
    /**
     * Set from the "type" extra in onCreate; a value other than 1, 2 or 3 leaves the title and
     * fields as the layout defines them.
     */
    private int type = 0;
    /**
     * Only modes 2 and 3 assign this from the "id" extra; in mode 1 saveLogistics receives the
     * initial value.
     */
    private String id = "";
    private String name ="";
    private String phone ="";
    private String addr ="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed again in onDestroy, so the container holds this screen only
        // while it exists.
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();

        // Must run before the mode branch below, which sets text, enabled state and visibility on
        // the views found here.
        initView();

        // The caller must supply a "type" int extra.
        Bundle bundle = getIntent().getExtras();
        type = bundle.getInt("type");
        if(type == 1){
            tv_title.setText("物流新增");
            et_name.setEnabled(true);
            et_phone.setEnabled(true);
            et_address.setEnabled(true);
            btn_right.setVisibility(View.VISIBLE);
        }else if(type == 2){
            tv_title.setText("物流查看");
            id = bundle.getString("id");
            et_name.setEnabled(false);
            et_phone.setEnabled(false);
            et_address.setEnabled(false);
            // Hiding the save button keeps view mode read-only, together with the disabled fields.
            btn_right.setVisibility(View.INVISIBLE);
            // Kept in mWeiboDialog so the handler can close it when the reply or error arrives.
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
            Api.editLogistics(context,android_id,id,editlogistics);
        }else if(type == 3){
            tv_title.setText("物流编辑");
            id = bundle.getString("id");
            et_name.setEnabled(true);
            et_phone.setEnabled(true);
            et_address.setEnabled(true);
            btn_right.setVisibility(View.VISIBLE);
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
            Api.editLogistics(context,android_id,id,editlogistics);
        }
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_right = (TextView) findViewById(R.id.btn_right);
        et_name = (NullMenuEditText) findViewById(R.id.et_name);
        et_phone = (NullMenuEditText) findViewById(R.id.et_phone);
        et_address = (NullMenuEditText) findViewById(R.id.et_address);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                // The flag is touched only while a LogisticsActivity instance exists; here it
                // records that nothing was saved.
                if(LogisticsActivity.instance != null){
                    LogisticsActivity.needRefresh = false;
                }
                finish();
                break;
            case R.id.btn_right:
                save();
                break;
        }
    }

    private void save(){
        // Only the name is trimmed, so an input of just spaces counts as empty and is rejected,
        // while phone and address are sent as typed.
        name = et_name.getText().toString().trim();
        phone = et_phone.getText().toString();
        addr = et_address.getText().toString();

        if(name.equals("")){
            Toast.makeText(context,"请输入物流名称",Toast.LENGTH_SHORT).show();
        }else {
            // Disabled so a second tap cannot send another request while one is pending; both
            // reply branches of savelogistics enable it again.
            btn_right.setEnabled(false);
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
            Api.saveLogistics(context,android_id,id,name,phone,addr,savelogistics);
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler savelogistics = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    btn_right.setEnabled(true);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    // State "1" means saved: the flag is raised and the screen closes. "0" shows a
                    // failure toast; any other state only closes the dialog and stays on the form.
                    if(stateData.getState().equals("1")){
                        if(LogisticsActivity.instance != null){
                            LogisticsActivity.needRefresh = true;
                        }
                        finish();
                    }else if(stateData.getState().equals("0")){
                        Toast.makeText(context,"保存失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // Error path: the button is enabled again so the user can retry, and the text
                    // from msg.obj is shown as is.
                    btn_right.setEnabled(true);
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler editlogistics = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    // On state "1" the three fields are filled from the info object; in mode 3 the
                    // user can then change them and save under the same id.
                    LogisticsEditData logisticsEditData = GsonUtil.parseJsonWithGson(data, LogisticsEditData.class);
                    if(logisticsEditData.getState().equals("1")){
                        LogisticsEditData.InfoBean infoBean = logisticsEditData.getInfo();
                        et_name.setText(infoBean.getLogistics_name());
                        et_phone.setText(infoBean.getLogistics_tel());
                        et_address.setText(infoBean.getLogistics_address());
                    }else if(logisticsEditData.getState().equals("0")){
                        Toast.makeText(context,"数据获取失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context,error,Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        // Checking a repeat count of 0 makes a held back key act only once, with the same flag
        // handling as the left button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {//是返回键
            if(LogisticsActivity.instance != null){
                LogisticsActivity.needRefresh = false;
            }
            finish();
            b = true;
        } else {
            // Every other key, and back key repeats, go to the default handling.
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        AtyContainer.getInstance().removeActivity(this);
    }
}
