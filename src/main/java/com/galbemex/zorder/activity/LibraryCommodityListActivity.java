/*
 * Shows a warehouse's goods list, fetched 15 rows per page from Api.getInventoryGoodsList and
 * filtered by the search box text. Page 1 is fetched again, replacing the list, on
 * pull-to-refresh, any text change, a scan, a sort button or a successful delete; pull-up appends
 * later pages. The fields isRefresh, mIndex and order record what the last request was, so the
 * shared getcommoditylist handler knows whether to replace or append and whether to roll back the
 * page. Tapping a row opens a PriceDialog to save a new stock number through saveStockNum. The
 * swipe menu's delete goes through MessageDialog and deletecommodity, and the screen returns to
 * the top on resume when the static needRefresh flag is set.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.scan.ScanUtil;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.view.NullMenuEditText;
import com.galbemex.zorder.view.PriceDialog;
import com.galbemex.zorder.xlistviewswipemenu.XListViewSwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenuItem;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

public class LibraryCommodityListActivity extends BaseActivity implements View.OnClickListener, XListViewSwipeMenu.IXListViewListener {

    private Context context = this;
    private String android_id="";
    /**
     * "1" means the next list reply replaces dataList and "2" means it is appended. Every request
     * path sets it before calling getdata.
     */
    private String isRefresh="";
    /**
     * One-based page number of the last list request. It is incremented by onLoadMore and rolled
     * back when that request fails.
     */
    private int mIndex = 0;
    /**
     * Sort code sent with each list request. Only the sort buttons set it to anything other than
     * "1".
     */
    private String order="";
    /**
     * Points to the live screen and is cleared in onDestroy only when it still refers to this
     * object.
     */
    public static Activity instance = null;
    private Dialog mWeiboDialog;
    private List<CommodityData.InfoBean> dataList;
    private LibraryCommodityListAdapter adapter;
    private MessageDialog messageDialog;
    private XListViewSwipeMenu mListView;
    /**
     * Index into dataList of the row a delete or stock save acts on. Both dialog callbacks write
     * it, and the saveStockNum handler reads it.
     */
    private int pos=0;
    /**
     * Static flag checked in onResume; when true, the screen scrolls to the top and reloads page 1
     * once.
     */
    public static boolean  needRefresh =false;
    private SharedPreferenceutils sharedPreferenceutils;
    private PriceDialog priceDialog;
    private String Sancode = "";
    /**
     * New stock value typed into the PriceDialog, kept here until the save succeeds so the row can
     * be updated.
     */
    private String stockNum = "";
    /**
     * Normalised to "" when the starting intent carries no warehouse_id, so it is never null in
     * requests.
     */
    private String warehouse_id = "";

    private DrawableCheckedTextView btn_time;
    private DrawableCheckedTextView btn_name;
    private DrawableCheckedTextView btn_money;
    private TextView btn_left, btn_right;
    private NullMenuEditText et_name;
    private TextView tv_all_count;
    /**
     * Each flag holds its own button's direction only. Pressing one sort button leaves the other
     * buttons' checked states as they were.
     */
    private boolean timePositive = false;
    private boolean namePositive = false;
    private boolean moneyPositive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        instance = this;
        sharedPreferenceutils = new SharedPreferenceutils(context,"account");
        android_id = sharedPreferenceutils.getAndroid_id();
        initView();
        init();
        // A code passed in by the caller becomes the search text, so the onRefresh call below
        // filters by it. The cursor is moved to the end of the text.
        Sancode = getIntent().getStringExtra("scanCode");
        if (Sancode != null) {
            this.et_name.setText(Sancode);
            this.et_name.setSelection(Sancode.length());
        }
        warehouse_id = getIntent().getStringExtra("warehouse_id");
        if (warehouse_id == null) {
            warehouse_id = "";
        }
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context,"请稍后...");
        // Loads page 1 with the default order as soon as the screen is built.
        onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_library_commodity_list;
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

        dataList = new ArrayList<>() ;
        messageDialog = new MessageDialog(context);
        mListView.setXListViewListener(this);
        // Load-more stays off until a reply returns a full page of 15 rows.
        mListView.setPullLoadEnable(false);
        // The adapter shares dataList itself, so the handlers change the list in place and then
        // call notifyDataSetChanged.
        adapter = new LibraryCommodityListAdapter(context, dataList);
        mListView.setAdapter(adapter);

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change fetches page 1 again and replaces the list, using the default
                // sort order.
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
                // Tapping the search box scrolls the list back to its first row.
                mListView.setSelection(0);
            }
        });
    }

    private void init() {
        // Every row gets two swipe items. Item index 0 is the edit action ("修改") and item index 1
        // is the delete action ("删除"), which is how onMenuItemClick's index is read.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                // set item width
                openItem.setWidth(utils.dp2px(context,utils.Two_words));
                // set item title
                openItem.setTitle("修改");
                // set item title fontsize
                openItem.setTitleSize(14);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xE7, 0x55,
                        0x55)));
                // set item width
                deleteItem.setWidth(utils.dp2px(context,utils.Two_words));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(14);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // When the stored goods-edit setting is "0", the edit item shows the same
                        // confirmation dialog and delete callback as item 1. Otherwise it opens
                        // CommodityAddActivity with type 3 and the row's InfoBean as "result".
                        if (sharedPreferenceutils.getGoodsedit().equals("0")) {
                            messageDialog.show(position, 1);
                            messageDialogOnclick();
                        } else {
                            CommodityData.InfoBean infoBean = dataList.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putInt("type",3);
                            bundle.putParcelable("result",infoBean);
                            startActivity(new Intent(context, CommodityAddActivity.class).putExtras(bundle));
                        }
                        break;
                    case 1:
                        messageDialog.show(position,1);
                        messageDialogOnclick();
                        break;
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while the list is empty. The clicked position is reduced by one to
                // index dataList, so the second list position edits dataList[0].
                if (dataList.size() > 0) {
                    priceDialog = new PriceDialog(context);
                    priceDialog.show();
                    priceDialogOnclick(position-1);
                }
            }
        });
    }

    private void messageDialogOnclick(){
        // The listener is set again on every show. Confirming records the row index and sends its
        // id to Api.deleteCommodity, whose reply goes to the deletecommodity handler.
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                pos = position;
                CommodityData.InfoBean commodityData = dataList.get(position);
                String logisitcsId = commodityData.getId();
                Api.deleteCommodity(context, android_id, logisitcsId, deletecommodity);

            }
        });
    }

    private void priceDialogOnclick(final int position){
        priceDialog.setOnClickLitener(new ItemClickListener() {
            @Override
            public void onClick(View view, String data) {
                // Stores the row and new value before the request, because the saveStockNum
                // handler applies stockNum to dataList[pos] only after the server accepts it.
                pos = position;
                stockNum = data;
                CommodityData.InfoBean commodityData = dataList.get(position);
                String goodId = commodityData.getId();
                String preStockNum = commodityData.getStock();
                // Sends the row's current stock together with the new value for this screen's
                // warehouse. The fourth argument is always an empty string here.
                Api.saveGoodsStockNum(context, android_id, warehouse_id, "", goodId, preStockNum, data, saveStockNum);
                hideKeyboard(view);

            }
        });

    }

    private static void hideKeyboard(View view) {
        // Uses the dialog view's window token so the keyboard opened for the stock entry is
        // dismissed.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one set causes exactly one refresh.
        if (needRefresh) {
            needRefresh = false;
            mListView.setSelection(0);
            onRefresh();
        }
        // From API 23 on, the scanner is registered only while the app may write system settings.
        // Older versions always register, and onStop mirrors this check when unregistering.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(context)) {
                mScanUtil.register();
            }
        }else {
            mScanUtil.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(context)) {
                mScanUtil.unregister();
            }
        }else {
            mScanUtil.unregister();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
        // Clears the static reference only if no newer instance has replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    /** 停止刷新或加载 */
    private void onLoad() {
        // Stops both the pull-down and pull-up indicators, since either kind of request may have
        // ended, and stamps the refresh time.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    @Override
    public void onRefresh() {
        // A fresh load always goes back to page 1 and the default order "1", even if a sort button
        // was last used.
        isRefresh = "1";
        mIndex = 1;
        order = "1";
        getdata(mIndex,order);
    }

    @Override
    public void onLoadMore() {
        isRefresh = "2";
        if (dataList.size() > 0) {
            // A list length that is a multiple of 15 means every page so far was full, so the next
            // page is asked for. For example, 30 rows fetches page 3, while 37 rows stops and
            // turns load-more off. An empty list does nothing and leaves the indicator running.
            if (dataList.size() % 15 == 0) {
                mIndex++;
                getdata(mIndex,order);
            } else {
                onLoad();
                mListView.setPullLoadEnable(false);
            }
        }
    }

    private void getdata(int mIndex,String order) {
        // The current search text is sent as the filter with every request. The parameters shadow
        // the fields of the same names.
        String condition = et_name.getText().toString();
        Api.getInventoryGoodsList(context, android_id, warehouse_id, condition, mIndex + "",order, getcommoditylist);
    }

    @SuppressLint("HandlerLeak")
    public Handler getcommoditylist = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityData mData = GsonUtil.parseJsonWithGson(data, CommodityData.class);
                    // State "1" is success. A refresh empties the list first, load-more is enabled
                    // only when exactly 15 rows came back, and the total shown is the server's
                    // count, not the list size.
                    if (mData.getState().equals("1")) {
                        if(isRefresh.equals("1")) {
                            dataList.clear();
                        }
                        if (mData.getInfo().size()>0 && mData.getInfo().size() == 15){
                            mListView.setPullLoadEnable(true);
                        }else{
                            mListView.setPullLoadEnable(false);
                        }
                        tv_all_count.setText("记录:"+mData.getTotalCount());
                        dataList.addAll(mData.getInfo());
                        adapter.notifyDataSetChanged();
                        onLoad();
                    }else if(mData.getState().equals("0")){
                        if(isRefresh.equals("2")) {
                            tv_all_count.setText("记录:" + dataList.size());
                        }else{
                            tv_all_count.setText("记录:0");
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        onLoad();
                        mListView.setPullLoadEnable(false);
                    }else if(mData.getState().equals("")) {
                        Toast.makeText(context, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
                        if(isRefresh.equals("2")) {
                            tv_all_count.setText("记录:" + dataList.size());
                        }else{
                            tv_all_count.setText("记录:0");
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
                    // On a failed load-more, the page number is stepped back so the next pull asks
                    // for the same page again. For example, a failed page 3 leaves mIndex at 2.
                    if (isRefresh.equals("2")) {
                        mIndex--;
                    }
                    onLoad();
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
                    StateData mData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    // On success only the local row is updated, so the list is not reloaded. State
                    // "0" shows a save-failure toast, and other states are ignored.
                    if (mData.getState().equals("1")) {
                        dataList.get(pos).setStockNum(stockNum);
                        adapter.notifyDataSetChanged();
                    }else if(mData.getState().equals("0")){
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
                    StateData mData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    // A successful delete reloads page 1 with order "1", so the removed row
                    // disappears and any custom sort is dropped.
                    if (mData.getState().equals("1")) {
                        isRefresh = "1";
                        mIndex = 1;
                        order = "1";
                        getdata(mIndex,order);
                    }else if(mData.getState().equals("0")){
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

    @Override
    public void onClick(View v) {
        // The sort buttons switch between two order codes each: time 0/1, name 3/2, money 4/5. The
        // request fetches page 1 again and replaces the list.
        switch (v.getId()) {
            case R.id.btn_time:
                // Each sort button resets to page 1 and replace mode before fetching.
                isRefresh = "1";
                mIndex = 1;
                // The first press sends "0", the next press sends "1", and presses keep
                // alternating. Name uses 3 then 2, and money uses 4 then 5.
                if (!timePositive) {
                    timePositive = true;
                    btn_time.setChecked(timePositive);
                    order = "0";
                    getdata(mIndex,order);
                } else {
                    timePositive = false;
                    btn_time.setChecked(timePositive);
                    order = "1";
                    getdata(mIndex,order);
                }
            break;
            case R.id.btn_name:
                isRefresh = "1";
                mIndex = 1;
                if (!namePositive) {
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
                if (!moneyPositive) {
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
            case R.id.btn_left:
                this.finish();
                break;
            case R.id.btn_right:
                // Opens the add screen with type 0, unlike the swipe edit action, which passes
                // type 3 and an existing item.
                Bundle bundle = new Bundle();
                bundle.putInt("type",0);
                startActivity(new Intent(context, CommodityAddActivity.class).putExtras(bundle));
            break;
            default:
                break;
        }
    }

    private ScanUtil mScanUtil = new ScanUtil(this, new ScanUtil.ScanResult() {

        @Override
        public void result(String code) {
            // An empty result shows a scan-failure toast. Otherwise the list is cleared at once,
            // and setting the text fires the TextWatcher, which fetches page 1 filtered by the
            // scanned code.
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
