/*
 * Drives the screen where one goods line (price, discount, quantity, unit, warehouse and remark)
 * is entered or edited for a customer. onCreate reads the intent extras, and init asks the server
 * for the goods detail through Api.getCreatStorage; the getcreatstorage handler then fills the
 * views, the unit and warehouse lists and the starting price. The text watchers on price, count
 * and discount all call onCountChanged, which keeps the money field equal to price × count ×
 * discount/100. A save first runs the stock check in rightSaveData or saveData, unless negative
 * stock is allowed, then goes to rightsave or save. Those either call the server, whose reply goes
 * to a Handler, or, in order-edit state 1, post a CreatData.InfoBean to
 * OrderModifyActivity.handler. A scan saves the current line first; only after that save succeeds
 * does message 0 on handler look up the scanned code.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.qrcode.activity.CaptureActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galbemex.zorder.GlideApp;
import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityData;
import com.galbemex.zorder.module.CreatData;
import com.galbemex.zorder.module.CreatStorageData;
import com.galbemex.zorder.module.CustomerListData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.module.SystemData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.EditTextDecimal;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.OkgoUtils;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.scan.ScanUtil;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.CreatDialog;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.view.NullMenuEditText;
import com.galbemex.zorder.view.PriceListDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one goods line; all shared state lives in the fields below and is read and written
 * by the click listeners, the text watchers and the network Handlers on the main thread.
 */
public class CreatStorageActivity extends BaseActivity implements View.OnClickListener {

    private TextView btn_left, btn_right, btn_delete, btn_commodity, btn_scan,unit_price_unit,unit_stock;
    private TextView tv_name, tv_cname, tv_context, tv_price, tv_number, tv_unit, tv_count, tv_stock,tv_warehouse_name;
    private ImageView iv_ico, iv_img;
    private NullMenuEditText et_price, et_discount, et_count, et_money, et_intr;
    private LinearLayout ll_unit,ll_warehouse;
    /**
     * The activity itself, kept as the Context passed to every toast, dialog, Api call and Glide
     * request.
     */
    private Context context = this;
    /**
     * Device id read from the "account" preferences; every Api request in this class sends it.
     */
    private String android_id = "";
    /**
     * Goods detail returned by the server. It stays null until getcreatstorage gets a reply with
     * state "1", and the delete, price-list, unit and confirm-dialog paths read it without a null
     * check.
     */
    private CreatStorageData.InfoBean infoBean = null;
    /**
     * Goods item passed in as the "result" extra. For type 0 its id is the goods id to load, and
     * its cus_type_list is copied into the order line when no CreatinfoBean was passed.
     */
    private CommodityData.InfoBean infoBean1 = null;
    /**
     * Customer passed as the "Customer" extra; it supplies cus_id and the shown name and is handed
     * on to CommodityActivity.
     */
    private CustomerListData.InfoBean infoBean2 = null;
    private CreatDialog creatDialog;
    private Handler handler;
    /**
     * delita_id is the order-detail id sent when loading (empty for type 0). Sancode holds the
     * last scanned code, which the lookup on handler reads later.
     */
    private String delita_id = "", goo_id = "", Sancode = "";
    /**
     * Decides what a successful rightsavecreatstorage reply does: "1" closes the screen, "2"
     * starts the scanned-code lookup, and any other value only re-enables the buttons.
     */
    private String isRight = "";
    /**
     * isHavePic is set by the Glide listener, so the preview opens only after the image has
     * loaded. Every failed validation clears isToActivity, and the lookup on handler runs only
     * while it is true.
     */
    private boolean isHavePic = false, isToActivity = true;
    private Uri imageUri;
    /**
     * Screen mode from the "type" extra: 0 loads the goods from infoBean1, any other value loads
     * an existing detail by delita_id and goo_id. getcreatstorage has branches for 0 and 1, and a
     * scan is refused for 2.
     */
    private int type;
    /**
     * Price text captured after loading; btn_delete writes it back into et_price.
     */
    private String Price = "0.0";
    /**
     * 0 saves through Api.saveCreatStorage; 1 builds the line locally and sends it to
     * OrderModifyActivity without a server call. The "cloud" Stype takes precedence over both.
     */
    private int state = 0;
    private String cus_id = "";
    /**
     * Values taken from CreatinfoBean in init; when they are non-empty, getcreatstorage puts them
     * in the fields in place of the server's defaults.
     */
    private String priceStr = "", goo_unit = "", goo_count = "", discount = "", goo_intr = "";
    /**
     * ord_count is the selected unit's pac_count, or "" for the first unit; saves then send
     * pack_count "1" for "". packageCount is the conversion rate that the stock checks multiply
     * the count by.
     */
    private String ord_count = "",packageCount = "";
    private SharedPreferenceutils sharedPreferenceutils;
    /**
     * Existing order line passed as "CreatInfoBean"; when present it fixes the discount, warehouse
     * and customer-type price list used on this screen.
     */
    private CreatData.InfoBean CreatinfoBean = null;
    private String Stype = "";//cloud为云订单
    private String ordId = "";//加购商品，ordId订单ID，
    private TextView textView2;
    /**
     * Search text from the previous screen, passed back to CommodityActivity after a state-0 save.
     */
    private String last_search = "";
    private MessageDialog messageDialog;
    private String warehouse_id = "",warehouse_name = "";//仓库
    private String goo_type_id = "all";//商品列表选取商品
    /**
     * Stock of the selected warehouse, parsed by stockOf; count × packageCount is compared with it
     * before saving unless negative stock is allowed.
     */
    private Double warehouse_stock = 0.0;//仓库库存
    /**
     * Customer type id; it is sent with the detail request and the state-0 save, and passed to the
     * next activity.
     */
    private String cus_type_id = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers in AtyContainer, paired with the removal in onDestroy.
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        // A missing "state" extra falls back to 0, the server-saving mode.
        state = getIntent().getIntExtra("state", 0);
        Stype = getIntent().getStringExtra("Stype");
        ordId = getIntent().getStringExtra("ordId");
        last_search = getIntent().getStringExtra("last_search");
        cus_type_id = getIntent().getStringExtra("cus_type_id");
        // Stype, last_search and cus_type_id are later used with equals or sent as request values,
        // so a missing extra is turned into "" rather than left null.
        if (Stype == null){
            Stype = "";
        }

        if (last_search == null){
            last_search = "";
        }

        if(cus_type_id==null){
            cus_type_id="";
        }

