/*
 * Fetches a list of CommodityData entries for this device's android_id and lets the user pick one
 * to hand back to the caller. onCreate registers the screen with AtyContainer, builds the list,
 * opens a loading dialog and calls Api.getUnitHisList. The reply arrives on the getunithislist
 * handler, which refills the list the adapter was built on. Tapping a row returns that row's id
 * with result code 1 and closes the screen.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.CommodityUnitHisAdapter;
import com.galbemex.zorder.module.CommodityData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommodityUnitHisActivity extends BaseActivity implements View.OnClickListener{
    private TextView btn_left;
    private Context context=this;
    private SharedPreferenceutils sharedPreferenceutils;
    private Dialog mWeiboDialog;
    private String android_id="";
    private ListView listView;
    private CommodityUnitHisAdapter adapter;
    /**
     * Backing list for the adapter. It is created once in initView and later refilled in place, so
     * the adapter and the handler work on the same object.
     */
    private List<CommodityData.InfoBean> dataList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils=new SharedPreferenceutils(context,"account");
        android_id=sharedPreferenceutils.getAndroid_id();
        initView();
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context,"请稍后...");
        // The reply goes to getunithislist, which closes the dialog opened just above, so the
        // dialog has to exist before this call.
        Api.getUnitHisList(context,android_id,getunithislist);
    }

    private void initView(){
        btn_left=(TextView)findViewById(R.id.btn_left);
        listView=(ListView) findViewById(R.id.listView);
        dataList=new ArrayList<>();
        adapter=new CommodityUnitHisAdapter(context,dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataList directly, which matches the rows because the adapter
                // was built on this same list.
                CommodityData.InfoBean infoBean=dataList.get(position);
                Intent intent=new Intent();
                intent.putExtra("result", (Serializable) infoBean.getId());
                // Result code 1 with the id in the "result" extra, so a caller should check for
                // code 1 before reading it.
                setResult(1,intent);
                finish();
            }
        });
        btn_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        AtyContainer.getInstance().removeActivity(this);
    }

    /**
     * what 1 carries the response JSON string and what 2 an error text. Both cases close the
     * loading dialog.
     */
    @SuppressLint("HandlerLeak")
    public Handler getunithislist = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String resultdata = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityData commodityData=GsonUtil.parseJsonWithGson(resultdata,CommodityData.class);
                    // Only state "1" updates the list. Any other state keeps the previous rows and
                    // shows no message.
                    if(commodityData.getState().equals("1")){
                        // Clearing and refilling keeps the list object the adapter holds.
                        // notifyDataSetChanged then redraws the rows.
                        dataList.clear();
                        dataList.addAll(commodityData.getInfo());
                        adapter.notifyDataSetChanged();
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
    protected int getLayoutId() {
        return R.layout.activity_commodity_unit_his;
    }
}
