/*
 * Lists cloud customers from Api.getCloudCustomerList, filtered by the text in et_name, and shows
 * their count. Every text change while the screen is in front sends a new query. The single swipe
 * action resubmits that row's fields through Api.saveCloudCustomer and reloads on success. Tapping
 * a row opens CloudCustomerSaveActivity with the customer as a Parcelable. The static instance and
 * needRefresh let this and other screens request a reload on the next onResume, and leaving by the
 * back button or back key sets CustomerActivity.needRefresh.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.CloudCustomerAdapter;
import com.galbemex.zorder.module.CloudCustomerData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.NullMenuEditText;
import com.galbemex.zorder.xlistviewswipemenu.XListViewSwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenuItem;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 云客户列表界面
 */
public class CloudCustomerListActivity extends BaseActivity implements View.OnClickListener,
        XListViewSwipeMenu.IXListViewListener {

    private Context context = this;

    /**
     * Set in onCreate and cleared in onDestroy, so a non-null value means this screen exists.
     */
    public static Activity instance = null;
    /**
     * Read in onResume. This class never sets it back to false, so once true, every later resume
     * reloads.
     */
    public static boolean needRefresh = false;

    /**
     * 提示进度条
     */
    private Dialog mWeiboDialog;

    private SharedPreferenceutils sharedPreferenceutils;
    private String android_id = ""; // 手机唯一识别码

    private TextView btn_left;
    private TextView tv_all_count;

    private NullMenuEditText et_name;

    private XListViewSwipeMenu mListView;

    /** 适配器 */
    private CloudCustomerAdapter adapter;
    /** 数据集合 */
    private List<CloudCustomerData.InfoBean> dataList;
    private String isRefresh = "";
    private String order = "";
    /**
     * True from onResume until a row is tapped; text changes trigger a query only while it is
     * true.
     */
    private boolean isToActivity = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_customer_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        instance = this;

        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();

        initView();
        init();
        // The first load runs after initView, because getdata reads et_name and the handler fills
        // the adapter's list.
        onRefresh();
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        tv_all_count = (TextView) findViewById(R.id.tv_all_count);
        et_name = (NullMenuEditText) findViewById(R.id.et_name);

        mListView = (XListViewSwipeMenu) findViewById(R.id.listview);
        mListView.setXListViewListener(this);
        // Only load more is disabled; pulling down still calls onRefresh through the listener set
        // above.
        mListView.setPullLoadEnable(false);

        // The list is created once, and the handlers only clear and refill it, so the adapter
        // keeps seeing the same object.
        dataList = new ArrayList<CloudCustomerData.InfoBean>();
        adapter = new CloudCustomerAdapter(context, dataList);
        mListView.setAdapter(adapter);

        btn_left.setOnClickListener(this);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (isToActivity) {
                    // Every change to the text sends a full request with the current text.
                    getdata(order);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void init() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem toTop = new SwipeMenuItem(getApplicationContext());
                toTop.setBackground(new ColorDrawable(Color.rgb(0xF2, 0xA1, 0x39)));
                toTop.setWidth(utils.dp2px(context, utils.Four_words));
                toTop.setTitle("通过");
                toTop.setTitleSize(14);
                toTop.setTitleColor(Color.WHITE);
                // The menu always holds exactly this one item, so index 0 is the only case handled
                // below.
                menu.addMenuItem(toTop);
            }
        };

        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position,
                                        SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // This position is used on dataList unchanged, unlike the row tap, which
                        // subtracts one.
                        save(position);
                        break;
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Stops text changes from querying while the save screen is in front; onResume
                // turns it back on.
                isToActivity = false;
                // The click position is one ahead of dataList, e.g. position 1 reads
                // dataList.get(0).
                CloudCustomerData.InfoBean infoBean = dataList.get(position - 1);

                Bundle bundle = new Bundle();
                bundle.putParcelable("customer", infoBean);

                Intent intent = new Intent(context, CloudCustomerSaveActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if the save screen already runs in the task, the
                // activities above it are finished and it is brought to the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent.putExtras(bundle));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // Flags the customer screen to reload before closing, the same as the back key
                // does.
                if (CustomerActivity.instance != null) {
                    // 父类Activity在运行
                    CustomerActivity.needRefresh = true;
                }
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isToActivity = true;
        // Reloads when this screen or another has flagged it.
        if (needRefresh) {
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
        // Cleared so other screens stop treating this one as present.
        instance = null;
    }

    @Override
    public void onRefresh() {
        // Per getdata's doc, order "1" means refresh.
        isRefresh = "1";
        order = "1";
        getdata(order);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Ends both pull spinners and stamps the refresh time; called after every outcome of a list
     * request.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    /**
     * 获取云客户列表数据
     * @param order 读取方式：1 刷新
     */
    private void getdata(String order) {
        // The raw field text is sent as the search condition, including when it is empty.
        String condition = et_name.getText().toString();

        Api.getCloudCustomerList(context, android_id, condition, getlist);
    }

    /**
     * list读取回调函数
     */
    @SuppressLint("HandlerLeak")
    public Handler getlist = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);//关闭提示框

                    CloudCustomerData cloudCustomerData = GsonUtil.parseJsonWithGson(data, CloudCustomerData.class);
                    // State "1" replaces the rows and shows their count, e.g. 12 rows gives
                    // "记录:12".
                    if (cloudCustomerData.getState().equals("1")) {
                        dataList.clear();
                        dataList.addAll(cloudCustomerData.getInfo());
                        tv_all_count.setText("记录:" + dataList.size());
                        adapter.notifyDataSetChanged();
                        onLoad();
                    } else {
                        // onLoad runs whatever the state, so the pull spinner always stops.
                        onLoad();
                        // Otherwise the list is emptied and the counter shows 0.
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        tv_all_count.setText("记录:0");
                    }
                    break;
                case 2:
                    // 关闭提示框
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    // On error the old rows stay and only the spinner is stopped.
                    onLoad();
                    break;
            }
        }
    };

    /**
     * 保存
     * @param position 列表位置
     */
    private void save(int position) {
        // Opened first and closed either by the name check below or by savecustomer.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        CloudCustomerData.InfoBean infoBean = dataList.get(position);

        String cus_id = infoBean.getId();
        String cus_name = infoBean.getCus_name();
        String cus_linkMan = infoBean.getCus_LinkMan();
        String cus_linkmobile = infoBean.getCus_linkmobile();
        String address = infoBean.getCus_address();
        // The remark is always sent empty, along with the fixed "1" and "" arguments below.
        String remark = "";

        // Only the mobile and contact values are defaulted to "" when null.
        if (cus_linkmobile == null) {
            cus_linkmobile = "";
        }
        if (cus_linkMan == null) {
            cus_linkMan = "";
        }

        // 判断客户名称是否填写
        if (cus_name.equals("")) {
            // No request is sent here, so the dialog must be closed at this point.
            WeiboDialogUtils.closeDialog(mWeiboDialog);
            Toast.makeText(context, "请输入名称", Toast.LENGTH_SHORT).show();
        } else {
            Api.saveCloudCustomer(
                    context, android_id, cus_id,
                    cus_name, "1", cus_linkMan, cus_linkmobile,
                    address, remark,
                    "", savecustomer);
        }
    }

    /**
     * 客户保存回调函数
     */
    @SuppressLint("HandlerLeak")
    public Handler savecustomer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);//关闭提示框

                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        if (CloudCustomerListActivity.instance != null) {
                            // This screen's own flag is set, so the next onResume reloads again on
                            // top of the onRefresh below.
                            CloudCustomerListActivity.needRefresh = true;
                        }
                        onRefresh();
                    } else if (stateData.getState().equals("0")) {
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "名称已被使用", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog); // 关闭提示框
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 监听手机back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here; repeats from a held key go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (CustomerActivity.instance != null) {
                // 父类Activity在运行
                CustomerActivity.needRefresh = true;
            }
            finish();
            // Returning true consumes the key so the default back handling does not also run.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