        // initView runs first because init and the Handlers write into the views it binds.
        // initHandler runs last; handler is first used from a save reply.
        initView();
        init();
        initHandler();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_creat_storage;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Api.getSystem(context, android_id, getsystem);
        // From Android M on, the scanner is registered only when the app may write system
        // settings; onStop uses the same condition so that register and unregister stay paired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(Settings.System.canWrite(context)){
                mScanUtil.register();
            }
        } else {
            mScanUtil.register();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(Settings.System.canWrite(context)){
                mScanUtil.unregister();
            }
        } else {
            mScanUtil.unregister();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the activity from AtyContainer, undoing the add in onCreate.
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
    }

    /**
     * Turns a warehouse's stock text into a number: null or "" gives 0.0, "12.5" gives 12.5, and
     * any other non-numeric text makes Double.valueOf throw NumberFormatException.
     */
    private static Double stockOf(CreatStorageData.InfoBean.WarehouseBean warehouse) {
        if (warehouse.getStock() == null || warehouse.getStock().equals("")) {
            return 0.0;
        }
        return Double.valueOf(warehouse.getStock());
    }

    /**
     * Binds every view, routes the taps to onClick and attaches the three watchers. Because each
     * watcher calls onCountChanged, any setText on price, count or discount, including those made
     * by code while loading, recalculates et_money.
     */
    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_cname = (TextView) findViewById(R.id.tv_cname);
        tv_context = (TextView) findViewById(R.id.tv_context);
        tv_price = (TextView) findViewById(R.id.tv_price);
        unit_price_unit = (TextView) findViewById(R.id.unit_price_unit);
        tv_number = (TextView) findViewById(R.id.tv_number);
        textView2 = (TextView)findViewById(R.id.textView2);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_count = (TextView) findViewById(R.id.tv_count);
        unit_stock = (TextView)findViewById(R.id.unit_stock);
        iv_ico = (ImageView) findViewById(R.id.iv_ico);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        et_price = (NullMenuEditText) findViewById(R.id.et_price);
        et_discount = (NullMenuEditText) findViewById(R.id.et_discount);
        et_count = (NullMenuEditText) findViewById(R.id.et_count);
        et_money = (NullMenuEditText) findViewById(R.id.et_money);
        tv_stock = (TextView) findViewById(R.id.tv_stock);
        et_intr = (NullMenuEditText) findViewById(R.id.et_intr);
        ll_unit = (LinearLayout) findViewById(R.id.ll_unit);//选择单位
        ll_warehouse = (LinearLayout)findViewById(R.id.ll_warehouse);//选择仓库
        tv_warehouse_name = (TextView)findViewById(R.id.tv_warehouse_name);
        btn_delete = (TextView) findViewById(R.id.btn_delete);
        btn_scan = (TextView) findViewById(R.id.btn_scan);
        btn_commodity = (TextView) findViewById(R.id.btn_commodity);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_scan.setOnClickListener(this);
        btn_commodity.setOnClickListener(this);
        textView2.setOnClickListener(this);
        tv_count.setOnClickListener(this);
        ll_unit.setOnClickListener(this);
        iv_img.setOnClickListener(this);
        ll_warehouse.setOnClickListener(this);

        // Price and count use different watchers from discount only because EditTextDecimal is
        // given a different field and number for each (4 for price and count, 3 for discount).
        et_price.addTextChangedListener(textPriceWatcher);
        et_count.addTextChangedListener(textCountWatcher);
        et_discount.addTextChangedListener(textWatcher);
    }

    /**
     * unitarray holds the unit names from the unitArray JSON in its order. unitlist is the copy
     * shown in the unit dialog; it is appended to after each load and cleared before a scan
     * reload, so it does not collect duplicates.
     */
    private ArrayList<String> unitlist,unitarray;
    /**
     * Warehouse names for the picker dialog, built in the same order as warehouseList, so a dialog
     * position indexes both lists.
     */
    private ArrayList<String> warehouselist;
    /**
     * Last-price records of the loaded goods, used by unitOnclick to show the last price for the
     * chosen unit.
     */
    private List<CreatStorageData.InfoBean.LastpriceInfoBean> lastlist;
    private List<CreatStorageData.InfoBean.WarehouseBean> warehouseList;//仓库列表

    /**
     * Collects the extras and starts loading the goods. For type 0 the goods id comes from
     * infoBean1, so the "result" extra must be present in that mode; for other types the detail id
     * and goods id come from their own extras.
     */
    private void init() {
        unitlist = new ArrayList<>();
        lastlist = new ArrayList<>();
        warehouselist=new ArrayList<>();
        warehouseList=new ArrayList<>();
        unitarray = new ArrayList<>();
        messageDialog = new MessageDialog(context);
        infoBean1 = this.getIntent().getParcelableExtra("result");
        infoBean2 = (CustomerListData.InfoBean) this.getIntent().getSerializableExtra("Customer");
        CreatinfoBean = (CreatData.InfoBean) this.getIntent().getSerializableExtra("CreatInfoBean");
        // When an existing order line is passed, its price, unit, count, discount and remark are
        // kept here and later win over the server values in getcreatstorage.
        if (CreatinfoBean != null) {
            priceStr = utils.doubleToString(CreatinfoBean.getPrice());
            goo_unit = CreatinfoBean.getGoo_unit();
            goo_count = CreatinfoBean.getUnit_count();
            discount = CreatinfoBean.getDiscount();
            goo_intr = CreatinfoBean.getGoo_intr();
        }

        if (infoBean2 != null) {
            cus_id = infoBean2.getCus_id();
            tv_name.setText(infoBean2.getCus_name());
        }

        type = this.getIntent().getIntExtra("type", 0);
        if (type == 0) {
            delita_id = "";
            goo_id = infoBean1.getId();
        } else {
            delita_id = this.getIntent().getStringExtra("delita_id");//明细id
            goo_id = this.getIntent().getStringExtra("goo_id");
        }

        // The reply arrives on getcreatstorage, which fills the whole screen.
        Api.getCreatStorage(context, android_id, cus_id, delita_id, goo_id, "",cus_type_id, getcreatstorage);
    }

    /**
     * handler serves the scan flow. rightsavecreatstorage sends it message 0 after the current
     * line was saved with isRight "2", and it then searches the goods list for Sancode in the
     * selected warehouse under type "all".
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // isToActivity is cleared by any failed validation after the scan, so a
                        // stale message 0 does not start a lookup.
                        if (isToActivity) {
                            String mIndex = "1";
                            String order = "1";
                            // The reply goes to getcommoditylist, which decides between reloading
                            // this screen, picking from a list and adding a new goods item.
                            Api.getCommodityList(context, android_id, warehouse_id,goo_type_id, Sancode, mIndex, order, "1", getcommoditylist);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 设置EditText不能输入特殊字符
     */
    public void setEditTextInhibitInputSpeChat(EditText editText) {
        // The filter rejects the whole inserted text when it contains any character of the
        // pattern: returning "" drops the insertion, and returning null keeps it unchanged.
        // Pasting "ab#c" therefore inserts nothing. setFilters replaces any filters the EditText
        // already had.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    @Override
    public void onClick(View v) {
        // Each tap is routed by view id. The save buttons only run validation and never call the
        // server directly.
        switch (v.getId()) {
            case R.id.btn_commodity://选货
                // The "select goods" button saves into the cart and, in state 0, goes back to the
                // goods list after the reply.
                saveData();
                break;
            case R.id.btn_delete:
                // Resets the line: count 1, the price captured after loading, empty remark. The
                // watchers fire on each setText, so the money is recalculated from the restored
                // values.
                et_count.setText("1");
                et_count.setSelection(1);
                et_price.setText(Price);
                et_price.setSelection(Price.length());
                et_intr.setText("");
                break;
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:

                // isRight must be set before saving, because the save reply reads it to decide to
                // close the screen.
                isRight = "1";
                rightSaveData();
                break;
            case R.id.btn_scan://扫码
                scan();
                break;
            case R.id.iv_img:
                // The preview opens only after Glide reported a loaded image, so a failed or
                // pending load does nothing.
                if (isHavePic && imageUri != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("uri", imageUri.toString());
                    startActivity(new Intent(context, PicPreviewActivity.class).putExtras(bundle));
                }
                break;
            case R.id.ll_unit:
                // A new dialog is built on every tap and its item listener is attached afterwards
                // in unitOnclick; nothing opens before the units are loaded.
                if (unitlist.size() > 0) {
                    creatDialog = new CreatDialog(context, unitlist);
                    creatDialog.show();
                    unitOnclick();
                }
                break;
            case R.id.ll_warehouse:
                // The same pattern as the unit picker, for warehouses; warehuoseOnclick binds the
                // selection.
                if(warehouselist.size()>0){
                    creatDialog = new CreatDialog(context, warehouselist);
                    creatDialog.show();
                    warehuoseOnclick();
                }
                break;
            case R.id.textView2:
                PriceListDialog priceListDialog=new PriceListDialog(this);
                String unit;
                // The price list dialog is labelled with the first unit, or "个" when the goods has
                // none; it opens only if the server sent a price array. infoBean must already be
                // loaded.
                if(infoBean.getUnit_list().size()==0){

                    unit="个";
                }else{
                    unit=infoBean.getUnit_list().get(0);
                }
                if(infoBean.getPriceArray()!=null){
                    priceListDialog.setData(infoBean.getPriceArray(),unit);
                    priceListDialog.show();
                }
                break;

            case R.id.tv_count:
                // Shows the count together with the current unit text in the message dialog.
                String count=et_count.getText().toString();
                String message1=count+tv_unit.getText().toString();
                messageDialog.message(message1);
                messageDialog.show(0,13);
                break;
        }
    }
    //切换仓库
    private void warehuoseOnclick(){
        creatDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {

                CreatStorageData.InfoBean.WarehouseBean warehouseBean = warehouseList.get(position);
                tv_warehouse_name.setText(warehouseBean.getWarehouse_name());
                // The raw stock text is shown first. When the goods stock is not empty and not
                // "0", it is replaced by stock plus unit: stock "8" with first unit "箱" shows
                // "8箱", and with no units it shows "8个".
                tv_stock.setText(warehouseBean.getStock());
                warehouse_id = warehouseBean.getWarehouse_id();
                warehouse_name = warehouseBean.getWarehouse_name();
                warehouse_stock=stockOf(warehouseBean);

                //库存不为空时
                if (infoBean.getStock() != null && !"".equals(infoBean.getStock()) && !"0".equals(infoBean.getStock())) {
                    if (unitarray.size() > 0) {
                        tv_stock.setText(warehouseBean.getStock() + unitarray.get(0));
                    } else {
                        tv_stock.setText(warehouseBean.getStock()+"个");
                    }
                }
            }
        });

    }
    //扫码
    private ScanUtil mScanUtil = new ScanUtil(this, new ScanUtil.ScanResult() {
        @Override
        public void result(String code) {

            // In mode 2 a scan is refused with a toast.
            if (type == 2) {
                Toast.makeText(context, "查看商品时不支持扫码", Toast.LENGTH_SHORT).show();
            }else{
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(context, "扫码失败", Toast.LENGTH_SHORT).show();
                } else {
                    // A valid code first refreshes the settings and clears unitlist, so the reload
                    // for the new goods does not add its units twice. It then saves the current
                    // line; the save reply posts message 0 to handler, which looks up Sancode.
                    Api.getSystem(context, android_id, getsystem);
                    unitlist.clear();
                    Sancode = code;
                    isRight = "2";
                    isToActivity=true;
                    String price = et_price.getText().toString();
                    String count = et_count.getText().toString();
                    // Each check that fails clears isToActivity and no save is made, so no lookup
                    // happens. Double.valueOf throws on count text that is not a number.
                    if (price.equals("")) {
                        Toast.makeText(context, "请输入价格", Toast.LENGTH_SHORT).show();
                        isToActivity=false;
                    } else if (count.equals("") || count.equals("-")) {
                        Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
                        isToActivity=false;
                    } else if (Double.valueOf(count) == 0) {
                        Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
                        isToActivity=false;
                    } else {
                        // rightSaveData may still stop on insufficient stock, in which case no
                        // reply arrives and the scanned code is not looked up.
                        rightSaveData();
                    }

                }

            }
        }
    });

    /**
     * Opens the camera scanner with request code 1; the result comes back in onActivityResult.
     */
    private void scan(){
        Intent intent = new Intent(context, CaptureActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Stock gate before rightsave. When the NegativeStock setting is "1" the check is skipped.
     * Otherwise count × packageCount, rounded, must not exceed warehouse_stock. Example: count 3,
     * packageCount "12", stock 30 gives 36 > 30, so the "insufficient stock" toast shows and
     * nothing is saved.
     */
    private void rightSaveData(){
        if (sharedPreferenceutils.getNegativeStock().equals("1")) {
            rightsave();
        } else {
            if(et_count.getText().toString().equals("") || et_count.getText().toString().equals("-")){
                Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
                return;
            }
            Double count = Double.valueOf(et_count.getText().toString());
            Double finalCount = 0.0;
            Double packing = 0.0;//换算率
            // An empty packageCount leaves packing at 0, so finalCount becomes 0 and the check
            // passes.
            if(packageCount!=null&&!packageCount.equals("")){
                packing = Double.valueOf(packageCount);
            }

            finalCount = utils.mul(count,packing);
            finalCount = utils.subDecimalRounding(String.valueOf(finalCount));

            // Only positive counts are checked; a negative count (a return) goes straight to
            // rightsave.
            if(count > 0 && finalCount > warehouse_stock){
                Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
            }else{
                rightsave();
            }
        }

    }

    /**
     * 右上角保存或者加入订单
     */
    private void rightsave() {
        String price = et_price.getText().toString();
        String count = et_count.getText().toString();
        String money = et_money.getText().toString();
        String intr = et_intr.getText().toString();
        if (price == null || price.equals("")) {
            Toast.makeText(context, "请输入价格", Toast.LENGTH_SHORT).show();
            isToActivity = false;
            return;
        }
        if((count == null || count.equals(""))||(count.equals("-"))){
            Toast.makeText(context,"请输入数量",Toast.LENGTH_SHORT).show();
            isToActivity=false;
            return;
        }
        // parseDouble throws for text that is not a number; the count field's input is shaped by
        // EditTextDecimal before it gets here.
        if (Double.parseDouble(count) == 0) {
            Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
            isToActivity = false;
            return;
        }
        if ((price.substring(0, 1)).equals(".")) {
            Toast.makeText(context, "价格或数量不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_price.setText("0");
            et_price.setSelection(1);
            isToActivity =false;
            return;
        }
        if ((count.substring(0, 1)).equals(".")) {
            Toast.makeText(context, "价格或数量不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_count.setText("0");
            et_count.setSelection(1);
            isToActivity =false;
            return;
        }
        // A zero price is not rejected outright: the message dialog asks, and messageDialogOnclick
        // sends the same save if the user confirms.
        if (Double.parseDouble(price) == 0.0) {
            messageDialog.show(0,11);
            messageDialogOnclick(btn_right);
            isToActivity = false;
            return;
        }
        // This disables the button so one tap sends only one save. It is enabled again in the
        // save handlers when the response arrives.
        btn_right.setEnabled(false);
        // infoBean is null until the detail has loaded; in that case only a toast is shown.
        if (infoBean != null) {
            String detail_id = infoBean.getId();
            String goo_id = infoBean.getGoo_id();
            String goo_barcode = infoBean.getBarcode();
            String goo_code = infoBean.getGoo_code();
            String discount = et_discount.getText().toString();
            String goo_name = infoBean.getGoo_name();
            String sp_unitStr = tv_unit.getText().toString();
            String stock_initial = infoBean.getStock_initial();
            String goo_cost = infoBean.getGoo_cost();
            // Cloud orders save against ordId through saveCloudCreatStorage; state 0 saves through
            // saveCreatStorage. Both replies go to rightsavecreatstorage, which re-enables
            // btn_right.
            if(Stype.equals("cloud")){
                Api.saveCloudCreatStorage(context, android_id, ordId, warehouse_id,cus_id, detail_id, goo_id, goo_barcode, goo_code, goo_name, price, discount, count, money, intr, sp_unitStr, stock_initial, goo_cost, rightsavecreatstorage);
            }else{
                if(state == 0){
                    Api.saveCreatStorage(context, android_id,  warehouse_id,cus_id, detail_id, goo_id, goo_barcode, goo_code, goo_name, price, discount, count, money, intr, sp_unitStr, stock_initial, goo_cost,cus_type_id, rightsavecreatstorage);
                }else if (state == 1) {
                    CreatData.InfoBean creatDataInfo = new CreatData.InfoBean();
                    creatDataInfo.setId(detail_id);
                    creatDataInfo.setWarehouse_id(warehouse_id);
                    creatDataInfo.setWarehouse_name(warehouse_name);
                    creatDataInfo.setGoo_id(goo_id);
                    creatDataInfo.setGoo_name(goo_name);
                    creatDataInfo.setGoo_imgpath(infoBean.getGoo_imgpath());
                    creatDataInfo.setDet_goodsremarks(intr);
                    creatDataInfo.setUnit_count(count);
                    creatDataInfo.setPrice(Double.parseDouble(price));
                    creatDataInfo.setMoney(money);
                    creatDataInfo.setDiscount(discount);
                    creatDataInfo.setGoo_unit(sp_unitStr);
                    creatDataInfo.setOrd_count(ord_count);
                    creatDataInfo.setCount(et_count.getText().toString());
                    // An empty ord_count means the first unit was used, so the pack count sent is
                    // "1".
                    if (ord_count.equals("")) {
                        creatDataInfo.setPack_count("1");
                    } else {
                        creatDataInfo.setPack_count(ord_count);
                    }
                    creatDataInfo.setType(type);
                    creatDataInfo.setGoo_code(infoBean.getGoo_code());
                    creatDataInfo.setGoo_cost(goo_cost);
                    List<CreatData.InfoBean.CusTypeListBean> list = new ArrayList<>();
                    CreatData.InfoBean.CusTypeListBean cusTypeListBean = null;
                    // The customer-type price list is copied from the existing order line when one
                    // was passed, otherwise from the goods item in infoBean1, which must then be
                    // non-null.
                    if (CreatinfoBean != null) {
                        for (int i = 0; i < CreatinfoBean.getCus_type_list().size(); i++) {
                            cusTypeListBean = new CreatData.InfoBean.CusTypeListBean();
                            CreatData.InfoBean.CusTypeListBean data = CreatinfoBean.getCus_type_list().get(i);
                            cusTypeListBean.setCus_type_id(data.getCus_type_id());
                            cusTypeListBean.setGoo_price(data.getGoo_price());
                            list.add(cusTypeListBean);
                        }
                    } else {
                        for (int i = 0; i < infoBean1.getCus_type_list().size(); i++) {
                            cusTypeListBean = new CreatData.InfoBean.CusTypeListBean();
                            CommodityData.InfoBean.CusTypeListBean data = infoBean1.getCus_type_list().get(i);
                            cusTypeListBean.setCus_type_id(data.getCus_type_id());
                            cusTypeListBean.setGoo_price(data.getGoo_price());
                            list.add(cusTypeListBean);
                        }
                    }
                    creatDataInfo.setCus_type_list(list);
                    // The creation time is the device's current local time formatted as
                    // "yyyy-MM-dd HH:mm:ss".
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());
                    creatDataInfo.setCreate_time(sdf.format(curDate));
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = creatDataInfo;
                    if (OrderModifyActivity.handler != null) {
                        OrderModifyActivity.handler.sendMessage(msg);
                    }
                    finish();
                }
            }
        } else {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 选货加入购物车
     */
    private void saveData() {
        if (sharedPreferenceutils.getNegativeStock().equals("1")) {
            save();
        }else {

            // An empty count stops here with a toast. Double.valueOf throws for text that is not a
            // number.
            if(et_count.getText().toString().equals("")){
                Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
                return;
            }
            Double count = Double.valueOf(et_count.getText().toString());
            // As in rightSaveData, an empty packageCount leaves packing at 0.
            Double packing = 0.0;
            if(packageCount!=null&&!packageCount.equals("")){
                packing = Double.valueOf(packageCount);
            }
            Double finalCount =  utils.mul(count,packing);
            finalCount = utils.subDecimalRounding(String.valueOf(finalCount));
            if(count > 0 && finalCount > warehouse_stock){
                Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
            }else{
                save();
            }

        }

    }

    /**
     * 选货保存购物车
     */
    private void save() {
        String price = et_price.getText().toString();
        String discount = et_discount.getText().toString();
        String count = et_count.getText().toString();
        String money = et_money.getText().toString();
        String intr = et_intr.getText().toString();
        if (price == null || price.equals("")) {
            Toast.makeText(context, "请输入价格", Toast.LENGTH_SHORT).show();
            isToActivity = false;
            return;
        }
        if ((count == null || count.equals(""))||(count.equals("-"))) {
            Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
            isToActivity = false;
            return;
        }

        if (discount == null || discount.equals("")) {
            Toast.makeText(context, "请输入折扣", Toast.LENGTH_SHORT).show();
            isToActivity = false;
            return;
        }

        // The zero-count delete is checked before the leading-dot and zero-price checks, so those
        // checks do not apply to a delete.
        if(Double.parseDouble(count) == 0){
            delete();
        }else if ((price.substring(0, 1)).equals(".")) {
            Toast.makeText(context, "价格或数量不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_price.setText("0");
            et_price.setSelection(1);
            isToActivity = false;
            return;
        }
        else if ((count.substring(0, 1)).equals(".")) {
            Toast.makeText(context, "价格或数量不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_count.setText("0");
            et_count.setSelection(1);
            isToActivity = false;
            return;
        }
        else if (Double.parseDouble(price) == 0.0) {
            messageDialog.show(0,11);
            messageDialogOnclick(btn_commodity);
            isToActivity = false;
            return;
        }
        else {

            // Disabled until a reply arrives; savecreatstorage and rightsavecreatstorage re-enable
            // it on every outcome.
            btn_commodity.setEnabled(false);
            if (infoBean != null) {
                String detail_id = infoBean.getId();
                String goo_id = infoBean.getGoo_id();
                String goo_barcode = infoBean.getBarcode();
                String goo_code = infoBean.getGoo_code();
                String goo_name = infoBean.getGoo_name();
                String sp_unitStr = tv_unit.getText().toString();
                String stock_initial = infoBean.getStock_initial();
                String goo_cost = infoBean.getGoo_cost();
                // The cloud path replies to rightsavecreatstorage, so what happens after a
                // successful save depends on the isRight value left by the last right-button tap
                // or scan.
                if (Stype.equals("cloud")) {
                    Api.saveCloudCreatStorage(context, android_id, ordId,warehouse_id,cus_id, detail_id, goo_id, goo_barcode, goo_code, goo_name, price, discount, count, money, intr, sp_unitStr, stock_initial, goo_cost, rightsavecreatstorage);
                } else {
                    if (state == 0) {//state 0 购货 1 编辑订单
                        // The state-0 reply goes to savecreatstorage, which returns to the goods
                        // list.
                        Api.saveCreatStorage(context, android_id, warehouse_id, cus_id, detail_id, goo_id, goo_barcode, goo_code, goo_name, price, discount, count, money, intr, sp_unitStr, stock_initial, goo_cost,cus_type_id, savecreatstorage);
                    } else if (state == 1) {
                        // In state 1 the line is built locally, as in rightsave, and posted to
                        // OrderModifyActivity.handler. The goods list then opens again with type 5
                        // so another item can be chosen.
                        CreatData.InfoBean creatDataInfo = new CreatData.InfoBean();
                        creatDataInfo.setId(detail_id);
                        creatDataInfo.setWarehouse_id(warehouse_id);
                        creatDataInfo.setWarehouse_name(warehouse_name);
                        creatDataInfo.setGoo_id(goo_id);
                        creatDataInfo.setGoo_name(goo_name);
                        creatDataInfo.setGoo_imgpath(infoBean.getGoo_imgpath());
                        creatDataInfo.setDet_goodsremarks(intr);
                        creatDataInfo.setUnit_count(count);
                        creatDataInfo.setPrice(Double.parseDouble(price));
                        creatDataInfo.setMoney(money);
                        creatDataInfo.setDiscount(discount);
                        creatDataInfo.setGoo_unit(sp_unitStr);
                        creatDataInfo.setOrd_count(ord_count);
                        creatDataInfo.setCount(et_count.getText().toString());
                        if (ord_count.equals("")) {
                            creatDataInfo.setPack_count("1");
                        } else {
                            creatDataInfo.setPack_count(ord_count);
                        }
                        creatDataInfo.setType(type);
                        creatDataInfo.setGoo_code(infoBean.getGoo_code());
                        creatDataInfo.setGoo_cost(goo_cost);
                        List<CreatData.InfoBean.CusTypeListBean> list = new ArrayList<>();
                        CreatData.InfoBean.CusTypeListBean cusTypeListBean = null;
                        if (CreatinfoBean != null) {
                            for (int i = 0; i < CreatinfoBean.getCus_type_list().size(); i++) {
                                cusTypeListBean = new CreatData.InfoBean.CusTypeListBean();
                                CreatData.InfoBean.CusTypeListBean data = CreatinfoBean.getCus_type_list().get(i);
                                cusTypeListBean.setCus_type_id(data.getCus_type_id());
                                cusTypeListBean.setGoo_price(data.getGoo_price());
                                list.add(cusTypeListBean);
                            }
                        } else {
                            for (int i = 0; i < infoBean1.getCus_type_list().size(); i++) {
                                cusTypeListBean = new CreatData.InfoBean.CusTypeListBean();
                                CommodityData.InfoBean.CusTypeListBean data = infoBean1.getCus_type_list().get(i);
                                cusTypeListBean.setCus_type_id(data.getCus_type_id());
                                cusTypeListBean.setGoo_price(data.getGoo_price());
                                list.add(cusTypeListBean);
                            }
                        }
                        creatDataInfo.setCus_type_list(list);
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date curDate = new Date(System.currentTimeMillis());
                        creatDataInfo.setCreate_time(sdf.format(curDate));
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = creatDataInfo;
                        if (OrderModifyActivity.handler != null) {
                            OrderModifyActivity.handler.sendMessage(msg);
                        }

                        // The goods list receives the customer, the state and the customer type so
                        // that the next line opens this screen in the same mode.
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 5);
                        bundle.putSerializable("Customer", infoBean2);
                        bundle.putBoolean("isToActivity", true);
                        bundle.putInt("state", state);
                        bundle.putString("cus_type_id", cus_type_id);
                        startActivity(new Intent(context, CommodityActivity.class).putExtras(bundle));
                        finish();
                    }
                }
            } else {
                // Reached when infoBean never loaded; btn_commodity stays disabled in that case.
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Deletes the loaded detail by its id; infoBean must be loaded. The reply goes to
     * deletecreatstorage, which closes the screen on success.
     */
    private void delete() {
        Api.deleteCreatStorage(context, android_id, infoBean.getId(), deletecreatstorage);
    }

    /**
     * Price watcher: lets EditTextDecimal adjust the text, then recalculates the money.
     */
    private TextWatcher textPriceWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Runs during programmatic setText as well, so loading a price also triggers this and
            // onCountChanged.
            EditTextDecimal.EditTextDecimal(s.toString(), et_price, 4);
            onCountChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Discount watcher; it differs from the price watcher only in the field and the number passed
     * to EditTextDecimal.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            EditTextDecimal.EditTextDecimal(s, et_discount, 3);
            onCountChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Count watcher; besides the money, onCountChanged also switches btn_commodity between delete
     * and select depending on whether the count is 0.
     */
    private TextWatcher textCountWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            EditTextDecimal.EditTextDecimal(s.toString(), et_count, 4);
            onCountChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Recalculates et_money from the three fields. A discount or price starting with "." is reset
     * to "0", and that setText re-enters this method through its watcher. A discount above 100 is
     * capped at "100". If any field is empty, the money is "0".
     */
    private void onCountChanged() {
        String pricrStr = et_price.getText().toString();
        String countStr = et_count.getText().toString();
        String discountStr = et_discount.getText().toString();
        if (discountStr != null && !"".equals(discountStr) && !"null".equals(discountStr) && (discountStr.substring(0, 1)).equals(".")) {
            Toast.makeText(context, "折扣不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_discount.setText("0");
            et_discount.setSelection(1);
        } else if (pricrStr != null && !"".equals(pricrStr) && !"null".equals(pricrStr) && (pricrStr.substring(0, 1)).equals(".")) {
            Toast.makeText(context, "价格不能为特殊字符", Toast.LENGTH_SHORT).show();
            et_price.setText("0");
            et_price.setSelection(1);
        } else if (!pricrStr.equals("") && !countStr.equals("") && !discountStr.equals("")) {
            // The cap writes "100" and puts the cursor at the end, position 3. The watcher then
            // runs again with 100 and computes the money.
            if (Double.parseDouble(discountStr) > 100) {
                et_discount.setText("100");
                et_discount.setSelection(3);
            } else {
                double price = Double.parseDouble(pricrStr);
                // The discount is a percentage: 80 becomes 0.8.
                double discount = utils.div(Double.parseDouble(discountStr), 100);
                double count = 1;
                // A "+" anywhere in the count resets it to "1"; the money is then computed on the
                // watcher call caused by that reset.
                if (countStr.indexOf("+") != -1) {
                    et_count.setText("1");
                    et_count.setSelection(1);
                } else {
                    // A lone "-", typed before a negative number, counts as 1 for the money
                    // calculation.
                    if (!countStr.equals("-")) {
                        count = Double.parseDouble(countStr);
                    }
                    //判断count如果为0，购物车删除
                    if (count == 0) {
                        btn_commodity.setText("删除");
                    } else {
                        btn_commodity.setText("选货");
                    }
                    // money = price × count × discount, formatted to two decimals, rounded by
                    // subDecimalRounding and formatted again. Example: price 12.5, count 3,
                    // discount 80 gives 37.5 × 0.8 = 30, shown as "30.00".
                    double money = utils.mul(utils.mul(price, count), discount);
                    String moneyString = doubleToString(money);
                    double moneyRounded = utils.subDecimalRounding(moneyString);
                    et_money.setText(doubleToString(moneyRounded));
                }
            }
        } else {
            et_money.setText("0");
        }
    }

    /**
     * Reply to the goods-detail request: what 1 carries the JSON text, and what 2 carries an error
     * message that is shown as a toast. On state "1" it fills the whole screen; the steps below
     * run in order and later ones overwrite earlier values.
     */
    @SuppressLint("HandlerLeak")
    public Handler getcreatstorage = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    CreatStorageData creatStorageData = GsonUtil.parseJsonWithGson(data, CreatStorageData.class);
                    if (creatStorageData.getState().equals("1")) {
                        try {
                            infoBean = creatStorageData.getInfo();
                            Double price = 0.0;
                            // The image URL is OkgoUtils.URL_HEAD followed by the goods image
                            // path. The listener only records the outcome in isHavePic; returning
                            // false lets Glide show the image or the error placeholder as usual.
                            String url = OkgoUtils.URL_HEAD + infoBean.getGoo_imgpath();
                            imageUri = Uri.parse(url);
                            GlideApp.with(context).load(imageUri).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.img1).error(R.mipmap.img1).listener(new RequestListener<Drawable>() {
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
                            }).into(iv_img);
                            tv_cname.setText(infoBean.getGoo_name());

                            tv_context.setText(infoBean.getGoo_spacount());

                            // unitArray is a JSON text array of objects with "unit", "price" and
                            // "pac_count". unitarray keeps the unit names in the same order, which
                            // the dialog positions rely on.
                            JSONArray jsonArray = new JSONArray(infoBean.getUnitArray());


                            unitarray.clear();
                            lastlist.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    unitarray.add(jsonObject.getString("unit"));


                            }

                            JSONArray jsonArray1 = new JSONArray(infoBean.getUnitArray());
                            JSONObject jsonObject;
                            // Finds the per-unit price: for type 0 that of the first unit, for
                            // type 1 that of the detail's unit. An empty price text counts as 0.0,
                            // and the loop stops at the first match.
                            for(int i =0 ;i < jsonArray1.length();i++){
                                jsonObject = jsonArray.getJSONObject(i);
                                if(type ==0){
                                    if(unitarray.get(0).equals(jsonObject.getString("unit"))){
                                        if(jsonObject.getString("price")==null||jsonObject.getString("price").equals("")){
                                            price=0.0;
                                        }else{
                                            price = Double.parseDouble(jsonObject.getString("price"));
                                        }
                                        break;
                                    }
                                }else if(type ==1){
                                        if(infoBean.getGoo_unit().equals(jsonObject.getString("unit"))){

                                        if(jsonObject.getString("price")==null||jsonObject.getString("price").equals("")){
                                            price=0.0;
                                        }else{
                                            price = Double.parseDouble(jsonObject.getString("price"));
                                        }
                                        break;
                                    }
                                }
                            }

                            //给仓库列表赋值
                            warehouseList.clear();
                            warehouseList.addAll(creatStorageData.getInfo().getWarehouse());
                            // New line (type 0). If the goods has no last-price record, the
                            // customer-type price is filled in, the last price shows as 0.00 and
                            // the first unit is chosen.
                            if (type == 0) {
                                if (infoBean.getLastpriceInfo().size() == 0) {
                                    if (infoBean.getThisPrice() != null && !infoBean.getThisPrice().equals("")) {
                                        et_price.setText(infoBean.getCus_type_price());
                                        if(unitarray.size()==0){
                                            tv_price.setText("上次价:0.00");
                                            unit_price_unit.setText("元/个");
                                        }else{
                                                if(unitarray.get(0) == null ){
                                                    tv_price.setText("上次价:0.00");
                                                    unit_price_unit.setText("元/个");
                                                }else{
                                                    tv_price.setText("上次价:0.00/" + unitarray.get(0));
                                                    unit_price_unit.setText("元/" + unitarray.get(0));
                                                    tv_unit.setText(unitarray.get(0));
                                                }

                                        }
                                        // The unit price shown: customer type "1" uses the unit's
                                        // own price, otherwise price × pac_count. For example 2.5
                                        // × 12 shows "单价:30.00/箱" for a unit named 箱.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            if (unitarray.get(0).equals(jsonObject1.getString("unit"))) {
                                                double count1 = Double.parseDouble(jsonObject1.getString("pac_count"));

                                                if (infoBean.getCus_type().equals("1")) {
                                                    double bz_price = Double.valueOf(jsonObject1.getString("price"));
                                                    tv_number.setText(String.format("单价:%s", utils.doubleToString(bz_price) + "/" + unitarray.get(0)));
                                                } else {
                                                    double bz_price = utils.mul(price, count1);//单价
                                                    tv_number.setText(String.format("单价:%s", utils.doubleToString(bz_price) + "/" + unitarray.get(0)));
                                                }

                                            }
                                        }
                                    }
                                    // With no last price the first unit is assumed, so the
                                    // conversion rate is 1.
                                    packageCount = "1";

                                } else {

                                    // With last-price records, the first record's price and unit
                                    // are shown as the last price. If ThisPrice is set, the
                                    // matching unit entry sets ord_count, packageCount and the
                                    // unit price.
                                    List<CreatStorageData.InfoBean.LastpriceInfoBean> list = infoBean.getLastpriceInfo();
                                    lastlist.addAll(infoBean.getLastpriceInfo());
                                    double Lastprice = Double.parseDouble(list.get(0).getLastprice());//上次价
                                    tv_price.setText(String.format("上次价:%s", utils.doubleToString(Lastprice)+"/"+list.get(0).getUnit_name()));
                                    if (infoBean.getThisPrice() != null && !infoBean.getThisPrice().equals("")) {


                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            if (list.get(0).getUnit_name().equals(jsonObject1.getString("unit"))) {

                                                double count1 = Double.parseDouble(jsonObject1.getString("pac_count"));
                                                ord_count = jsonObject1.getString("pac_count");
                                                packageCount = jsonObject1.getString("pac_count");
                                                double bz_price = Double.parseDouble(jsonObject1.getString("price"));
                                                if (infoBean.getCus_type().equals("1")) {
                                                    tv_number.setText(String.format("单价:%s", utils.doubleToString(bz_price))+"/"+ list.get(0).getUnit_name());
                                                } else {
                                                    bz_price = utils.mul(Double.valueOf(infoBean.getCus_type_price()), count1);//单价
                                                    tv_number.setText(String.format("单价:%s", utils.doubleToString(bz_price))+"/"+ list.get(0).getUnit_name());
                                                }

                                            }
                                        }

                                    }

                                    // LastPrice setting "0" means the customer-type price and
                                    // first unit are used rather than the last price. Otherwise
                                    // the last price and its unit prefill the line, and
                                    // packageCount and ord_count keep what the matching loop above
                                    // set.
                                    if (sharedPreferenceutils.getLastPrice().equals("0")) {
                                        et_price.setText(infoBean.getCus_type_price());
                                        tv_unit.setText(unitarray.get(0));
                                        packageCount = "1"; ord_count = ""; // the first unit's, as unitOnclick sets them
                                        unit_price_unit.setText("元/" + unitarray.get(0));

                                    } else {
                                        et_price.setText(utils.doubleToString(Double.parseDouble(list.get(0).getLastprice())));
                                        tv_unit.setText(list.get(0).getUnit_name());
                                        unit_price_unit.setText("元/" + list.get(0).getUnit_name());
                                    }
                                }

                                // Builds the warehouse names and selects the warehouse flagged
                                // default "1"; if several are flagged, the last one wins. Its
                                // stock becomes warehouse_stock, and the stock text gets the first
                                // unit, or "个", when the stock is non-empty and not "0".
                                warehouselist.clear();
                                for(int i = 0;i < warehouseList.size(); i++){
                                    CreatStorageData.InfoBean.WarehouseBean warehouse = warehouseList.get(i);
                                    warehouselist.add(warehouse.getWarehouse_name());
                                    //获取默认仓库
                                    if(warehouse.getDefaultX().equals("1")){
                                        tv_warehouse_name.setText(warehouse.getWarehouse_name());
                                        warehouse_id = warehouse.getWarehouse_id();
                                        warehouse_name = warehouse.getWarehouse_name();
                                        warehouse_stock = stockOf(warehouse);
                                        if (warehouse.getStock() != null && !"".equals(warehouse.getStock()) && !"0".equals(warehouse.getStock())) {
                                            if (unitarray.size() > 0) {
                                                tv_stock.setText(warehouse.getStock() + unitarray.get(0));
                                            } else {
                                                tv_stock.setText(warehouse.getStock()+"个");
                                            }
                                        }
                                    }
                                }

                            }else if(type == 1){
                                if(infoBean.getThisPrice()!=null&&!infoBean.getThisPrice().equals("")){

                                    tv_number.setText(String.format("单价:%s", utils.doubleToString(price) + "/" + infoBean.getGoo_unit()));
                                }
                                if (priceStr != null && !priceStr.equals("")) {
                                    et_price.setText(priceStr);
                                } else {
                                    et_price.setText(infoBean.getManualPrice());
                                }
                                if (goo_unit != null && !goo_unit.equals("")) {
                                    tv_unit.setText(goo_unit);
                                    unit_price_unit.setText("元/"+goo_unit);
                                } else {
                                    tv_unit.setText(infoBean.getGoo_unit());
                                    unit_price_unit.setText("元/"+infoBean.getGoo_unit());
                                }
                                List<CreatStorageData.InfoBean.LastpriceInfoBean> lastlist2 = infoBean.getLastpriceInfo();
                                // When last-price records exist, packageCount starts at "1" and is
                                // replaced by the pac_count of the detail's unit if a record has
                                // that unit. Without records the last price shows 0.00 and the
                                // unit price is taken from the first unit.
                                if(lastlist2.size() != 0){
                                    double Lastprice = Double.parseDouble(lastlist2.get(0).getLastprice());//上次价
                                    lastlist.addAll(lastlist2);
                                    packageCount="1";

                                    tv_price.setText(String.format("上次价:%s", utils.doubleToString(Lastprice)+"/"+ lastlist2.get(0).getUnit_name()));
                                    for (int j = 0; j < infoBean.getLastpriceInfo().size(); j++){
                                        if(infoBean.getLastpriceInfo().get(j).getUnit_name().equals(infoBean.getGoo_unit())){

                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                if (infoBean.getLastpriceInfo().get(j).getUnit_name().equals(jsonObject1.getString("unit"))) {

                                                    double count1 = Double.parseDouble(jsonObject1.getString("pac_count"));
                                                    packageCount = jsonObject1.getString("pac_count");
                                                    double bz_price = Double.parseDouble(jsonObject1.getString("price"));

                                                    if (infoBean.getCus_type().equals("1")) {

                                                        tv_number.setText(String.format("单价:%s", utils.doubleToString(bz_price)) + "/"+jsonObject1.getString("unit"));
                                                    } else {
                                                        bz_price = utils.mul(Double.valueOf(infoBean.getCus_type_price()), count1);//单价
                                                        tv_number.setText(String.format("单价:%s", utils.doubleToString(bz_price)) + "/"+jsonObject1.getString("unit"));
                                                    }

                                                }
                                            }
                                        }
                                    }

                                }else{
                                    tv_price.setText("上次价:0.00" + "/"+infoBean.getGoo_unit());
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        if (unitarray.get(0).equals(jsonObject1.getString("unit"))) {
                                            double count1 = Double.parseDouble(jsonObject1.getString("pac_count"));

                                            if (infoBean.getCus_type().equals("1")) {
                                                double bz_price = Double.valueOf(jsonObject1.getString("price"));
                                                tv_number.setText(String.format("单价:%s", utils.doubleToString(bz_price) + "/" + unitarray.get(0)));
                                            } else {
                                                double bz_price = utils.mul(price, count1);//单价
                                                tv_number.setText(String.format("单价:%s", utils.doubleToString(bz_price) + "/" + unitarray.get(0)));
                                            }

                                        }
                                    }
                                    packageCount = "1";
                                }

                                // For an existing detail, the preselected warehouse is the one
                                // whose id matches the detail's warehouse_id, not the default
                                // flag.
                                warehouselist.clear();
                                for(int i = 0;i < warehouseList.size(); i++){
                                    CreatStorageData.InfoBean.WarehouseBean warehouse = warehouseList.get(i);
                                    warehouselist.add(warehouse.getWarehouse_name());

                                    //拉取订单明细的仓库和库存
                                    if(infoBean.getWarehouse_id().equals(warehouse.getWarehouse_id())){
                                        tv_warehouse_name.setText(warehouse.getWarehouse_name());
                                        warehouse_id = warehouse.getWarehouse_id();
                                        warehouse_name = warehouse.getWarehouse_name();
                                        warehouse_stock = stockOf(warehouse);
                                        if (warehouse.getStock() != null && !"".equals(warehouse.getStock()) && !"0".equals(warehouse.getStock())) {
                                            if (unitarray.size() > 0) {
                                                tv_stock.setText(warehouse.getStock() + unitarray.get(0));
                                            } else {
                                                tv_stock.setText(warehouse.getStock()+"个");
                                            }
                                        }
                                    }
                                }

                            }
                            // Captures the price as it stands after loading, for the reset on
                            // btn_delete.
                            Price = et_price.getText().toString();
                            unitlist.addAll(unitarray);
                            // A passed order line overrides the discount and warehouse chosen
                            // above, and warehouse_stock is taken from its warehouse. Otherwise
                            // the discount comes from the last discount when not null, then the
                            // stored discount, then the goods default.
                            if (CreatinfoBean != null) {
                                et_discount.setText(CreatinfoBean.getDiscount());
                                warehouse_id = CreatinfoBean.getWarehouse_id();
                                warehouse_name = CreatinfoBean.getWarehouse_name();
                                tv_warehouse_name.setText(warehouse_name);
                                //创建的订单信息里拥有了仓库ID

                                warehouselist.clear();
                                for(int i = 0;i < warehouseList.size(); i++) {
                                    CreatStorageData.InfoBean.WarehouseBean warehouse = warehouseList.get(i);
                                    warehouselist.add(warehouse.getWarehouse_name());
                                    if (warehouse_id.equals(warehouse.getWarehouse_id())) {
                                        warehouse_stock = stockOf(warehouse);
                                        if (warehouse.getStock() != null && !"".equals(warehouse.getStock()) && !"0".equals(warehouse.getStock())) {
                                            if (unitarray.size() > 0) {
                                                tv_stock.setText(warehouse.getStock() + unitarray.get(0));
                                            } else {
                                                tv_stock.setText(warehouse.getStock()+"个");
                                            }
                                        }
                                    }
                                }
                            } else {
                                if(infoBean.getLast_discount()!=null){
                                    et_discount.setText(infoBean.getLast_discount());
                                }
                                else if (discount != null && !discount.equals("")) {
                                    et_discount.setText(discount);
                                }
                                else {
                                    et_discount.setText(infoBean.getDiscount());
                                }
                            }
                            // The count comes from the passed order line when present, otherwise
                            // from the server's count through utils.subNumber.
                            if (goo_count != null && !goo_count.equals("")) {
                                et_count.setText(goo_count);
                            }
                            else {

                                et_count.setText(utils.subNumber(String.valueOf(infoBean.getCount())));
                            }
                            // Focuses the count, selects all of it and opens the soft keyboard, so
                            // the first keystroke replaces the count.
                            et_count.setFocusable(true);
                            et_count.setFocusableInTouchMode(true);
                            et_count.requestFocus();
                            et_count.selectAll();
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(et_count, 0);
                            jsonArray.remove(0);

                            if (goo_intr != null && !goo_intr.equals("")) {
                                et_intr.setText(goo_intr);
                            } else {
                                et_intr.setText(infoBean.getRemark());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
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
     * Reply to delete: state "1" shows a toast and closes the screen, anything else shows a
     * failure toast.
     */
    @SuppressLint("HandlerLeak")
    public Handler deletecreatstorage = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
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
     * Reply to the state-0 save from the select-goods path. Both buttons are re-enabled on every
     * outcome because save disabled one of them. On success the goods list opens again with the
     * customer, the search text, the state and the customer type, and this screen closes.
     */
    @SuppressLint("HandlerLeak")
    public Handler savecreatstorage = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        btn_right.setEnabled(true);
                        btn_commodity.setEnabled(true);
                        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 5);
                        bundle.putSerializable("Customer", infoBean2);
                        bundle.putBoolean("isToActivity", true);
                        bundle.putString("last_search",last_search);
                        bundle.putInt("state",state);
                        bundle.putString("cus_type_id",cus_type_id);
                        startActivity(new Intent(context, CommodityActivity.class).putExtras(bundle));
                        finish();
                    } else {
                        btn_right.setEnabled(true);
                        btn_commodity.setEnabled(true);
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    btn_right.setEnabled(true);
                    btn_commodity.setEnabled(true);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Reply to the right-button, scan and cloud saves. It re-enables both buttons, and on success
     * acts on isRight: "1" closes the screen, and "2" posts message 0 so that handler looks up the
     * scanned code.
     */
    @SuppressLint("HandlerLeak")
    public Handler rightsavecreatstorage = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        btn_right.setEnabled(true);
                        btn_commodity.setEnabled(true);
                        if (isRight.equals("1")) {
                            finish();
                        } else if (isRight.equals("2")) {
                            handler.sendEmptyMessage(0);
                        }
                    } else {
                        btn_right.setEnabled(true);
                        btn_commodity.setEnabled(true);
                        Toast.makeText(CreatStorageActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    btn_right.setEnabled(true);
                    btn_commodity.setEnabled(true);
                    String error = (String) msg.obj;
                    Toast.makeText(CreatStorageActivity.this, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Reply to the scanned-code search. Exactly one hit reloads this screen for that goods id with
     * an empty detail id; type is unchanged, so getcreatstorage takes the same type branch.
     * Several hits open the goods list filtered by the code. State "0" opens the add-goods screen
     * with the code. A state of "1" with no items leaves the screen as it is.
     */
    @SuppressLint("HandlerLeak")
    public Handler getcommoditylist = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    CommodityData commodityData = GsonUtil.parseJsonWithGson(data, CommodityData.class);
                    if (commodityData.getState().equals("1")) {
                        if (commodityData.getInfo().size() == 1) {
                            CommodityData.InfoBean infoBean = commodityData.getInfo().get(0);
                            Api.getCreatStorage(context, android_id, cus_id, "", infoBean.getId(), "",cus_type_id, getcreatstorage);
                        } else if (commodityData.getInfo().size() > 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("scanCode", Sancode);
                            bundle.putInt("type", 5);
                            bundle.putBoolean("isToActivity", true);
                            bundle.putBoolean("isScan", true);
                            bundle.putString("Stype",Stype);
                            bundle.putString("ordId",ordId);
                            bundle.putSerializable("Customer", infoBean2);
                            bundle.putInt("state",state);
                            bundle.putString("cus_type_id",cus_type_id);
                            startActivity(new Intent(context, CommodityActivity.class).putExtras(bundle));
                            finish();
                        }
                    } else if (commodityData.getState().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 5);
                        bundle.putString("code", Sancode);
                        bundle.putSerializable("Customer", infoBean2);
                        bundle.putInt("state",state);
                        bundle.putString("Stype",Stype);
                        bundle.putString("ordId",ordId);
                        bundle.putString("cus_type_id",cus_type_id);
                        startActivity(new Intent(context, CommodityAddActivity.class).putExtras(bundle));
                        finish();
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
     * Reply to the settings request. It stores LastPrice and NegativeStock in preferences as "1"
     * or "0"; any value other than "1" is stored as "0". The stock checks and price defaults read
     * these stored values later.
     */
    @SuppressLint("HandlerLeak")
    public Handler getsystem = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    SystemData systemData = GsonUtil.parseJsonWithGson(data, SystemData.class);
                    if (systemData.getState().equals("1")) {
                        SystemData.InfoBean infoBean = systemData.getInfo();
                        if (infoBean.getLastPrice().equals("1")) {
                            sharedPreferenceutils.setLastPrice("1");
                        } else {
                            sharedPreferenceutils.setLastPrice("0");
                        }
                        if (infoBean.getNegativeStock().equals("1")) {
                            sharedPreferenceutils.setNegativeStock("1");
                        } else {
                            sharedPreferenceutils.setNegativeStock("0");
                        }

                    } else if (systemData.getState().equals("0")) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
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
     * Binds the unit picker. The position indexes both unitlist and the unitArray JSON, which
     * holds as long as unitlist mirrors unitarray's order. It sets the unit text and price suffix,
     * the conversion rate and the unit price, and chooses a new price.
     */
    private void unitOnclick() {
        creatDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                tv_unit.setText(unitlist.get(position));

                try {
                    JSONArray jsonArray = new JSONArray(infoBean.getUnitArray());
                    JSONObject jsonObject = jsonArray.getJSONObject(position);
                    // An empty ThisPrice counts as 0.0. The unit price is the unit's own price for
                    // customer type "1", otherwise ThisPrice × pac_count: "2.5" with pac_count
                    // "12" gives 30.
                    Double price = (infoBean.getThisPrice() == null || "".equals(infoBean.getThisPrice())) ? 0.0 : Double.valueOf(infoBean.getThisPrice());
                    double count1 = Double.valueOf(jsonObject.getString("pac_count"));
                    double bz_price;//单价

                    if (infoBean.getCus_type().equals("1")) {
                        bz_price = Double.valueOf(jsonObject.getString("price"));

                    } else {
                        bz_price = utils.mul(price, count1);
                    }
                    unit_price_unit.setText("元/" + unitlist.get(position));
                    // The first unit clears ord_count, so saves send pack_count "1". Any other
                    // unit keeps its pac_count, which is also the new stock-check rate.
                    packageCount = jsonObject.getString("pac_count");
                    if(position != 0){
                        ord_count = jsonObject.getString("pac_count");
                    }else{
                        ord_count="";
                    }

                    if (lastlist.size() > 0) {
                        // Last price not in use (setting "0"): the price is the manual price when
                        // ThisPrice is empty, otherwise the unit price. The last-price text shows
                        // the record for this unit, or 0.00 when no record matches; a match stops
                        // the loop.
                        if (sharedPreferenceutils.getLastPrice().equals("0")) {
                            if ((infoBean.getThisPrice() == null) || infoBean.getThisPrice().equals("")) {
                                et_price.setText(infoBean.getManualPrice());
                                tv_number.setText(String.format("单价:%s",utils.doubleToString(bz_price)+ "/" + unitlist.get(position)));
                            } else {
                                et_price.setText(utils.doubleToString(bz_price));
                                tv_number.setText(String.format("单价:%s",utils.doubleToString(bz_price)+ "/" + unitlist.get(position)));
                            }
                            tv_price.setText(String.format("上次价:%s", "0.00/" + unitlist.get(position)));
                            for (int i = 0; i < lastlist.size(); i++) {
                                CreatStorageData.InfoBean.LastpriceInfoBean lastpriceInfoBean = lastlist.get(i);
                                if (lastpriceInfoBean.getUnit_name().equals(jsonObject.getString("unit"))) {
                                    tv_price.setText(String.format("上次价:%s", utils.doubleToString(Double.valueOf(lastpriceInfoBean.getLastprice())) + "/" + lastpriceInfoBean.getUnit_name()));
                                    tv_number.setText(String.format("单价:%s",utils.doubleToString(bz_price)+ "/" + unitlist.get(position)));
                                    break;
                                }else{
                                    if(infoBean.getGoo_unit().equals(jsonObject.getString("unit"))){
                                    }else{
                                        if ((infoBean.getThisPrice() == null ||infoBean.getThisPrice().equals(""))) {
                                            tv_number.setText(String.format("单价:%s",utils.doubleToString(bz_price)+ "/" + unitlist.get(position)));
                                        }else{
                                            tv_number.setText(String.format("单价:%s",utils.doubleToString(bz_price)+ "/" + unitlist.get(position)));
                                        }
                                    }

                                    tv_price.setText(String.format("上次价:%s", "0.00/" + unitlist.get(position)));
                                }
                            }
                        } else {
                            // Last price in use: a record for this unit sets the price to its last
                            // price. Non-matching records set the manual price when this is the
                            // detail's unit, otherwise ThisPrice or the unit price; a later match
                            // still overwrites these.
                            for (int i = 0; i < lastlist.size(); i++) {
                                CreatStorageData.InfoBean.LastpriceInfoBean lastpriceInfoBean = lastlist.get(i);
                                if (lastpriceInfoBean.getUnit_name().equals(jsonObject.getString("unit"))) {
                                    et_price.setText(utils.doubleToString(Double.valueOf(lastpriceInfoBean.getLastprice())));
                                    tv_price.setText(String.format("上次价:%s", utils.doubleToString(Double.valueOf(lastpriceInfoBean.getLastprice())) + "/" + lastpriceInfoBean.getUnit_name()));
                                    tv_number.setText(String.format("单价:%s",utils.doubleToString(bz_price)+ "/" + unitlist.get(position)));
                                    break;

                                }else{
                                    if(infoBean.getGoo_unit().equals(jsonObject.getString("unit"))){
                                        et_price.setText(infoBean.getManualPrice());
                                    }else{
                                        if ((infoBean.getThisPrice() == null ||infoBean.getThisPrice().equals(""))) {
                                            et_price.setText(utils.doubleToString(price));
                                            tv_number.setText(String.format("单价:%s",utils.doubleToString(bz_price)+ "/" + unitlist.get(position)));
                                        }else{
                                            et_price.setText(utils.doubleToString(bz_price));
                                            tv_number.setText(String.format("单价:%s",utils.doubleToString(bz_price)+ "/" + unitlist.get(position)));
                                        }
                                    }

                                    tv_price.setText(String.format("上次价:%s", "0.00/" + unitlist.get(position)));
                                }
                            }
                        }

                    }else{
                        // No last-price records: the manual price or the unit price is used.
                        // bz_price is joined directly here, so it shows Java's default double
                        // text, for example "30.0" rather than "30.00".
                        if ((infoBean.getThisPrice() == null ||infoBean.getThisPrice().equals(""))) {
                            et_price.setText(infoBean.getManualPrice());
                            tv_number.setText(String.format("单价:%s",bz_price+ "/" + unitlist.get(position)));
                        }else{
                            et_price.setText(utils.doubleToString(bz_price));
                            tv_number.setText(String.format("单价:%s",bz_price+ "/" + unitlist.get(position)));
                        }
                        tv_price.setText(String.format("上次价:%s", "0.00/" + unitlist.get(position)));
                    }

        } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds the confirm action of the zero-price dialog. On confirm it sends the save again
     * without the price checks, for the button whose tap raised the dialog: btn_right behaves like
     * rightsave, btn_commodity like save. A new listener replaces the old one on each call, and
     * the clicked position is ignored.
     */
    private void messageDialogOnclick(final View target) {
        messageDialog.setOnClickLitener(new OnItemClickListener() {

            @Override
            public void onClick(View view, int position) {
                String price = et_price.getText().toString();
                String money = et_money.getText().toString();
                String intr = et_intr.getText().toString();
                String detail_id = infoBean.getId();
                String goo_id = infoBean.getGoo_id();
                String goo_barcode = infoBean.getBarcode();
                String goo_code = infoBean.getGoo_code();
                String discount = et_discount.getText().toString();
                String goo_name = infoBean.getGoo_name();
                String sp_unitStr = tv_unit.getText().toString();
                String stock_initial = infoBean.getStock_initial();
                String goo_cost = infoBean.getGoo_cost();
                // Only the count is checked again: it must be non-empty and non-zero. parseDouble
                // throws on text that is not a number.
                if(et_count.getText().toString() == null || et_count.getText().toString().equals("") ||Double.parseDouble(et_count.getText().toString()) == 0){
                    Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
                    isToActivity=false;
                    return;
                }
                String count = et_count.getText().toString();
                // isRight "1" makes a successful rightsavecreatstorage reply close the screen, for
                // the cloud path and the btn_right state-0 path.
                isRight = "1";
                if(target == btn_right){
                    if (Stype.equals("cloud")) {
                        Api.saveCloudCreatStorage(context, android_id, ordId, warehouse_id,cus_id, detail_id, goo_id, goo_barcode, goo_code, goo_name, price, discount, count, money, intr, sp_unitStr, stock_initial, goo_cost, rightsavecreatstorage);
                    } else {
                        if(state == 0){
                            Api.saveCreatStorage(context, android_id,  warehouse_id,cus_id, detail_id, goo_id, goo_barcode, goo_code, goo_name, price, discount, count, money, intr, sp_unitStr, stock_initial, goo_cost,cus_type_id, rightsavecreatstorage);
                        }else if (state ==1){
                            CreatData.InfoBean creatDataInfo = new CreatData.InfoBean();
                            creatDataInfo.setId(detail_id);
                            creatDataInfo.setWarehouse_id(warehouse_id);
                            creatDataInfo.setWarehouse_name(warehouse_name);
                            creatDataInfo.setGoo_id(goo_id);
                            creatDataInfo.setGoo_name(goo_name);
                            creatDataInfo.setGoo_imgpath(infoBean.getGoo_imgpath());
                            creatDataInfo.setDet_goodsremarks(intr);
                            creatDataInfo.setUnit_count(count);
                            creatDataInfo.setPrice(Double.parseDouble(price));
                            creatDataInfo.setMoney(money);
                            creatDataInfo.setDiscount(discount);
                            creatDataInfo.setGoo_unit(sp_unitStr);
                            creatDataInfo.setOrd_count(ord_count);
                            creatDataInfo.setCount(et_count.getText().toString());
                            if (ord_count.equals("")) {
                                creatDataInfo.setPack_count("1");
                            } else {
                                creatDataInfo.setPack_count(ord_count);
                            }
                            creatDataInfo.setType(type);
                            creatDataInfo.setGoo_code(infoBean.getGoo_code());
                            creatDataInfo.setGoo_cost(goo_cost);
                            List<CreatData.InfoBean.CusTypeListBean> list = new ArrayList<>();
                            CreatData.InfoBean.CusTypeListBean cusTypeListBean = null;
                            if (CreatinfoBean != null) {
                                for (int i = 0; i < CreatinfoBean.getCus_type_list().size(); i++) {
                                    cusTypeListBean = new CreatData.InfoBean.CusTypeListBean();
                                    CreatData.InfoBean.CusTypeListBean data = CreatinfoBean.getCus_type_list().get(i);
                                    cusTypeListBean.setCus_type_id(data.getCus_type_id());
                                    cusTypeListBean.setGoo_price(data.getGoo_price());
                                    list.add(cusTypeListBean);
                                }
                            } else {
                                for (int i = 0; i < infoBean1.getCus_type_list().size(); i++) {
                                    cusTypeListBean = new CreatData.InfoBean.CusTypeListBean();
                                    CommodityData.InfoBean.CusTypeListBean data = infoBean1.getCus_type_list().get(i);
                                    cusTypeListBean.setCus_type_id(data.getCus_type_id());
                                    cusTypeListBean.setGoo_price(data.getGoo_price());
                                    list.add(cusTypeListBean);
                                }
                            }
                            creatDataInfo.setCus_type_list(list);
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date curDate = new Date(System.currentTimeMillis());
                            creatDataInfo.setCreate_time(sdf.format(curDate));
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = creatDataInfo;
                            if (OrderModifyActivity.handler != null) {
                                OrderModifyActivity.handler.sendMessage(msg);
                            }
                            finish();

                        }
                    }
                }else if(target == btn_commodity){
                    if (Stype.equals("cloud")) {
                        Api.saveCloudCreatStorage(context, android_id, ordId,warehouse_id,cus_id, detail_id, goo_id, goo_barcode, goo_code, goo_name, price, discount, count, money, intr, sp_unitStr, stock_initial, goo_cost, rightsavecreatstorage);
                    } else {
                        if (state == 0) {//state 0 购货 1 编辑订单
                            Api.saveCreatStorage(context, android_id, warehouse_id, cus_id, detail_id, goo_id, goo_barcode, goo_code, goo_name, price, discount, count, money, intr, sp_unitStr, stock_initial, goo_cost,cus_type_id, savecreatstorage);
                        } else if (state == 1) {
                            CreatData.InfoBean creatDataInfo = new CreatData.InfoBean();
                            creatDataInfo.setId(detail_id);
                            creatDataInfo.setWarehouse_id(warehouse_id);
                            creatDataInfo.setWarehouse_name(warehouse_name);
                            creatDataInfo.setGoo_id(goo_id);
                            creatDataInfo.setGoo_name(goo_name);
                            creatDataInfo.setGoo_imgpath(infoBean.getGoo_imgpath());
                            creatDataInfo.setDet_goodsremarks(intr);
                            creatDataInfo.setUnit_count(count);
                            creatDataInfo.setPrice(Double.parseDouble(price));
                            creatDataInfo.setMoney(money);
                            creatDataInfo.setDiscount(discount);
                            creatDataInfo.setGoo_unit(sp_unitStr);
                            creatDataInfo.setOrd_count(ord_count);
                            creatDataInfo.setCount(et_count.getText().toString());
                            if (ord_count.equals("")) {
                                creatDataInfo.setPack_count("1");
                            } else {
                                creatDataInfo.setPack_count(ord_count);
                            }
                            creatDataInfo.setType(type);
                            creatDataInfo.setGoo_code(infoBean.getGoo_code());
                            creatDataInfo.setGoo_cost(goo_cost);
                            List<CreatData.InfoBean.CusTypeListBean> list = new ArrayList<>();
                            CreatData.InfoBean.CusTypeListBean cusTypeListBean = null;
                            if (CreatinfoBean != null) {
                                for (int i = 0; i < CreatinfoBean.getCus_type_list().size(); i++) {
                                    cusTypeListBean = new CreatData.InfoBean.CusTypeListBean();
                                    CreatData.InfoBean.CusTypeListBean data = CreatinfoBean.getCus_type_list().get(i);
                                    cusTypeListBean.setCus_type_id(data.getCus_type_id());
                                    cusTypeListBean.setGoo_price(data.getGoo_price());
                                    list.add(cusTypeListBean);
                                }
                            } else {
                                for (int i = 0; i < infoBean1.getCus_type_list().size(); i++) {
                                    cusTypeListBean = new CreatData.InfoBean.CusTypeListBean();
                                    CommodityData.InfoBean.CusTypeListBean data = infoBean1.getCus_type_list().get(i);
                                    cusTypeListBean.setCus_type_id(data.getCus_type_id());
                                    cusTypeListBean.setGoo_price(data.getGoo_price());
                                    list.add(cusTypeListBean);
                                }
                            }
                            creatDataInfo.setCus_type_list(list);
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date curDate = new Date(System.currentTimeMillis());
                            creatDataInfo.setCreate_time(sdf.format(curDate));
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = creatDataInfo;
                            if (OrderModifyActivity.handler != null) {
                                OrderModifyActivity.handler.sendMessage(msg);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 5);
                            bundle.putSerializable("Customer", infoBean2);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            String code = data.getExtras().getString("result");
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(context, "扫码失败", Toast.LENGTH_SHORT).show();
            } else {
                // Refreshes the settings, clears unitlist for the reload, records the code and
                // marks the save as scan-triggered before validating the current line.
                Api.getSystem(context, android_id, getsystem);
                unitlist.clear();
                Sancode = code;
                isRight = "2";
                isToActivity=true;
                String price = et_price.getText().toString();
                String count = et_count.getText().toString();
                if (price.equals("")) {
                    Toast.makeText(context, "请输入价格", Toast.LENGTH_SHORT).show();
                    isToActivity=false;
                } else if (count.equals("") || count.equals("-")) {
                    Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
                    isToActivity=false;
                } else if (Double.valueOf(count) == 0) {
                    Toast.makeText(context, "请输入数量", Toast.LENGTH_SHORT).show();
                    isToActivity=false;
                } else {
                    // Saving the current line is what triggers the lookup; a failed check above or
                    // an insufficient-stock result leaves the code unused.
                    rightSaveData();
                }

            }
        }
    }

    /**
     * Always two decimals, rounded with DecimalFormat's default half-even mode. onCountChanged
     * uses it both before and after subDecimalRounding.
     */
    public static String doubleToString(double num) {
        //使用0.00不足位补0，#.##仅保留有效位
        return new DecimalFormat("0.00").format(num);
    }

    /**
     * Puts every field back to its empty default: the placeholder image, price "0", discount
     * "100", count "1" and unit "个". The watchers recalculate the money during these setText
     * calls, and et_money is written last, so "0.0" is what stays.
     */
    private void cleanView() {
        iv_img.setImageResource(R.mipmap.img1);
        tv_cname.setText("");
        tv_context.setText("");
        tv_price.setText("");
        tv_number.setText("");
        et_price.setText("0");
        unit_price_unit.setText("元/个");
        et_discount.setText("100");
        et_count.setText("1");
        tv_unit.setText("个");
        et_money.setText("0.0");
        tv_stock.setText("0");
        unit_stock.setText("");
        et_intr.setText("");
    }

}
