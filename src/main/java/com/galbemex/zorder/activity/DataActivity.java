/*
 * Shows the data-management menu as a fragment whose text buttons open the goods, customer,
 * supplier, logistics, warehouse and standards screens, while btn_left goes back. Each time it
 * resumes, or when onRefresh is called, it asks Api.getPermission for the account's permissions
 * using the android_id read from the "account" preferences. The reply arrives on the getPermission
 * handler, which saves three edit flags to those preferences and shows or hides the three add
 * buttons based on them. A failed or expired permission reply shows a message and calls
 * utils.exit.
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

/**
 * 资料
 */
public class DataActivity extends BaseFragment implements View.OnClickListener {
    private TextView btn_left;
    /**
     * The three *_add buttons are the only views whose visibility the permission reply changes;
     * every other button stays as the layout defines it.
     */
    private TextView btn_comm_add,btn_comm,btn_standards,
            btn_cus_add,btn_cus,btn_supplier_add,btn_supplier;
    private TextView btn_logistics,btn_warehouse_list;

    private Context context;


    /**
     * Device identifier read once in onCreateView from the "account" preferences and sent with
     * every permission request.
     */
    private String android_id = "";
    private SharedPreferenceutils sharedPreferenceutils;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewLayout = inflater.inflate(R.layout.activity_data,container,false);

