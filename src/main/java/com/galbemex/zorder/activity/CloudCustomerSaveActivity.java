/*
 * An Android screen that edits a cloud customer passed in the intent extra "customer", filling the
 * name, linkman, phone and address fields from it. Tapping the tag or contact view opens a picker
 * activity for a result, and the picked item's id is kept in a field for the save. Saving reads
 * every field, refuses an empty name, and passes the values to Api.saveCloudCustomer together with
 * the savecustomer Handler. On a successful reply the handler flags the list screen for refresh
 * and closes this one, while the back button closes it and clears that flag.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.CloudCustomerData;
import com.galbemex.zorder.module.CustomerListData;
import com.galbemex.zorder.module.CustomerTypeListData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.view.NullMenuEditText;

public class CloudCustomerSaveActivity extends BaseActivity implements View.OnClickListener {
    private TextView btn_left, btn_right, tv_contact;
    private DrawableTextView btn_tag;
    private NullMenuEditText et_name, et_name_gs, et_phone, et_address, et_remark;
    private SharedPreferenceutils sharedPreferenceutils;

    /**
     * Captured when the activity is constructed and used for toasts and intents.
     */
    private Context context = this;
    private String android_id = "";
    //数据
    private CloudCustomerData.InfoBean infoBean;        //客户数据
    /**
     * Customer type id sent on save: init sets it from the passed customer's type id, and a pick
     * under request code 1 replaces it.
     */
    private String tag = "";
    /**
     * Id of the chosen contact customer, which stays empty unless one is picked under request code
     * 2 and is sent as it stands.
     */
    private String contact_man = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_customer_save;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        // init and save read this bean without a null check, so the launching intent is expected
        // to carry the extra.
        infoBean = getIntent().getParcelableExtra("customer");

        // initView must run first, because init writes into the views it looks up.
        initView();
        init();
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        et_name = (NullMenuEditText) findViewById(R.id.et_name);
        et_name_gs = (NullMenuEditText) findViewById(R.id.et_name_gs);
        et_phone = (NullMenuEditText) findViewById(R.id.et_phone);
        et_address = (NullMenuEditText) findViewById(R.id.et_address);
        et_remark = (NullMenuEditText) findViewById(R.id.et_remark);
        btn_tag = (DrawableTextView) findViewById(R.id.btn_tag);
        tv_contact = (TextView) findViewById(R.id.tv_contact);


        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_tag.setOnClickListener(this);
        tv_contact.setOnClickListener(this);
    }

    private void init() {
        et_name.setText(infoBean.getCus_name());
        et_name_gs.setText(infoBean.getCus_LinkMan());
        et_phone.setText(infoBean.getCus_linkmobile());
        et_address.setText(infoBean.getCus_address());
        // The label starts as this fixed text whatever type id the customer has, and it only
        // changes after a type is picked.
        btn_tag.setText("普通");
        tag = infoBean.getCus_type_id();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // The static flag is touched only while the list activity instance exists, and
                // false tells it not to reload after a cancel.
                if (CloudCustomerListActivity.instance != null) {
                    CloudCustomerListActivity.needRefresh = false;
                }
                finish();
                break;
            case R.id.btn_right:
                save();
                break;
            case R.id.btn_tag:
                Bundle bundle = new Bundle();
                // The current label is passed as "tagTitle" to the type picker.
                bundle.putString("tagTitle", btn_tag.getText().toString());
                startActivityForResult(new Intent(context, TagActivity.class).putExtras(bundle), 1);
                break;
            case R.id.tv_contact:
                // Opens the customer picker with extra type 1, and its pick comes back under
                // request code 2.
                startActivityForResult(new Intent(context, CustomerActivity.class).putExtra("type", 1), 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match onClick, with 1 for the type picker and 2 for the contact picker,
        // and a null data intent leaves the previous choice in place.
        if (requestCode == 1) {
            if (data != null) {
                CustomerTypeListData.InfoBean infoBean = (CustomerTypeListData.InfoBean) data.getExtras().getSerializable("result");
                // The label shows the picked type's discount text, while tag keeps its id.
                btn_tag.setText(infoBean.getDiscount());
                tag = infoBean.getId();
            }
        } else if (requestCode == 2) {
            if (data != null) {
                CustomerListData.InfoBean infoBean = (CustomerListData.InfoBean) data.getExtras().getSerializable("result");
                tv_contact.setText(infoBean.getCus_name());
                contact_man = infoBean.getId();
            }
        }
    }

    private void save() {
        String cus_id = infoBean.getId();
        String cus_name = et_name.getText().toString();
        String cus_linkMan = et_name_gs.getText().toString();
        String cus_linkmobile = et_phone.getText().toString();
        String address = et_address.getText().toString();
        String remark = et_remark.getText().toString();

        // Only an exactly empty name blocks the save, so a name of spaces passes, and the other
        // fields may be empty.
        if (cus_name.equals("")) {
            Toast.makeText(context, "请输入名称", Toast.LENGTH_SHORT).show();
        } else {
            // cus_id from the passed bean identifies the record to update, and the reply arrives
            // on savecustomer.
            Api.saveCloudCustomer(context, android_id, cus_id, cus_name, tag, cus_linkMan, cus_linkmobile, address, remark, contact_man, savecustomer);
        }
    }


    @SuppressLint("HandlerLeak")
    public Handler savecustomer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // As the casts show, what 1 carries the JSON reply string and what 2 an error message
            // string.
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    // State "1" means saved, "0" means a failure, and any other state value is
                    // shown as the name already being in use.
                    if (stateData.getState().equals("1")) {
                        if (CloudCustomerListActivity.instance != null) {
                            CloudCustomerListActivity.needRefresh = true;
                        }
                        finish();
                    } else if (stateData.getState().equals("0")) {
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "名称已被使用", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    // The error text is shown unchanged, and the screen stays open.
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

}
