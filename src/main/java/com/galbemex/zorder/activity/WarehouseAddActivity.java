/*
 * Shows a form for one warehouse's name, enabled state, default flag and comment, and sends it to
 * the server as a new record or as an edit. The intent extra "type" picks the mode: "0" loads the
 * record read-only with the save button hidden, "1" loads it and saves through modifyWarehouse,
 * and any other value starts blank and saves through saveWarehouse. The getData reply fills the
 * form and the state and defaultWarehouse fields, which the state dialog and default checkbox also
 * change and which save() sends. The saveData and modifyData replies report the result and close
 * the screen on success.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.ItemClickListener;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.module.WarehouseInfoData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.view.BroadcastDialog;
import com.galbemex.zorder.view.NullMenuEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WarehouseAddActivity extends BaseActivity implements View.OnClickListener{
    private Context context = this;
    private TextView btn_left,btn_right,tv_state;
    private ImageView img_state;
    private NullMenuEditText et_name,et_comment;
    private DrawableCheckedTextView btn_default;
    private BroadcastDialog.Builder broadcastDialog;

    private SharedPreferenceutils sharedPreferenceutils;
    private String android_id = "";
    /**
     * Labels shown in the state dialog, in display order; hashMap maps each of the same labels to
     * the code sent to the server.
     */
    private ArrayList<String> stateList;
    private HashMap<String, String> hashMap;

    /**
     * Codes sent to the server: state "1" for the first label and "0" for the second, and
     * defaultWarehouse "1" marks the default warehouse. A new record starts with state "1" and
     * defaultWarehouse "0".
     */
    private String state = "1";
    private String defaultWarehouse = "0";

    /**
     * Taken from the intent extras in init() and never null after it, so the equals checks on type
     * cannot throw.
     */
    private String type = "",id = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_warehouse_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AtyContainer here and removed in onDestroy, so the container only holds
        // the screen while it exists.
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        // Sent with every Api call on this screen, together with the warehouse fields.
        android_id = sharedPreferenceutils.getAndroid_id();
        initView();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
    }

    private void initView(){
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        tv_state = (TextView) findViewById(R.id.tv_state);
        img_state = (ImageView) findViewById(R.id.img_state);
        et_name = (NullMenuEditText) findViewById(R.id.et_name);
        et_comment = (NullMenuEditText) findViewById(R.id.et_comment);
        btn_default = (DrawableCheckedTextView) findViewById(R.id.btn_default);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        img_state.setOnClickListener(this);
        btn_default.setOnClickListener(this);
    }

    private void init(){
        type = getIntent().getStringExtra("type");
        // A missing extra becomes "", which selects create mode below: no fetch is made, and
        // save() goes to saveWarehouse.
        if(type == null){type = "";}
        id = getIntent().getStringExtra("id");
        if(id == null){id = "";}

        // Keys must match the stateList labels exactly, because the dialog callback looks up the
        // tapped label here to get its code.
        hashMap = new HashMap<String, String>();
        hashMap.put("启用","1");
        hashMap.put("停用","0");


        stateList = new ArrayList<String>();
        stateList.add("启用");
        stateList.add("停用");

        broadcastDialog = new BroadcastDialog.Builder(this);

        if(type.equals("0")){ // 查看
            // Read-only mode: every input is disabled and the save button is hidden, so save()
            // cannot be reached from this screen.
            btn_right.setVisibility(View.GONE);
            et_name.setEnabled(false);
            tv_state.setEnabled(false);
            img_state.setEnabled(false);
            btn_default.setEnabled(false);
            et_comment.setEnabled(false);
            Api.getWarehouse(context,android_id,id,getData);
        }else if(type.equals("1")){ // 修改
            // Edit mode loads the same record but leaves the inputs enabled; create mode makes no
            // request at all.
            Api.getWarehouse(context,android_id,id,getData);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                save();
                break;
            case R.id.img_state:
                // The item listener is set again after each show, replacing the previous one on
                // the same builder.
                broadcastDialog.show("仓库状态", stateList);
                broadcastDialogOnclick();
                break;
            case R.id.btn_default:
                // Toggles the checkbox and the code together so the value sent always matches what
                // is shown; after a default warehouse is loaded the checkbox is disabled and this
                // branch is not reached.
                if(btn_default.isChecked()){
                    btn_default.setChecked(false);
                    defaultWarehouse = "0";
                }else{
                    btn_default.setChecked(true);
                    defaultWarehouse = "1";
                }
                break;
        }
    }

    private void broadcastDialogOnclick(){
        broadcastDialog.setOnClickLitener(new ItemClickListener() {
            @Override
            public void onClick(View view, String data) {
                // Walks every entry; the tapped label matches at most one key. For example,
                // tapping the second label sets state to "0". A label that matches no key leaves
                // state, the label text and the open dialog unchanged.
                Iterator iter = hashMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    if(data.equals(key)){
                        state = (String) entry.getValue();
                        tv_state.setText(key);
                        broadcastDialog.dismiss();
                    }
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public Handler getData = new Handler(){
        public void handleMessage(Message msg) {
            String data;
            switch (msg.what){
                case 1:
                    data = (String) msg.obj;
                    WarehouseInfoData warehouseInfoData = GsonUtil.parseJsonWithGson(data,WarehouseInfoData.class);
                    // A state of "1" in the JSON means the record was found; any other value only
                    // shows the failure toast and leaves the form blank.
                    if(warehouseInfoData.getState().equals("1")){
                        WarehouseInfoData.InfoBean infoBean = warehouseInfoData.getInfo();
                        et_name.setText(infoBean.getWarehouse_name());
                        // Puts the cursor after the loaded name.
                        et_name.setSelection(infoBean.getWarehouse_name().length());
                        // An enable value other than "1" or "0" leaves both the label and the
                        // state field unchanged, so state keeps its initial "1".
                        if(infoBean.getEnable().equals("1")){
                            tv_state.setText("启用");
                            state = "1";
                        }else if(infoBean.getEnable().equals("0")){
                            tv_state.setText("停用");
                            state = "0";
                        }
                        // A warehouse that is already the default is shown checked and locked, so
                        // it cannot be unset here; a non-default one stays toggleable.
                        if(infoBean.getDefaultX().equals("1")){
                            btn_default.setChecked(true);
                            btn_default.setEnabled(false);
                            defaultWarehouse = "1";
                        }else if(infoBean.getDefaultX().equals("0")){
                            btn_default.setChecked(false);
                            btn_default.setEnabled(true);
                            defaultWarehouse = "0";
                        }
                        et_comment.setText(infoBean.getComment());
                    }else{
                        Toast.makeText(context,"获取数据失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    data = (String) msg.obj;
                    Toast.makeText(context,data,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void save(){
        // A disabled warehouse cannot be saved as the default: this case is refused with a toast
        // before any request is sent.
        if(state.equals("0") && defaultWarehouse.equals("1")){
            Toast.makeText(context,"停用状态的仓库不可设置成默认仓库",Toast.LENGTH_SHORT).show();
        }else{
            String name = et_name.getText().toString();
            String comment = et_comment.getText().toString();
            // Only type "1" sends the id and edits; every other type creates a new warehouse from
            // the same fields.
            if(type.equals("1")){
                Api.modifyWarehouse(context,android_id,id,name,state,defaultWarehouse,comment,modifyData);
            }else{
                Api.saveWarehouse(context,android_id,name,state,defaultWarehouse,comment,saveData);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler saveData = new Handler(){
        public void handleMessage(Message msg) {
            String data;
            switch (msg.what){
                case 1:
                    data = (String) msg.obj;
                    StateData stateData = GsonUtil.parseJsonWithGson(data,StateData.class);
                    if(stateData.getState().equals("1")){
                        Toast.makeText(context,"保存成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else if(stateData.getState().equals("2")){
                        Toast.makeText(context,"仓库名称重复",Toast.LENGTH_SHORT).show();
                    }else if(stateData.getState().equals("0")){
                        Toast.makeText(context,"保存失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    data = (String) msg.obj;
                    Toast.makeText(context,data,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    @SuppressLint("HandlerLeak")
    public Handler modifyData = new Handler(){
        public void handleMessage(Message msg) {
            String data;
            switch (msg.what){
                case 1:
                    data = (String) msg.obj;
                    StateData stateData = GsonUtil.parseJsonWithGson(data,StateData.class);
                    if(stateData.getState().equals("1")){
                        Toast.makeText(context,"修改成功",Toast.LENGTH_SHORT).show();
                        // Closing returns to the list, which reloads in its onResume and so shows
                        // the change.
                        finish();
                    }else if(stateData.getState().equals("2")){
                        Toast.makeText(context,"仓库名称重复",Toast.LENGTH_SHORT).show();
                    }else if(stateData.getState().equals("3")){
                        Toast.makeText(context,"最后一个启用仓库,不允许为设置为停用",Toast.LENGTH_SHORT).show();
                    }else if(stateData.getState().equals("0")){
                        Toast.makeText(context,"保存失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    data = (String) msg.obj;
                    Toast.makeText(context,data,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


}
