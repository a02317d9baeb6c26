/*
 * Adds, shows or edits a customer record, chosen by the integer "type" extra: 1 adds, 2 shows the
 * record read-only and 3 edits it. The "id" extra names the record. For type 1 the screen asks
 * Api.getCustomerType for a default customer type, and for types 2 and 3 Api.editCustomer fills
 * the form. The type can be replaced with one picked in TagActivity. save sends every field with
 * the current tag id to Api.saveeCustomer. The static CustomerActivity.needRefresh is set true
 * after a successful save and false when the user leaves by back.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.CustomerEditData;
import com.galbemex.zorder.module.CustomerTypeData;
import com.galbemex.zorder.module.CustomerTypeListData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.view.NullMenuEditText;

public class CustomerAddActivity extends BaseActivity implements View.OnClickListener{
    private TextView btn_left,btn_right,tv_title;
    private Context context=this;
    private SharedPreferenceutils sharedPreferenceutils;
    private String android_id="";
    private Dialog mWeiboDialog;
    private NullMenuEditText et_name,et_name_gs,et_phone,et_address,et_remark;
    private DrawableTextView btn_tag;
    /**
     * Set to 1, 2 or 3 from the extra. Any other value leaves the form as laid out and sends no
     * request.
     */
    private int type=0;
    /**
     * Record id sent when loading and saving. A missing extra becomes "" rather than null.
     */
    private String id="";
    private String name="",name_gs="",phone="",addr="",remark="";
    /**
     * Id of the chosen customer type, sent with save. It starts as "0" and is replaced by the
     * default type, the loaded record's type or a TagActivity pick, whichever arrives last.
     */
    private String tag="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils=new SharedPreferenceutils(context,"account");
        android_id=sharedPreferenceutils.getAndroid_id();
        initView();
        Bundle bundle=getIntent().getExtras();
        type=bundle.getInt("type");
        id=bundle.getString("id");
        // Bundle.getString returns null for a missing key, so the value is turned into "" before
        // it is passed to the Api calls.
        if(id==null){
            id="";
        }
        if(type==1){
            tv_title.setText("客户新增");
            et_name.setEnabled(true);
            et_name_gs.setEnabled(true);
            et_phone.setEnabled(true);
            et_address.setEnabled(true);
            et_remark.setEnabled(true);
            btn_tag.setEnabled(true);
            btn_right.setVisibility(View.VISIBLE);
            // For a new customer only the default type is fetched. The text fields start empty.
            Api.getCustomerType(context,android_id,"1",getcustomertype);
        }else if(type==2){
            tv_title.setText("客户查看");
            et_name.setEnabled(false);
            et_name_gs.setEnabled(false);
            et_phone.setEnabled(false);
            et_address.setEnabled(false);
            et_remark.setEnabled(false);
            btn_tag.setEnabled(false);
            // View mode hides save while keeping its space, and disables every input, including
            // the type picker.
            btn_right.setVisibility(View.INVISIBLE);
            Api.editCustomer(context,android_id,id,editcustomer);
        }else if(type==3){
            tv_title.setText("客户编辑");
            et_name.setEnabled(true);
            et_name_gs.setEnabled(true);
            et_phone.setEnabled(true);
            et_address.setEnabled(true);
            et_remark.setEnabled(true);
            btn_tag.setEnabled(true);
            btn_right.setVisibility(View.VISIBLE);
            Api.editCustomer(context,android_id,id,editcustomer);
        }
    }

    private void initView(){
        btn_left=(TextView) findViewById(R.id.btn_left);
        tv_title=(TextView) findViewById(R.id.tv_title);
        btn_right=(TextView) findViewById(R.id.btn_right);
        et_name=(NullMenuEditText) findViewById(R.id.et_name);
        et_name_gs=(NullMenuEditText) findViewById(R.id.et_name_gs);
        et_phone=(NullMenuEditText) findViewById(R.id.et_phone);
        et_address=(NullMenuEditText) findViewById(R.id.et_address);
        et_remark=(NullMenuEditText) findViewById(R.id.et_remark);
        btn_tag=(DrawableTextView) findViewById(R.id.btn_tag);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_tag.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                // Leaving without saving clears needRefresh. The flag is only touched while
                // CustomerActivity.instance is set.
                if(CustomerActivity.instance!=null){
                    CustomerActivity.needRefresh=false;
                }
                finish();
                break;
            case R.id.btn_right:
                save();
                break;
            case R.id.btn_tag:
                Bundle bundle=new Bundle();
                String name=btn_tag.getText().toString();
                bundle.putString("tagTitle",name);
                // Uses request code 1 and passes the current button text as "tagTitle". The pick
                // comes back in onActivityResult.
                startActivityForResult(new Intent(context,TagActivity.class).putExtras(bundle),1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick is applied only for result code 1 on request 1 with data present. Cancelling
        // leaves the type unchanged.
        if(resultCode==1&&requestCode==1){
            if(data!=null){
                CustomerTypeListData.InfoBean infoBean=(CustomerTypeListData.InfoBean) data.getExtras().getSerializable("result");
                // The button shows the picked entry's discount text, while tag keeps the entry's
                // id.
                btn_tag.setText(infoBean.getDiscount());
                tag=infoBean.getId();
            }
        }
    }

    private void save(){
        // Only the name is trimmed and required. The other fields are sent exactly as typed,
        // including empty ones.
        name=et_name.getText().toString().trim();
        name_gs=et_name_gs.getText().toString();
        phone=et_phone.getText().toString();
        addr=et_address.getText().toString();
        remark=et_remark.getText().toString();
        if(name.equals("")){
            Toast.makeText(context,"请输入名称",Toast.LENGTH_SHORT).show();
        }else{
        // Save stays disabled until savecustomer handles the reply, so repeated taps cannot send
        // the request twice.
        btn_right.setEnabled(false);
        Api.saveeCustomer(context,android_id,id,name,name_gs,phone,addr,tag,remark,savecustomer);
    }}


    @SuppressLint("HandlerLeak")
    public Handler getcustomertype = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String resultdata = (String) msg.obj;
                    // Re-enabled here too, whether or not the type request succeeded.
                    btn_right.setEnabled(true);
                    CustomerTypeData customerTypeData=GsonUtil.parseJsonWithGson(resultdata,CustomerTypeData.class);
                    // State "1" sets the default type text and id, "0" shows a failure toast, and
                    // other states change nothing.
                    if(customerTypeData.getState().equals("1")){
                        CustomerTypeData.InfoBean infoBean=customerTypeData.getInfo();
                        btn_tag.setText(infoBean.getCus_type());
                        tag=infoBean.getId();
                    }else if(customerTypeData.getState().equals("0")){
                        Toast.makeText(context,"客户级别获取失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    btn_right.setEnabled(true);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler savecustomer = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String resultdata = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    btn_right.setEnabled(true);
                    StateData stateData=GsonUtil.parseJsonWithGson(resultdata,StateData.class);
                    // On state "1" needRefresh is set and the screen closes. "0" and any other
                    // state keep the screen open, each with its own message.
                    if(stateData.getState().equals("1")){
                        if (CustomerActivity.instance != null) {
                            CustomerActivity.needRefresh = true;
                        }
                        finish();
                    }else if(stateData.getState().equals("0")){
                        Toast.makeText(context,"保存失败",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context,"名称已被使用",Toast.LENGTH_SHORT).show();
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
    public Handler editcustomer = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String resultdata = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CustomerEditData customerEditData=GsonUtil.parseJsonWithGson(resultdata,CustomerEditData.class);
                    // Fills every field and the type from the record, so a later save sends the
                    // record's own type unless the user changes it.
                    if(customerEditData.getState().equals("1")){
                        CustomerEditData.InfoBean infoBean=customerEditData.getInfo();
                        et_name.setText(infoBean.getCus_name());
                        et_name_gs.setText(infoBean.getCus_LinkMan());
                        et_phone.setText(infoBean.getCus_linkmobile());
                        et_address.setText(infoBean.getCus_address());
                        et_remark.setText(infoBean.getRemark());
                        btn_tag.setText(infoBean.getCus_type());
                        tag=infoBean.getCus_type_id();
                    }else if(customerEditData.getState().equals("0")){
                        Toast.makeText(context,"数据获取失败",Toast.LENGTH_SHORT).show();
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back event of a press; key repeats go to the default handling.
        // The effect is the same as btn_left.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(CustomerActivity.instance!=null){
                CustomerActivity.needRefresh=false;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        AtyContainer.getInstance().removeActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_add;
    }
}
