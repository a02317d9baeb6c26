/*
 * Fragment that shows entry buttons for the statistics reports and hides or shows them according
 * to a permission fetched from the server. On every resume, and whenever onRefresh is called, it
 * asks Api.getPermission for the user's rights. The getPermission handler saves the statistics
 * flag to the "account" preferences and sets the visibility of the five report buttons from it. A
 * state of "0" or "2" shows a toast and calls utils.exit. The handler writes to views found in
 * onCreateView, which the fragment lifecycle runs before onResume starts the request.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class StatisticsActivity extends BaseFragment implements View.OnClickListener {
    private TextView btn_left,btn_prod,btn_cus,btn_user,btn_cusMoney,btn_supMoney;
    private Context context;
    private SharedPreferenceutils sharedPreferenceutils;
    private String android_id="";
    private MessageDialog messageDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View viewLayout = inflater.inflate(R.layout.activity_statistics,
                container, false);
        sharedPreferenceutils = new SharedPreferenceutils(getActivity(), "account");
        // The host activity is kept as the context for the Api requests.
        context=getActivity();
        android_id = sharedPreferenceutils.getAndroid_id();
        initView(viewLayout);
        messageDialog = new MessageDialog(getActivity());
        return viewLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecking on every resume means a permission withdrawn on the server hides the buttons
        // the next time this screen is shown.
        Api.getPermission(context,android_id, getPermission);
    }

    public  void onRefresh() {
        Api.getPermission(context,android_id, getPermission);
    }

    private void initView(View viewLayout) {
        btn_left = viewLayout.findViewById(R.id.btn_left);
        btn_prod = viewLayout.findViewById(R.id.btn_prod);
        btn_cus = viewLayout.findViewById(R.id.btn_cus);
        btn_user = viewLayout.findViewById(R.id.btn_user);
        btn_cusMoney = viewLayout.findViewById(R.id.btn_cusMoney);
        btn_supMoney = viewLayout.findViewById(R.id.btn_supMoney);
        btn_left.setOnClickListener(this);
        btn_prod.setOnClickListener(this);
        btn_cus.setOnClickListener(this);
        btn_user.setOnClickListener(this);
        btn_cusMoney.setOnClickListener(this);
        btn_supMoney.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                utils.toActivity();
                break;
            case R.id.btn_prod:
                // The type extra, 0 to 3, tells ToStatisticsActivity which of the four buttons
                // opened it; btn_supMoney instead opens SupplierReceiptActivity with no extra.
                startActivity(new Intent(getActivity(),ToStatisticsActivity.class)
                        .putExtra("type",0));
                break;
            case R.id.btn_cus:
                startActivity(new Intent(getActivity(),ToStatisticsActivity.class)
                        .putExtra("type",1));
                break;
            case R.id.btn_user:
                startActivity(new Intent(getActivity(),ToStatisticsActivity.class)
                        .putExtra("type",2));
                break;
            case R.id.btn_cusMoney:
                startActivity(new Intent(getActivity(),ToStatisticsActivity.class)
                        .putExtra("type",3));
                break;
            case R.id.btn_supMoney:
                startActivity(new Intent(getActivity(),SupplierReceiptActivity.class));
                break;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press (repeat count 0) acts, so holding the key does not
        // call toActivity again and again.
        if (keyCode == KeyEvent.KEYCODE_BACK) if (event.getRepeatCount() == 0) { // 确定按键为 back按键
            utils.toActivity();
        }
        // Returns true for every key code, not only back, so every key event passed to this method
        // is reported as handled.
        return true;
    }

    @SuppressLint("HandlerLeak")
    public Handler getPermission = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    HomePermissionData homePermissionData = GsonUtil.parseJsonWithGson(data,
                            HomePermissionData.class);
                    if (homePermissionData.getState().equals("1")){
                        HomePermissionData.InfoBean infoBean = homePermissionData.getInfo();
                        // The flag is stored first and then read back, so the saved preference is
                        // what decides visibility here.
                        sharedPreferenceutils.setStatistics(infoBean.getStatistics());
                        // "0" hides all five report buttons and any other value shows them;
                        // btn_left is never hidden, so the user can always leave.
                        if (sharedPreferenceutils.getStatistics().equals("0")){
                            // 无权限
                            btn_prod.setVisibility(View.GONE);
                            btn_cus.setVisibility(View.GONE);
                            btn_user.setVisibility(View.GONE);
                            btn_cusMoney.setVisibility(View.GONE);
                            btn_supMoney.setVisibility(View.GONE);
                        }else {
                            // 有权限
                            btn_prod.setVisibility(View.VISIBLE);
                            btn_cus.setVisibility(View.VISIBLE);
                            btn_user.setVisibility(View.VISIBLE);
                            btn_cusMoney.setVisibility(View.VISIBLE);
                            btn_supMoney.setVisibility(View.VISIBLE);
                        }
                    } else if (homePermissionData.getState().equals("0")) {
                        // getActivity returns null once the fragment is detached, so the toast is
                        // skipped in that case, while utils.exit is still called.
                        if (getActivity()!=null){
                            Toast.makeText(getActivity(), "获取权限失败,请重新登录", Toast.LENGTH_SHORT).show();
                        }
                        utils.exit(getActivity());
                    } else if (homePermissionData.getState().equals("2")) {
                        if (getActivity()!=null){
                            Toast.makeText(getActivity(), "使用期限过期，请缴纳服务费用", Toast.LENGTH_SHORT).show();
                        }
                        utils.exit(getActivity());
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    // The same detached-fragment guard as above; the error text from what 2 is
                    // shown unchanged.
                    if (getActivity()!=null){
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

}
