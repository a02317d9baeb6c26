/*
 * Shows the goods lines of one existing order for a customer and lets the user sort, edit, delete,
 * clear, add goods by scan or by browsing, reprice by customer level, and then move on to a
 * confirmation screen. onCreate reads the customer bean from the "result" extra. It calls
 * onRefresh, which goes through getdata to Api.getCreatList, and the getcreatlist handler fills
 * dataList and the totals. Edit and add screens post finished lines back through the static
 * handler. Scans go through Api.getCommodityList, and getcommoditylist decides which screen to
 * open. dataList backs the adapter and every total, and cus_type_id is shared by the list
 * response, the level picker and every child screen.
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.qrcode.activity.CaptureActivity;
import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.CreatAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityData;
import com.galbemex.zorder.module.CreatData;
import com.galbemex.zorder.module.CusTypeListData;
import com.galbemex.zorder.module.CustomerListData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.scan.ScanUtil;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.CusTypeDialog;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.xlistviewswipemenu.XListViewSwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenu;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.bean.SwipeMenuItem;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.OnMenuItemClickListener;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.interfaces.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the list's refresh and load-more callbacks, and all button clicks go through the
 * single onClick.
 */
public class OrderModifyActivity extends BaseActivity implements View.OnClickListener, XListViewSwipeMenu.IXListViewListener {

    /**
     * Alias of the activity itself, used for dialogs, toasts, intents and every Api call.
     */
    private Context context = this;
    private XListViewSwipeMenu mListView;
    private ImageView img_level_pick;
    private TextView btn_left, btn_right, tv_sales, tv_sales_money, tv_goods_rejected, tv_goods_rejected_money, tv_name, tv_all_money, btn_delete, btn_select, btn_scan;
    private SharedPreferenceutils sharedPreferenceutils;
    /**
     * Read once from the "account" preferences and sent with every Api request.
     */
    private String android_id = "";
    /**
     * When "1", the next list response replaces dataList instead of appending to it. Only
     * onRefresh sets it and nothing resets it, so after onCreate every response clears the list
     * first.
     */
    private String isRefresh = "";
    /**
     * Customer bean from the intent; while it is null, getdata sends no request and only ends the
     * list's loading state. It is set to null in onDestroy.
     */
    private CustomerListData.InfoBean infoBean = null;
    private DrawableCheckedTextView btn_time, btn_number, btn_name;
    private CreatData.InfoBean CreatinfoBean = null;
    /**
     * The same list object is held by the adapter, so it is only mutated in place and followed by
     * notifyDataSetChanged. It is also handed whole to OrderModifyEndActivity.
     */
    private ArrayList<CreatData.InfoBean> dataList;
    private CreatAdapter adapter;
    private String userId = "";
    /**
     * Sort code sent to getCreatList, as set in onClick: time uses "0"/"1", count "3"/"2", name
     * "4"/"5". onRefresh resets it to "1".
     */
    private String order = "";
    private MessageDialog messageDialog;
    /**
     * Each sort button keeps its own toggle, and pressing one does not change the other two.
     */
    private boolean timePositive = false, countPositive = false, namePositive = false;
    /**
     * Set to this activity in onCreate and reachable from other classes.
     */
    public static Activity instance = null;
    /**
     * Last scanned code, forwarded to the goods list or add screen when the lookup finds several
     * or no matches.
     */
    private String Sancode = "";
    /**
     * Row index of the last edit swipe; the handler replaces the line at this index when an edited
     * line (type 1) comes back.
     */
    private int pos = 0;
    private CusTypeDialog cusTypeDialog;
    /**
     * Comes from the "type" extra and defaults to "" when absent. The value "cloud" makes every
     * onResume reload the list.
     */
    private String Stype = "";
    /**
     * Order id forwarded to the goods selection and add screens; the list request uses ord_id
     * instead.
     */
    private String ordId = "";
    private Dialog mWeiboDialog;
    /**
     * warehouse_id "" and goo_type_id "all" are the fixed filters for scan lookups; the shown code
     * never changes them.
     */
    private String warehouse_id = "";
    private String goo_type_id = "all";
    private String cus_id = "";
    private String ord_id = "";
    /**
     * Current customer level: first taken from the bean, then overwritten by each successful list
     * response and by updatePrice. It is passed to every child screen and used to mark the
     * selected level.
     */
    private String cus_type_id = "";
    /**
     * Filled by the getCusTypeList handler; the level picker only opens while it is non-empty.
     */
    private List<CusTypeListData.CusTypeListBean> cusTypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity in the shared AtyContainer.
        AtyContainer.getInstance().addActivity(this);
        instance = this;
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        messageDialog = new MessageDialog(context);
        // initView must run before init because init configures mListView, and initHandler must be
        // set up before any child screen posts a line back.
        initView();
        init();
        initHandler();
        infoBean = (CustomerListData.InfoBean) getIntent().getSerializableExtra("result");
        Stype = getIntent().getStringExtra("type");
        if (Stype == null)
            Stype = "";
        if (infoBean != null) {
            tv_name.setText(infoBean.getCus_name());
            cus_id = infoBean.getCus_id();
            ord_id = infoBean.getId();
            cus_type_id = infoBean.getCus_type_id();
            ordId = infoBean.getOrd_id(); // the cloud order that line saves go to
        }
        // Runs after infoBean is read, because getdata sends nothing when infoBean is still null.
        onRefresh();
        // Fetches the customer level list; the response marks the level that matches cus_type_id
        // as it stands when the response arrives.
        Api.getCusTypeList(context, android_id, getCusTypeList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_modify;
    }


