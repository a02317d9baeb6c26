/*
 * Screen that adds, shows or edits one supplier record, with the mode taken from the integer
 * "type" extra. In view and edit modes it asks the server for the record through Api.editSupplier,
 * and the editsupplier handler copies the reply into the five input fields. The save button reads
 * those fields and sends them through Api.savrSupplier. The savesupplier handler then closes the
 * loading dialog and re-enables the button; on success it marks the supplier list for refresh and
 * closes the screen. Leaving by the left button or the back key clears that refresh flag instead.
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
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.module.SupplierEditData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.view.NullMenuEditText;

public class SupplierAddActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private SharedPreferenceutils sharedPreferenceutils;
    /**
     * Device id loaded from the "account" preferences in onCreate and sent with both the load
     * request and the save request.
     */
    private String android_id = "";
    private TextView btn_left, tv_title, btn_right;
    private NullMenuEditText et_name, et_name_gs, et_phone, et_address, et_remark;
    /**
     * Mode from the extras: 1 is add, 2 is read-only view with the save button hidden, 3 is edit;
     * any other value leaves the title and fields as the layout defines them.
     */
    private int type = 0;
    /**
     * Filled from the extras only in modes 2 and 3, and passed to both the load request and the
     * save request.
     */
    private String id = "";
    private String name = "";
    private String name_gs = "";
    private String phone = "";
    private String addr = "";
    private String remark = "";
    /**
     * One dialog field is shared by loading and saving: each request overwrites it before it
     * starts, and the matching handler closes it.
     */
    private Dialog mWeiboDialog;//加载动画

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplier_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed again in onDestroy, so the container only holds live
        // screens.
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        // Views must be bound before the mode branch below, because every branch sets their text,
        // enabled state or visibility.
        initView();
        Bundle bundle = getIntent().getExtras();
        type = bundle.getInt("type");
        if (type == 1) {
            tv_title.setText("供应商新增");
            et_name.setEnabled(true);
            et_name_gs.setEnabled(true);
            et_phone.setEnabled(true);
            et_address.setEnabled(true);
            et_remark.setEnabled(true);
            btn_right.setVisibility(View.VISIBLE);
        } else if(type == 2) {
            tv_title.setText("供应商查看");
            id = bundle.getString("id");
            et_name.setEnabled(false);
            et_name_gs.setEnabled(false);
            et_phone.setEnabled(false);
            et_address.setEnabled(false);
            et_remark.setEnabled(false);
            btn_right.setVisibility(View.INVISIBLE);
            // The dialog is created before the request starts, so the handler already has a dialog
            // to close when the reply arrives.
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
            Api.editSupplier(context, android_id, id, editsupplier);
        } else if(type == 3) {
            tv_title.setText("供应商编辑");
            id = bundle.getString("id");
            et_name.setEnabled(true);
            et_name_gs.setEnabled(true);
            et_phone.setEnabled(true);
            et_address.setEnabled(true);
            et_remark.setEnabled(true);
            btn_right.setVisibility(View.VISIBLE);
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
            Api.editSupplier(context, android_id, id, editsupplier);
        }
    }


    @SuppressLint("HandlerLeak")
    public Handler savesupplier = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    btn_right.setEnabled(true);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    // State "1" is success, "0" is a general failure, and any other state is shown
                    // as the name being taken. The refresh flag is set only while a list screen
                    // instance exists.
                    if (stateData.getState().equals("1")) {
                        if (SupplierActivity.instance != null) {
                            SupplierActivity.needRefresh = true;
                        }
                        finish();
                    } else if (stateData.getState().equals("0")) {
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "名称已被使用", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    btn_right.setEnabled(true);
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler editsupplier = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    SupplierEditData supplierEditData = GsonUtil.parseJsonWithGson(data, SupplierEditData.class);
                    if (supplierEditData.getState().equals("1")) {
                        SupplierEditData.InfoBean infoBean = supplierEditData.getInfo();
                        et_name.setText(infoBean.getSup_name());
                        et_name_gs.setText(infoBean.getSup_district());
                        et_phone.setText(infoBean.getSup_linkmobile());
                        et_address.setText(infoBean.getSup_address());
                        et_remark.setText(infoBean.getRemark());
                    } else if (supplierEditData.getState().equals("0")) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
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

    /**
     * Only the two title-bar buttons get click listeners; the inputs are plain fields.
     */
    private void initView() {
        btn_left = findViewById(R.id.btn_left);
        tv_title = findViewById(R.id.tv_title);
        btn_right = findViewById(R.id.btn_right);
        et_name = findViewById(R.id.et_name);
        et_name_gs = findViewById(R.id.et_name_gs);
        et_phone = findViewById(R.id.et_phone);
        et_address = findViewById(R.id.et_address);
        et_remark = findViewById(R.id.et_remark);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // Leaving without saving clears needRefresh, so the list does not reload for
                // nothing.
                if (SupplierActivity.instance != null) {
                    SupplierActivity.needRefresh = false;
                }
                finish();
                break;
            case R.id.btn_right:
                save();
                break;
        }
    }

    private void save() {
        // Only the name is trimmed. For example, "  Acme " becomes "Acme", while a phone typed as
        // " 123" is sent unchanged.
        name = et_name.getText().toString().trim();
        name_gs = et_name_gs.getText().toString();
        phone = et_phone.getText().toString();
        addr = et_address.getText().toString();
        remark = et_remark.getText().toString();
        // Because the name was trimmed, a name made only of spaces is also rejected here, and no
        // request is sent.
        if (name.equals("")) {
            Toast.makeText(context, "请输入名称", Toast.LENGTH_SHORT).show();
        } else {
            // Disabling the button until a handler re-enables it blocks a second submit while one
            // is still pending.
            btn_right.setEnabled(false);
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
            Api.savrSupplier(context, android_id, id, name, name_gs, phone, addr, remark, savesupplier);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down acts and the event is consumed, so repeats from holding back do
        // not call finish() again. This path clears needRefresh just like the left button.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (SupplierActivity.instance != null) {
                SupplierActivity.needRefresh = false;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
    }
}
