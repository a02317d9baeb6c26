/*
 * Shows the items of one allocation between two warehouses. It reads the allocation id and the two
 * warehouse names from the intent, fills the header, and asks Api.getDetailAllocation for the
 * items, with getData as the reply handler. Pull-to-refresh and load-more are both off, so each
 * creation of the activity sends at most one request.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.AllocationDetaliAdapter;
import com.galbemex.zorder.module.AllocationDetailData;
import com.galbemex.zorder.module.WarehouseListData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.xlistviewswipemenu.XListViewSwipeMenu;

import java.util.ArrayList;
import java.util.List;

public class AllocationDetailActivity extends BaseActivity implements View.OnClickListener{
    private TextView btn_left;
    /**
     * Show the source and target warehouse names.
     */
    private TextView tv_callout_name,tv_callinto_name;

    private XListViewSwipeMenu mListView;
    private AllocationDetaliAdapter adapter;
    private List<AllocationDetailData.ListBean> dataList;
    private List<WarehouseListData.InfoBean> warehouseList;
    /**
     * Created in initView.
     */
    private ArrayList<String> warehouselist;
    private SharedPreferenceutils sharedPreferenceutils;

    private Context context = this;
    private String android_id = "";
    private String allocation_id="";
    private String from_warehouse_name = "";
    private String to_warehouse_name ="";



    @Override
    protected int getLayoutId() {
        return R.layout.activity_allocation_detail;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed again in onDestroy.
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context,"account");
        android_id = sharedPreferenceutils.getAndroid_id();
        initView();
        // getdata runs after initView because it writes into the header TextViews.
        getdata();
    }
    private void  initView(){
        btn_left = (TextView) findViewById(R.id.btn_left);
        tv_callout_name =(TextView) findViewById(R.id.tv_callout_name) ;
        tv_callinto_name =(TextView) findViewById(R.id.tv_callinto_name) ;
        mListView = (XListViewSwipeMenu)findViewById(R.id.listview);
        warehouseList = new ArrayList<>();
        warehouselist = new ArrayList<>();
        dataList = new ArrayList<>();
        // The adapter reads dataList directly, so handler updates only need notifyDataSetChanged.
        adapter = new AllocationDetaliAdapter(context,dataList);
        mListView.setAdapter(adapter);
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);

        btn_left.setOnClickListener(this);
    }
    /**
     * Missing name extras become "". A missing allocation_id shows a toast and sends no request,
     * which leaves the list empty.
     */
    private void getdata(){
        allocation_id = getIntent().getStringExtra("allocation_id");
        from_warehouse_name = getIntent().getStringExtra("from_warehouse_name");
        to_warehouse_name =getIntent().getStringExtra("to_warehouse_name");
        if(from_warehouse_name==null){
            from_warehouse_name="";
        }
        if(to_warehouse_name ==null){
            to_warehouse_name="";
        }
        tv_callout_name.setText(from_warehouse_name);
        tv_callinto_name.setText(to_warehouse_name);
        if (allocation_id ==null){
            Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
        }else{
            // The request id comes from the intent, and the device id comes from preferences.
            Api.getDetailAllocation(context,android_id,allocation_id,getData);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler getData = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String data = (String) msg.obj;
                    AllocationDetailData allocationDetailData = GsonUtil.parseJsonWithGson(data,AllocationDetailData.class);
                    if(allocationDetailData.getState().equals("1")){//返回信息为1
                        dataList.clear();
                        dataList.addAll(allocationDetailData.getList());
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
    }
}
