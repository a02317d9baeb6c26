/*
 * Lets the user enter or edit one supplier's stock entry for a single commodity. On creation it
 * asks the server for the commodity's storage data and price permission; getcommoditystorage then
 * fills the price, count, unit and warehouse fields, and both text watchers keep et_money equal to
 * price × count through onCountChanged. Saving either posts to Api.saveCommodityStorage (state 0)
 * or hands a PurchaseData.InfoBean to PurchaseModityActivity.handler (state 1). A hardware or
 * camera scan first saves the current entry through rightsave with isRight "2"; the success
 * handler then posts message 0 to handler, which looks the scanned code up and either reloads this
 * screen through judgeShop or moves to a list or add screen. infoBean must be loaded before any
 * save or delete path runs, because each of them reads it.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.qrcode.activity.CaptureActivity;
import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galbemex.zorder.GlideApp;
import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityData;
import com.galbemex.zorder.module.CommodityStorageData;
import com.galbemex.zorder.module.HomePermissionData;
import com.galbemex.zorder.module.PurchaseData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.module.SupplierListData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.EditTextDecimal;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.OkgoUtils;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.scan.ScanUtil;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.CreatDialog;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.view.NullMenuEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品库存信息界面
 */

public class CommodityStorageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set at construction and passed to every Api call, dialog and Toast, so the response handlers
     * below can use it without holding a View.
     */
    private Context context = this;
    private TextView btn_left;
    private TextView btn_right;
    private TextView tv_name;
    private TextView tv_cname;
    private TextView tv_context;
    private TextView tv_price;
    private TextView tv_number;
    private TextView unit_price_unit;
    private TextView unit_stock;
    /**
     * Tapping it opens a CreatDialog over warehouselist; the pick updates tv_warehouse_name,
     * tv_stock and warehouse_id.
     */
    private LinearLayout ll_warehouse;//仓库
    private TextView tv_warehouse_name;
    private ImageView iv_img;
    private ImageView iv_ico;
    private NullMenuEditText et_price;
    private TextView tv_stock;//当前库存量
    private NullMenuEditText et_count;
    private NullMenuEditText et_money;
    private NullMenuEditText et_intr;
    private TextView tv_unit;

    private DrawableCheckedTextView btn_stock_initial;//期初库存
    private TextView btn_delete;
    private TextView btn_scan;
    private TextView btn_commodity;
    private LinearLayout ll_unit;

    /**
     * Read from the "result" extra; only its id is used, and only when type is 0, to pick which
     * goods to load.
     */
    private CommodityData.InfoBean infoBean1 = null;
    /**
     * The supplier from the "Supplier" extra; loading needs its id, each save path sends it, and
     * it is handed on to every screen opened from here.
     */
    private SupplierListData.InfoBean infoBean2 = null;
    /**
     * The server's storage record for the goods, null until getcommoditystorage parses a state "1"
     * reply; save, rightsave, delete and both dialog listeners dereference it.
     */
    private CommodityStorageData.InfoBean infoBean = null;
    private SharedPreferenceutils sharedPreferenceutils;
    private CreatDialog creatDialog;//单位或仓库选择
    private MessageDialog messageDialog;
    private Dialog mWeiboDialog;
    /**
     * Read from the "account" preferences in init and sent as the first argument of every Api
     * request here.
     */
    private String android_id = "";
    /**
     * Unit names in unitArray order, so a dialog position is also an index into the unitArray JSON
     * that unitOnclick re-parses; the scan paths clear it so the next load's units replace the old
     * ones.
     */
    private ArrayList<String> unitlist;//单位选择集合
    /**
     * Last purchase prices per unit, filled only on a type 0 load whose lastpriceInfo is
     * non-empty; unitOnclick searches it by unit name.
     */
    private List<CommodityStorageData.InfoBean.LastpriceInfoBean> lastlist;//单位价格选择集合
    /**
     * Holds the warehouse beans in server order; warehouselist holds their names in the same
     * order, so a dialog position indexes both.
     */
    private List<CommodityStorageData.InfoBean.WarehouseBean> warehouseList;//仓库集合
    private ArrayList<String> warehouselist;//仓库选择集合
    /**
     * Created in initHandler; its only message, what 0, starts the lookup of Sancode after a
     * scan-triggered save succeeds.
     */
    private Handler handler;
    /**
     * Entries already in the purchase list; judgeShop checks a scanned goods against it and
     * dataListAdd appends each goods saved through rightsave.
     */
    private ArrayList<PurchaseData.InfoBean> purList;
    /**
     * Empty for type 0 and taken from the "delita_id" extra otherwise; it goes with the load
     * request and with every server save.
     */
    private String delita_id = "";
    private String goo_id = "";
    /**
     * Set by both scan paths before saving, then used as the search text in the lookup and
     * forwarded to the next screen.
     */
    private String Sancode = "";//扫描返回的条形码
    /**
     * Read by rightsavecommoditystorage after a successful save: "1" closes this screen, "2" goes
     * on to look up the scanned code.
     */
    private String isRight = "";//“1”代表保存数据,“2”代表扫码
    /**
     * Set by the Glide listener; tapping the picture opens the preview only after a successful
     * load.
     */
    private boolean isHavePic = false;
    /**
     * Cleared whenever a save is rejected by validation; handler message 0 only starts the lookup
     * while it is true, and each scan sets it true again.
     */
    private boolean isToActivity = true;
    /**
     * Snapshot of et_price taken once loading has filled the fields; the reset button writes it
     * back.
     */
    private String Price = "0.0";
    /**
     * From the "type" extra, default 0: 0 and 1 choose how the loaded record fills the fields, and
     * 2 makes a scan show a message instead of saving.
     */
    private int type;//入口类型标志
    /**
     * From the "state" extra, default 0: 0 saves to the server, 1 passes the entry to
     * PurchaseModityActivity.handler; it is forwarded to the screens opened from here.
     */
    private int state = 0;

    /**
     * Starts empty and is set by the load (the default warehouse for type 0, the entry's own
     * warehouse for type 1) or by the warehouse dialog; it is sent with every save and with the
     * scan lookup.
     */
    private String warehouse_id = "";
    /**
     * Fixed category filter for the lookup, so the scanned code is searched across all categories.
     */
    private String goo_type_id = "all";
    private Double warehouse_stock = 0.0;

    /**
     * Parsed from the same URL Glide loads; the preview screen receives it as a string.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before init, because the load and permission responses write to the
        // views it looks up; initHandler only needs to be done before a save reply arrives, which
        // is always later.
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        // Read before init so it is set when the load and save paths check it.
        state = getIntent().getIntExtra("state", 0);
        initView();
        init();
        initHandler();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commodity_storage;
    }

    /**
     * 注册扫码监听
     */
    @Override
    protected void onResume() {
        super.onResume();
        // From API 23 on, the scan listener is registered only while Settings.System.canWrite is
        // true; onStop uses the same test so each unregister matches a register.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(context)) {
                mScanUtil.register();
            }
        } else {
            mScanUtil.register();
        }
    }

    /**
     * 注销扫码监听
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Same version and write-settings test as onResume, so the listener is only unregistered
        // when it could have been registered.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(context)) {
                mScanUtil.unregister();
            }
        } else {
            mScanUtil.unregister();
        }
    }

    /**
     * 初始化UI控件
     */
    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_cname = (TextView) findViewById(R.id.tv_cname);
        tv_context = (TextView) findViewById(R.id.tv_context);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_number = (TextView) findViewById(R.id.tv_number);
        unit_price_unit = (TextView) findViewById(R.id.unit_price_unit);
        unit_stock = (TextView) findViewById(R.id.unit_stock);
        ll_warehouse = (LinearLayout) findViewById(R.id.ll_warehouse);
        tv_warehouse_name = (TextView) findViewById(R.id.tv_warehouse_name);
        iv_ico = (ImageView) findViewById(R.id.iv_ico);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        et_price = (NullMenuEditText) findViewById(R.id.et_price);
        et_count = (NullMenuEditText) findViewById(R.id.et_count);
        et_money = (NullMenuEditText) findViewById(R.id.et_money);
        tv_stock = (TextView) findViewById(R.id.tv_stock);
        et_intr = (NullMenuEditText) findViewById(R.id.et_intr);
        ll_unit = (LinearLayout) findViewById(R.id.ll_unit);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        btn_stock_initial = (DrawableCheckedTextView) findViewById(R.id.btn_stock_initial);
        btn_delete = (TextView) findViewById(R.id.btn_delete);
        btn_scan = (TextView) findViewById(R.id.btn_scan);
        btn_commodity = (TextView) findViewById(R.id.btn_commodity);

        // Every click goes to this activity's onClick, which switches on the view id.
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_stock_initial.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_scan.setOnClickListener(this);
        btn_commodity.setOnClickListener(this);
        ll_unit.setOnClickListener(this);
        iv_img.setOnClickListener(this);
        ll_warehouse.setOnClickListener(this);
        // Both watchers end in onCountChanged, so editing either price or count keeps et_money and
        // the button label current.
        et_price.addTextChangedListener(textPrincWatcher);
        et_count.addTextChangedListener(textWatcher);
    }

    private void init() {
        // The lists are created before any request starts, so the response handlers never find
        // them null.
        unitlist = new ArrayList<>();
        lastlist = new ArrayList<>();
        warehouselist = new ArrayList<>();
        warehouseList = new ArrayList<>();
        messageDialog = new MessageDialog(context);
        infoBean1 = getIntent().getParcelableExtra("result");
        infoBean2 = (SupplierListData.InfoBean) getIntent().getSerializableExtra("Supplier");
        purList = getIntent().getParcelableArrayListExtra("purList");
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        type = getIntent().getIntExtra("type", 0);
        // Type 0 takes the goods id from the "result" bean and sends an empty delita_id; other
        // types take both ids from extras.
        if (type == 0) {
            delita_id = "";
            goo_id = infoBean1.getId();
        } else {
            delita_id = getIntent().getStringExtra("delita_id");
            goo_id = getIntent().getStringExtra("goo_id");
        }
        // Without a supplier nothing is requested, infoBean stays null and the screen shows only a
        // toast.
        if (infoBean2 != null) {
            String sup_id = infoBean2.getId();
            tv_name.setText(infoBean2.getSup_name());
            // The loading dialog is closed by getcommoditystorage on both success and error.
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
            Api.getCommodityStorage(context, android_id, sup_id, delita_id, goo_id, "", getcommoditystorage);
            // The permission reply and the storage reply arrive in no fixed order, and both may
            // write et_price.
            Api.getPermission(context, android_id, getPermission);
        } else {
            Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void initHandler() {
        // Runs on the main thread; isToActivity is checked when the message is handled, so a save
        // rejected in the meantime stops the lookup.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (isToActivity) {
                            String mIndex = "1";
                            String order = "1";
                            // Searches page "1" with order "1" for Sancode in the chosen warehouse
                            // across all categories; the reply goes to getcommoditylist.
                            Api.getCommodityList(context, android_id, warehouse_id, goo_type_id, Sancode, mIndex, order, "1", getcommoditylist);
                        }
                        break;
                }
            }
        };
    }

    /**
     * 获取商品库存信息
     */
    @SuppressLint("HandlerLeak")
    public Handler getcommoditystorage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // As in every Api handler here, what 1 carries the JSON reply string and what 2
            // carries an error text shown as a toast.
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityStorageData commodityStorageData = GsonUtil.parseJsonWithGson(data, CommodityStorageData.class);
                    // Only state "1" fills the screen and "0" shows a failure toast; any other
                    // state leaves the fields as they are.
                    if (commodityStorageData.getState().equals("1")) {
                        try {
                            infoBean = commodityStorageData.getInfo();

                            // The server gives a relative image path, which is joined to
                            // OkgoUtils.URL_HEAD to make the full URL.
                            String imgUrl = OkgoUtils.URL_HEAD + infoBean.getGoo_imgpath();
                            imageUri = Uri.parse(imgUrl);
                            GlideApp.with(context)
                                    .load(imgUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.mipmap.img1)
                                    .error(R.mipmap.img1)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            isHavePic = false;
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            isHavePic = true;
                                            return false;
                                        }
                                    })
                                    .into(iv_img);

                            tv_cname.setText(infoBean.getGoo_name());
                            ArrayList<String> unitarray = new ArrayList<>();
                            // unitArray is a JSON array string whose objects carry "unit", "price"
                            // and "pac_count"; only the unit names are collected here, in array
                            // order.
                            JSONArray jsonArray = new JSONArray(infoBean.getUnitArray());
                            //单位集合
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                unitarray.add(jsonObject.getString("unit"));
                            }

                            // Rebuilt from the reply on each load, so a reload after a scan
                            // replaces the previous warehouses.
                            warehouseList.clear();
                            warehouseList.addAll(commodityStorageData.getInfo().getWarehouse());
                            if (type == 0) {
                                // With no purchase history the price and money start at "0.00" and
                                // the unit labels come from the first unitArray entry, or "个" when
                                // there are no units.
                                if (infoBean.getLastpriceInfo().size() == 0) {
                                    et_price.setText("0.00");
                                    et_money.setText("0.00");
                                    if (unitarray == null || unitarray.size() == 0) {
                                        tv_price.setText("上次价:0.00元/个");
                                        tv_number.setText(String.format("成本价:%s", utils.doubleToString(Double.parseDouble(infoBean.getGoo_cost())) + "/个"));
                                        tv_unit.setText("个");
                                        unit_price_unit.setText("元/个");

                                        // Stock text is written only when the stock is non-empty
                                        // and not "0"; otherwise tv_stock keeps its layout value.
                                        if (infoBean.getStock() != null && !infoBean.getStock().equals("") && !infoBean.getStock().equals("0")) {

                                            // Passes the unit array and the numeric stock to
                                            // utils.initStockUnit, which returns the stock text
                                            // for unit_stock.
                                            String unitStock = utils.initStockUnit(jsonArray, Double.parseDouble(infoBean.getStock()), "个");
                                            unit_stock.setText(unitStock);
                                            tv_stock.setText(infoBean.getStock() + "个");
                                        }
                                    } else {
                                        tv_price.setText("上次价:0.00/" + unitarray.get(0));
                                        tv_number.setText(String.format("成本价:%s", utils.doubleToString(Double.parseDouble(infoBean.getGoo_cost())) + "/" + unitarray.get(0)));
                                        tv_unit.setText(unitarray.get(0));
                                        unit_price_unit.setText("元/" + unitarray.get(0));
                                        if (infoBean.getStock() != null && !infoBean.getStock().equals("") && !infoBean.getStock().equals("0")) {

                                            String unitStock = utils.initStockUnit(jsonArray, Double.parseDouble(infoBean.getStock()), unitarray.get(0));
                                            unit_stock.setText(unitStock);
                                            tv_stock.setText(infoBean.getStock() + unitarray.get(0));
                                        }
                                    }
                                } else {
                                    // With history, the first last-price entry gives the starting
                                    // price and unit; for a lastprice of "12.5" with unit_name
                                    // "箱", et_price gets utils.doubleToString(12.5) and both unit
                                    // labels show "箱".
                                    List<CommodityStorageData.InfoBean.LastpriceInfoBean> lastpriceInfoBean = infoBean.getLastpriceInfo();
                                    double money = 0.0;
                                    // An empty or missing last price leaves money at 0.0 instead
                                    // of parsing.
                                    if (lastpriceInfoBean.get(0).getLastprice() != null && !lastpriceInfoBean.get(0).getLastprice().equals("")) {
                                        money = Double.parseDouble(lastpriceInfoBean.get(0).getLastprice());
                                    }

                                    et_price.setText(utils.doubleToString(money));

                                    // Kept so that unitOnclick can look up the last price of any
                                    // unit the user picks later.
                                    lastlist.addAll(infoBean.getLastpriceInfo());
                                    tv_price.setText(String.format("上次价:%s", utils.doubleToString(money) + "/" + lastpriceInfoBean.get(0).getUnit_name()));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        if (lastpriceInfoBean.get(0).getUnit_name().equals(jsonObject.getString("unit"))) {
                                        }
                                    }
                                    // Unlike the branch above, the cost is shown as the raw
                                    // goo_cost string, and the unit suffix reads the first
                                    // unitArray entry, so this branch expects at least one unit.
                                    tv_number.setText(String.format("成本价:%s", infoBean.getGoo_cost() + "/" + unitarray.get(0)));
                                    et_money.setText(infoBean.getSummoney() + "");
                                    tv_unit.setText(lastpriceInfoBean.get(0).getUnit_name());
                                    unit_price_unit.setText("元/" + lastpriceInfoBean.get(0).getUnit_name());
                                    if (infoBean.getStock() != null && !infoBean.getStock().equals("") && !infoBean.getStock().equals("0")) {

                                        String unitStock = utils.initStockUnit(jsonArray, Double.parseDouble(infoBean.getStock()), unitarray.get(0));
                                        unit_stock.setText(unitStock);
                                        tv_stock.setText(infoBean.getStock() + unitarray.get(0));
                                    }
                                }
                                // The loaded count goes through utils.subNumber before display;
                                // this setText fires textWatcher, which recomputes the money.
                                et_count.setText(utils.subNumber(String.valueOf(infoBean.getCount())));

                                // The names are collected in warehouseList order; the entry whose
                                // defaultX is "1" becomes the selection, the last such entry wins
                                // if several are marked, and warehouse_id stays empty if none is.
                                warehouselist.clear();
                                for (int i = 0; i < warehouseList.size(); i++) {
                                    CommodityStorageData.InfoBean.WarehouseBean bean1 = warehouseList.get(i);

                                    warehouselist.add(bean1.getWarehouse_name());
                                    if (bean1.getDefaultX().equals("1")) {
                                        tv_warehouse_name.setText(bean1.getWarehouse_name());

                                        warehouse_id = bean1.getWarehouse_id();
                                        warehouse_stock = Double.valueOf(bean1.getStock());

                                        if (bean1.getStock() != null && !"".equals(bean1.getStock()) && !"0".equals(bean1.getStock())) {
                                            if (unitarray.size() > 0) {
                                                tv_stock.setText(bean1.getStock() + unitarray.get(0));
                                            } else {
                                                tv_stock.setText(bean1.getStock() + "个");
                                            }
                                        }
                                    }
                                }
                            } else if (type == 1) {
                                et_price.setText(infoBean.getManualPrice());
                                tv_price.setText("上次价:0.00/" + infoBean.getGoo_unit());

                                tv_number.setText(String.format("成本价:%s", utils.doubleToString(Double.parseDouble(infoBean.getGoo_cost())) + "/" + infoBean.getGoo_unit()));
                                tv_unit.setText(infoBean.getGoo_unit());
                                unit_price_unit.setText("元/" + infoBean.getGoo_unit());
                                et_money.setText(infoBean.getSummoney() + "");
                                et_count.setText(infoBean.getUnit_count());

                                warehouselist.clear();
                                for (int i = 0; i < warehouseList.size(); i++) {
                                    CommodityStorageData.InfoBean.WarehouseBean bean1 = warehouseList.get(i);
                                    warehouselist.add(bean1.getWarehouse_name());

                                    // The selected warehouse is the one whose id equals the
                                    // entry's warehouse_id, so it is the warehouse the entry was
                                    // saved under.
                                    if (infoBean.getWarehouse_id().equals(bean1.getWarehouse_id())) {
                                        tv_warehouse_name.setText(bean1.getWarehouse_name());

                                        warehouse_id = bean1.getWarehouse_id();
                                        warehouse_stock = Double.valueOf(bean1.getStock());
                                        if (bean1.getStock() != null && !"".equals(bean1.getStock()) && !"0".equals(bean1.getStock())) {

                                            if (unitarray.size() > 0) {
                                                tv_stock.setText(bean1.getStock() + unitarray.get(0));
                                            } else {
                                                tv_stock.setText(bean1.getStock() + "个");
                                            }
                                        }
                                    }
                                }
                            }
                            // Taken after every field is filled, so the reset button brings back
                            // the loaded price rather than an edited one.
                            Price = et_price.getText().toString();
                            // Focusing the count and selecting all of it lets the user type a new
                            // quantity straight over the loaded one.
                            et_count.setFocusable(true);
                            et_count.setFocusableInTouchMode(true);
                            et_count.requestFocus();
                            et_count.selectAll();
                            // unitlist is appended to, not replaced, so a reload relies on the
                            // scan paths having cleared it first.
                            unitlist.addAll(unitarray);
                            //始终显示软键盘
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


                            // When the server marks the entry as opening stock, the checkbox is
                            // shown checked and locked, so that flag cannot be turned off from
                            // here.
                            if (!TextUtils.isEmpty(infoBean.getStock_initial()) && "1".equals(infoBean.getStock_initial())) {
                                btn_stock_initial.setChecked(true);
                                btn_stock_initial.setEnabled(false);
                            }

                            et_intr.setText(infoBean.getGoo_intr());
                            // The setText calls above already ran the watchers; this last call
                            // makes sure money and the button label match the final price and
                            // count.
                            onCountChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (commodityStorageData.getState().equals("0")) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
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
     * 保存商品信息
     */
    @SuppressLint("HandlerLeak")
    public Handler rightsavecommoditystorage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reply to rightsave, or to the zero-price dialog when it came from btn_right.
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        // rightsave disabled btn_right before sending, and this success branch
                        // enables both buttons again.
                        btn_right.setEnabled(true);
                        btn_commodity.setEnabled(true);
                        // Records the saved goods in purList so a later scan of the same goods is
                        // found by judgeShop as a duplicate.
                        dataListAdd(infoBean.getGoo_barcode(), infoBean.getGoo_name(), infoBean.getGoo_number());
                        // "1" means a plain save, which closes the screen; "2" means a scan
                        // started it, so the lookup of Sancode begins next.
                        if (isRight.equals("1")) {
                            finish();
                        } else if (isRight.equals("2")) {
                            handler.sendEmptyMessage(0);
                        }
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

    /**
     * Reply to save, or to the zero-price dialog when it came from btn_commodity; on success it
     * opens the commodity list for the same supplier and closes this screen.
     */
    @SuppressLint("HandlerLeak")
    public Handler savecommoditystorage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        btn_right.setEnabled(true);
                        btn_commodity.setEnabled(true);
                        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                        Bundle bundle = new Bundle();
                        // The list screen gets type 4, the supplier and isToActivity true.
                        bundle.putInt("type", 4);
                        bundle.putSerializable("Supplier", infoBean2);
                        bundle.putBoolean("isToActivity", true);
                        startActivity(new Intent(context, CommodityActivity.class).putExtras(bundle));
                        finish();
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

    /**
     * 删除库存信息
     */
    @SuppressLint("HandlerLeak")
    public Handler deletepurchase = new Handler() {
        // Reply to delete; any state other than "1" counts as failure, and the screen closes only
        // on success.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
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

    /*
     * 价格权限获取
     * */
    @SuppressLint("HandlerLeak")
    public Handler getPermission = new Handler() {
        // Stores costSel in preferences and shows or hides the price hints; state "0" or "2" shows
        // a message and calls utils.exit. This request opens no loading dialog, so nothing is
        // closed here.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;

                    HomePermissionData homePermissionData = GsonUtil.parseJsonWithGson(data, HomePermissionData.class);
                    if (homePermissionData.getState().equals("1")) {
                        HomePermissionData.InfoBean infoBean = homePermissionData.getInfo();
                        sharedPreferenceutils.setCostSel(infoBean.getCostSel());
                        //判断是否显示价格信息
                        if (infoBean.getCostSel().equals("1")) {
                            tv_price.setVisibility(View.VISIBLE);
                            tv_number.setVisibility(View.VISIBLE);
                        } else if (infoBean.getCostSel().equals("0")) {
                            et_price.setText("0.00");
                            tv_price.setVisibility(View.GONE);
                            tv_number.setVisibility(View.GONE);
                        }
                    } else if (homePermissionData.getState().equals("0")) {
                        Toast.makeText(context, "获取权限失败,请重新登录", Toast.LENGTH_SHORT).show();
                        utils.exit(context);
                    } else if (homePermissionData.getState().equals("2")) {
                        Toast.makeText(context, "使用期限过期，请缴纳服务费用", Toast.LENGTH_SHORT).show();
                        utils.exit(context);
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Watches et_price; onTextChanged also fires for setText calls made by the code, so every
     * programmatic price change recomputes the money too.
     */
    private TextWatcher textPrincWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs the price text through EditTextDecimal with 4 before recomputing the total.
            EditTextDecimal.EditTextDecimal(s.toString(), et_price, 4);
            onCountChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Watches et_count the same way, so loading, resetting or typing a count each recompute money
     * and the button label.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            EditTextDecimal.EditTextDecimal(s.toString(), et_count, 4);
            onCountChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Callback for scans through ScanUtil, built when the field is initialised so onResume can
     * register it. It checks the same things rightsave checks; when they pass, rightsave saves the
     * current entry with isRight "2", and its reply starts the lookup of the scanned code.
     */
    private ScanUtil mScanUtil = new ScanUtil(this, new ScanUtil.ScanResult() {
        @Override
        public void result(String code) {

            // Type 2 refuses scans, so no save or lookup happens.
            if (type == 2) {
                Toast.makeText(context, "查看商品时不支持扫码", Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(context, "扫码失败", Toast.LENGTH_SHORT).show();
                } else {
                    // Cleared before saving so that the units of the next loaded goods are not
                    // added to the current ones.
                    unitlist.clear();
                    Sancode = code;
                    isRight = "2";
                    isToActivity = true;
                    String price = et_price.getText().toString();
                    String count = et_count.getText().toString();
                    if (price.equals("")) {
                        Toast.makeText(context, "请输入价格", Toast.LENGTH_SHORT).show();
                        isToActivity = false;
                    } else if (count.equals("") || count.equals("-")) {
                        Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
                        isToActivity = false;
                    } else if (Double.parseDouble(count) == 0) {
                        Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
                        isToActivity = false;
                    } else {
                        rightsave();
                    }
                }
            }
        }
    });

    @SuppressLint("HandlerLeak")
    public Handler getcommoditylist = new Handler() {
        // Reply to the scan lookup: one match is checked and loaded on this screen, several
        // matches open the commodity list, and a state "0" reply opens the add screen with the
        // code.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityData commodityData = GsonUtil.parseJsonWithGson(data, CommodityData.class);
                    if (commodityData.getState().equals("1")) {

                        // A state "1" reply with an empty list matches neither branch, so nothing
                        // changes on screen.
                        if (commodityData.getInfo().size() == 1) {
                            CommodityData.InfoBean infoBean1 = commodityData.getInfo().get(0);
                            judgeShop(infoBean1);
                        } else if (commodityData.getInfo().size() > 1) {
                            // The list screen is opened in scan mode with the code, the state, the
                            // supplier and the current purList, so it can still spot duplicates.
                            Bundle bundle = new Bundle();
                            bundle.putString("scanCode", Sancode);
                            bundle.putInt("type", 4);
                            bundle.putBoolean("isScan", true);
                            bundle.putBoolean("isToActivity", true);
                            bundle.putInt("state", state);
                            bundle.putSerializable("Supplier", infoBean2);
                            bundle.putParcelableArrayList("purList", purList);
                            startActivity(new Intent(context, CommodityActivity.class).putExtras(bundle));
                            finish();
                        }
                    } else if (commodityData.getState().equals("0")) {
                        // State "0" is taken as "code not found" and opens CommodityAddActivity
                        // with the scanned code and the supplier.
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 4);
                        bundle.putString("code", Sancode);
                        bundle.putInt("state", state);
                        bundle.putSerializable("Supplier", infoBean2);
                        startActivity(new Intent(context, CommodityAddActivity.class).putExtras(bundle));
                        finish();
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
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                // isRight "1" makes the success reply close the screen instead of starting a
                // lookup.
                isRight = "1";
                rightsave();
                break;
            case R.id.ll_unit:
                // The unit dialog opens only once a load has filled unitlist; the listener is
                // attached after show, and unitOnclick reads the chosen position.
                if (unitlist.size() != 0) {
                    creatDialog = new CreatDialog(context, unitlist);
                    creatDialog.show();
                    unitOnclick();
                }
                break;
            case R.id.ll_warehouse:
                // Like the unit dialog, it opens only when the loaded type filled warehouselist.
                if (warehouselist.size() > 0) {
                    creatDialog = new CreatDialog(context, warehouselist);
                    creatDialog.show();
                    warehuoseOnclick();
                }
                break;
            case R.id.btn_stock_initial:
                // Checking the box shows message dialog 0, 8 and sets the stock text to "0";
                // unchecking only clears the check.
                if (btn_stock_initial.isChecked()) {
                    btn_stock_initial.setChecked(false);
                } else {
                    btn_stock_initial.setChecked(true);

                    messageDialog.show(0, 8);
                    tv_stock.setText("0");
                }
                break;
            case R.id.btn_delete:
                // Resets count to "0", the price to the loaded Price and clears the note; through
                // the watchers the money is recomputed and btn_commodity then reads "删除".
                et_count.setText("0");
                et_count.setSelection(1);
                et_price.setText(Price);
                et_price.setSelection(Price.length());
                et_intr.setText("");
                break;
            case R.id.btn_scan:
                // Request code 1 is the value onActivityResult checks for.
                Intent intent = new Intent(context, CaptureActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_commodity:
                // With a zero count save() deletes the entry, which is why onCountChanged changes
                // this button's label when the count is zero.
                save();
                break;

            case R.id.iv_img:
                // Opens the preview only when Glide reported a loaded picture and a URI exists.
                if (isHavePic && imageUri != null) {

                    Bundle bundles = new Bundle();
                    bundles.putInt("type", 1);
                    bundles.putString("uri", imageUri.toString());
                    startActivity(new Intent(context,
                            PicPreviewActivity.class).putExtras(bundles));

                }
                break;
        }
    }

    /**
     * 选择仓库
     */
    private void warehuoseOnclick() {
        creatDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {

                // The position is a valid index here because warehouselist was built from
                // warehouseList in the same order.
                CommodityStorageData.InfoBean.WarehouseBean bean = warehouseList.get(position);
                tv_warehouse_name.setText(bean.getWarehouse_name());
                tv_stock.setText(bean.getStock());
                warehouse_id = bean.getWarehouse_id();
                warehouse_stock = Double.valueOf(bean.getStock());

                // The unit suffix depends on the goods' total stock in infoBean, not on the chosen
                // warehouse; with a total of "0" the warehouse stock is shown as a bare number.
                if (infoBean.getStock() != null && !"".equals(infoBean.getStock()) && !"0".equals(infoBean.getStock())) {

                    if (unitlist.size() > 0) {
                        tv_stock.setText(bean.getStock() + unitlist.get(0));
                    } else {
                        tv_stock.setText(bean.getStock() + "个");
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the camera result from btn_scan; the code arrives in the "result" extra and then
        // goes through the same checks and save as a hardware scan, without the type 2 refusal.
        if (requestCode == 1 && data != null) {
            String code = data.getExtras().getString("result");
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(context, "扫码失败", Toast.LENGTH_SHORT).show();
            } else {
                unitlist.clear();
                Sancode = code;
                isRight = "2";
                isToActivity = true;
                String price = et_price.getText().toString();
                String count = et_count.getText().toString();
                if (price.equals("")) {
                    Toast.makeText(context, "请输入价格", Toast.LENGTH_SHORT).show();
                    isToActivity = false;
                } else if (count.equals("") || count.equals("-")) {
                    Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
                    isToActivity = false;
                } else if (Double.parseDouble(count) == 0) {
                    Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
                    isToActivity = false;
                } else {
                    rightsave();
                }
            }
        }
    }

    /**
     * 设置单位价格，金额
     */
    private void unitOnclick() {
        creatDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position indexes both unitlist and the unitArray JSON, because unitlist was
                // built from that array in order.
                tv_unit.setText(unitlist.get(position));

                try {
                    JSONArray jsonArray = new JSONArray(infoBean.getUnitArray());
                    JSONObject jsonObject = jsonArray.getJSONObject(position);
                    // Only pac_count is used below; it scales the base cost to the chosen unit.
                    Double price = Double.parseDouble(jsonObject.getString("price"));
                    Double count = Double.parseDouble(jsonObject.getString("pac_count"));
                    unit_price_unit.setText("元/" + unitlist.get(position));
                    // For goo_cost 2.5 and pac_count 12, utils.mul gives 30.0, shown as the cost
                    // of one chosen unit.
                    double goo_cost = utils.mul(Double.parseDouble(infoBean.getGoo_cost()), count);
                    tv_number.setText("成本价:" + utils.doubleToString(goo_cost) + unitlist.get(position));

                    // Searches the last prices for the chosen unit: a match sets that price and
                    // returns at once, and each non-match writes "0.00", so the result is the
                    // matching price or 0.00. With lastlist [箱 30, 个 2.5] and 个 chosen, the first
                    // pass writes 0.00 and the second writes 2.5 and returns.
                    if (lastlist.size() > 0) {
                        for (int i = 0; i < lastlist.size(); i++) {
                            CommodityStorageData.InfoBean.LastpriceInfoBean infoBean = lastlist.get(i);
                            if (infoBean.getUnit_name().equals(jsonObject.getString("unit"))) {
                                et_price.setText(utils.doubleToString(Double.parseDouble(infoBean.getLastprice())));
                                tv_price.setText(String.format("上次价:%s", utils.doubleToString(Double.parseDouble(infoBean.getLastprice())) + "/" + infoBean.getUnit_name()));
                                return;
                            } else {
                                et_price.setText("0.00");
                                tv_price.setText(String.format("上次价:%s", "0.00" + "/" + unitlist.get(position)));
                            }
                        }
                    } else {
                        et_price.setText("0.00");
                        tv_price.setText(String.format("上次价:%s", "0.00" + "/" + unitlist.get(position)));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 保存接口封装
     */
    private void save() {
        // Checks, in order: empty price, empty or "-" count, zero count (which deletes the entry),
        // a price or count starting with ".", which is reset to "0", and a zero price, which asks
        // for confirmation; only then does it save.
        String price = et_price.getText().toString();
        String count = et_count.getText().toString();
        String money = et_money.getText().toString();
        String intr = et_intr.getText().toString();
        // Like rightsave, the opening-stock flag follows the checkbox.
        String stockInit = btn_stock_initial.isChecked() ? "1" : "0";
        if (price == null || price.equals("")) {
            Toast.makeText(context, "请输入价格", Toast.LENGTH_SHORT).show();
            isToActivity = false;
        } else if (count == null || count.equals("") || count.equals("-")) {
            Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
            isToActivity = false;
        } else if (Double.parseDouble(count) == 0) {
            // A zero count is the delete path here, matching the "删除" label onCountChanged gives
            // this button.
            delete();
        } else if (price.substring(0, 1).equals(".")) {
            Toast.makeText(context, "价格或数量不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_price.setText("0");
            et_price.setSelection(1);
            isToActivity = false;
        } else if (count.substring(0, 1).equals(".")) {
            Toast.makeText(context, "价格或数量不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_count.setText("0");
            et_count.setSelection(1);
            isToActivity = false;
        } else if (Double.parseDouble(price) == 0) {
            // Zero price opens message dialog 0, 11; its listener, set up for btn_commodity,
            // performs this save path if the user confirms.
            messageDialog.show(0, 11);
            messageDialogOnclick(btn_commodity);
            isToActivity = false;
        } else {
            // The button stays disabled while the request is pending; savecommoditystorage enables
            // it again on success.
            if (infoBean2 != null) {
                btn_commodity.setEnabled(false);
                String sup_id = infoBean2.getId();
                // This goo_id comes from the loaded infoBean and hides the field of the same name
                // taken from the intent.
                String goo_id = infoBean.getGoo_id();
                String goo_name = tv_cname.getText().toString();
                if (state == 0) {
                    mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
                    Api.saveCommodityStorage(context, android_id, sup_id, warehouse_id, delita_id, goo_id, goo_name, price, count, money, intr, tv_unit.getText().toString(), stockInit, savecommoditystorage);
                } else if (state == 1) {

                    // In state 1 nothing is sent to the server: the entry is built here and posted
                    // as message what 0 to PurchaseModityActivity.handler, and it is only
                    // delivered when that handler exists.
                    PurchaseData.InfoBean PurchaseinfoBean= new PurchaseData.InfoBean();
                    PurchaseinfoBean.setId(infoBean.getId());
                    PurchaseinfoBean.setGoo_id(goo_id);
                    PurchaseinfoBean.setGoo_name(goo_name);
                    PurchaseinfoBean.setGoo_imgpath(infoBean.getGoo_imgpath());
                    PurchaseinfoBean.setPrice(Double.parseDouble(price));
                    PurchaseinfoBean.setUnit_count(count);
                    PurchaseinfoBean.setMoney(Double.parseDouble(money));

                    // This path sends goo_unit from the loaded record, while rightsave sends the
                    // unit shown in tv_unit as unit_name.
                    PurchaseinfoBean.setGoo_unit(infoBean.getGoo_unit());
                    PurchaseinfoBean.setGoo_intr(intr);
                    PurchaseinfoBean.setType(type);

                    Message message=new Message();
                    message.what=0;
                    message.obj=PurchaseinfoBean;
                    if (PurchaseModityActivity.handler!=null)
                    {
                        PurchaseModityActivity.handler.sendMessage(message);
                    }
                    // After handing the entry over, it returns to the commodity list with the
                    // supplier, isToActivity true and the state.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 4);
                    bundle.putSerializable("Supplier", infoBean2);
                    bundle.putBoolean("isToActivity", true);
                    bundle.putInt("state", state);
                    startActivity(new Intent(context, CommodityActivity.class).putExtras(bundle));
                    finish();
                }
            } else {
                Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 保存右面板的接口封装
     */
    private void rightsave() {
        // The same checks as save, except that a zero count is refused rather than deleting; it
        // serves btn_right and both scan paths, and isRight tells the reply what to do next.
        String price = et_price.getText().toString();
        String count = et_count.getText().toString();
        String money = et_money.getText().toString();
        String intr = et_intr.getText().toString();
        String stockInit = "";
        if (btn_stock_initial.isChecked()) {
            stockInit = "1";
        } else {
            stockInit = "0";
        }
        if (price == null || price.equals("")) {
            Toast.makeText(context, "请输入价格", Toast.LENGTH_SHORT).show();
            isToActivity = false;
        } else if (count == null || count.equals("") || count.equals("-")) {
            Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
            isToActivity = false;
        } else if (Double.parseDouble(count) == 0) {
            Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
            isToActivity = false;
        } else if (price.substring(0, 1).equals(".")) {
            Toast.makeText(context, "价格或数量不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_price.setText("0");
            et_price.setSelection(1);
            isToActivity = false;
        } else if (count.substring(0, 1).equals(".")) {
            Toast.makeText(context, "价格或数量不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_count.setText("0");
            et_count.setSelection(1);
            isToActivity = false;
        } else if (Double.parseDouble(price) == 0) {
            messageDialog.show(0, 11);
            messageDialogOnclick(btn_right);
            isToActivity = false;
        } else {
            if (infoBean2 != null) {
                // Disabled until rightsavecommoditystorage enables it again on success.
                btn_right.setEnabled(false);
                String sup_id = infoBean2.getId();
                String goo_id = infoBean.getGoo_id();
                String goo_name = tv_cname.getText().toString();
                String sp_unitStr = tv_unit.getText().toString();
                if (state == 0) {
                    mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
                    // The reply goes to rightsavecommoditystorage, which closes the screen or
                    // starts the scan lookup according to isRight.
                    Api.saveCommodityStorage(context, android_id, sup_id, warehouse_id, delita_id, goo_id, goo_name, price, count, money, intr, sp_unitStr, stockInit, rightsavecommoditystorage);
                } else if (state == 1) {
                    // In state 1 the screen closes straight after posting, so a scan-started save
                    // does not go on to look up the code.
                    PurchaseData.InfoBean PurchaseinfoBean= new PurchaseData.InfoBean();
                    PurchaseinfoBean.setId(infoBean.getId());
                    PurchaseinfoBean.setGoo_id(goo_id);
                    PurchaseinfoBean.setGoo_name(goo_name);
                    PurchaseinfoBean.setGoo_imgpath(infoBean.getGoo_imgpath());
                    PurchaseinfoBean.setPrice(Double.parseDouble(price));
                    PurchaseinfoBean.setUnit_count(count);
                    PurchaseinfoBean.setMoney(Double.parseDouble(money));

                    PurchaseinfoBean.setUnit_name(sp_unitStr);
                    PurchaseinfoBean.setGoo_intr(intr);
                    PurchaseinfoBean.setType(type);
                    Message message=new Message();
                    message.what=0;
                    message.obj=PurchaseinfoBean;
                    if (PurchaseModityActivity.handler!=null)
                    {
                        PurchaseModityActivity.handler.sendMessage(message);
                    }
                    finish();
                }
            } else {
                Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void SanUtilUnregister() {
        // Uses the same write-settings test as onResume and onStop, so an unregister never runs
        // without the matching register.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(context)) {
                mScanUtil.unregister();
            }
        } else {
            mScanUtil.unregister();
        }
    }

    /**
     * 判断该商品是否已经存在商品集合中
     */
    private void judgeShop(CommodityData.InfoBean bean) {
        // Only entries with the same goods name can count as duplicates. After all the nested
        // branches, the item number is compared through checkItemNum when the scanned goods has
        // one, and the barcodes through checkBarcode when it has none.
        boolean yesOrno = false;
        if (purList != null) {
            for (int i = 0; i < purList.size(); i++) {
                PurchaseData.InfoBean purinfoBean = purList.get(i);
                if (purinfoBean.getGoo_name().equals(bean.getGoo_name())) {//匹配商品名
                    if (bean.getGoo_barcode() != null && !bean.getGoo_barcode().equals("")) {
                        if (checkBarcode(bean, purinfoBean)) {//匹配编码
                            if (bean.getGoo_number() != null && !bean.getGoo_number().equals("")) {
                                yesOrno = checkItemNum(bean, purinfoBean);//匹配货号
                            } else {
                                yesOrno = checkBarcode(bean, purinfoBean);
                            }
                        } else {
                            if (bean.getGoo_number() != null && !bean.getGoo_number().equals("")) {
                                yesOrno = checkItemNum(bean, purinfoBean);//匹配货号
                            } else {
                                yesOrno = checkBarcode(bean, purinfoBean);
                            }
                        }
                    } else {
                        if (bean.getGoo_number() != null && !bean.getGoo_number().equals("")) {
                            yesOrno = checkItemNum(bean, purinfoBean);//匹配货号
                        } else {
                            yesOrno = checkBarcode(bean, purinfoBean);
                        }
                    }
                } else {
                    yesOrno = false;
                }
                // Stops at the first duplicate, so one match is enough to reject the goods.
                if (yesOrno) {
                    break;
                }
            }
        }
        // A duplicate closes the screen; otherwise the scanned goods is loaded into this same
        // screen with an empty delita_id, and the reply is shown through the current type's
        // branch.
        if (yesOrno) {
            Toast.makeText(context, "同一商品不能重复入库", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Api.getCommodityStorage(context, android_id, infoBean2.getId(), "", bean.getId(), "", getcommoditystorage);
        }
    }

    /*
    * 同一商品，名称相同，条形码不同时的处理规则
    * */
    private boolean checkBarcode(CommodityData.InfoBean infoBean, PurchaseData.InfoBean purinfoBean) {
        // Compares every barcode of the scanned goods with every barcode of the listed entry; a
        // match sets true and leaves the inner loop, and an empty list on either side returns
        // false.
        boolean result = false;//true表示条形码重复，不可添加

        List<CommodityData.InfoBean.GooBarcodeBean> commodityBarcode = infoBean.getGoo_barcode();
        List<PurchaseData.InfoBean.GooBarcodeBean> purBarcode = purinfoBean.getGoo_barcode();
        for (int i = 0; i < commodityBarcode.size(); i++) {
            CommodityData.InfoBean.GooBarcodeBean barcodeBean = commodityBarcode.get(i);
            for (int j = 0; j < purBarcode.size(); j++) {
                PurchaseData.InfoBean.GooBarcodeBean purbarcodeBean = purBarcode.get(j);
                if (barcodeBean.getGoo_barcode().equals(purbarcodeBean.getGoo_barcode())) {
                    result = true;
                    break;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    //商品货号
    private boolean checkItemNum(CommodityData.InfoBean infoBean, PurchaseData.InfoBean purinfoBean) {
        /*
        * 同一商品，名称相同，货号不同或一个存在一个不存在的处理规则
        * */
        // 货号都存在且相同时不允许添加，其余情况可添加
        boolean result = false;//true不可添加，false可添加

        // A listed entry with no item number never blocks; the caller only calls this when the
        // scanned goods has an item number, so the equals call below has a value to compare.
        if (purinfoBean.getGoo_number() == null || purinfoBean.getGoo_number().equals("")) {
            result = false;
        } else {

            if (infoBean.getGoo_number().equals(purinfoBean.getGoo_number())) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Sets up the confirm action of the zero-price dialog. The parameter tells which button
     * started it, and it picks the handler and the state 1 hand-off that match that button's
     * normal save.
     */
    private void messageDialogOnclick(View View) {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The fields are read again at click time, so edits made while the dialog was open
                // are the ones sent.
                String price = et_price.getText().toString();
                String money = et_money.getText().toString();
                String intr = et_intr.getText().toString();
                // On both paths here stockInit follows the checkbox.
                String stockInit = "0";
                if (btn_stock_initial.isChecked()) {
                    stockInit = "1";
                } else {
                    stockInit = "0";
                }
                String sup_id = infoBean2.getId();
                String goo_id = infoBean.getGoo_id();
                String goo_name = tv_cname.getText().toString();
                String sp_unitStr = tv_unit.getText().toString();
                // The count is checked again because it may have been cleared while the dialog was
                // open.
                if (et_count.getText().toString().equals("") || Double.parseDouble(et_count.getText().toString()) == 0) {
                    Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
                } else {
                    String count = et_count.getText().toString();
                    //1代表保存
                    isRight = "1";
                    // The buttons are told apart by reference, so only btn_right and btn_commodity
                    // trigger a save; this path does not disable either button.
                    if (View == btn_right) {
                        if (state == 0) {
                            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
                            Api.saveCommodityStorage(context, android_id, sup_id, warehouse_id, delita_id, goo_id, goo_name, price, count, money, intr, sp_unitStr, stockInit, rightsavecommoditystorage);
                        } else if (state == 1) {
                            PurchaseData.InfoBean PurchaseinfoBean= new PurchaseData.InfoBean();
                            PurchaseinfoBean.setId(infoBean.getId());
                            PurchaseinfoBean.setGoo_id(goo_id);
                            PurchaseinfoBean.setGoo_name(goo_name);
                            PurchaseinfoBean.setGoo_imgpath(infoBean.getGoo_imgpath());
                            PurchaseinfoBean.setPrice(Double.parseDouble(price));
                            PurchaseinfoBean.setUnit_count(count);
                            PurchaseinfoBean.setMoney(Double.parseDouble(money));
                            PurchaseinfoBean.setUnit_name(sp_unitStr);
                            PurchaseinfoBean.setGoo_intr(intr);
                            PurchaseinfoBean.setType(type);
                            Message message=new Message();
                            message.what=0;
                            message.obj=PurchaseinfoBean;
                            if (PurchaseModityActivity.handler!=null)
                            {
                                PurchaseModityActivity.handler.sendMessage(message);
                            }
                            finish();
                        }
                    } else if (View == btn_commodity) {
                        if (state == 0) {
                            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
                            Api.saveCommodityStorage(context, android_id, sup_id, warehouse_id, delita_id, goo_id, goo_name, price, count, money, intr, tv_unit.getText().toString(), stockInit, savecommoditystorage);
                        } else if (state == 1) {
                            PurchaseData.InfoBean PurchaseinfoBean= new PurchaseData.InfoBean();
                            PurchaseinfoBean.setId(infoBean.getId());
                            PurchaseinfoBean.setGoo_id(goo_id);
                            PurchaseinfoBean.setGoo_name(goo_name);
                            PurchaseinfoBean.setGoo_imgpath(infoBean.getGoo_imgpath());
                            PurchaseinfoBean.setPrice(Double.parseDouble(price));
                            PurchaseinfoBean.setUnit_count(count);
                            PurchaseinfoBean.setMoney(Double.parseDouble(money));

                            PurchaseinfoBean.setGoo_unit(infoBean.getGoo_unit());
                            PurchaseinfoBean.setGoo_intr(intr);
                            PurchaseinfoBean.setType(type);
                            Message message=new Message();
                            message.what=0;
                            message.obj=PurchaseinfoBean;
                            if (PurchaseModityActivity.handler!=null)
                            {
                                PurchaseModityActivity.handler.sendMessage(message);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 4);
                            bundle.putSerializable("Supplier", infoBean2);
                            bundle.putBoolean("isToActivity", true);
                            bundle.putInt("state", state);
                            startActivity(new Intent(context, CommodityActivity.class).putExtras(bundle));
                            finish();
                        }
                    }
                }
            }
        });
    }

    //供应商删除单品
    private void delete() {
        // Deletes by the loaded record's id, so a load must have succeeded first; deletepurchase
        // closes the screen on success.
        Api.deletePurchsae(context, android_id, infoBean.getId(), deletepurchase);
    }

    /**
     * Runs after each price or count change. A price starting with "." is reset to "0", an empty
     * price or count or a lone "." gives money "0", a count containing "+" is reset to "1", and a
     * lone "-" counts as zero. Each reset re-enters through the watcher.
     */
    private void onCountChanged() {
        String pricrStr = et_price.getText().toString();
        String countStr = et_count.getText().toString();
        if(pricrStr != null && !"".equals(pricrStr) && !"null".equals(pricrStr) && pricrStr.substring(0, 1).equals(".")) {
            Toast.makeText(context, "价格不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_price.setText("0");
            et_price.setSelection(1);
        } else if (pricrStr.equals("") || countStr.equals("") || pricrStr.equals(".")) {
            et_money.setText("0");
        } else {
            double price = Double.parseDouble(pricrStr);
            double count = 0;
            //数量中含有"+"时重置为1
            if (countStr.indexOf("+") != -1 ) {
                et_count.setText("1");
                et_count.setSelection(1);
            } else {

                if (countStr.equals("-")) {
                    count = 0;
                } else {
                    count = Double.parseDouble(countStr);
                }
                // The label follows the count, because save() deletes when the count is zero.
                if (count == 0) {
                    btn_commodity.setText("删除");
                } else {
                    btn_commodity.setText("选货");
                }
                // Price 2.5 with count 4 gives utils.mul 10.0, which is formatted, rounded by
                // subDecimalRounding and formatted again into et_money.
                String money = utils.doubleToString(utils.subDecimalRounding(utils.doubleToString(utils.mul(price, count))));
                et_money.setText(money);
            }
        }
    }

    //清空信息
    private void cleanView() {
        // Returns every field to its empty default, with unit "个", money "0", stock "0" and the
        // opening-stock box unchecked.
        tv_name.setText("");
        iv_img.setImageResource(R.mipmap.img1);
        tv_cname.setText("");
        tv_context.setText("");
        tv_price.setText("");
        tv_number.setText("");
        et_price.setText("");
        unit_price_unit.setText("元/个");
        et_count.setText("");
        tv_unit.setText("个");
        et_money.setText("0");
        tv_stock.setText("0");
        btn_stock_initial.setChecked(false);

        et_intr.setText("");
    }

    /**
     * Builds a minimal purchase entry with name, item number and one barcode bean, enough for
     * judgeShop's name, barcode and item-number checks.
     */
    private void dataListAdd(List<CommodityStorageData.InfoBean.GooBarcodeBean> list, String goo_name, String goo_number) {
        PurchaseData.InfoBean purInfoBean = new PurchaseData.InfoBean();
        PurchaseData.InfoBean.GooBarcodeBean gooBarcodeBean1 = new PurchaseData.InfoBean.GooBarcodeBean();
        // Every pass writes into the same bean, so the entry keeps the last barcode of the list;
        // an empty list leaves its barcode unset.
        for (int i = 0; i < list.size(); i++) {
            CommodityStorageData.InfoBean.GooBarcodeBean listItem = list.get(i);
            gooBarcodeBean1.setGoo_barcode(listItem.getGoo_barcode());
        }
        ArrayList<PurchaseData.InfoBean.GooBarcodeBean> purlist = new ArrayList<>();
        purlist.add(gooBarcodeBean1);
        purInfoBean.setGoo_barcode(purlist);
        purInfoBean.setGoo_name(goo_name);
        purInfoBean.setGoo_number(goo_number);
        // Created on first use so the saved goods is recorded even when no purchase list came in
        // the intent.
        if (purList == null) {
            purList = new ArrayList<>();
        }
        purList.add(purInfoBean);
    }

    /**
     * 禁止输入特殊字符
     *
     * @param editText
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {

        // Checks each inserted chunk of text against the character class; one match rejects the
        // whole chunk by returning "", and returning null keeps it.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) return "";
                else return null;
            }
        };
        // setFilters replaces any filters the field already had with this one.
        editText.setFilters(new InputFilter[]{filter});
    }
}
