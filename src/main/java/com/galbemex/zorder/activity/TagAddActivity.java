/*
 * Adds a new customer level name or edits an existing one. onCreate reads the "type" extra: 1 sets
 * the add title, and 2 sets the edit title, keeps the "id" extra, shows a loading dialog and
 * requests that entry so editcustomertype can fill the text field. The right button runs save,
 * which sends the trimmed text and the current id to Api.saveCustomerType. savecustomertype then
 * closes the dialog and, on state "1", returns the saved entry to the caller with result code 1
 * and finishes. Both handlers treat what 1 as a JSON reply string in msg.obj and what 2 as an
 * error text to show as is.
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
import com.galbemex.zorder.module.CustomerTypeListData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.module.TagData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.view.NullMenuEditText;

public class TagAddActivity extends BaseActivity implements View.OnClickListener {
    private Context context = TagAddActivity.this;
    private TextView btn_left, tv_title, btn_right;
    private NullMenuEditText et_tag;
    private SharedPreferenceutils sharedPreferenceutils;
    private Dialog mWeiboDialog;
    private String android_id = "";
    /**
     * Stays empty when adding; set from the "id" extra only in edit mode, and sent unchanged with
     * every save.
     */
    private String id = "";
    /**
     * Holds the trimmed text of the last save attempt; the success handler copies it into the
     * returned result.
     */
    private String tag = "";
    /**
     * 1 means add and 2 means edit; any other value keeps the layout's title and loads nothing.
     */
    private int type = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        initView();

        // The extras must be present for the reads below; getInt on a missing "type" key gives 0,
        // which matches neither branch.
        Bundle bundle = getIntent().getExtras();
        type = bundle.getInt("type");
        if (type == 1) {
            tv_title.setText("客户级别新增");
        } else if (type == 2) {
            tv_title.setText("客户级别编辑");
            id = bundle.getString("id");
            // The dialog opened here is closed by editcustomertype on both the reply and the error
            // path.
            mWeiboDialog=WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
            Api.editCustomerType(context, android_id, id, editcustomertype);
        }

    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_right = (TextView) findViewById(R.id.btn_right);
        et_tag = (NullMenuEditText) findViewById(R.id.et_tag);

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
                save();
                break;

        }
    }

    private void save() {
        // Trimming makes input of only spaces count as empty, so it is rejected with a prompt
        // instead of being sent.
        tag = et_tag.getText().toString().trim();
        if (tag.equals("")) {
            Toast.makeText(context, "请输入级别名称", Toast.LENGTH_SHORT).show();
        } else {
            // Replaces the dialog reference; savecustomertype closes this one when the save
            // request answers.
            mWeiboDialog= WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
            Api.saveCustomerType(context, android_id, id, tag, savecustomertype);
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler savecustomertype = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    // State "1" means saved, "2" means the name is already in use, and any other
                    // state is a plain failure; on the last two the screen stays open so the name
                    // can be changed.
                    if (stateData.getState().equals("1")) {
                        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();

                        Bundle bundle = new Bundle();
                        // The caller gets the id (empty when adding), the saved name in the
                        // discount field, and choose set to "1".
                        CustomerTypeListData.InfoBean infoBean=new CustomerTypeListData.InfoBean();
                        infoBean.setId(id);
                        infoBean.setDiscount(tag);
                        infoBean.setChoose("1");
                        bundle.putSerializable("result", infoBean);
                        setResult(1, new Intent().putExtras(bundle));
                        finish();
                    } else if(stateData.getState().equals("2")){
                        Toast.makeText(context, "级别名称已使用不能保存", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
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
    public Handler editcustomertype = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    TagData tagData = GsonUtil.parseJsonWithGson(data, TagData.class);
                    // Only state "1" fills the field; "0" shows a fetch-failed toast, and any
                    // other state leaves the field empty with no message.
                    if (tagData.getState().equals("1")) {
                        TagData.InfoBean info=tagData.getInfo();
                        et_tag.setText(info.getDiscount());
                    } else if (tagData.getState().equals("0")) {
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
}
