/*
 * Lists commodity stock page by page and shows the totals the server returns. The list can be
 * filtered by a name or barcode typed or scanned into et_name, by warehouse, and sorted by one of
 * three toggles. Every change of filter, sort or page goes through getdata, which tags the request
 * with requestSeq so that only the reply to the newest request reaches getcommoditylist. isRefresh
 * and sort tell that handler whether to replace the list or append the page. The warehouse list
 * for the drop-down picker is loaded in onCreate, and the scanner is registered in onResume and
 * released in onDestroy.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.PurchaseSeeAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityData;
import com.galbemex.zorder.module.WarehouseListData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.scan.ScanUtil;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.NullMenuEditText;
import com.galbemex.zorder.view.WasehousePopupWindow;
import com.galbemex.zorder.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class PurchaseSeeActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private Context context = PurchaseSeeActivity.this;
    private TextView btn_left, tv_all_cost, tv_all_number, tv_all_count, tv_title;
    private LinearLayout ll_warehouse;
    private NullMenuEditText et_name;
    private DrawableCheckedTextView btn_time, btn_name, btn_money, btn_warehouse;
    private PurchaseSeeAdapter adapter;
    private List<CommodityData.InfoBean> dataList;
    private List<WarehouseListData.InfoBean> warehouseList;
    private SharedPreferenceutils sharedPreferenceutils;
    private XListView mListView;
    private String android_id = "";
    /**
     * Read by getcommoditylist: "1" replaces the list, "2" appends to it.
     */
    private String isRefresh = "";//1下拉，2上拉
    /**
     * Page number sent to the server, where 1 is the first page.
     */
    private int mIndex = 0;
    /**
     * Sort code sent to the server. onRefresh resets it to "1", and each toggle switches between
     * its own two codes.
     */
    private String order = "";
    private boolean timePositive = false, namePositive = false, moneyPositive = false, warehousePositive = false;
    /**
     * Holds "1" after a sort toggle, which makes the reply replace the list and scroll to the top.
     * Refresh and load more clear it.
     */
    private String sort = "";
    /**
     * An empty warehouse_id matches the prepended all-warehouses entry. goo_type_id stays "all"
     * throughout this screen.
     */
    private String warehouse_id = "", goo_type_id = "all";
    private WasehousePopupWindow popupWindow;
    /**
     * Number of the latest list request. Only the reply to that request is shown.
     */
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        initView();
        // Fills warehouseList for the picker. The goods list itself is first loaded by onResume.
        Api.getWarehouseList(context, android_id, getList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_see;
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_all_cost = (TextView) findViewById(R.id.tv_all_cost);
        tv_all_number = (TextView) findViewById(R.id.tv_all_number);
        tv_all_count = (TextView) findViewById(R.id.tv_all_count);
        ll_warehouse = (LinearLayout) findViewById(R.id.ll_warehouse);
        et_name = (NullMenuEditText) findViewById(R.id.et_name);
        btn_time = (DrawableCheckedTextView) findViewById(R.id.btn_time);
        btn_name = (DrawableCheckedTextView) findViewById(R.id.btn_name);
        btn_money = (DrawableCheckedTextView) findViewById(R.id.btn_money);
        btn_warehouse = (DrawableCheckedTextView) findViewById(R.id.btn_warehouse);
        mListView = (XListView) findViewById(R.id.xListView);
        mListView.setXListViewListener(this);
        // Load more stays off until a reply brings a full page of 15 rows.
        mListView.setPullLoadEnable(false);
        warehouseList = new ArrayList<>();
        dataList = new ArrayList<>();
        adapter = new PurchaseSeeAdapter(context, dataList);
        mListView.setAdapter(adapter);
        btn_left.setOnClickListener(this);
        btn_time.setOnClickListener(this);
        btn_name.setOnClickListener(this);
        btn_money.setOnClickListener(this);
        ll_warehouse.setOnClickListener(this);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke, and each scan written into et_name, starts a fresh first-page
                // query. requestSeq drops the replies to the earlier queries.
                onRefresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 23 and above, the scanner is registered only when the app may write system
        // settings. SanUtilUnregister uses the same check, so registering and unregistering stay
        // paired.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(context)) {
                mScanUtil.register();
            }
        } else {
            mScanUtil.register();
        }
        // Reloads page 1 every time the screen comes back. This also resets the order to "1", even
        // if a toggle still shows as checked.
        onRefresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SanUtilUnregister();
        AtyContainer.getInstance().removeActivity(this);
    }

    private void onLoad() {

        // Ends both pull animations and stamps the refresh time. It is called after every reply
        // and when paging stops.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());

    }

    @Override
    public void onRefresh() {
        // Returns to page 1 with the default order "1" and drops any toggle's order. The warehouse
        // and name filters are kept.
        isRefresh = "1";
        mIndex = 1;
        order = "1";
        sort = "";
        getdata(mIndex, order);
    }

    @Override
    public void onLoadMore() {
        isRefresh = "2";
        sort = "";
        // Asks for another page only when the list holds whole pages. With 30 rows, mIndex goes to
        // 3. With 37 rows the last page was short, so paging stops. An empty list does nothing.
        if (dataList.size() > 0) {
            if ((dataList.size() % 15) == 0) {
                mIndex = mIndex + 1;
                getdata(mIndex, order);
            } else {
                onLoad();
                mListView.setPullLoadEnable(false);
            }
        }
    }

    private void getdata(int mIndex, String order) {
        String condition = et_name.getText().toString();
        // Each call increments requestSeq, and the handler compares it with the number it
        // captured. A slower reply to an older query is ignored instead of mixing with newer rows.
        final int requestId = ++requestSeq;
        Api.getCommodityList(context, android_id, warehouse_id, goo_type_id, condition, mIndex + "", order, "0", new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (requestId == requestSeq) {
                    getcommoditylist.handleMessage(msg);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_time:
                // Each toggle restarts at page 1 and flips between two order codes, with the
                // checked state mirroring its flag. Toggling one does not reset the flags of the
                // others.
                mIndex = 1;
                sort = "1";
                if (!timePositive) {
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
                mIndex = 1;
                sort = "1";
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
                mIndex = 1;
                sort = "1";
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
            case R.id.ll_warehouse:
                // A new popup is built on each tap from the current warehouseList, so warehouses
                // loaded later appear the next time it opens.
                popupWindow = new WasehousePopupWindow(context, ll_warehouse, warehouseList);
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.popupwindow_bg);
                Drawable drawable = new BitmapDrawable(context.getResources(), bmp);
                popupWindow.setBackgroundDrawable(drawable);
                popupWindow.showAsDropDown(ll_warehouse, 0, 8, Gravity.CENTER);
                discountOnclick();
                break;
            default:
                break;
        }
    }

    /**
     * 仓库
     *
     */
    @SuppressLint("HandlerLeak")
    public Handler getList = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String payError = "";

            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WarehouseListData warehouseListData = GsonUtil.parseJsonWithGson(data, WarehouseListData.class);
                    // On any state other than "1", warehouseList keeps its previous contents.
                    if (warehouseListData.getState().equals("1")) {
                        warehouseList.clear();
                        // Drops disabled warehouses (enable "0") from the parsed list in place.
                        // The i-- re-checks the same index after a removal, because the next item
                        // shifts into it.
                        for (int i = 0; i < warehouseListData.getInfo().size(); i++) {
                            WarehouseListData.InfoBean infoBean = warehouseListData.getInfo().get(i);
                            if (infoBean.getEnable().equals("0")) {
                                warehouseListData.getInfo().remove(i);
                                i--;
                            }
                        }
                        // Entry placed first with an empty id, so picking it clears the warehouse
                        // filter.
                        WarehouseListData.InfoBean infoBean = new WarehouseListData.InfoBean();
                        infoBean.setWarehouse_id("");
                        infoBean.setWarehouse_name("全部");
                        warehouseList.add(infoBean);
                        warehouseList.addAll(warehouseListData.getInfo());
                    }
                    break;
                case 2:
                    payError = (String) msg.obj;
                    Toast.makeText(context, payError, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        ;
    };

    private void discountOnclick() {
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean value;
                // A touch at or below the popup's top edge reinstalls the item listener and passes
                // on to the popup. A touch above it closes the popup and is consumed.
                if (event.getY() >= 0) {
                    popupWindow.setOnClickLitener(new OnItemClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            WarehouseListData.InfoBean infoBean = warehouseList.get(position);
                            // Picking an item sets the warehouse filter and the title, then
                            // reloads from page 1.
                            warehouse_id = infoBean.getWarehouse_id();
                            tv_title.setText(infoBean.getWarehouse_name());
                            onRefresh();
                        }
                    });
                    value = false;
                } else {
                    popupWindow.dismiss();
                    value = true;
                }
                return value;
            }
        });
    }

    /**
     * 获取商品列表
     */
    @SuppressLint("HandlerLeak")
    public Handler getcommoditylist = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String payError = "";
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    CommodityData commodityData = GsonUtil.parseJsonWithGson(data, CommodityData.class);
                    if (commodityData.getState().equals("1")) {
                        // Replaces the list on a refresh or sort, and appends on load more.
                        if (isRefresh.equals("1") || sort.equals("1")) {
                            dataList.clear();
                        }
                        // Exactly 15 rows means a full page, so more rows may follow.
                        if ((commodityData.getInfo().size() > 0) && (commodityData.getInfo().size() == 15)) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        tv_all_cost.setText("库存成本:" + commodityData.getTotalCostPrice());
                        tv_all_number.setText("库存数量:" + commodityData.getTotalNum());
                        tv_all_count.setText("记录:" + commodityData.getTotalCount());
                        dataList.addAll(commodityData.getInfo());
                        adapter.notifyDataSetChanged();
                        onLoad();
                        if (sort.equals("1")) {
                            mListView.setSelection(0);
                        }
                    } else if (commodityData.getState().equals("0")) {
                        // State "0" is treated as no rows. On a refresh the list and totals are
                        // zeroed. On load more the existing rows stay and paging is switched off.
                        if (isRefresh.equals("1")) {
                            tv_all_cost.setText("库存成本:0.0");
                            tv_all_number.setText("库存数量:0");
                            tv_all_count.setText("记录:0");
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        onLoad();
                        mListView.setPullLoadEnable(false);
                    }
                    break;
                case 2:
                    // Error text from Api. The list is left as it was and only the pull animation
                    // ends.
                    payError = (String) msg.obj;
                    Toast.makeText(context, payError, Toast.LENGTH_SHORT).show();
                    onLoad();
                    break;
            }
        }

        ;
    };

    private void SanUtilUnregister() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(context)) {
                mScanUtil.unregister();
            }
        } else {
            mScanUtil.unregister();
        }
    }

    /**
     * The field is set when the activity object is constructed, before onResume registers it. An
     * empty scan shows an error. Otherwise the code fills et_name, which triggers a refresh
     * through the text watcher.
     */
    private ScanUtil mScanUtil = new ScanUtil(this, new ScanUtil.ScanResult() {
        @Override
        public void result(String code) {
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(context, "扫码失败", Toast.LENGTH_SHORT).show();
            } else {
                et_name.setText(code);
                et_name.setSelection(code.length());
            }
        }
    });

}
