/*
 * A fragment for the home screen: it shows the company name and phone stored in the "account"
 * preferences, plus three shortcut tiles that depend on permission flags. On each resume or
 * onRefresh it requests the account's permissions by device id, and meanwhile sets tile visibility
 * from the flags cached in preferences. The getPermission handler stores every flag from the reply
 * and shows the tiles whose flags are "1". It exits when the reply reports a permission failure or
 * an expired service term. Two back presses within two seconds end the process.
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
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.fragment.BaseFragment;
import com.galbemex.zorder.module.HomePermissionData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.utils;

public class HomeActivity extends BaseFragment implements View.OnClickListener {
    private TextView btn_left, tv_title, tv_phone_num;
    private Context context;
    private SharedPreferenceutils sharedPreferenceutils;
    private String userName = "";
    private String phone = "";
    private String android_id = "";
    private FrameLayout btn_create,btn_add,btn_statistics;
    @SuppressLint("HandlerLeak")
    public Handler getPermission = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String data = (String) msg.obj;
                    HomePermissionData homePermissionData = GsonUtil.parseJsonWithGson(data, HomePermissionData.class);
                    if (homePermissionData.getState().equals("1")){
                        HomePermissionData.InfoBean infoBean = homePermissionData.getInfo();
                        // Every flag is cached so that onResume and onRefresh can set tile
                        // visibility before the next reply comes in.
                        sharedPreferenceutils.setBilling(infoBean.getBilling());
                        sharedPreferenceutils.setStorage(infoBean.getStorage());
                        sharedPreferenceutils.setGoodsedit(infoBean.getGoodsedit());
                        sharedPreferenceutils.setSupplieredit(infoBean.getSupplieredit());
                        sharedPreferenceutils.setSupplierdelete(infoBean.getSupplierdelete());
                        sharedPreferenceutils.setPurchaseedit(infoBean.getPurchaseedit());
                        sharedPreferenceutils.setPurchasedelete(infoBean.getPurchasedelete());
                        sharedPreferenceutils.setPurchaseview(infoBean.getPurchaseview());
                        sharedPreferenceutils.setCustomeredit(infoBean.getCustomeredit());
                        sharedPreferenceutils.setCustomerdelete(infoBean.getCustomerdelete());
                        sharedPreferenceutils.setMoney(infoBean.getMoney());
                        sharedPreferenceutils.setMoneyedit(infoBean.getMoneyedit());
                        sharedPreferenceutils.setMoneydelete(infoBean.getMoneydelete());
                        sharedPreferenceutils.setOrdersedit(infoBean.getOrdersedit());
                        sharedPreferenceutils.setOrdersdelete(infoBean.getOrdersdelete());
                        sharedPreferenceutils.setOrdersdistribution(infoBean.getOrdersdistribution());
                        sharedPreferenceutils.setGoodsdelete(infoBean.getGoodsdelete());
                        sharedPreferenceutils.setStatistics(infoBean.getStatistics());
                        sharedPreferenceutils.setCostSel(infoBean.getCostSel());
                        sharedPreferenceutils.setUser(infoBean.getUser());
                        //有点单权限时显示
                        if (infoBean.getBilling().equals("1")){
                            btn_create.setVisibility(View.VISIBLE);
                        }
                        //有进货单权限时显示
                        if (infoBean.getStorage().equals("1")){
                            btn_add.setVisibility(View.VISIBLE);
                        }
                        //有商品编辑权限时显示
                        if (infoBean.getGoodsedit().equals("1")){
                            btn_statistics.setVisibility(View.VISIBLE);
                        }
                    }else if (homePermissionData.getState().equals("0")){
                        // getActivity() is null while the fragment is detached, so the toast is
                        // skipped in that case.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "获取权限失败,请重新登录", Toast.LENGTH_SHORT).show();
                        }
                        utils.exit(getActivity());
                    }else if (homePermissionData.getState().equals("2")){
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "使用期限过期，请缴纳服务费用", Toast.LENGTH_SHORT).show();
                        }
                        utils.exit(getActivity());
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewLayout = inflater.inflate(R.layout.activity_home, container, false);
        // The preferences and context both come from the host activity, so this needs the fragment
        // to be attached.
        sharedPreferenceutils = new SharedPreferenceutils(getActivity(), "account");
        context = getActivity();
        userName = sharedPreferenceutils.getCorpName();
        phone = sharedPreferenceutils.getPhone();
        initView(viewLayout);
        // The device id is read here, ahead of onResume, which uses it for the permission request.
        android_id = sharedPreferenceutils.getAndroid_id();
        return viewLayout;
    }

    private void initView(View viewLayout) {
        btn_left = (TextView) viewLayout.findViewById(R.id.btn_left);
        tv_title = (TextView) viewLayout.findViewById(R.id.tv_title);
        tv_phone_num = (TextView) viewLayout.findViewById(R.id.tv_phone_num);
        btn_create = (FrameLayout) viewLayout.findViewById(R.id.btn_create);
        btn_add = (FrameLayout) viewLayout.findViewById(R.id.btn_add);
        btn_statistics = (FrameLayout) viewLayout.findViewById(R.id.btn_statistics);

        tv_title.setText(userName);
        tv_phone_num.setText(phone);

        btn_left.setOnClickListener(this);
        btn_create.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_statistics.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With an empty device id no request is sent, and the cached flags below still decide the
        // tiles.
        if (!android_id.equals("")){
            //获取权限
            Api.getPermission(context,android_id,getPermission);
        }

        // Visibility here comes from the flags cached by the last reply. A new reply arrives later
        // through getPermission.
        if (sharedPreferenceutils.getBilling().equals("1")){
            btn_create.setVisibility(View.VISIBLE);
        }else{
            btn_create.setVisibility(View.GONE);
        }

        if (sharedPreferenceutils.getStorage().equals("1")){
            btn_add.setVisibility(View.VISIBLE);
        }else{
            btn_add.setVisibility(View.GONE);
        }

        if (sharedPreferenceutils.getGoodsedit().equals("1")){
            btn_statistics.setVisibility(View.VISIBLE);
        }else{
            btn_statistics.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the onResume steps for callers that refresh the home screen without a resume.
     */
    public void onRefresh() {
        if (!android_id.equals("")){
            //获取权限
            Api.getPermission(context,android_id,getPermission);
        }
        if (sharedPreferenceutils.getBilling().equals("1")){
            btn_create.setVisibility(View.VISIBLE);
        }else{
            btn_create.setVisibility(View.GONE);
        }
        if (sharedPreferenceutils.getStorage().equals("1")){
            btn_add.setVisibility(View.VISIBLE);
        }else{
            btn_add.setVisibility(View.GONE);
        }

        if (sharedPreferenceutils.getGoodsedit().equals("1")){
            btn_statistics.setVisibility(View.VISIBLE);
        }else{
            btn_statistics.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add://进货单
                startActivity(new Intent(getActivity(), PurchaseActivity.class));
                break;
            case R.id.btn_create://点单
                startActivity(new Intent(getActivity(), CreateActivity.class));
                break;
            case R.id.btn_left://弹出侧边栏
                // Opens the menu screen with request code 1.
                startActivityForResult(new Intent(getActivity(), MenuActivity.class),1);
                break;
            case R.id.btn_statistics://跳转到添加商品页面
                // Passes type 1 as an extra to the add-goods screen. This tile is gated by the
                // goodsedit flag.
                Bundle bundle = new Bundle();
                bundle.putInt("type",1);
                startActivity(new Intent(getActivity(), CommodityAddActivity.class).putExtras(bundle));
                break;
        }
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;

    /**
     * Fragments get no key callback of their own, so this runs only when a caller forwards key
     * events. It returns true to consume a back ACTION_DOWN, and false for anything else.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            exit();
            return true;
        }
        return false;
    }

    /**
     * 退出程序
     */
    public void exit() {
        // For example, a first press at t=10000 stores that time. A second press at t=11500 is
        // 1500 ms later, at most 2000, so the app exits; a press at t=12500 just shows the hint
        // again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(getActivity(), "再按一次退出掌单宝", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            getActivity().finish();
            // finish closes only the host activity; System.exit(0) then ends the whole process.
            System.exit(0);
        }
    }
}
