/*
 * Creates or edits a unit. With type 1 from the intent the form starts with defaults, while type 2
 * fetches the unit with the given id through Api.editManager and the editmanager handler fills the
 * form. The two type buttons act as an exclusive pair that sets state, and both dates come from
 * one shared DataPickerDialog whose callback is reinstalled on each open. save checks the required
 * fields and sends everything, with id and state, to Api.saveManager. The handler finishes the
 * screen on success, and ManagerActivity's onResume then reloads its list.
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

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnDataClickListener;
import com.galbemex.zorder.module.ManagerAddData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.view.DataPickerDialog;
import com.galbemex.zorder.view.NullMenuEditText;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ManagerAddActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Same object as this, kept so the anonymous listeners and handlers below can pass it as a
     * Context.
     */
    private Context context = this;

    private TextView btn_left, tv_title,btn_right,tv_start_time,tv_end_time;
    private DrawableCheckedTextView btn_type1,btn_type2;

    private DataPickerDialog dataPickerDialog;

    private NullMenuEditText et_name,et_phone,et_user,et_number;

    private Dialog mWeiboDialog;

    private SharedPreferenceutils sharedPreferenceutils;

    /**
     * Selection flags for the type buttons; both start false even though init checks btn_type1, so
     * the first tap on either button runs its branch.
     */
    private boolean rb_1Positive = false,rb_2Positive = false;

    /**
     * Read once from the "account" preferences; here it is sent only with the Api.editManager
     * lookup.
     */
    private String android_id = "";

    private int type = 0;//1 新增 2 编辑

    /**
     * id stays "" in add mode. state follows the checked type button ("0" btn_type1, "1" btn_type2).
     */
    private String id = "",state = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context,"account");
        android_id = sharedPreferenceutils.getAndroid_id();
        dataPickerDialog = new DataPickerDialog(context);
        // init runs before the intent is read, so in edit mode the defaults it sets (today, today
        // plus 15 days, first type) are later overwritten by the editmanager reply.
        initView();
        init();

        type = getIntent().getIntExtra("type",0);
        if (type == 1){
            tv_title.setText("单位新增");
        }else if (type == 2){
            tv_title.setText("单位编辑");
            id = getIntent().getStringExtra("id");
            // A missing id becomes "", so neither the lookup nor a later save carries null.
            if (id == null)id = "";
            // The loading dialog covers the fetch and is closed by editmanager on success or on
            // error.
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
            Api.editManager(context,android_id,id,editmanager);
        }

    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_right = (TextView) findViewById(R.id.btn_right);

        et_name = (NullMenuEditText) findViewById(R.id.et_name);
        et_phone = (NullMenuEditText) findViewById(R.id.et_phone);
        et_user = (NullMenuEditText) findViewById(R.id.et_user);
        et_number = (NullMenuEditText) findViewById(R.id.et_number);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);

        btn_type1 = (DrawableCheckedTextView) findViewById(R.id.btn_type1);
        btn_type2 = (DrawableCheckedTextView) findViewById(R.id.btn_type2);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        btn_type1.setOnClickListener(this);
        btn_type2.setOnClickListener(this);
    }

    private void init(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        //获取当前系统时间
        tv_start_time.setText(format.format(new Date(System.currentTimeMillis())));
        // The default end date is 15 days ahead: 15 * 24 * 60 * 60 * 1000L = 1,296,000,000 ms
        // added to now, and the L keeps the product in long arithmetic.
        Date d1 = new Date(System.currentTimeMillis() + 15 * 24 * 60 * 60 * 1000L);
        tv_end_time.setText(format.format(d1));

        // The first type is preselected with state "0", so a new unit saved without touching the
        // buttons is sent with "0".
        btn_type1.setChecked(true);
        state = "0";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left://返回
                finish();
                break;
            case R.id.btn_right:
                save();
                break;
            case R.id.btn_type1:
                // Tapping the button whose flag is already set does nothing; otherwise it checks
                // that button, unchecks the other, and sets state to "0" for btn_type1 or "1" for
                // btn_type2.
                if (!rb_1Positive){
                    rb_1Positive = true;
                    rb_2Positive = false;
                    btn_type1.setChecked(rb_1Positive);
                    btn_type2.setChecked(rb_2Positive);
                    state = "0";
                }
                break;
            case R.id.btn_type2:
                if (!rb_2Positive){
                    rb_1Positive = false;
                    rb_2Positive = true;
                    btn_type1.setChecked(rb_1Positive);
                    btn_type2.setChecked(rb_2Positive);
                    state = "1";
                }
                break;
            case R.id.tv_start_time:
                // The start-date picker opens with an empty second argument, while the end-date
                // picker below gets the current start date text.
                dataPickerDialog.show(1,"");
                dataPickerDialogOnclick(1);
                break;
            case R.id.tv_end_time:
                String time = tv_start_time.getText().toString();
                dataPickerDialog.show(2,time);
                dataPickerDialogOnclick(2);
                break;

        }
    }

    /**
     * Reinstalls the picker callback on every open, so the captured type (which shadows the field
     * of the same name) decides whether the chosen date goes to the start or end field, joined as
     * year-month-day with "-".
     */
    private void dataPickerDialogOnclick(final int type){
        dataPickerDialog.setOnClickLitener(new OnDataClickListener() {
            @Override
            public void onDataClick(View view ,String year , String month , String day) {
                switch (type){
                    case 1:
                        tv_start_time.setText(year + "-" + month + "-" + day);
                        break;
                    case 2:
                        tv_end_time.setText(year + "-" + month + "-" + day);
                        break;
                }
            }
        });
    }

    /**
     * Checks fields in order and toasts only the first empty one, so a form missing both name and
     * account reports just the name; corp_phone from et_number is the only field not required.
     */
    private void save(){
        String corp_name = et_name.getText().toString();
        String login_name = et_phone.getText().toString();
        String user_count = et_user.getText().toString();
        String corp_phone = et_number.getText().toString();
        String rk_time = tv_start_time.getText().toString();
        String end_time = tv_end_time.getText().toString();

        if (corp_name.equals("")){
            Toast.makeText(context,"请输入单位名称",Toast.LENGTH_SHORT).show();
        }else if (login_name.equals("")){
            Toast.makeText(context,"请输入账号",Toast.LENGTH_SHORT).show();
        }else if (user_count.equals("")){
            Toast.makeText(context,"请输入用户数",Toast.LENGTH_SHORT).show();
        }else if (rk_time.equals("")){
            Toast.makeText(context,"请输入开始日期",Toast.LENGTH_SHORT).show();
        }else if (end_time.equals("")){
            Toast.makeText(context,"请输入日期",Toast.LENGTH_SHORT).show();
        }else {
            // The reply arrives on handler, which closes this loading dialog.
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
            Api.saveManager(context,id,corp_name,login_name,user_count,corp_phone,rk_time,end_time,state,handler);
        }

    }


    /**
     * Handles Api.saveManager replies: state "1" shows success and finishes, "05" reports that the
     * account is already in use, and any other state is a generic failure; what 2 carries an error
     * text.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")){
                        Toast.makeText(context,"保存成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else if (stateData.getState().equals("05")) {
                        Toast.makeText(context,"账户已被使用",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context,"保存失败",Toast.LENGTH_SHORT).show();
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
     * Fills the form from the fetched unit and copies its status into state; status "0" checks
     * btn_type1 (already checked by init), "1" checks btn_type2 and unchecks btn_type1, and
     * neither case changes rb_1Positive or rb_2Positive.
     */
    @SuppressLint("HandlerLeak")
    public Handler editmanager = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    ManagerAddData managerAddData = GsonUtil.parseJsonWithGson(data, ManagerAddData.class);
                    if (managerAddData.getState().equals("1")){
                        ManagerAddData.InfoBean infoBean = managerAddData.getInfo();
                        et_name.setText(infoBean.getCorp_name());
                        // Puts the cursor at the end of the loaded name.
                        et_name.setSelection(infoBean.getCorp_name().length());
                        et_phone.setText(infoBean.getLogin_name());
                        et_user.setText(infoBean.getUser_count());
                        et_number.setText(infoBean.getCorp_phone());
                        tv_start_time.setText(infoBean.getRk_time());
                        tv_end_time.setText(infoBean.getEnd_time());
                        state = infoBean.getStatus();
                        if (infoBean.getStatus().equals("0")){
                            btn_type1.setChecked(true);
                        }else if (infoBean.getStatus().equals("1")){
                            btn_type2.setChecked(true);
                            btn_type1.setChecked(false);
                        }
                    }else {

                        Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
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