    /**
     * findViewById 以及实现接口
     */
    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        tv_name = (TextView) findViewById(R.id.tv_name);
        img_level_pick = (ImageView) findViewById(R.id.img_level_pick);
        btn_time = (DrawableCheckedTextView) findViewById(R.id.btn_time);
        btn_number = (DrawableCheckedTextView) findViewById(R.id.btn_number);
        btn_name = (DrawableCheckedTextView) findViewById(R.id.btn_name);
        mListView = (XListViewSwipeMenu) findViewById(R.id.xListview);

        // 设置xlistview的刷新监听
        mListView.setXListViewListener(this);
        // 设置xlistview不能下拉刷新
        mListView.setPullRefreshEnable(false);
        // 设置xlistview不能上啦加载
        mListView.setPullLoadEnable(false);
        // Created before the adapter, which keeps this same list instance.
        dataList = new ArrayList<>();
        cusTypeList = new ArrayList<>();
        adapter = new CreatAdapter(this, dataList);
        mListView.setAdapter(adapter);

        tv_sales = (TextView) findViewById(R.id.tv_sales);
        tv_sales_money = (TextView) findViewById(R.id.tv_sales_money);
        tv_goods_rejected = (TextView) findViewById(R.id.tv_goods_rejected);
        tv_goods_rejected_money = (TextView) findViewById(R.id.tv_goods_rejected_money);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        btn_delete = (TextView) findViewById(R.id.btn_delete);
        btn_scan = (TextView) findViewById(R.id.btn_scan);
        btn_select = (TextView) findViewById(R.id.btn_select);

