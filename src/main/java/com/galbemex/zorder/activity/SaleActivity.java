/*
 * A fragment with two buttons, order creation and the order list, whose visibility follows the
 * billing permission the server grants. On each resume it asks the server for the account's
 * permissions with getPermission as callback, stores the billing flag in the "account" preferences
 * and hides or shows both buttons from it. A reply state of "0" or "2" shows a message and calls
 * utils.exit; the left button and the back key both call utils.toActivity.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.fragment.BaseFragment;
import com.galbemex.zorder.module.HomePermissionData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.MessageDialog;

public class SaleActivity extends BaseFragment implements View.OnClickListener {
    private TextView btn_left;
    private TextView btn_order,btn_order_info;
    /**
     * Host activity captured in onCreateView and passed to every Api call.
     */
    private Activity context;
    private String android_id="";
    private SharedPreferenceutils sharedPreferenceutils;
    private MessageDialog messageDialog;
    /**
     * what 1 carries the JSON reply, what 2 an error text to toast.
     */
    @SuppressLint("HandlerLeak")
    public Handler getPermission = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    HomePermissionData permissionData = GsonUtil.parseJsonWithGson(data, HomePermissionData.class);
                    // A reply without a state changes nothing.
                    if(permissionData.getState()!=null){
                        if(permissionData.getState().equals("1")) {
                            HomePermissionData.InfoBean infoBean=permissionData.getInfo();
                            sharedPreferenceutils.setBilling(infoBean.getBilling());
                            // The flag is read back from the preferences after storing it; a value
                            // other than "0" or "1" leaves the buttons as they were.
                            if(sharedPreferenceutils.getBilling().equals("0")){
                                btn_order.setVisibility(View.GONE);
                                btn_order_info.setVisibility(View.GONE);
                            }else if(sharedPreferenceutils.getBilling().equals("1")){
                                btn_order.setVisibility(View.VISIBLE);
                                btn_order_info.setVisibility(View.VISIBLE);
                            }
                        }else if(permissionData.getState().equals("0")){
                            // The reply arrives asynchronously, so the fragment may no longer be
                            // attached and getActivity may return null; the toast is then skipped,
                            // while utils.exit is still called with that value.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "获取权限失败,请重新登录", Toast.LENGTH_SHORT).show();
                            }
                            utils.exit(getActivity());
                        }else if(permissionData.getState().equals("2")){
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "使用期限过期，请缴纳服务费用", Toast.LENGTH_SHORT).show();
                            }
                            utils.exit(getActivity());
                        }
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),error,Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewLayout = inflater.inflate(R.layout.activity_sale, container, false);
        // Preferences must exist before the device key is read two lines below.
        sharedPreferenceutils=new SharedPreferenceutils(getActivity(),"account");
        context = getActivity();
        android_id=sharedPreferenceutils.getAndroid_id();
        initView(viewLayout);
        messageDialog=new MessageDialog(getActivity());
        return viewLayout;
    }

    private void initView(View viewLayout) {
        btn_left = viewLayout.findViewById(R.id.btn_left);
        btn_order = viewLayout.findViewById(R.id.btn_order);
        btn_order_info = viewLayout.findViewById(R.id.btn_order_info);
        btn_left.setOnClickListener(this);
        btn_order.setOnClickListener(this);
        btn_order_info.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen re-applies the current billing
        // permission.
        Api.getPermission(context,android_id,getPermission);
    }
    /**
     * Same request as onResume, for callers that want to re-check the permission on demand.
     */
    public void onRefresh(){
        Api.getPermission(context,android_id,getPermission);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                utils.toActivity();
                break;
            case R.id.btn_order:
                startActivity(new Intent(getActivity(), CreateActivity.class));
                break;
            case R.id.btn_order_info:
                startActivity(new Intent(getActivity(), OrderListActivity.class));
                break;
            default:
                break;
        }
    }
    /**
     * Returns true for every key, so any caller sees each key as handled; only the first back
     * press, with repeat count 0, navigates away.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            utils.toActivity();
        }
        return true;
    }
}
