/*
 * Lists warehouse transfers fetched from the server and leads to the add and detail screens.
 * onResume shows a loading dialog and calls onRefresh, which passes the getList handler to
 * Api.getListAllocation. The handler then receives message 1 with the reply's JSON text or message
 * 2 with an error text. It closes the dialog, updates dataList and stops the XListView's pull
 * header through onLoad. dataList is the same list object the adapter holds, so it is cleared and
 * refilled in place rather than replaced.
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
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.AllocationListAdapter;
import com.galbemex.zorder.module.AllocationListData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 仓库调拨: the list of warehouse transfers. The right button opens AllocationAddActivity, a row
 * opens AllocationDetailActivity with the transfer's id and warehouse names. The whole list comes
 * in one reply, so there is no load-more; it is fetched again on every return to this screen.
 */
public class AllocationActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private Context context = this;
    private SharedPreferenceutils sharedPreferenceutils;
    /**
     * Filled by getAndroid_id from the "account" preferences in onCreate. Apart from the context
     * and handler, it is the only value sent with each list request.
     */
    private String android_id = "";
    private Dialog mWeiboDialog;

    private TextView btn_left;
    private TextView btn_right;
    private XListView mListView;
    private AllocationListAdapter adapter;
    private List<AllocationListData.ListBean> dataList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_allocation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        initView();
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        mListView = (XListView) findViewById(R.id.listview);
        mListView.setXListViewListener(this);
        // Pull-up load is disabled, so only the pull-down refresh calls back into this screen,
        // through onRefresh.
        mListView.setPullLoadEnable(false);

        dataList = new ArrayList<>();
        // The adapter keeps this same list, so later changes to dataList need only
        // notifyDataSetChanged to show.
        adapter = new AllocationListAdapter(context, dataList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's header row comes first, so the data index is one less.
                AllocationListData.ListBean listBean = dataList.get(position - 1);
                Intent intent = new Intent(context, AllocationDetailActivity.class);
                // Three extras go to the detail screen: the transfer's id and the names of its
                // source and target warehouses.
                intent.putExtra("allocation_id", listBean.getAllocation_id());
                intent.putExtra("from_warehouse_name", listBean.getFrom_warehouse_name());
                intent.putExtra("to_warehouse_name", listBean.getTo_warehouse_name());
                startActivity(intent);
            }
        });

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A transfer saved in AllocationAddActivity shows up on return.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        onRefresh();
    }

    /**
     * Called both from onResume and by the XListView when the user pulls down. Only the onResume
     * path opens a new loading dialog before the request.
     */
    @Override
    public void onRefresh() {
        Api.getListAllocation(context, android_id, getList);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Ends both the refresh and the load-more states of the list and stamps the header with the
     * text from utils.getTime(). It is called after a reply of either kind, so the pull header
     * does not keep spinning.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                startActivity(new Intent(context, AllocationAddActivity.class));
                break;
        }
    }

    /**
     * Created while the activity is constructed, so it is bound to the main looper and results
     * arrive on the UI thread. what 1 carries the reply's JSON as a String and what 2 an error
     * message. Any other what value is ignored and leaves the dialog open.
     */
    @SuppressLint("HandlerLeak")
    public Handler getList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    AllocationListData allocationListData = GsonUtil.parseJsonWithGson(data, AllocationListData.class);
                    // Each reply replaces the whole list; any state but "1" means no transfers.
                    dataList.clear();
                    if (allocationListData.getState().equals("1") && allocationListData.getList() != null) {
                        dataList.addAll(allocationListData.getList());
                    }
                    adapter.notifyDataSetChanged();
                    onLoad();
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    // The error text is shown as it came. The list keeps its earlier rows because
                    // it is not cleared on this path.
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    onLoad();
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