        /**
         * 添加点击事件
         */
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        img_level_pick.setOnClickListener(this);
        btn_time.setOnClickListener(this);
        btn_number.setOnClickListener(this);
        btn_name.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_scan.setOnClickListener(this);
        btn_select.setOnClickListener(this);
    }

    /**
     * 侧滑删除操作
     */
    private void init() {
        // 活动菜单---------------------------------------------------------
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Menu index 0 is the edit action and index 1 is the delete action.
                // onMenuItemClick switches on these indexes, so the order of addMenuItem calls
                // matters.
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xc9, 0xc9, 0xce)));
                // The width of two characters, converted from dp to px.
                openItem.setWidth(utils.dp2px(context, utils.Two_words));
                openItem.setTitle("修改");
                openItem.setTitleSize(14);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xe7, 0x55, 0x55)));
                deleteItem.setWidth(utils.dp2px(context, utils.Two_words));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        //修改
                        pos = position;
                        // This local shadows the field, so the customer is passed explicitly below
                        // as OrderModifyActivity.this.infoBean.
                        CreatData.InfoBean infoBean = dataList.get(position);
                        Bundle bundle = new Bundle();
                        // Type 1 with the line's detail id and goods id opens the storage screen
                        // to edit this line. It is started without a result code, so the edited
                        // line comes back through the static handler.
                        bundle.putInt("type", 1);
                        bundle.putString("delita_id", infoBean.getId());
                        bundle.putString("goo_id", infoBean.getGoo_id());
                        bundle.putInt("state", 1);
                        bundle.putString("Stype", Stype);
                        bundle.putSerializable("Customer", OrderModifyActivity.this.infoBean);
                        bundle.putSerializable("CreatInfoBean", infoBean);
                        bundle.putString("cus_type_id", cus_type_id);
                        context.startActivity(new Intent(context, CreatStorageActivity.class).putExtras(bundle));
                        break;

                    case 1:
                        // The dialog receives the row position and hands it back to the listener
                        // bound next, which removes that row.
                        messageDialog.show(position, 1);
                        messageDialogOnclick();
                        break;
                }
            }
        });
    }

    /**
     * 接收新增或修改后的商品条目
     */
    private void initHandler() {
        // The static handler lets other activities post message what 0 with a CreatData.InfoBean.
        // A line of type 1 replaces the row at pos, and any other type is inserted at the top. A
        // null object is ignored, and after either change the totals are recomputed locally.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        CreatinfoBean = (CreatData.InfoBean) msg.obj;
                        if (CreatinfoBean != null) {
                            if (CreatinfoBean.getType() == 1) {
                                dataList.remove(pos);
                                dataList.add(pos, CreatinfoBean);
                            } else {
                                dataList.add(0, CreatinfoBean);
                            }
                            adapter.notifyDataSetChanged();
                            sumNunber();
                        }
                        break;

                    default:
                        break;
                }
            }

        };
    }

    /**
     * 商品条目回调
     */
    @SuppressLint("HandlerLeak")
    public static Handler handler;

    /**
     * 对话框enter
     */
    private void messageDialogOnclick() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {

            @Override
            public void onClick(View view, int position) {
                dataList.remove(position);
                adapter.notifyDataSetChanged();
                sumNunber();
            }
        });
    }

    /**
     * 获取的销售单数据返回值
     */
    @SuppressLint("HandlerLeak")
    public Handler getcreatlist = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CreatData creatData = GsonUtil.parseJsonWithGson(data, CreatData.class);
                    // Any state other than "1" empties the list and resets every total to zero.
                    if (creatData.getState().equals("1")) {
                        // The order's level (a cloud order's row gave its order id as the level).
                        cus_type_id = creatData.getCus_type_id();
                        if (isRefresh.equals("1")) {
                            dataList.clear();
                        }
                        // Appends the lines; because isRefresh stays "1", the clear above always
                        // runs first.
                        dataList.addAll(creatData.getInfo());
                        adapter.notifyDataSetChanged();
                        int sales_num = 0;
                        int goods_rejected_num = 0;
                        double sales_money = 0.00;
                        double goods_rejected_money = 0.00;
                        for (int i = 0; i < dataList.size(); i++) {
                            CreatData.InfoBean infoBean = dataList.get(i);
                            // The order quantity is count divided by unit_count. For example,
                            // count 12 and unit_count 6 give "2.0", stored back on the line for
                            // the adapter.
                            double ord_count = utils.div(Double.parseDouble(infoBean.getCount()), Double.parseDouble(infoBean.getUnit_count()));
                            infoBean.setOrd_count(String.valueOf(ord_count));
                            // A negative unit_count marks a return line; every other line,
                            // including zero, counts as a sale.
                            if (Double.parseDouble(infoBean.getUnit_count()) < 0) {
                                goods_rejected_num = goods_rejected_num + 1;
                                if (infoBean.getMoney().indexOf("-") != -1) {
                                    // For a money string such as "-35.5", split on "-" gives ""
                                    // and "35.5", so the return total adds the absolute amount
                                    // 35.5.
                                    goods_rejected_money = utils.add(goods_rejected_money, Double.parseDouble(infoBean.getMoney().split("-")[1]));
                                } else {
                                    goods_rejected_money = utils.add(goods_rejected_money, Double.parseDouble(infoBean.getMoney()));
                                }
                            } else {
                                sales_num = sales_num + 1;
                                sales_money = utils.add(sales_money, Double.parseDouble(infoBean.getMoney()));
                            }
                        }
                        tv_sales.setText("销售：" + sales_num);
                        tv_sales_money.setText("¥" + utils.doubleToString(sales_money));
                        tv_goods_rejected.setText("退货：" + goods_rejected_num);
                        tv_goods_rejected_money.setText("¥" + utils.doubleToString(goods_rejected_money));
                        // The grand total is the server's summoney, not the local sums computed
                        // above.
                        tv_all_money.setText("¥" + creatData.getSummoney());

                        onLoad();
                    } else {
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        tv_sales.setText("销售：" + 0);
                        tv_sales_money.setText("¥" + 0 + ".00");
                        tv_goods_rejected.setText("退货：" + 0);
                        tv_goods_rejected_money.setText("¥" + 0 + ".00");
                        tv_all_money.setText("¥" + 0 + ".00");
                        onLoad();
                        mListView.setPullLoadEnable(false);
                    }
                    break;

                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    onLoad();
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 商品列表返回值
     */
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
                        if (commodityData.getInfo().size() > 0) {
                            // Exactly 15 results turn load-more on and any other count turns it
                            // off, although onLoadMore here only ends the loading state.
                            if (commodityData.getInfo().size() == 15)
                                mListView.setPullLoadEnable(true);
                            else
                                mListView.setPullLoadEnable(false);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        if (commodityData.getInfo().size() == 1) {
                            CommodityData.InfoBean infoBean = commodityData.getInfo().get(0);
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 0);
                            bundle.putInt("state", 1);
                            bundle.putString("Stype", Stype);
                            bundle.putString("ordId", ordId);
                            bundle.putParcelable("result", infoBean);
                            bundle.putSerializable("Customer", OrderModifyActivity.this.infoBean);
                            bundle.putString("cus_type_id", cus_type_id);
                            startActivityForResult(new Intent(context, CreatStorageActivity.class).putExtras(bundle), 2);
                        } else if (commodityData.getInfo().size() > 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("scanCode", Sancode);
                            bundle.putInt("type", 5);
                            bundle.putBoolean("isScan", true);
                            bundle.putInt("state", 1);
                            bundle.putString("Stype", Stype);
                            bundle.putString("ordId", ordId);
                            // Outside the single-match block, infoBean here is the customer field.
                            bundle.putSerializable("Customer", infoBean);
                            bundle.putString("cus_type_id", cus_type_id);
                            startActivityForResult(new Intent(context, CommodityActivity.class).putExtras(bundle), 2);
                        }
                    } else if (commodityData.getState().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 5);
                        bundle.putString("code", Sancode);
                        bundle.putInt("state", 1);
                        bundle.putString("Stype", Stype);
                        bundle.putString("ordId", ordId);
                        bundle.putSerializable("Customer", infoBean);
                        bundle.putString("cus_type_id", cus_type_id);
                        startActivityForResult(new Intent(context, CommodityAddActivity.class).putExtras(bundle), 2);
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
     * Hardware scanner callback that takes the same lookup path as a camera scan in
     * onActivityResult. It is registered in onResume and unregistered in onStop.
     */
    private ScanUtil mScanUtil = new ScanUtil(this, new ScanUtil.ScanResult() {
        @Override
        public void result(String code) {
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(context, "扫码失败", Toast.LENGTH_SHORT).show();
            } else {
                Sancode = code;
                String mIndex = "1";
                String order = "1";
                // Always asks for the first index with sort "1", with the scanned code as the
                // search text.
                Api.getCommodityList(context, android_id, warehouse_id, goo_type_id, code, mIndex, order, "1", getcommoditylist);
            }
        }
    });

    /**
     * Ends both the pull-refresh and load-more indicators and stamps the current time; it runs
     * after every list response or error, and when no customer is set.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(utils.getTime());
    }

    @Override
    public void onRefresh() {
        // Forces a replacing reload in default time order "1", whatever sort button was last
        // pressed.
        isRefresh = "1";
        order = "1";
        getdata(order);
    }

    @Override
    public void onLoadMore() {
        // No paging request is made; this only ends the load-more indicator.
        onLoad();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras.
        setIntent(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // From Android M on, the scanner is registered only when the app may write system
        // settings; on earlier versions it is always registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                mScanUtil.register();
            }
        } else {
            mScanUtil.register();
        }

        // For "cloud" orders the list reloads on every resume. On first launch that is a second
        // request after the one from onCreate.
        if (Stype.equals("cloud")) {
            onRefresh();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Mirrors onResume so that register and unregister happen under the same condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                mScanUtil.unregister();
            }
        } else {
            mScanUtil.unregister();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        infoBean = null;
    }

    /**
     * 网络请求
     */
    private void getdata(String order) {
        // cus_id is sent as the user id and ord_id as the order to list, with the given sort code.
        if (infoBean != null) {
            userId = infoBean.getCus_id();
            Api.getCreatList(context, android_id, userId, ord_id, order, getcreatlist);
        } else {
            onLoad();
        }
    }

    @Override
    public void onClick(View v) {
        // One bundle per click, filled only by the branches that start another screen.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            /**
             * 返回
             */
            case R.id.btn_left:
                // The top-left button and the hardware back key share this path: confirm in the
                // dialog, then finish.
                messageDialog.show(0, 19);
                messageDialogOnclick9();
                break;
            /**
             * 修改界面
             */
            case R.id.btn_right:
                bundle.putSerializable("infoBean", infoBean);
                // Sends the current in-memory lines, including local edits and repricing, to the
                // confirmation screen.
                bundle.putParcelableArrayList("datalist", dataList);
                bundle.putString("Stype", Stype);
                bundle.putString("cus_type_id", cus_type_id);
                startActivity(new Intent(context, OrderModifyEndActivity.class).putExtras(bundle));
                break;
            /**
             * 修改价格
             */
            case R.id.img_level_pick:
                // Does nothing while the level list is empty, for example before its request
                // returns or after it fails.
                if (cusTypeList.size() != 0) {
                    cusTypeDialog = new CusTypeDialog(this, cusTypeList);
                    cusTypeDialog.show();
                    cusTypeDialogOnclick();
                }
                break;
            /**
             * 时间
             */
            case R.id.btn_time:
                // The first press sends "0", the next press "1", and so on alternately; the
                // checked state follows the toggle.
                if (!timePositive) {
                    timePositive = true;
                    btn_time.setChecked(timePositive);
                    order = "0";
                    getdata(order);
                } else {
                    timePositive = false;
                    btn_time.setChecked(timePositive);
                    order = "1";
                    getdata(order);
                }
                break;
            /**
             * 数量
             */
            case R.id.btn_number:
                if (!countPositive) {
                    countPositive = true;
                    btn_number.setChecked(countPositive);
                    order = "3";
                    getdata(order);
                } else {
                    countPositive = false;
                    btn_number.setChecked(countPositive);
                    order = "2";
                    getdata(order);
                }
                break;
            /**
             * 名称
             */
            case R.id.btn_name:
                if (!namePositive) {
                    namePositive = true;
                    btn_name.setChecked(namePositive);
                    order = "4";
                    getdata(order);
                } else {
                    namePositive = false;
                    btn_name.setChecked(namePositive);
                    order = "5";
                    getdata(order);
                }
                break;
            /**
             * 清空购物车
             */
            case R.id.btn_delete:
                // Clearing only empties the in-memory list and totals after confirmation; no
                // request is sent here.
                messageDialog.show(0, 12);
                messageDialogOnclick12();
                break;
            case R.id.btn_scan:
                scan();
                break;
            case R.id.btn_select:
                // Opens the goods list in selection mode with request code 2.
                bundle.putInt("type", 5);
                bundle.putSerializable("Customer", infoBean);
                bundle.putBoolean("isToActivity", true);
                bundle.putInt("state", 1);
                bundle.putString("Stype", Stype);
                bundle.putString("ordId", ordId);
                bundle.putString("cus_type_id", cus_type_id);
                startActivityForResult(new Intent(context, CommodityActivity.class).putExtras(bundle), 2);
                break;
        }

    }

    /**
     * 客户等级的对话框
     */
    private void cusTypeDialogOnclick() {
        cusTypeDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                updatePrice(position);
                cusTypeDialog.dismiss();
            }
        });
    }

    /**
     * 按所选客户等级重新计算价格
     */
    private void updatePrice(int position) {
        CusTypeListData.CusTypeListBean cusTypeListBean = cusTypeList.get(position);
        cus_type_id = cusTypeListBean.getId();
        double sales_money = 0.00;
        double rejected_money = 0.00;
        for (int i = 0; i < dataList.size(); i++) {
            CreatData.InfoBean infoBean = dataList.get(i);
            double goo_count = Double.valueOf(infoBean.getUnit_count()); // in the line's unit (count is in base units)
            double packCount = Double.valueOf(infoBean.getPack_count());
            double discount = utils.div(Double.valueOf(infoBean.getDiscount()), 100d);
            for (int j = 0; j < infoBean.getCus_type_list().size(); j++) {
                CreatData.InfoBean.CusTypeListBean cusTypeListBean1 = infoBean.getCus_type_list().get(j);
                if (cusTypeListBean.getId().equals(cusTypeListBean1.getCus_type_id())) {
                    double vipPrice = Double.valueOf(cusTypeListBean1.getGoo_price());
                    infoBean.setPrice(utils.mul(vipPrice, packCount)); // per line unit, as the level price is per base unit
                    double sumMoney = utils.mul(vipPrice, utils.mul(utils.mul(goo_count, packCount), discount));
                    infoBean.setMoney(String.valueOf(sumMoney));
                    // Only a positive unit_count counts as a sale; zero and negative quantities go
                    // to the return total.
                    if (goo_count > 0) {
                        sales_money = utils.add(sales_money, sumMoney);
                    } else {
                        rejected_money = utils.add(rejected_money, sumMoney);
                    }
                }
            }
        }
        tv_sales_money.setText(utils.doubleToString(sales_money));
        if (rejected_money < 0) {
            // A negative double's text starts with "-", so the part after it is the absolute
            // value; for example, -10.0 becomes 10.0.
            if (String.valueOf(rejected_money).indexOf("-") != -1) {
                rejected_money = Double.valueOf(String.valueOf(rejected_money).split("-")[1]);
            }
        }
        tv_goods_rejected_money.setText(utils.doubleToString(rejected_money));
        // The grand total is sales minus the absolute return amount; for example, 54.0 and 10.0
        // give 44.0.
        tv_all_money.setText(utils.doubleToString(utils.sub(Double.valueOf(sales_money), Double.valueOf(rejected_money)).doubleValue()));
        adapter.notifyDataSetChanged();
    }

    /**
     * 返回按钮
     */
    private void messageDialogOnclick9() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {

            @Override
            public void onClick(View view, int position) {
                OrderModifyActivity.this.finish();
            }
        });
    }

    /**
     * 清空数据
     */
    private void messageDialogOnclick12() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {

            @Override
            public void onClick(View view, int position) {
                dataList.clear();
                adapter.notifyDataSetChanged();
                sumNunber();
            }
        });
    }


    /**
     * 按键事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press is intercepted; it is consumed so that the
        // activity closes only after confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            messageDialog.show(0, 19);
            messageDialogOnclick9();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 二维码扫描
     */
    private void scan() {
        // Camera scan with request code 1, handled in onActivityResult.
        Intent intent = new Intent(context, CaptureActivity.class);
        startActivityForResult(intent, 1);
    }


    /**
     * Recomputes the totals locally from dataList. A line with a negative unit_count counts as a
     * return using its absolute money, and the total is the signed sum of all money values. For
     * example, lines of 30 and -10 show 1 sale at ¥30.0, 1 return at ¥10.0, and a total of ¥20.00.
     * Only the total goes through doubleToString.
     */
    private void sumNunber() {
        int sales_num = 0;
        int goods_rejected_num = 0;
        double sales_money = 0.00;
        double goods_rejected_money = 0.00;
        double sumMoney = 0.00;
        for (int i = 0; i < dataList.size(); i++) {
            CreatData.InfoBean infoBean = dataList.get(i);
            sumMoney = utils.add(sumMoney, Double.valueOf(infoBean.getMoney()));
            if (Double.parseDouble(infoBean.getUnit_count()) < 0) {
                goods_rejected_num = goods_rejected_num + 1;
                if (infoBean.getMoney().indexOf("-") != -1) {
                    goods_rejected_money = utils.add(goods_rejected_money, Double.parseDouble(infoBean.getMoney().split("-")[1]));
                } else {
                    goods_rejected_money = utils.add(goods_rejected_money, Double.valueOf(infoBean.getMoney()));
                }
            } else {
                sales_num = sales_num + 1;
                sales_money = utils.add(sales_money, Double.parseDouble(infoBean.getMoney()));
            }
        }
        tv_sales.setText("销售：" + sales_num);
        tv_sales_money.setText("¥" + sales_money);
        tv_goods_rejected.setText("退货：" + goods_rejected_num);
        tv_goods_rejected_money.setText("¥" + goods_rejected_money);
        tv_all_money.setText("¥" + utils.doubleToString(sumMoney));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera scan request is handled; a capture that returns no data intent is
        // ignored.
        if (requestCode == 1) {
            if (data != null) {
                String code = data.getExtras().getString("result");
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(context, "扫码失败", Toast.LENGTH_SHORT).show();
                } else {
                    Sancode = code;
                    String mIndex = "1";
                    String order = "1";
                    Api.getCommodityList(context, android_id, warehouse_id, goo_type_id, code, mIndex, order, "1", getcommoditylist);
                }
            }
        }
    }

    /**
     * 客户等级列表返回值
     */
    @SuppressLint("HandlerLeak")
    public Handler getCusTypeList = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CusTypeListData cusTypeListData = GsonUtil.parseJsonWithGson(data, CusTypeListData.class);
                    if (cusTypeListData.getState().equals("1")) {
                        cusTypeList.clear();
                        cusTypeList.addAll(cusTypeListData.getCusTypeList());
                        for(int i=0;i<cusTypeList.size();i++){
                            CusTypeListData.CusTypeListBean cusTypeListBean = cusTypeList.get(i);
                            if(cus_type_id.equals(cusTypeListBean.getId()))
                                cusTypeListBean.setState("1");
                            else
                                cusTypeListBean.setState("0");
                        }
                    }else{
                        Toast.makeText(context,"获取数据失败",Toast.LENGTH_SHORT).show();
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
}
