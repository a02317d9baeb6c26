/*
 * Shows a list of per-level customer prices for one good and hands the list, possibly edited, back
 * to the screen that opened it. The list arrives as a Serializable extra. If it has rows, onResume
 * only redraws it; otherwise onResume shows a loading dialog and fetches the levels through
 * Api.getCustomerMoney, whose reply arrives on the getcustomermoney handler. On a successful
 * reply, the row whose id is "1" has its goo_type replaced by the vipPrice extra before the rows
 * refill dataList. Either button returns dataList as the "result" extra with result code 1 and
 * finishes.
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
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.CustomerMoneyAdapter;
import com.galbemex.zorder.module.CustomerMoneyData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.EditPriceDialog;
import com.galbemex.zorder.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerMoneyActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private Context context = this;
    private SharedPreferenceutils sharedPreferenceutils;
    private String android_id = "";
    private String goodId = "";
    private String vipPrice = "";
    private TextView btn_left, btn_right;
    private XListView mListView;
    /**
     * This one list object is shared with the adapter and returned by save(). Replies clear and
     * refill it in place, so the adapter always sees the current rows.
     */
    private List<CustomerMoneyData.InfoBean> dataList;
    private CustomerMoneyAdapter adapter;
    private EditPriceDialog editPriceDialog;
    private int pos = 0;
    /**
     * Set only when onResume starts a fetch. Both handler branches close it before doing anything
     * else.
     */
    private Dialog mWeiboDialog;
    private int type = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        goodId = getIntent().getStringExtra("goodId");
        type = getIntent().getIntExtra("type", 0);
        vipPrice = getIntent().getStringExtra("vipPrice");
        // A missing "customerLevel" entry leaves dataList null. The check below then swaps in an
        // empty list, so onResume fetches from the server instead.
        dataList = (List<CustomerMoneyData.InfoBean>) getIntent().getExtras().getSerializable("customerLevel");
        if(dataList == null) {
            dataList = new ArrayList<>();
        }
        initView();
    }

    private void initView() {
        btn_left = findViewById(R.id.btn_left);
        btn_right = findViewById(R.id.btn_right);
        mListView = findViewById(R.id.xListView);
        mListView.setXListViewListener(this);
        // Load-more starts disabled. On this screen onLoadMore never requests another page; it
        // only ends the indicator.
        mListView.setPullLoadEnable(false);
        adapter = new CustomerMoneyAdapter(context, dataList,type);
        mListView.setAdapter(adapter);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty list, whether passed in or already fetched, is just redrawn with both pulls
        // disabled. An empty list triggers a server fetch on every resume until a reply brings
        // rows.
        if(dataList.size() > 0){
            mListView.setPullRefreshEnable(false);
            mListView.setPullLoadEnable(false);
            adapter.notifyDataSetChanged();
        }else{
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
    }

    /**
     * Ends both pull indicators and stamps the refresh time. Both reply branches that handle a
     * known state call it.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    @Override
    public void onRefresh() {
        getdata();
    }

    @Override
    public void onLoadMore() {
        // No further page is requested here; this call only stops the load-more indicator.
        onLoad();
    }

    private void getdata() {
        Api.getCustomerMoney(context, android_id,goodId, getcustomermoney);
    }

    @SuppressLint("HandlerLeak")
    public Handler getcustomermoney =  new Handler(){
        // what 1 carries the reply JSON as a String, and what 2 carries an error text to show.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CustomerMoneyData customerMoneyData = GsonUtil.parseJsonWithGson(data, CustomerMoneyData.class);
                    if(customerMoneyData.getState().equals("1")){
                        // Load-more is enabled only for a reply of exactly 15 rows. For example,
                        // 15 rows enables it, while 14 or 0 rows disables it.
                        if (customerMoneyData.getInfo().size()>0 && customerMoneyData.getInfo().size() == 15){
                            mListView.setPullLoadEnable(true);
                        }else{
                            mListView.setPullLoadEnable(false);
                        }
                        dataList.clear();
                        for (int i = 0; i < customerMoneyData.getInfo().size(); i++){
                            CustomerMoneyData.InfoBean infoBean = customerMoneyData.getInfo().get(i);
                            // The row with id "1" takes vipPrice as its goo_type before the rows
                            // are stored, so that value replaces whatever the server sent for that
                            // row.
                            if(infoBean.getId().equals("1")){
                                infoBean.setGoo_type(vipPrice);
                            }
                        }
                        dataList.addAll(customerMoneyData.getInfo());
                        adapter.notifyDataSetChanged();
                        onLoad();
                    }else if (customerMoneyData.getState().equals("0")){
                        Toast.makeText(context, "客户级别获取失败", Toast.LENGTH_SHORT).show();
                        onLoad();
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    onLoad();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Both buttons end the screen the same way, returning the current list.
        switch (v.getId()){
            case R.id.btn_left:
                save();
                break;
            case R.id.btn_right:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        Bundle bundle = new Bundle();
        // The whole current list, including the vipPrice substitution, goes back under "result"
        // with result code 1.
        bundle.putSerializable("result", (Serializable) dataList);
        setResult(1, new Intent().putExtras(bundle));
        finish();
    }
}