        // The preferences must exist before android_id is read and before any permission reply
        // arrives, because the handler writes the edit flags back into them.
        sharedPreferenceutils = new SharedPreferenceutils(getActivity(),"account");
        context = getActivity();
        android_id = sharedPreferenceutils.getAndroid_id();
        // Views are bound here, before onResume, so the add-button fields are already set when the
        // first permission reply is handled.
        initView(viewLayout);
        return viewLayout;
    }

    private void initView(View viewLayout) {
        btn_left = (TextView)viewLayout.findViewById(R.id.btn_left);
        btn_comm_add = (TextView)viewLayout.findViewById(R.id.btn_comm_add);
        btn_comm = (TextView)viewLayout.findViewById(R.id.btn_comm);
        btn_standards = (TextView)viewLayout.findViewById(R.id.btn_standards);
        btn_cus_add = (TextView)viewLayout.findViewById(R.id.btn_cus_add);
        btn_cus = (TextView)viewLayout.findViewById(R.id.btn_cus);
        btn_supplier_add =(TextView)viewLayout.findViewById(R.id.btn_supplier_add);
        btn_supplier = (TextView)viewLayout.findViewById(R.id.btn_supplier);
        btn_logistics = (TextView)viewLayout.findViewById(R.id.btn_logistics);
        btn_warehouse_list =(TextView)viewLayout.findViewById(R.id.btn_warehouse_list);

        // Every button shares this fragment's onClick, which dispatches on the view id.
        btn_left.setOnClickListener(this);
        btn_comm_add.setOnClickListener(this);
        btn_comm.setOnClickListener(this);
        btn_standards.setOnClickListener(this);
        btn_cus_add.setOnClickListener(this);
        btn_cus.setOnClickListener(this);
        btn_supplier_add.setOnClickListener(this);
        btn_supplier.setOnClickListener(this);
        btn_logistics.setOnClickListener(this);
        btn_warehouse_list.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume means permission changes made elsewhere take effect when the
        // user comes back to this screen; the answer is delivered to getPermission.
        Api.getPermission(context,android_id,getPermission);
    }

    /**
     * Same request as onResume, for callers that want to re-check permissions without a lifecycle
     * change.
     */
    public  void onRefresh(){
        Api.getPermission(context,android_id,getPermission);
    }

    /**
     * what 1 carries the JSON reply as a String in obj and what 2 carries an error message; any
     * other what is ignored.
     */
    @SuppressLint("HandlerLeak")
    public Handler getPermission = new Handler(){
        @Override
        public void handleMessage(Message message){
            switch (message.what){
                case 1:
                    String data = (String)message.obj;
                    HomePermissionData homePermissionData = GsonUtil.parseJsonWithGson(data,HomePermissionData.class);
                    // State "1" applies the flags, "0" and "2" end the session through utils.exit
                    // with different messages, and any other state changes nothing.
                    if(homePermissionData.getState().equals("1")){
                        HomePermissionData.InfoBean infoBean = homePermissionData.getInfo();
                        // The flags are stored first and then read back from the preferences, so
                        // the visibility below matches exactly what was just saved, and other
                        // screens can read the same values.
                        sharedPreferenceutils.setGoodsedit(infoBean.getGoodsedit());
                        sharedPreferenceutils.setCustomeredit(infoBean.getCustomeredit());
                        sharedPreferenceutils.setSupplieredit(infoBean.getSupplieredit());

                        // Only the exact value "0" hides a button; any other value, for example
                        // "1", shows it again, so a later reply can undo an earlier hide.
                        if (sharedPreferenceutils.getGoodsedit().equals("0")){
                            btn_comm_add.setVisibility(View.GONE);
                        }else{
                            btn_comm_add.setVisibility(View.VISIBLE);
                        }
                        if (sharedPreferenceutils.getCustomeredit().equals("0")){
                            btn_cus_add.setVisibility(View.GONE);
                        }else{
                            btn_cus_add.setVisibility(View.VISIBLE);
                        }
                        if (sharedPreferenceutils.getSupplieredit().equals("0")){
                            btn_supplier_add.setVisibility(View.GONE);
                        }else{
                            btn_supplier_add.setVisibility(View.VISIBLE);
                        }

                    }else if(homePermissionData.getState().equals("0")){
                        // The fragment may be detached by the time the reply arrives, so
                        // getActivity() can be null and the Toast is then skipped; utils.exit
                        // still receives that value.
                        if(getActivity()!=null){
                            Toast.makeText(getActivity(), "获取权限失败,请重新登录" , Toast.LENGTH_SHORT).show();
                        }
                        utils.exit(getActivity());
                    }else if(homePermissionData.getState().equals("2")){
                        if(getActivity()!=null){
                            Toast.makeText(getActivity(), "使用期限过期，请缴纳服务费用" , Toast.LENGTH_SHORT).show();
                        }
                        utils.exit(getActivity());
                    }
                    break;
                case 2:
                    // Shows the error text as given and leaves the buttons unchanged.
                    String error = (String) message.obj;
                    if(getActivity()!=null){
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // A fresh bundle per click: add screens get type 1, the goods, customer, supplier and
        // logistics lists get the empty bundle, and the warehouse and standards screens get no
        // extras.
        Bundle bundle = new Bundle();
        Intent intent;
        switch (v.getId()){
            case R.id.btn_left:
                //返回 菜单界面
                utils.toActivity();
                break;
            case R.id.btn_comm_add:
                //商品添加
                bundle.putInt("type",1);//新增
                intent = new Intent(getActivity(),CommodityAddActivity.class);
                startActivity(intent.putExtras(bundle));
                break;
            case R.id.btn_comm:
                //商品
                intent = new Intent(getActivity(),CommodityActivity.class);
                startActivity(intent.putExtras(bundle));
                break;
            case R.id.btn_cus_add:
                //添加客户
                bundle.putInt("type",1);//新增
                intent = new Intent(getActivity(),CustomerAddActivity.class);
                startActivity(intent.putExtras(bundle));
                break;
            case R.id.btn_cus:

                //客户联系人
                intent = new Intent(getActivity(),CustomerActivity.class);
                startActivity(intent.putExtras(bundle));
                break;
            case R.id.btn_supplier_add:
                //添加供应商
                bundle.putInt("type",1);//新增
                intent = new Intent(getActivity(), SupplierAddActivity.class);
                startActivity(intent.putExtras(bundle));
                break;
            case R.id.btn_supplier:
                //供应商
                intent = new Intent(getActivity(), SupplierActivity.class);
                startActivity(intent.putExtras(bundle));
                break;
            case R.id.btn_logistics:
                //物流单位
                intent = new Intent(getActivity(),LogisticsActivity.class);
                startActivity(intent.putExtras(bundle));
                break;
            case R.id.btn_warehouse_list:
                //本店仓库
                intent = new Intent(getActivity(),WarehouseListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_standards:
                startActivity(new Intent(getActivity(),StandardsListActivity.class));
                break;
        }
    }


    /**
     * 返回键 监听
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back (repeat count 0) calls utils.toActivity(); held-down
        // repeats and other keys do nothing, yet true is returned for every key so the event
        // counts as handled.
        if (keyCode == event.KEYCODE_BACK && event.getRepeatCount() == 0) {
            utils.toActivity();
        }
        return true;
    }



}
