/*
 * Shows one warehouse's commodities as a paged list that can be searched and sorted, and returns
 * the row the user taps, with a quantity they enter, to the calling activity. getdata builds each
 * request from the search box text, the page index and the sort code. It hands getcommoditylist to
 * Api.getCommodityList, and that handler merges the reply into dataList, which the adapter also
 * reads. The isRefresh flag tells the handler whether to replace the list ("1") or append to it
 * ("2"). Scanner results and the scanCode extra fill the search box, and its text watcher then
 * reloads page 1. Tapping a row opens an AllocationDialog, whose confirm callback ends the
 * activity with result code 1 and the item stored under "result".
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.LibraryCommodityListAdapter;
import com.galbemex.zorder.inter.ItemClickListener;
import com.galbemex.zorder.module.CommodityData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.scan.ScanUtil;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.AllocationDialog;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.view.NullMenuEditText;
import com.galbemex.zorder.xlistviewswipemenu.XListViewSwipeMenu;

import java.util.ArrayList;
import java.util.List;

public class AllocationCommodityListActivity extends BaseActivity implements View.OnClickListener, XListViewSwipeMenu.IXListViewListener {
    private TextView btn_left, btn_right;
    private TextView tv_all_count;
    private NullMenuEditText et_name;
    private DrawableCheckedTextView btn_time, btn_name, btn_money;

    private XListViewSwipeMenu mListView;//商品列表
    private LibraryCommodityListAdapter adapter;
    private List<CommodityData.InfoBean> dataList;

    private Dialog mWeiboDialog;
    private MessageDialog messageDialog;

    private SharedPreferenceutils sharedPreferenceutils;
    private Context context = this;
    private String android_id = "";
    private String isRefresh = "";//刷新状态 1刷新 2加载
    /**
     * Pages start at 1; onLoadMore increments this, and a failed load-more decrements it again.
     */
    private int mIndex = 0;//页码
    /**
     * Sort code sent to the server; "1" is the default and is also what onRefresh, the text
     * watcher and deletecommodity reset it to.
     */
    private String order = "";//排序
    private int pos = 0;

    /**
     * Direction flags for the three sort buttons, kept apart so that switching buttons does not
     * reset the other two.
     */
    private boolean timePositive = false;
    private boolean namePositive = false;
    private boolean moneyPositive = false;
    private String Sancode = "";//扫码的值
    /**
     * stockNum is the value saveStockNum writes into row pos; warehouse_id comes from the intent
     * and becomes "" when absent.
     */
    private String stockNum = "", warehouse_id = "";//库房id
    private String goo_type_id = "all";  // 商品类型 id 默认all
    public static Activity instance = null;
    /**
     * A new dialog is created on every row tap.
     */
    private AllocationDialog allocationDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_allocation_commodity_list;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed again in onDestroy.
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        // Device id from the "account" preferences; every list request sends it.
        android_id = sharedPreferenceutils.getAndroid_id();
        // initView must run first, because init sets the search text, which fires the watcher,
        // which reads et_name and needs the list already bound.
        initView();
        init();

    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        et_name = (NullMenuEditText) findViewById(R.id.et_name);
        btn_time = (DrawableCheckedTextView) findViewById(R.id.btn_time);
        btn_name = (DrawableCheckedTextView) findViewById(R.id.btn_name);
        btn_money = (DrawableCheckedTextView) findViewById(R.id.btn_money);
        mListView = (XListViewSwipeMenu) findViewById(R.id.listview);
        tv_all_count = (TextView) findViewById(R.id.tv_all_count);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_time.setOnClickListener(this);
        btn_name.setOnClickListener(this);
        btn_money.setOnClickListener(this);

        dataList = new ArrayList<>();
        messageDialog = new MessageDialog(context);

        mListView.setXListViewListener(this);
        // Load-more stays off until a reply holds a full page of 15 items.
        mListView.setPullLoadEnable(false);
        adapter = new LibraryCommodityListAdapter(context, dataList);
        mListView.setAdapter(adapter);

        // Every edit, whether typed, scanned or set from the intent extra, reloads page 1 with
        // sort code "1", whatever the sort buttons show.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isRefresh = "1";
                mIndex = 1;
                order = "1";
                getdata(mIndex, order);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the search box scrolls the list back to the top.
                mListView.setSelection(0);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                allocationDialog = new AllocationDialog(context);
                allocationDialog.show();
                // The index is shifted down by one because the list's header row takes position 0,
                // so list position 1 is dataList index 0.
                priceDialogOnclick(position-1);
            }
        });

    }

    private void init() {
        // Setting the text here fires the watcher and sends a request; onRefresh below sends
        // another, and onResume sends a third when the activity first starts.
        Sancode = getIntent().getStringExtra("scanCode");//得到扫码的值;
        if (Sancode != null) {
            et_name.setText(Sancode);
            et_name.setSelection(Sancode.length());
        }
        warehouse_id = getIntent().getStringExtra("warehouse_id");
        if (warehouse_id == null) {
            warehouse_id = "";
        }
        // Both handlers close this dialog when a reply or an error arrives.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        onRefresh();
    }

    /**
     * The position is captured at tap time. On confirm, the dialog's string is stored as the row's
     * stock number unparsed, the keyboard is hidden, and the row is returned.
     */
    private void priceDialogOnclick(final int position) {
        allocationDialog.setOnClickLitener(new ItemClickListener() {
            @Override
            public void onClick(View view, String data) {
                CommodityData.InfoBean infoBean = dataList.get(position);
                infoBean.getId();
                infoBean.setStockNum(data);
                adapter.notifyDataSetChanged();
                hideKeyboard(view);
                Bundle bundle = new Bundle();
                bundle.putParcelable("result",infoBean);
                setResult(1, new Intent().putExtras(bundle));
                finish();
            }
        });
    }

    /**
     * Uses the view's window token; if no input service is available, nothing is done.
     */
    private static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the activity comes back to the front, for example after
        // CommodityAddActivity closes.
        onRefresh();
        //开启监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(context)) {//6.0才用动态权限
                mScanUtil.register();
            }
        } else {
            mScanUtil.register();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        //注销监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {//6.0才用动态权限
                mScanUtil.unregister();
            }
        } else {
            mScanUtil.unregister();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
    }

    /**
     * Ends the pull-to-refresh and load-more animations and stamps the refresh time; it is called
     * after every reply.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    @Override
    public void onRefresh() {
        isRefresh = "1";
        mIndex = 1;
        order = "1";
        getdata(mIndex, order);
    }

    @Override
    public void onLoadMore() {
        isRefresh = "2";
        // An empty list does nothing. With 30 items, 30 % 15 == 0, so page 3 is requested; with 37
        // items, loading stops and load-more is turned off.
        if (dataList.size() > 0) {
            if (dataList.size() % 15 == 0) {//如果取得的数据还有下一页，就加载下一页
                mIndex++;
                getdata(mIndex, order);
            } else {//否则直接停止加载且不会再有加载更多事件
                onLoad();
                mListView.setPullLoadEnable(false);
            }
        }
    }

    /**
     * The mIndex parameter hides the field of the same name; the page is sent as a string.
     */
    private void getdata(int mIndex, String order) {
        String condition = et_name.getText().toString();
        Api.getCommodityList(context, android_id, warehouse_id, goo_type_id, condition, mIndex + "", order, "1", getcommoditylist);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;

            case R.id.btn_time:
                // Sort codes sent to the server: time 0/1, name 3/2, money 4/5. Each button
                // toggles between its pair and reloads from page 1.
                isRefresh = "1";
                mIndex = 1;
                if (timePositive == false) {
                    timePositive = true;
                    btn_time.setChecked(timePositive);
                    order = "0";
                    getdata(mIndex, order);
                } else {
                    timePositive = false;
                    btn_time.setChecked(timePositive);
                    order = "1";
                    getdata(mIndex, order);
                }
                break;
            case R.id.btn_name:
                isRefresh = "1";
                mIndex = 1;
                if (namePositive == false) {
                    namePositive = true;
                    btn_name.setChecked(namePositive);
                    order = "3";
                    getdata(mIndex, order);
                } else {
                    namePositive = false;
                    btn_name.setChecked(namePositive);
                    order = "2";
                    getdata(mIndex, order);
                }
                break;
            case R.id.btn_money:
                isRefresh = "1";
                mIndex = 1;
                if (moneyPositive == false) {
                    moneyPositive = true;
                    btn_money.setChecked(moneyPositive);
                    order = "4";
                    getdata(mIndex, order);
                } else {
                    moneyPositive = false;
                    btn_money.setChecked(moneyPositive);
                    order = "5";
                    getdata(mIndex, order);
                }
                break;


            // Opens the add screen with type 0; onResume reloads the list when it returns.
            case R.id.btn_right:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                startActivity(new Intent(context, CommodityAddActivity.class).putExtras(bundle));
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler getcommoditylist = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityData commodityData = GsonUtil.parseJsonWithGson(data, CommodityData.class);
                    if (commodityData.getState().equals("1")) {
                        // A refresh clears the list before appending, so page 1 replaces what was
                        // shown; a load-more keeps the old rows.
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                        }
                        // Only exactly 15 items turns load-more on; for example, a page of 9 turns
                        // it off.
                        if (commodityData.getInfo().size() > 0 && commodityData.getInfo().size() == 15) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        // The count shown is the server's total, not the number of rows loaded.
                        tv_all_count.setText("记录:" + commodityData.getTotalCount());
                        dataList.addAll(commodityData.getInfo());
                        adapter.notifyDataSetChanged();//列表刷新
                        onLoad();//重置全部状态,刷新图片恢复
                    } else if (commodityData.getState().equals("0")) {
                        // State "0" during load-more means no next page: the loaded rows stay and
                        // their count is shown. During a refresh, the list is emptied.
                        if (isRefresh.equals("2")) {
                            tv_all_count.setText("记录:" + dataList.size());
                        } else {
                            tv_all_count.setText("记录:" + 0);
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        onLoad();
                        mListView.setPullLoadEnable(false);
                    } else if (commodityData.getState().equals("")) {
                        Toast.makeText(context, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
                        if (isRefresh.equals("2")) {
                            tv_all_count.setText("记录:" + dataList.size());
                        } else {
                            tv_all_count.setText("记录:" + 0);
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        onLoad();
                        mListView.setPullLoadEnable(false);
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    onLoad();
                    // Rolling the page back lets the next pull ask for the same page again; for
                    // example, a failed page 3 sets mIndex to 2, and the next onLoadMore asks for
                    // 3.
                    if (isRefresh.equals("2")) {
                        mIndex--;
                    }
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler saveStockNum = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        dataList.get(pos).setStockNum(stockNum);
                        adapter.notifyDataSetChanged();
                    } else if (stateData.getState().equals("0")) {
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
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

    @SuppressLint("HandlerLeak")
    public Handler deletecommodity = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        isRefresh = "1";
                        getdata(1, "1");
                    } else if (stateData.getState().equals("0")) {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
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

    /**
     * Built when the activity is constructed. An empty code shows a failure toast; otherwise the
     * list is cleared and the code goes into the search box, whose watcher loads page 1.
     */
    private ScanUtil mScanUtil = new ScanUtil(this, new ScanUtil.ScanResult() {
        @Override
        public void result(String code) {
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(context, "扫码失败", Toast.LENGTH_SHORT).show();
            } else {
                dataList.clear();
                adapter.notifyDataSetChanged();
                et_name.setText(code);
                et_name.setSelection(code.length());
            }
        }
    });

}
