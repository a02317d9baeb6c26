/*
 * Creates, views or edits one goods item; the integer type extra picks the mode: 2 views, 3 edits,
 * and 0, 1 and 4 to 7 add. View and edit first load the item through Api.editCommodity into the
 * editcommodity handler. Text watchers call setUnit, which turns the four pack-unit rows into
 * derived unit prices and the pack description shown in et_pack. Side screens for price levels,
 * barcodes, labels, classification, warehouse stock and specifications return through
 * onActivityResult, which keeps their results as JSON strings in fields. Saving validates the
 * units, uploads a picture first when one is shown, then posts one form map through saveData,
 * whose reply picks the next screen by type.
 */
package com.galbemex.zorder.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.qrcode.activity.CaptureActivity;
import cc.xiaobaicz.view.DrawableTextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.galbemex.zorder.GlideApp;
import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.ItemClickListener;
import com.galbemex.zorder.inter.OnClickListener;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.ClassifyData;
import com.galbemex.zorder.module.CommodityBarcodeData;
import com.galbemex.zorder.module.CommodityData;
import com.galbemex.zorder.module.CommodityEditData;
import com.galbemex.zorder.module.CommodityStandardsData;
import com.galbemex.zorder.module.CommodityStockData;
import com.galbemex.zorder.module.CustomerListData;
import com.galbemex.zorder.module.CustomerMoneyData;
import com.galbemex.zorder.module.HomePermissionData;
import com.galbemex.zorder.module.LabelListData;
import com.galbemex.zorder.module.LatelyNameData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.module.SupplierListData;
import com.galbemex.zorder.module.WarehouseListData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.EditTextDecimal;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.OkgoUtils;
import com.galbemex.zorder.utils.PermissionHelper;
import com.galbemex.zorder.utils.PermissionInterface;
import com.galbemex.zorder.utils.PermissionUtil;
import com.galbemex.zorder.utils.PictureUtils;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.scan.ScanUtil;
import com.galbemex.zorder.utils.utils;
import com.galbemex.zorder.view.BroadcastDialog;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.view.NullMenuEditText;
import com.galbemex.zorder.view.PicDialog;
import com.galbemex.zorder.view.UnitBroadcastDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Server replies arrive on the Handler fields below; each is built while the activity is
 * constructed on the main thread, so its handleMessage runs there and may touch views. By the way
 * the handlers read them, what = 1 carries the reply text and what = 2 an error text. The class
 * also implements PermissionInterface so that a PermissionHelper can report back through
 * requestPermissionsSuccess or requestPermissionsFail.
 */
public class CommodityAddActivity extends BaseActivity implements View.OnClickListener, PermissionInterface {
    /**
     * For pack unit n, l<n>_et_price_01, 02 and 03 hold the unit name, its count and its price, as
     * setUnit and saveData read them; l1_et_price_02 is the base count that setUnit parses into
     * intcount1.
     */
    private NullMenuEditText et_pack, et_barcode, l1_et_price_01, l1_et_price_02, l1_et_price_03, l2_et_price_01, l2_et_price_02, l2_et_price_03,
            l3_et_price_01, l3_et_price_02, l3_et_price_03, l4_et_price_01, l4_et_price_02, l4_et_price_03, et_cost, et_intr;
    private ImageView btn_remove, btn_add, btn_add_pick, btn_price1, btn_price2, btn_price3, btn_price4, btn_name_add_pick,btn_pick;
    private TextView btn_left, tv_title, btn_right, btn_scan, tv_stock, tv_stock_number, tv_stock_unit;
    private EditText et_name, et_code;
    private DrawableTextView btn_barcode;
    private RelativeLayout rl_stock, rl_standards;
    private ImageView iv_img;
    private ScrollView scrollview;
    private LinearLayout layout1, layout2, layout3, layout4, ll_cost, ll_tag, ll_classify,ll_more_info;
    /**
     * Holds the activity itself; field initializers run while the instance is built, so it is set
     * before any other code here runs.
     */
    private Context context = this;
    /**
     * Set in onCreate and cleared in onDestroy; the barcode-check handler tests it before showing
     * messageDialog, so a reply that arrives after the screen is gone shows no dialog.
     */
    private Activity activity;
    /**
     * android_id is the login name from the account preferences and goes with every request.
     * goodId is empty for a new item, holds the server id in view and edit, and clear() empties it
     * again so the next save creates a new item.
     */
    private String android_id = "", goodId = "";
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;
    private PermissionHelper mPermissionHelper;
    private BroadcastDialog.Builder broadcastDialog;
    private UnitBroadcastDialog.Builder unitbroadcastDialog;
    private ArrayList<String> latelyNameList;
    private MessageDialog messageDialog;
    private PicDialog picDialog;
    private android.app.Dialog mWeiboDialog;
    private SharedPreferenceutils sharedPreferenceutils;
    /**
     * Price of the highest visible unit row as setUnit last derived it: unit 1's price times that
     * row's count field, written back into that row's price field.
     */
    private double money = 0;
    private DrawableTextView btn_tag, btn_classify;
    /**
     * Last barcode delivered by a scan; the check reply, the dialogs and a successful save write
     * it back into et_barcode, and clear() keeps it in the emptied form.
     */
    private String code_new = "";
    /**
     * Pack description built by setUnit and result() and copied into et_pack at the end of
     * setUnit.
     */
    String unitStr = "";
    /**
     * allcount is the product of the visible unit counts. intcount1 to intcount4 are the counts as
     * setUnit or the edit load last parsed them; save() and saveData use these copies, not the
     * text fields.
     */
    double allcount = 0, intcount1, intcount2, intcount3, intcount4;
    double money1, money2, money3, money4;
    /**
     * Unit names as setUnit or a load last stored them from the l<n>_et_price_01 fields; save(),
     * saveData and the barcode screen read these copies.
     */
    String unit1 = "", unit2 = "", unit3 = "", unit4 = "";
    /**
     * Per-unit prices; saveData reads all four price fields into them again just before it builds
     * packArray.
     */
    String unit_price1 = "", unit_price2 = "", unit_price3 = "", unit_price4 = "";
    /**
     * trade_price is the goo_type of the price level whose id is "1"; label_arr is the JSON array
     * of checked labels and is sent as labelArray only when not empty.
     */
    private String trade_price = "", label_arr = "";
    /**
     * JSONObjects for every price level other than id 1; null until the price-level screen
     * returns, and saveData sends priceList only once it is set.
     */
    private List tagBeanList;
    /**
     * Last level walked by the price-level result loop; the save reply passes it on as infoBean
     * for types 4 and 5.
     */
    private CustomerMoneyData.InfoBean infoBean1 = null;
    private CustomerListData.InfoBean Customer = null;
    private SupplierListData.InfoBean Supplier = null;
    /**
     * Server path of the picture, from the upload reply; sent as goo_imgpath and put in the
     * summary returned after an edit.
     */
    private String goo_imgpath = "";
    /**
     * Sent as isSave with every save: replies 07 and 08 and clear() set it to "false", and a
     * successful save sets it back to "true".
     */
    private String isSave = "true";
    /**
     * Mode from the launching intent: 2 views, 3 edits, 0, 1 and 4 to 7 add; after a successful
     * save it also selects the screen opened next.
     */
    private int type = 0;

    /**
     * Barcode handed in by the caller; in the add modes it prefills et_barcode when present.
     */
    private String code = "";
    private List<CustomerMoneyData.InfoBean> customerLevel;
    private List<LabelListData.InfoBean> label_infoBean;
    private Bitmap bitmap = null;
    private List<CommodityData.InfoBean> unitDataList;
    private List<CommodityBarcodeData.InfoBean> dataList;
    /**
     * Barcode rows from the barcode screen as {goo_barcode, goo_unit} objects, sent as
     * barcodeArray; saveData must reach it as this.jsonArray because a local of the same name
     * there holds the pack array.
     */
    private JSONArray jsonArray = new JSONArray();
    /**
     * Per-warehouse stock as {warehouse_id, warehouse_name, number} objects, sent as warehouse and
     * handed to the stock screen wrapped as {"info": [...]}. Add modes build it from the warehouse
     * list, view and edit from the loaded item, and the stock screen's result replaces it.
     */
    private JSONArray warehouseJsonArray = new JSONArray();
    /**
     * Warehouse rows of the loaded item; passed to the stock screen as its result list.
     */
    private ArrayList<CommodityEditData.InfoBean.WarehouseBean> warehouseBeanList;
    /**
     * Set only by the save button; type 1 opens the goods list after a save only when this is set.
     */
    private boolean isRightClick = false;
    /**
     * isNewCreat is set when the barcode check replies 1 or 2, isScan whenever a scan arrives, and
     * isNewAdd when a scan arrives while et_barcode already has text. After a successful save
     * isNewCreat or isScan clears the form, and isNewAdd lets a check reply or dialog 7 save at
     * once.
     */
    private boolean isNewCreat = false, isNewAdd = false, isScan = false;
    private String mCurrentPhotoPath = "";
    /**
     * Picture request codes, handled by the switch at the end of onActivityResult apart from the
     * side-screen codes 1 to 9.
     */
    protected static final int TAKE_PICTURE = 101;
    protected static final int CHOOSE_PICTURE = 102;
    /**
     * Picture source: a FileProvider or file URI after a camera shot or gallery pick, or the
     * remote image URL after an item load; null after remove() or clear(). savePic downloads it
     * when no compressed file exists.
     */
    private Uri imageUri;
    /**
     * Which source the picture dialog asked for; the permission callbacks open the gallery when
     * location is set and the camera when camera is set, and each picture result resets its own
     * flag.
     */
    private boolean location = false, camera = false;

    /**
     * Path of the picture shown; a compressed copy is deleted after a successful save or when
     * leaving by the back button.
     */
    private String compressPath = "";
    /**
     * goo_code of the loaded item, sent back as it came; empty for a new item.
     */
    private String good_code = "";
    /**
     * Classification id, from the classify screen or the loaded item; an empty id from the screen
     * is stored as "0".
     */
    private String goo_typeid = "";
    private String goo_type = "";
    /**
     * Caller value passed on to CommodityActivity after saves of types 1, 4 and 5.
     */
    private int state = 0;
    /**
     * Luban output for the current picture; savePic uploads it as Base64 when set, and clear()
     * drops it.
     */
    private File compressFile = null;

    /**
     * True only while iv_img shows a real picture; it decides between savePic and saveData and
     * whether a tap opens the preview.
     */
    private boolean isHavePic = false;
    /**
     * Whether the classification and label rows are expanded.
     */
    private boolean moreInfoFlag = false;
    private ImageView img_more;

    /**
     * Index-aligned lists of the four unit rows, their unit-name fields and their count fields, so
     * editcommodityunit can place pack entry i into row i.
     */
    List<LinearLayout> layouts = new ArrayList<>();
    List<NullMenuEditText> edit_01 = new ArrayList<>();
    List<NullMenuEditText> edit_02 = new ArrayList<>();

    private String Stype = "";
    private String ordId = "";
    private int firstposition = -1;//分类一级位置
    private int secondposition = -1;//分类二级位置
    /**
     * Enabled warehouses from the warehouse list reply; initData builds one stock entry per
     * warehouse in this order.
     */
    private List<WarehouseListData.InfoBean> warehouseList;
    //规格开始
    private List<CommodityStandardsData.InfoBean> standardsList;
    /**
     * Existing spec stock of the loaded item per warehouse; empty for a new item, so initData then
     * leaves every count at "0".
     */
    private List<CommodityEditData.InfoBean.GooStockListBean> gooStockListBeans;
    /**
     * Customer type id passed on to CommodityActivity for type 5; a missing extra becomes empty.
     */
    private String cus_type_id = "";
    private TextView tv_standards_name;
    /**
     * Preference flag; "1" shows the specification row and sends a stock tap to the spec stock
     * screen once dimensions are picked.
     */
    private String standards = "";

    /**
     * JSON of the spec stock, built by initData or returned by the spec stock screen, and sent as
     * specStock.
     */
    private String specStock = "";
    /**
     * One map per dimension from detail id to detail name; insertion order keeps combinations in
     * the order shown. spceNameList1 to 3 are the first three of these maps.
     */
    private List<LinkedHashMap<String, String>> spceNameList;
    private LinkedHashMap<String, String> spceNameList1, spceNameList2, spceNameList3;
    /**
     * One stock entry per warehouse, each with its own copy of every detail combination.
     */
    private List<CommodityStockData.InfoBean> spceStock;
    //规格结束

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the shared activity stack; onDestroy removes it again.
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        // Read once here, so it fixes whether the specification row is used for this screen's
        // lifetime.
        standards = sharedPreferenceutils.getStandards();
        activity = this;
        // Views are looked up before the extras are read because the mode branches below enable
        // and hide them; initView also runs setUnit once on the layout's starting text.
        initView();
        // The launching intent must carry extras, since type, code and state are read from the
        // bundle without a null check; missing type and state default to 0, so a missing type
        // means add mode 0.
        Bundle bundle = getIntent().getExtras();
        type = bundle.getInt("type");
        code = bundle.getString("code");
        state = bundle.getInt("state", 0);
        Stype = getIntent().getStringExtra("Stype");
        ordId = getIntent().getStringExtra("ordId");
        cus_type_id = getIntent().getStringExtra("cus_type_id");
        Customer = (CustomerListData.InfoBean) bundle.getSerializable("Customer");
        Supplier = (SupplierListData.InfoBean) bundle.getSerializable("Supplier");
        // cus_type_id is later put into a bundle as a string, so a missing extra becomes empty.
        if (cus_type_id == null) {
            cus_type_id = "";
        }
        broadcastDialog = new BroadcastDialog.Builder(this);
        unitbroadcastDialog = new UnitBroadcastDialog.Builder(this);
        unitDataList = new ArrayList<>();
        latelyNameList = new ArrayList<>();
        warehouseBeanList = new ArrayList<>();
        warehouseList = new ArrayList<>();

        standardsList = new ArrayList<>();
        gooStockListBeans = new ArrayList<>();
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        // Add modes: all inputs enabled, save and scan shown, and the stock row labelled as
        // opening stock.
        if (type == 0 || type == 1 || type == 4 || type == 5 || type == 6 || type == 7) {
            tv_title.setText("货品新增");
            et_name.setEnabled(true);
            et_code.setEnabled(true);
            btn_remove.setEnabled(true);
            btn_add.setEnabled(true);
            iv_img.setEnabled(true);
            btn_price1.setEnabled(true);

            et_barcode.setEnabled(true);
            btn_barcode.setEnabled(true);
            btn_tag.setEnabled(true);
            et_cost.setEnabled(true);
            et_intr.setEnabled(true);
            btn_scan.setEnabled(true);
            btn_name_add_pick.setVisibility(View.VISIBLE);
            btn_classify.setEnabled(true);
            // Only a caller-supplied barcode prefills the field; otherwise it keeps the layout's
            // text.
            if (code != null) {
                et_barcode.setText(code);
            }
            btn_right.setVisibility(View.VISIBLE);
            btn_scan.setVisibility(View.VISIBLE);
            tv_stock.setText("初始库存数量");
        } else if (type == 2) {
            // The caller must pass the item as a parcelable under result; only its id is used,
            // every field comes from the server reply.
            CommodityData.InfoBean infoBean = bundle.getParcelable("result");
            goodId = infoBean.getId();
            Api.editCommodity(context, android_id, goodId, editcommodity);
            tv_title.setText("货品查看");
            et_name.setEnabled(false);
            et_code.setEnabled(false);
            btn_remove.setEnabled(false);
            btn_add.setEnabled(false);
            iv_img.setEnabled(true);
            btn_price1.setEnabled(true);

            et_barcode.setEnabled(false);
            btn_tag.setEnabled(false);
            et_cost.setEnabled(false);
            et_intr.setEnabled(false);
            btn_scan.setEnabled(false);
            et_pack.setEnabled(false);
            et_barcode.setEnabled(false);
            btn_tag.setEnabled(false);
            et_cost.setEnabled(false);
            et_intr.setEnabled(false);
            l1_et_price_01.setEnabled(false);
            l1_et_price_02.setEnabled(false);
            l1_et_price_03.setEnabled(false);
            l2_et_price_01.setEnabled(false);
            l2_et_price_02.setEnabled(false);
            l2_et_price_03.setEnabled(false);
            l3_et_price_01.setEnabled(false);
            l3_et_price_02.setEnabled(false);
            l3_et_price_03.setEnabled(false);
            l4_et_price_01.setEnabled(false);
            l4_et_price_02.setEnabled(false);
            l4_et_price_03.setEnabled(false);
            btn_add_pick.setEnabled(false);
            btn_price2.setEnabled(false);
            btn_price3.setEnabled(false);
            btn_price4.setEnabled(false);
            btn_classify.setEnabled(false);

            btn_name_add_pick.setVisibility(View.INVISIBLE);
            btn_price2.setVisibility(View.INVISIBLE);
            btn_price3.setVisibility(View.INVISIBLE);
            btn_price4.setVisibility(View.INVISIBLE);
            btn_right.setVisibility(View.GONE);
            btn_scan.setVisibility(View.GONE);
            tv_stock.setText("库存");
        } else if (type == 3) {
            CommodityData.InfoBean infoBean = bundle.getParcelable("result");
            goodId = infoBean.getId();
            Api.editCommodity(context, android_id, goodId, editcommodity);
            tv_title.setText("货品编辑");
            et_name.setEnabled(true);
            et_code.setEnabled(true);
            btn_remove.setEnabled(true);
            btn_add.setEnabled(true);
            iv_img.setEnabled(true);
            btn_price1.setEnabled(true);

            et_barcode.setEnabled(true);
            btn_barcode.setEnabled(true);
            btn_tag.setEnabled(true);
            et_cost.setEnabled(true);
            et_intr.setEnabled(true);
            btn_scan.setEnabled(true);
            btn_classify.setEnabled(true);

            btn_name_add_pick.setVisibility(View.VISIBLE);
            btn_right.setVisibility(View.VISIBLE);
            btn_scan.setVisibility(View.VISIBLE);
            tv_stock.setText("库存");
        }
        messageDialog = new MessageDialog(context);
        picDialog = new PicDialog(context);
        // These four requests run in parallel; each reply lands on its own handler and fills the
        // cost flag, the unit history, the recent names and the warehouse list.
        Api.getPermission(context, android_id, getPermission);
        Api.getUnitHisList(context, android_id, getunithislist);
        Api.getAddCommodityLatelyNames(context, android_id, getLatelyNamesList);
        Api.getWarehouseList(context, android_id, getList);
        // Applies the stored cost flag now; the permission reply may change it again.
        if (sharedPreferenceutils.getCostSel().equals("1")) {
            ll_cost.setVisibility(View.VISIBLE);
        } else {
            ll_cost.setVisibility(View.GONE);
        }
        // The specification row shows only when the stored flag is "1".
        rl_standards.setVisibility(standards.equals("1") ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        iv_img.setEnabled(true);
        // On API 23 and above the scanner is used only when the app may write system settings;
        // onDestroy and SanUtilUnregister make the same test so register and unregister stay
        // paired.
        if (Build.VERSION.SDK_INT >= 23) {

            if (Settings.System.canWrite(context)) {
                mScanUtil.register();
            }
        } else {
            mScanUtil.register();
        }
        // Closes the loading dialog in case it still shows when the screen comes back.
        WeiboDialogUtils.closeDialog(mWeiboDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
        // Nulling activity makes late replies skip their dialogs.
        activity = null;
        if (Build.VERSION.SDK_INT >= 23) {

            if (Settings.System.canWrite(context)) {
                mScanUtil.unregister();
            }
        } else {
            mScanUtil.unregister();
        }
    }

    /**
     * Releases the scanner before the barcode screen opens so scans made there do not reach this
     * screen; onResume registers it again on return.
     */
    private void SanUtilUnregister() {
        if (Build.VERSION.SDK_INT >= 23) {

            if (Settings.System.canWrite(context)) {
                mScanUtil.unregister();
            }
        } else {
            mScanUtil.unregister();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commodity_add;
    }

    /**
     * Looks up every view, wires clicks and text watchers, runs setUnit once and fills the
     * index-aligned row lists used when copying pack units.
     */
    private void initView() {
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        btn_left = (TextView) findViewById(R.id.btn_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_right = (TextView) findViewById(R.id.btn_right);
        rl_stock = (RelativeLayout) findViewById(R.id.rl_stock);
        tv_stock = (TextView) findViewById(R.id.tv_stock);
        tv_stock_number = (TextView) findViewById(R.id.tv_stock_number);
        tv_stock_unit = (TextView) findViewById(R.id.tv_stock_unit);

        btn_scan = (TextView) findViewById(R.id.btn_scan);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        btn_remove = (ImageView) findViewById(R.id.btn_remove);
        btn_add = (ImageView) findViewById(R.id.btn_add);
        btn_pick=(ImageView)findViewById(R.id.btn_pick);
        btn_name_add_pick = (ImageView) findViewById(R.id.btn_name_add_pick);
        btn_add_pick = (ImageView) findViewById(R.id.btn_add_pick);

        et_name = (EditText) findViewById(R.id.et_name);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pack = (NullMenuEditText) findViewById(R.id.et_pack);
        et_barcode = (NullMenuEditText) findViewById(R.id.et_barcode);
        et_cost = (NullMenuEditText) findViewById(R.id.et_cost);
        et_intr = (NullMenuEditText) findViewById(R.id.et_intr);

        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        layout4 = (LinearLayout) findViewById(R.id.layout4);

        l1_et_price_01 = (NullMenuEditText) findViewById(R.id.l1_et_price_01);
        l1_et_price_02 = (NullMenuEditText) findViewById(R.id.l1_et_price_02);
        l1_et_price_03 = (NullMenuEditText) findViewById(R.id.l1_et_price_03);

        l2_et_price_01 = (NullMenuEditText) findViewById(R.id.l2_et_price_01);
        l2_et_price_02 = (NullMenuEditText) findViewById(R.id.l2_et_price_02);
        l2_et_price_03 = (NullMenuEditText) findViewById(R.id.l2_et_price_03);

        l3_et_price_01 = (NullMenuEditText) findViewById(R.id.l3_et_price_01);
        l3_et_price_02 = (NullMenuEditText) findViewById(R.id.l3_et_price_02);
        l3_et_price_03 = (NullMenuEditText) findViewById(R.id.l3_et_price_03);

        l4_et_price_01 = (NullMenuEditText) findViewById(R.id.l4_et_price_01);
        l4_et_price_02 = (NullMenuEditText) findViewById(R.id.l4_et_price_02);
        l4_et_price_03 = (NullMenuEditText) findViewById(R.id.l4_et_price_03);

        btn_price1 = (ImageView) findViewById(R.id.btn_price1);
        btn_price2 = (ImageView) findViewById(R.id.btn_price2);
        btn_price3 = (ImageView) findViewById(R.id.btn_price3);
        btn_price4 = (ImageView) findViewById(R.id.btn_price4);
        btn_barcode = (DrawableTextView) findViewById(R.id.btn_barcode);
        rl_standards = (RelativeLayout) findViewById(R.id.rl_standards);
        tv_standards_name = (TextView) findViewById(R.id.tv_standards_name);
        ll_cost = (LinearLayout) findViewById(R.id.ll_cost);
        ll_tag = (LinearLayout) findViewById(R.id.ll_tag);
        btn_tag = (DrawableTextView) findViewById(R.id.btn_tag);
        ll_classify = (LinearLayout) findViewById(R.id.ll_classify);
        btn_classify = (DrawableTextView) findViewById(R.id.btn_classify);
        ll_more_info = (LinearLayout) findViewById(R.id.ll_more_info);
        img_more = (ImageView) findViewById(R.id.img_more);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_remove.setOnClickListener(this);
        iv_img.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_name_add_pick.setOnClickListener(this);
        btn_add_pick.setOnClickListener(this);
        btn_barcode.setOnClickListener(this);
        btn_price1.setOnClickListener(this);
        btn_price2.setOnClickListener(this);
        btn_price3.setOnClickListener(this);
        btn_price4.setOnClickListener(this);
        rl_stock.setOnClickListener(this);
        tv_standards_name.setOnClickListener(this);
        btn_tag.setOnClickListener(this);
        btn_classify.setOnClickListener(this);
        btn_pick.setOnClickListener(this);
        btn_scan.setOnClickListener(this);
        ll_more_info.setOnClickListener(this);

        // Unit names and unit 1's price go through textWatcher, the counts of units 2 to 4 through
        // their own watchers; each ends in setUnit. l1_et_price_02 has no watcher, so a base count
        // change alone does not recompute.
        l1_et_price_01.addTextChangedListener(textWatcher);
        l1_et_price_03.addTextChangedListener(textWatcher);
        l2_et_price_01.addTextChangedListener(textWatcher);
        l2_et_price_02.addTextChangedListener(textCountWatcher2);
        l3_et_price_01.addTextChangedListener(textWatcher);
        l3_et_price_02.addTextChangedListener(textCountWatcher3);
        l4_et_price_01.addTextChangedListener(textWatcher);
        l4_et_price_02.addTextChangedListener(textCountWatcher4);
        // newtextwatcher never calls setUnit, so setUnit writing a derived price into these fields
        // does not recurse.
        l2_et_price_03.addTextChangedListener(newtextwatcher);
        l3_et_price_03.addTextChangedListener(newtextwatcher);
        l4_et_price_03.addTextChangedListener(newtextwatcher);
        et_cost.addTextChangedListener(newtextwatcher);
        // Runs once so et_pack and tv_stock_unit start in step with the layout's starting unit
        // fields.
        setUnit();

        // Order must match rows 1 to 4 because editcommodityunit fills pack entry i into these
        // lists by position.
        layouts.add(layout1);
        layouts.add(layout2);
        layouts.add(layout3);
        layouts.add(layout4);

        edit_01.add(l1_et_price_01);
        edit_01.add(l2_et_price_01);
        edit_01.add(l3_et_price_01);
        edit_01.add(l4_et_price_01);

        edit_02.add(l1_et_price_02);
        edit_02.add(l2_et_price_02);
        edit_02.add(l3_et_price_02);
        edit_02.add(l4_et_price_02);
    }

    @Override
    public void onClick(View v) {
        // Shared bundle for branches that take their extras from it; the label and classify
        // branches build their own.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // Title back button: tells the goods list not to refresh, deletes the compressed
            // picture copy if one exists, and closes.
            case R.id.btn_left:
                if (CommodityActivity.instance != null) {
                    CommodityActivity.needRefresh=false;
                }
                deleteSingleFile(compressPath);
                finish();
                break;
            case R.id.btn_right:
                // Marks the save as started by the button; type 1 checks it after the reply.
                isRightClick = true;
                save();
                break;
            // Opens the price-level screen with the current retail price and any levels already
            // picked; the choice comes back as request 1.
            case R.id.btn_price1:
                bundle.putString("goodId", goodId);
                bundle.putInt("type", type);
                bundle.putString("vipPrice", l1_et_price_03.getText().toString());
                bundle.putSerializable("customerLevel", (Serializable) customerLevel);
                startActivityForResult(new Intent(context, CustomerMoneyActivity.class).putExtras(bundle), 1);
                break;
            case R.id.iv_img:
                // Preview opens only when a picture is shown and a source exists: view and edit
                // pass imageUri as preview type 1, add modes pass the compressed file path as type
                // 2.
                if (isHavePic == true && (imageUri != null || !compressPath.equals(""))) {
                    if (type == 2 || type == 3) {
                        bundle.putInt("type", 1);
                        bundle.putString("uri", imageUri.toString());
                    } else {
                        bundle.putInt("type", 2);
                        bundle.putString("uri", compressPath);
                    }
                    startActivity(new Intent(context, PicPreviewActivity.class).putExtras(bundle));
                }

                break;
            // Offers the recently used names from getLatelyNamesList; a pick is written into
            // et_name.
            case R.id.btn_name_add_pick:
                broadcastDialog.show("最近使用商品名称", latelyNameList);
                broadcastDialogOnclick();
                break;
            case R.id.btn_add:
                add();
                break;
            case R.id.btn_remove:
                remove();
                break;
            case R.id.btn_scan:
                scan();
                break;
            case R.id.btn_price2:
                // Hiding a row clears its three fields; those setText calls fire the row's
                // watchers, so setUnit runs with the row already hidden.
                if (layout2.getVisibility() == View.VISIBLE) {
                    layout2.setVisibility(View.GONE);
                    l2_et_price_01.setText("");
                    l2_et_price_02.setText("");
                    l2_et_price_03.setText("");
                }

                break;
            case R.id.btn_price3:
                if (layout3.getVisibility() == View.VISIBLE) {
                    layout3.setVisibility(View.GONE);
                    l3_et_price_01.setText("");
                    l3_et_price_02.setText("");
                    l3_et_price_03.setText("");
                }

                break;
            case R.id.btn_price4:
                if (layout4.getVisibility() == View.VISIBLE) {
                    layout4.setVisibility(View.GONE);
                    l4_et_price_01.setText("");
                    l4_et_price_02.setText("");
                    l4_et_price_03.setText("");
                }
                break;
            case R.id.btn_barcode:
                // Opens the barcode screen with the four unit names and any barcode rows from an
                // earlier visit; the scanner is released first and the rows come back as request
                // 4.
                SanUtilUnregister();
                bundle.putString("Unit_A", unit1);
                bundle.putString("Unit_B", unit2);
                bundle.putString("Unit_C", unit3);
                bundle.putString("Unit_D", unit4);
                bundle.putString("goodId", goodId);
                bundle.putInt("type", type);
                bundle.putSerializable("jsonarray", (Serializable) dataList);
                startActivityForResult(new Intent(context, CommodityBarcodeActivity.class).putExtras(bundle), 4);
                break;
            case R.id.btn_add_pick:
                // Shows the first hidden row among 2, 3 and 4 with count 1 and price 0, which
                // allows at most three extra units; setting the count fires setUnit.
                if (layout2.getVisibility() == View.GONE) {
                    layout2.setVisibility(View.VISIBLE);
                    l2_et_price_02.setText("1");
                    l2_et_price_03.setText("0");
                } else if (layout3.getVisibility() == View.GONE) {
                    layout3.setVisibility(View.VISIBLE);
                    l3_et_price_02.setText("1");
                    l3_et_price_03.setText("0");
                } else if (layout4.getVisibility() == View.GONE) {
                    layout4.setVisibility(View.VISIBLE);
                    l4_et_price_02.setText("1");
                    l4_et_price_03.setText("0");
                } else {
                    Toast.makeText(context, "最多添加3个单位", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_tag:
                // Passes the label list with its check marks so the label screen shows the current
                // choice; the choice returns as request 3.
                Bundle labelBundle = new Bundle();
                labelBundle.putSerializable("label_infoBean", (Serializable) label_infoBean);
                startActivityForResult(new Intent(context, CommodityLabelActivity.class).putExtras(labelBundle), 3);
                break;
            case R.id.btn_classify:
                // Passes the current classification and its list positions so the classify screen
                // can reopen at them; returns as request 6.
                Bundle classifyBundle = new Bundle();
                classifyBundle.putString("goo_type", goo_type);
                classifyBundle.putString("goo_typeid", goo_typeid);
                classifyBundle.putInt("firstposition", firstposition);
                classifyBundle.putInt("secondposition", secondposition);
                startActivityForResult(new Intent(context, ClassifyActivity.class).putExtras(classifyBundle), 6);
                break;
            case R.id.btn_pick:
                // Shows the unit history; picking an entry loads that item's pack units through
                // editcommodityunit.
                unitbroadcastDialog.show(unitDataList);
                unitbroadcastDialogOnlick();
                break;
            case R.id.ll_more_info:
                // Toggles the classification and label rows and the arrow icon.
                if (moreInfoFlag) {
                    moreInfoFlag = false;
                    ll_classify.setVisibility(View.GONE);
                    img_more.setImageResource(R.mipmap.img_down);
                    ll_tag.setVisibility(View.GONE);
                } else {
                    moreInfoFlag = true;
                    ll_classify.setVisibility(View.VISIBLE);
                    img_more.setImageResource(R.mipmap.img_up);
                    ll_tag.setVisibility(View.VISIBLE);
                    // Posting defers the scroll until the rows just made visible have been laid
                    // out, so fullScroll reaches the new bottom.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            scrollview.fullScroll(ScrollView.FOCUS_DOWN);// 滚动到底部
                        }
                    });
                }
                break;
            case R.id.tv_standards_name:
                // Opens the dimension picker with the current list; the reply is request 9, which
                // also rebuilds specStock.
                bundle.putSerializable("standardsList", (Serializable) standardsList);
                startActivityForResult(new Intent(context, CommodityStandardsListActivity.class).putExtras(bundle), 9);
                break;
            case R.id.rl_stock:
                // With specifications on and at least one dimension picked, stock is entered per
                // combination as request 8; otherwise per warehouse as request 7.
                if (standards.equals("1") && standardsList.size() > 0) {
                    bundle.putInt("type", type);
                    bundle.putSerializable("standardsList", (Serializable) standardsList);
                    bundle.putSerializable("gooStockListBeans", (Serializable) gooStockListBeans);
                    startActivityForResult(new Intent(context, CommoditySpecStockActivity.class).putExtras(bundle), 8);
                } else {
                    bundle.putInt("type", type);
                    if (warehouseJsonArray != null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The stock screen takes the current rows as a JSON object with one
                            // info array; a JSONException only leaves the object without it.
                            jsonObject.put("info", warehouseJsonArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        bundle.putString("info", jsonObject.toString());
                    }
                    bundle.putParcelableArrayList("result", warehouseBeanList);
                    startActivityForResult(new Intent(context, CommodityStockActivity.class).putExtras(bundle), 7);
                }
                break;
        }
    }

    private TextWatcher textStockWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Watcher for unit names and unit 1's price: passes the new text to EditTextDecimal for
     * l1_et_price_03 with 8, the argument used for price fields here (count fields use 4), then
     * recomputes through setUnit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            EditTextDecimal.EditTextDecimal(s.toString(), l1_et_price_03, 8);//零售价
            setUnit();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Count watcher for unit 2; the watchers for units 3 and 4 do the same for their own count
     * fields.
     */
    private TextWatcher textCountWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            EditTextDecimal.EditTextDecimal(s.toString(), l2_et_price_02, 4);
            setUnit();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private TextWatcher textCountWatcher3 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            EditTextDecimal.EditTextDecimal(s.toString(), l3_et_price_02, 4);
            setUnit();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private TextWatcher textCountWatcher4 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            EditTextDecimal.EditTextDecimal(s.toString(), l4_et_price_02, 4);
            setUnit();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Watcher for the derived prices and cost; it only passes the text to EditTextDecimal for each
     * of those fields.
     */
    private TextWatcher newtextwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            EditTextDecimal.EditTextDecimal(s.toString(), l2_et_price_03, 8);
            EditTextDecimal.EditTextDecimal(s.toString(), l3_et_price_03, 8);
            EditTextDecimal.EditTextDecimal(s.toString(), l4_et_price_03, 8);
            EditTextDecimal.EditTextDecimal(s.toString(), et_cost, 8);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Recomputes from the visible rows: unit-name copies, counts, the derived price of the highest
     * visible row and the pack description. Each block runs only when its row is visible and later
     * blocks overwrite unitStr, so the highest visible row wins. Incomplete fields leave a block
     * without effect; a zero count or a repeated name shows a toast instead.
     */
    private void setUnit() {

        // Single-unit case: the description is the base count as subNumber formats it, followed by
        // unit1, and allcount is that count.
        if (layout2.getVisibility() == View.GONE && layout3.getVisibility() == View.GONE && layout4.getVisibility() == View.GONE) {
            unit1 = l1_et_price_01.getText().toString();
            intcount1 = Double.valueOf(l1_et_price_02.getText().toString());
            unit_price1 = l1_et_price_03.getText().toString();
            result(layout1);
            allcount = intcount1;
        }

        if (layout2.getVisibility() == View.VISIBLE) {
            unit1 = l1_et_price_01.getText().toString();
            unit2 = l2_et_price_01.getText().toString();
            String count2 = l2_et_price_02.getText().toString();
            String l1_money1 = l1_et_price_03.getText().toString();
            String l2_money2 = l2_et_price_02.getText().toString();
            // l2_money2 is read from the count field, so unit 2's price is unit 1's price times
            // unit 2's count: price 2.5 and count 12 give 30, written into l2_et_price_03 after
            // subNumber formatting.
            if (unit2.equals("") || count2.equals("") || l1_money1.equals("") || l2_money2.equals("")) {

            } else {
                intcount2 = Double.valueOf(count2);

                unit_price2 = l2_et_price_03.getText().toString();
                money1=Double.valueOf(l1_money1);
                money2=Double.valueOf(l2_money2);
                // A zero count falls back to the single-unit description; equal names only warn
                // and leave the previous description.
                if (intcount2 == 0) {
                    Toast.makeText(context, "单位2的数量单位不能为0", Toast.LENGTH_SHORT).show();
                    result(layout1);
                } else if (unit2.equals(unit1)) {
                    Toast.makeText(context, "单位2和单位1的计量单位不能相同", Toast.LENGTH_SHORT).show();
                } else {
                    // result(layout2) replaces this text at once.
                    unitStr = intcount2 + unit2 + " * " + intcount1 + unit1;
                    allcount = utils.mul(intcount2, intcount1);
                    money=utils.mul(money1,money2);
                    result(layout2);
                    l2_et_price_03.setText(utils.subNumber(String.valueOf(money)));
                }
            }
        }

        // Unit 3's price is unit 1's price times unit 3's count, so that count is taken in base
        // units: counts 12 and 144 at price 2 give 288.
        if (layout3.getVisibility() == View.VISIBLE) {
            unit1 = l1_et_price_01.getText().toString();
            unit2 = l2_et_price_01.getText().toString();
            unit3 = l3_et_price_01.getText().toString();
            String count2 = l2_et_price_02.getText().toString();
            String count3 = l3_et_price_02.getText().toString();
            String l1_money1 = l1_et_price_03.getText().toString();
            String l2_money2 = l2_et_price_02.getText().toString();
            String l3_money3 = l3_et_price_02.getText().toString();
            if (unit2.equals("") || unit3.equals("") || count3.equals("") || l1_money1.equals("") || l2_money2.equals("") || l3_money3.equals("")) {

            } else {
                // Units 2 and 3 are parsed again here because this block must work alone when
                // called for a later row.
                intcount2 = Double.valueOf(count2);
                intcount3 = Double.valueOf(count3);
                unit_price3 = l3_et_price_03.getText().toString();
                money1=Double.valueOf(l1_money1);
                money2=Double.valueOf(l2_money2);
                money3=Double.valueOf(l3_money3);
                if (intcount2 == 0) {
                    Toast.makeText(context, "单位2的数量单位不能为0", Toast.LENGTH_SHORT).show();
                    result(layout1);
                } else if (intcount3 == 0) {
                    Toast.makeText(context, "单位3的数量单位不能为0", Toast.LENGTH_SHORT).show();
                    result(layout2);
                } else if (unit3.equals(unit1)) {
                    Toast.makeText(context, "单位3和单位1的计量单位不能相同", Toast.LENGTH_SHORT).show();
                } else if (unit3.equals(unit2)) {
                    Toast.makeText(context, "单位3和单位2的计量单位不能相同", Toast.LENGTH_SHORT).show();
                } else {
                    // result(layout3) replaces this text at once.
                    unitStr = intcount3 + unit3 + " * " + intcount2 + unit2 + " * " + intcount1 + unit1;
                    allcount = utils.mul(utils.mul(intcount3, intcount2), intcount1);
                    money=utils.mul(money1,money3);
                    result(layout3);
                    l3_et_price_03.setText(utils.subNumber(String.valueOf(money)));
                }
            }
        }

        // Unit 4 follows the same rule: its price is unit 1's price times unit 4's count.
        if (layout4.getVisibility() == View.VISIBLE) {
            unit1 = l1_et_price_01.getText().toString();
            unit2 = l2_et_price_01.getText().toString();
            unit3 = l3_et_price_01.getText().toString();
            unit4 = l4_et_price_01.getText().toString();
            String count2 = l2_et_price_02.getText().toString();
            String count3 = l3_et_price_02.getText().toString();
            String count4 = l4_et_price_02.getText().toString();
            String l1_money1 = l1_et_price_03.getText().toString();
            String l2_money2 = l2_et_price_02.getText().toString();
            String l3_money3 = l3_et_price_02.getText().toString();
            String l4_money4 = l4_et_price_02.getText().toString();
            if (unit2.equals("") || unit3.equals("") || unit4.equals("") || count4.equals("") || l1_money1.equals("") || l2_money2.equals("") || l3_money3.equals("") || l4_money4.equals("")) {

            } else {
                intcount2 = Double.valueOf(count2);
                intcount3 = Double.valueOf(count3);
                intcount4 = Double.valueOf(count4);
                unit_price4 = l4_et_price_03.getText().toString();
                money1=Double.valueOf(l1_money1);
                money2=Double.valueOf(l2_money2);
                money3=Double.valueOf(l3_money3);
                money4=Double.valueOf(l4_money4);
                // Zero counts fall back to the description of the row below the faulty one;
                // repeated names only warn.
                if (intcount2 == 0) {
                    Toast.makeText(context, "单位2的数量单位不能为0", Toast.LENGTH_SHORT).show();
                    result(layout1);
                } else if (intcount3 == 0) {
                    Toast.makeText(context, "单位3的数量单位不能为0", Toast.LENGTH_SHORT).show();
                    result(layout2);
                } else if (intcount4 == 0) {
                    Toast.makeText(context, "单位4的数量单位不能为0", Toast.LENGTH_SHORT).show();
                    result(layout3);
                } else if (unit4.equals(unit1)) {
                    Toast.makeText(context, "单位4和单位1的计量单位不能相同", Toast.LENGTH_SHORT).show();
                } else if (unit4.equals(unit2)) {
                    Toast.makeText(context, "单位4和单位2的计量单位不能相同", Toast.LENGTH_SHORT).show();
                } else if (unit4.equals(unit3)) {
                    Toast.makeText(context, "单位4和单位3的计量单位不能相同", Toast.LENGTH_SHORT).show();
                } else {
                    unitStr = intcount4 + unit4 + " * " + intcount3 + unit3 + " * " + intcount2 + unit2 + " * " + intcount1 + unit1;
                    allcount = utils.mul(utils.mul(utils.mul(intcount4, intcount3), intcount2), intcount1);
                    money=utils.mul(money1,money4);
                    result(layout4);
                    l4_et_price_03.setText(utils.subNumber(String.valueOf(money)));
                }
            }
        }
        // The stock row shows stock in the base unit.
        tv_stock_unit.setText(unit1);
        et_pack.setText(unitStr);

    }

    /**
     * Builds the description for the given top row, largest unit first with the base count in
     * front, numbers as subNumber formats them. For layout2 with base count 1, unit pcs, unit 2
     * box and count 12 it gives 1box * 12pcs.
     */
    private void result(LinearLayout layout) {
        switch (layout.getId()) {
            case R.id.layout1:
                unitStr = utils.subNumber(String.valueOf(intcount1)) + unit1;
                break;
            case R.id.layout2:
                unitStr = utils.subNumber(String.valueOf(intcount1)) + unit2 + " * " + utils.subNumber(String.valueOf(intcount2)) + unit1;
                break;
            case R.id.layout3:
                // The middle factor is unit 3's count divided by unit 2's, rounded by
                // subDecimalRounding: counts 12 and 144 give 1case * 12box * 12pcs.
                double result = utils.subDecimalRounding(String.valueOf(utils.div(Double.valueOf(intcount3), Double.valueOf(intcount2))));
                unitStr = utils.subNumber(String.valueOf(intcount1)) + unit3 + " * " + utils.subNumber(String.valueOf(result)) + unit2 + " * " + utils.subNumber(String.valueOf(intcount2)) + unit1;
                break;
            case R.id.layout4:
                // Each middle factor is the ratio of neighbouring counts: counts 12, 144 and 1728
                // give 1crate * 12case * 12box * 12pcs.
                double result1 = utils.subDecimalRounding(String.valueOf(utils.div(Double.valueOf(intcount4), Double.valueOf(intcount3))));
                double result2 = utils.subDecimalRounding(String.valueOf(utils.div(Double.valueOf(intcount3), Double.valueOf(intcount2))));
                unitStr = utils.subNumber(String.valueOf(intcount1)) + unit4 + " * " + utils.subNumber(String.valueOf(result1)) + unit3 + " * " + utils.subNumber(String.valueOf(result2)) + unit2 + " * " + utils.subNumber(String.valueOf(intcount2)) + unit1;
                break;
        }
    }

    /**
     * Opens the camera QR scanner; the code returns as request 2.
     */
    private void scan() {
        et_barcode.getText().toString();
        Intent intent = new Intent(context, CaptureActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Drops the picture: imageUri is always cleared, the placeholder shown and the flag reset only
     * if a picture was shown.
     */
    private void remove() {
        imageUri = null;
        if (isHavePic == true) {
            iv_img.setImageResource(R.mipmap.img1);
            isHavePic = false;
        }
    }

    private void add() {

        // Shows the picture-source dialog; camera and gallery each set their flag and request
        // permissions, and the picker opens from the permission callback.
        picDialog.show();
        picDialog.setOnClickLitener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_camera:
                        camera = true;
                        mPermissionHelper = new PermissionHelper(activity, CommodityAddActivity.this);
                        mPermissionHelper.requestPermissions();
                        break;
                    case R.id.tv_location:
                        location = true;
                        mPermissionHelper = new PermissionHelper(activity, CommodityAddActivity.this);
                        mPermissionHelper.requestPermissions();
                        break;
                    case R.id.tv_clean:
                        location = false;
                        camera = false;
                        break;
                }
                picDialog.dismiss();
            }
        });
    }

    //打开相机
    private void cameraImage() {

        // The camera app is started only when one can handle the capture intent; it writes the
        // photo into the file created here, whose URI is passed as EXTRA_OUTPUT.
        Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                // The file field is what the TAKE_PICTURE result compresses, so it must be set
                // before the camera starts.
                file = createTakePhotoFile7();

                imageUri = FileProvider.getUriForFile(context, "com.galbemex.zorder.FileProvider", file);

                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时读取权限

                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            } else {

                file = createTakePhotoFile5();
                imageUri = Uri.fromFile(file);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            }
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(takePictureIntent, CommodityAddActivity.TAKE_PICTURE);

        }

    }

    //打开相册

    private void openAlbum() {
        // Gallery pick; the returned URI is turned into a path in the CHOOSE_PICTURE branch.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, CommodityAddActivity.CHOOSE_PICTURE);
    }

    private File imageFile;

    @NonNull

    private File createTakePhotoFile7() {
        // Names the photo IMG_ plus the current time to the second plus .jpg, inside DCIM/Camera
        // on external storage, creating the folder when needed.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

        String filename = timeStampFormat.format(new Date());

        String CameraPath = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

        imageFile = new File(CameraPath);

        if (!imageFile.exists()) {

            imageFile.mkdirs();

        }

        File file = new File(imageFile, "IMG_" + filename + ".jpg");
        mCurrentPhotoPath = file.getPath();
        return file;

    }

    @NonNull

    private File createTakePhotoFile5() {
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

        String filename = timeStampFormat.format(new Date());

        String CameraPath = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;


        // Before Android 7 the photo goes to zorder/pic on external storage, with the same name
        // pattern.
        imageFile = new File(Environment.getExternalStorageDirectory() + "/zorder/pic");

        if (!imageFile.exists()) {

            imageFile.mkdirs();

        }

        File file = new File(imageFile, "IMG_" + filename + ".jpg");
        mCurrentPhotoPath = file.getPath();
        return file;

    }

    /**
     * Validates before saving: each visible extra row needs a unit name, a price, a nonzero count
     * and a name unlike the lower units, then unit 1 needs a name and a price. The checks use the
     * copies stored by setUnit. The first failure shows a toast and returns with the button still
     * enabled.
     */
    private void save() {
        String name = et_name.getText().toString().trim();
        if (layout2.getVisibility() == View.VISIBLE) {
            if (unit2.equals("")) {
                Toast.makeText(context, "单位2已启用，请填写单位2的计量单位", Toast.LENGTH_SHORT).show();
                return;
            }
            if (l2_et_price_03.getText().toString().equals("")) {
                Toast.makeText(context, "请填写单位2的单价", Toast.LENGTH_SHORT).show();
                return;
            }

            if (unit2.equals(unit1)) {
                Toast.makeText(context, "单位信息重复，请处理后继续", Toast.LENGTH_SHORT).show();
                return;
            }
            if (intcount2 == 0) {
                Toast.makeText(context, "单位2的数量单位不能是0", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (layout3.getVisibility() == View.VISIBLE) {
            if (unit3.equals("")) {
                Toast.makeText(context, "单位3已启用，请填写单位3的计量单位", Toast.LENGTH_SHORT).show();
                return;
            }
            if (l3_et_price_03.getText().toString().equals("")) {
                Toast.makeText(context, "请填写单位3的单价", Toast.LENGTH_SHORT).show();
                return;
            }
            if (unit3.equals(unit2) || unit3.equals(unit1) || unit2.equals(unit1)) {
                Toast.makeText(context, "单位信息重复，请处理后继续", Toast.LENGTH_SHORT).show();
                return;
            }

            if (intcount3 == 0) {
                Toast.makeText(context, "单位3的数量单位不能是0", Toast.LENGTH_SHORT).show();
                return;
            }
            if (unit3.equals(unit2)) {
                Toast.makeText(context, "单位3和单位2的计量单位不能相同", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (layout4.getVisibility() == View.VISIBLE) {
            if (unit4.equals("")) {
                Toast.makeText(context, "单位4已启用，请填写单位4的计量单位", Toast.LENGTH_SHORT).show();
                return;
            }
            if (l4_et_price_03.getText().toString().equals("")) {
                Toast.makeText(context, "请填写单位4的单价", Toast.LENGTH_SHORT).show();
                return;
            }
            if (unit4.equals(unit3) || unit4.equals(unit1) || unit4.equals(unit1) || unit3.equals(unit2) || unit3.equals(unit1) || unit2.equals(unit1)) {
                Toast.makeText(context, "单位信息重复，请处理后继续", Toast.LENGTH_SHORT).show();
                return;
            }
            if (intcount4 == 0) {
                Toast.makeText(context, "单位4的数量单位不能是0", Toast.LENGTH_SHORT).show();
                return;
            }

            if (unit4.equals(unit2)) {
                Toast.makeText(context, "单位4和单位2的计量单位不能相同", Toast.LENGTH_SHORT).show();
                return;
            }

            if (unit4.equals(unit3)) {
                Toast.makeText(context, "单位4和单位3的计量单位不能相同", Toast.LENGTH_SHORT).show();
                return;
            }

        }
        if (!name.equals("") || name == null) {
            if (unit1.equals("")) {
                Toast.makeText(context, "请填写单位1的计量单位", Toast.LENGTH_SHORT).show();
                return;
            }
            if (l1_et_price_03.getText().toString().equals("")) {
                Toast.makeText(context, "请填写单位1的单价", Toast.LENGTH_SHORT).show();
                return;
            }
            // The button stays disabled until a save, upload or error reply enables it, so a
            // second tap cannot start a parallel save.
            btn_right.setEnabled(false);
            // With a picture the upload runs first, and its reply calls saveData with the returned
            // image path.
            if (isHavePic == false) {
                saveData();
            } else if (isHavePic == true) {
                savePic();
            }
        } else {
            Toast.makeText(context, "请输入商品名称", Toast.LENGTH_SHORT).show();
        }
    }

    private void unitbroadcastDialogOnlick() {
        // The picked entry's text is sent as an item id to editCommodity, and editcommodityunit
        // copies only that item's pack units.
        unitbroadcastDialog.setOnClickLitener(new ItemClickListener() {
            @Override
            public void onClick(View v, String data) {
                Api.editCommodity(context, android_id, data, editcommodityunit);
                unitbroadcastDialog.dismiss();
            }
        });
    }

    private void broadcastDialogOnclick() {
        // Writes the picked name and puts the cursor after it.
        broadcastDialog.setOnClickLitener(new ItemClickListener() {
            @Override
            public void onClick(View v, String data) {
                et_name.setText(data);
                et_name.setSelection(data.length());
                broadcastDialog.dismiss();
            }
        });
    }

    private File file;
    private File compressImageFile;

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Price levels: level id 1 sets trade_price from its goo_type; each other level becomes
        // {id, discount, goo_type}, with an empty, null or "null" goo_type sent as "0".
        // tagBeanList is rebuilt each time.
        if (requestCode == 1) {
            if ((resultCode == 1) && (data != null)) {
                Bundle bundle = data.getExtras();
                tagBeanList = new ArrayList<>();
                customerLevel = (List<CustomerMoneyData.InfoBean>) bundle.getSerializable("result");
                for (int i = 0; i < customerLevel.size(); i++) {
                    infoBean1 = customerLevel.get(i);
                    if (infoBean1.getId().equals("1")) {
                        trade_price = customerLevel.get(i).getGoo_type();
                    } else {
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("id", infoBean1.getId());
                            jsonObj.put("discount", infoBean1.getDiscount());
                            if (infoBean1.getGoo_type() != null && !"".equals(infoBean1.getGoo_type()) && !"null".equals(infoBean1.getGoo_type())) {
                                jsonObj.put("goo_type", infoBean1.getGoo_type());
                            } else {
                                jsonObj.put("goo_type", "0");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        tagBeanList.add(jsonObj);
                    }

                }
            }
        } else if (requestCode == 2) {
            // QR scan: an empty code only warns. Otherwise the server checks it, and isNewAdd is
            // set when et_barcode already had text, which lets a check reply of 0 save at once.
            if (data != null) {
                Bundle bundle = data.getExtras();
                String code = bundle.getString("result");
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(context, "扫码失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                String code1 = et_barcode.getText().toString();
                code_new = code;
                if (code1 == null || "".equals(code1) || "null".equals(code1)) {
                    isScan = true;
                    Api.checkBarCodeExist(context, android_id, code, checkbarcode);
                } else {
                    isScan = true;
                    isNewAdd = true;
                    Api.checkBarCodeExist(context, android_id, code, checkbarcode);
                }
            }
        } else if (requestCode == 3) {
            // Labels: checked titles are joined into the button text, each followed by a space, so
            // A and B give "A B ", the form the edit load splits again; label_arr holds them as
            // {title, goo_label_id, id}.
            if ((resultCode == 1) && (data != null)) {
                Bundle bundle = data.getExtras();
                String tag = "";
                label_infoBean = (List<LabelListData.InfoBean>) bundle.getSerializable("result");
                JSONArray jsonArray = new JSONArray();
                try {
                    for (int i = 0; i < label_infoBean.size(); i++) {
                        LabelListData.InfoBean labelBean = label_infoBean.get(i);
                        if (labelBean.isIscheck()) {
                            tag = tag + labelBean.getTitle() + " ";
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("title", labelBean.getTitle());
                            jsonObject.put("goo_label_id", labelBean.getGoo_label_id());
                            jsonObject.put("id", labelBean.getId());
                            jsonArray.put(jsonObject);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                label_arr = jsonArray.toString();
                btn_tag.setText(tag);

            }
        } else if (requestCode == 4) {
            // Barcodes: the list is kept for the next visit and turned into the barcodeArray JSON.
            if ((resultCode == 1) && (data != null)) {
                dataList = (List<CommodityBarcodeData.InfoBean>) data.getSerializableExtra("result");
                jsonArray = new JSONArray();
                try {
                    for (int i = 0; i < dataList.size(); i++) {
                        CommodityBarcodeData.InfoBean infoBean = dataList.get(i);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("goo_barcode", infoBean.getGoo_barcode());
                        jsonObject.put("goo_unit", infoBean.getGoo_unit());
                        jsonArray.put(jsonObject);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 6) {
            // Classification: stores the name, the id (empty becomes "0") and the two list
            // positions, which default to -1.
            if ((resultCode == 1) && (data != null)) {
                ClassifyData.InfoBeanX infoBeanX = (ClassifyData.InfoBeanX) data.getSerializableExtra("result");
                btn_classify.setText(infoBeanX.getGoo_type());
                firstposition = data.getIntExtra("firstposition", -1);
                secondposition = data.getIntExtra("secondposition", -1);
                goo_type = infoBeanX.getGoo_type();
                if (infoBeanX.getId().equals("")) {
                    goo_typeid = "0";
                } else {
                    goo_typeid = infoBeanX.getId();
                }
            }
        } else if (requestCode == 7) {
            // Warehouse stock: rebuilds the rows and shows their total; a null number is sent as
            // "0" and adds nothing, so 3, null and 2.5 give 5.5.
            if ((resultCode == 1) && (data != null)) {
                List<WarehouseListData.InfoBean> infoBean = (List<WarehouseListData.InfoBean>) data.getSerializableExtra("result");

                try {
                    warehouseJsonArray = new JSONArray();
                    double count = 0;
                    for (int i = 0; i < infoBean.size(); i++) {
                        WarehouseListData.InfoBean bean = infoBean.get(i);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("warehouse_id", bean.getWarehouse_id());
                        jsonObject.put("warehouse_name", bean.getWarehouse_name());
                        if (bean.getNumber() == null) {
                            jsonObject.put("number", "0");
                            count = count + 0;
                        } else {
                            jsonObject.put("number", bean.getNumber());
                            count = count + bean.getNumber();
                        }
                        warehouseJsonArray.put(jsonObject);
                    }
                    tv_stock_number.setText(utils.subNumber(utils.doubleToString(count)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else if (requestCode == 8) {
            // Spec stock: the screen returns finished JSON, which replaces what initData built.
            if ((resultCode == 1) && (data != null)) {
                specStock = data.getStringExtra("result");
            }
        } else if (requestCode == 9) {
            // Dimensions: names are joined with commas, so Color and Size give Color,Size.
            // initData runs for any result code 1, with or without data.
            if (resultCode == 1) {
                if (data != null) {
                    standardsList = (List<CommodityStandardsData.InfoBean>) data.getSerializableExtra("result");
                    StringBuffer stringBuffer = new StringBuffer("");
                    for (int i = 0; i < standardsList.size(); i++) {
                        stringBuffer.append(standardsList.get(i).getDimension_name());
                        if (i != standardsList.size() - 1) {
                            stringBuffer.append(",");
                        }
                    }
                    tv_standards_name.setText(stringBuffer.toString());
                }
                initData();
            }
        }


        switch (requestCode) {

            // Camera result: the file chosen in cameraImage is compressed into zorder/compress,
            // and the compression callback shows it.
            case TAKE_PICTURE:

                camera = false;

                compressImageFile = new File(Environment.getExternalStorageDirectory() + "/zorder/compress");
                if (!compressImageFile.exists()) {

                    compressImageFile.mkdirs();

                }

                compress(file, compressImageFile.getAbsolutePath());

                break;

            // Gallery result: the URI is turned into a file path, and without one nothing happens.
            // imageUri points at that file the same way as for camera photos, and the file is
            // compressed into zorder/compress.
            case CHOOSE_PICTURE:
                location = false;
                if (data != null) {

                    String path = PictureUtils.getPath_above19(context, data.getData());
                    if (path == null) {
                        break;
                    }


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (path != null && !path.equals("")) {
                            imageUri = FileProvider.getUriForFile(
                                    this, "com.galbemex.zorder.FileProvider", new File(path));
                        }
                    } else {
                        if (path != null && !path.equals("")) {
                            imageUri = Uri.fromFile(new File(path));
                        }
                    }
                    compressImageFile = new File(Environment.getExternalStorageDirectory() + "/zorder/compress");
                    if (!compressImageFile.exists()) {

                        compressImageFile.mkdirs();

                    }

                    File file = new File(path);

                    compress(file, compressImageFile.getAbsolutePath());

                }

                break;

        }
    }

    /**
     * Compresses with Luban into the given folder. Files of 100 KB or less come back unchanged,
     * and the filter also passes through empty paths and GIF files, so the output may be the
     * source file itself.
     */
    private void compress(File file, String path) {

        Luban.with(this).load(file).ignoreBy(100).setTargetDir(path).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));

            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {

                // compressFile and compressPath now refer to the Luban output, which savePic
                // uploads and deleteSingleFile later removes if it is a compressed copy.
                compressFile = file;
                compressPath = file.getAbsolutePath();
                // A file URI is enough here because this app reads the file itself.
                Uri imageuri = Uri.fromFile(file);
                int degree = getBitmapDegree(file.getAbsolutePath());
                try {
                    // getBitmap decodes the whole file at full size before rotation.
                    Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), imageuri);
                    bitmap = rotateBitmapByDegree(bmp, degree);
                    if (bitmap == null) {
                        iv_img.setImageResource(R.mipmap.img1);
                        isHavePic = false;
                    } else {
                        iv_img.setImageBitmap(bitmap);
                        isHavePic = true;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {

            }
        }).launch();
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees; any other value, a missing tag or a
     * read error gives 0.
     */
    public static int getBitmapDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface
                    .ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns bm rotated clockwise by degree. If the copy fails for lack of memory, bm itself is
     * returned; when a new bitmap is made, bm is recycled and must not be used afterwards.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        // createBitmap may hand back the same instance, which must not be recycled.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    /**
     * Collects every field into one form map and posts it to the save URL; the reply arrives in
     * savecommodity. packArray always has four entries with order 0 to 3: the base unit always has
     * status 1, the others 1 only while their row is visible, and hidden rows still carry their
     * last name, count and price.
     */
    private void saveData() {
        Map<String, String> map = new HashMap<>();
        String name = et_name.getText().toString().trim();
        String barcode = et_barcode.getText().toString();
        String code = et_code.getText().toString();
        String price1 = l1_et_price_03.getText().toString();
        String stock = tv_stock_number.getText().toString();
        String intr = et_intr.getText().toString();
        // This local shadows the field, so goo_spacount is the text shown in et_pack.
        String unitStr = et_pack.getText().toString();
        String costPrice = et_cost.getText().toString();
        unit_price1 = l1_et_price_03.getText().toString();
        unit_price2 = l2_et_price_03.getText().toString();
        unit_price3 = l3_et_price_03.getText().toString();
        unit_price4 = l4_et_price_03.getText().toString();
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("unit", unit1);
            jsonObject.put("pac_count", intcount1);
            jsonObject.put("price", unit_price1);
            jsonObject.put("barcode", "");
            jsonObject.put("order", 0);
            jsonObject.put("status", "1");
            jsonArray.put(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("unit", unit2);
            jsonObject.put("pac_count", intcount2);
            jsonObject.put("price", unit_price2);
            jsonObject.put("barcode", "");
            jsonObject.put("order", 1);
            if (layout2.getVisibility() == View.VISIBLE) {
                jsonObject.put("status", "1");
            } else {
                jsonObject.put("status", "0");
            }
            jsonArray.put(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("unit", unit3);
            jsonObject.put("pac_count", intcount3);
            jsonObject.put("price", unit_price3);
            jsonObject.put("barcode", "");
            jsonObject.put("order", 2);
            if (layout3.getVisibility() == View.VISIBLE) {
                jsonObject.put("status", "1");
            } else {
                jsonObject.put("status", "0");
            }
            jsonArray.put(jsonObject);

            jsonObject = new JSONObject();
            jsonObject.put("unit", unit4);
            jsonObject.put("pac_count", intcount4);
            jsonObject.put("price", unit_price4);
            jsonObject.put("barcode", "");
            jsonObject.put("order", 3);
            if (layout4.getVisibility() == View.VISIBLE) {
                jsonObject.put("status", "1");
            } else {
                jsonObject.put("status", "0");
            }
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        map.put("login_name", android_id);
        // An empty, null or "null" goodId is sent as an empty id.
        if (goodId != null && !"".equals(goodId) && !"null".equals(goodId)) {
            map.put("id", goodId);
        } else {
            map.put("id", "");
        }
        map.put("goo_name", name);
        map.put("goo_barcode", barcode);
        map.put("goo_number", code);
        map.put("goo_code", good_code);
        map.put("goo_intr", intr);
        map.put("retail_price", price1);
        // trade_price is left out until a price level with id 1 has been picked.
        if (trade_price != null && !"".equals(trade_price) && !"null".equals(trade_price)) {
            map.put("trade_price", trade_price);
        }
        map.put("goo_unit", unit1);
        map.put("goo_spacount", unitStr);
        // Empty cost and empty stock are both sent as "0".
        if (costPrice.equals("")) {
            costPrice = "0";
        }
        map.put("goo_cost", costPrice);
        if (!TextUtils.isEmpty(jsonArray.toString())) {
            map.put("packArray", jsonArray.toString());
        }
        if (!TextUtils.isEmpty(label_arr)) {
            map.put("labelArray", label_arr);
        }
        if (stock.equals("")) {
            stock = "0";
        }
        map.put("stock", stock);
        map.put("goo_typeid", goo_typeid);
        map.put("goo_type", goo_type);
        map.put("goo_imgpath", goo_imgpath);
        // priceList is the list's toString, which joins the JSONObjects as [{...}, {...}]; it goes
        // out only after the price-level screen has returned.
        if (tagBeanList != null) {
            map.put("priceList",tagBeanList != null ? tagBeanList.toString() : null);
        }
        map.put("isSave", isSave);
        // this.jsonArray is the barcode array; the local jsonArray above holds the pack array.
        map.put("barcodeArray", this.jsonArray.toString());
        map.put("warehouse", warehouseJsonArray.toString());
        map.put("specStock", specStock);
        OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVECOMMODITY, map, savecommodity);
    }

    /**
     * Names the upload PIC_<android_id>_<seconds>, so login abc at 1234567 ms gives PIC_abc_1234.
     * A compressed local file is uploaded as Base64; otherwise a remote picture from the loaded
     * item is downloaded first. With neither, no request is made.
     */
    private void savePic() {
        String picname = String.format("PIC_%s_%s", android_id, (System.currentTimeMillis() / 1000));
        if (compressFile != null) {
            String s = utils.fileToBase64(compressFile);
            Api.upLoadPic(context, android_id, goodId, picname, "png", s, uploadpic);
        } else if (imageUri != null) {
            download(imageUri.toString());
        }
    }

    /**
     * Runs on a new thread because it opens a network stream. The picture is copied in 1024-byte
     * chunks to a timestamped .jpeg in zorder/compress, recorded in compressPath so a successful
     * save deletes it, then uploaded like a compressed file.
     */
    private void download(final String downloadUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream is = new URL(downloadUrl).openConnection().getInputStream();
                    File imageFile = new File(Environment.getExternalStorageDirectory() + "/zorder/compress");

                    if (!imageFile.exists()) {

                        imageFile.mkdirs();

                    }
                    SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

                    String filename = timeStampFormat.format(new Date());

                    File myCaptureFile = new File(imageFile, "IMG_" + filename + ".jpeg");
                    byte[] bs = new byte[1024];
                    int len;
                    // Both streams are closed even when the copy fails.
                    try {
                        OutputStream os = new FileOutputStream(myCaptureFile);
                        try {
                            while ((len = is.read(bs)) != -1) {
                                os.write(bs, 0, len);
                            }
                        } finally {
                            os.close();
                        }
                    } finally {
                        is.close();
                    }
                    compressPath = myCaptureFile.getAbsolutePath();
                    String picname = String.format("PIC_%s_%s", android_id, (System.currentTimeMillis() / 1000));
                    String s = utils.fileToBase64(myCaptureFile);
                    Api.upLoadPic(context, android_id, goodId, picname, "png", s, uploadpic);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure posts what = 2 to uploadpic, which enables saving again and
                    // shows the text.
                    uploadpic.obtainMessage(2, "上传失败").sendToTarget();
                }
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    public Handler savecommodity = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    // Enabled for every reply; after 07 or 08, save() disables it again.
                    btn_right.setEnabled(true);
                    if (stateData.getState().equals("1")) {
                        // Asks the library list to refresh when it exists.
                        if (LibraryCommodityListActivity.instance != null) {
                            LibraryCommodityListActivity.needRefresh = true;
                        }
                        isNewAdd = false;
                        // The compressed copy is no longer needed once the server has the picture.
                        deleteSingleFile(compressPath);
                        isSave = "true";
                        // Edit returns the updated summary with result code 1; the name shows the
                        // number in brackets when one is set, so Tea and A01 give Tea(A01).
                        if (type == 3) {
                            CommodityData.InfoBean infoBean = new CommodityData.InfoBean();
                            String goo_name = et_name.getText().toString();
                            String goo_number = et_code.getText().toString();
                            if (goo_number.equals("")) {
                                infoBean.setGoo_name(goo_name);
                            } else {
                                infoBean.setGoo_name(goo_name + "(" + goo_number + ")");
                            }
                            infoBean.setId(goodId);
                            infoBean.setRetail_price(l1_et_price_03.getText().toString());
                            infoBean.setStock(tv_stock_number.getText().toString());
                            infoBean.setUnit(l1_et_price_01.getText().toString());
                            infoBean.setGoo_imgpath(goo_imgpath);
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("result", infoBean);
                            intent.putExtras(bundle);
                            setResult(1, intent);
                            finish();
                        } else {
                            if (CommodityActivity.instance != null) {
                                CommodityActivity.needRefresh = true;
                            }
                        }
                        // After an add, type picks the next screen: 4 and 5 open the goods list
                        // with their context, 6 and 7 their own lists, 0 just closes, and 1 opens
                        // the goods list only for a save started by the button.
                        if (type == 4) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 4);
                            bundle.putInt("Stype", 1);
                            bundle.putSerializable("infoBean", infoBean1);
                            bundle.putBoolean("isToActivity", true);
                            bundle.putSerializable("Customer", Customer);
                            bundle.putSerializable("Supplier", Supplier);
                            bundle.putInt("state", state);
                            startActivity(new Intent(context, CommodityActivity.class).putExtras(bundle));
                            finish();
                        } else if (type == 5) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 5);
                            bundle.putInt("Stype", 1);
                            bundle.putSerializable("infoBean", infoBean1);
                            bundle.putSerializable("Customer", Customer);
                            bundle.putInt("state", state);
                            bundle.putString("ordId", ordId);
                            bundle.putString("cus_type_id", cus_type_id);
                            startActivity(new Intent(context, CommodityActivity.class).putExtras(bundle));
                            finish();
                        } else if (type == 6) {
                            startActivity(new Intent(context, AllocationCommodityListActivity.class));
                            finish();
                        } else if (type == 7) {
                            startActivity(new Intent(context, LibraryCommodityListActivity.class));
                            finish();
                        } else if (type == 0) {
                            finish();
                        } else if (type == 1) {
                            if (isRightClick) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("Customer", Customer);
                                bundle.putInt("state", state);
                                startActivity(new Intent(context, CommodityActivity.class).putExtras(bundle));
                                finish();
                            }
                        }
                        // A save that followed a scan clears the form for the next item.
                        if (isNewCreat) {
                            clear();
                        }
                        if (isScan) {
                            clear();
                        }
                        // Runs for every successful save and puts the last scanned code back into
                        // the field.
                        et_barcode.setText(code_new);
                    } else if (stateData.getState().equals("05")) {
                        Toast.makeText(context, "该商品名称,条码及货号重复", Toast.LENGTH_SHORT).show();
                    } else if (stateData.getState().equals("06")) {
                        Toast.makeText(context, "该货号已存在同名商品", Toast.LENGTH_SHORT).show();
                    } else if (stateData.getState().equals("07")) {
                        isSave = "false";
                        save();
                    } else if (stateData.getState().equals("08")) {
                        isSave = "false";
                        save();
                    } else if (stateData.getState().equals("0")) {
                        Toast.makeText(context, "商品添加失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "名称和货号重复", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    btn_right.setEnabled(true);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler uploadpic = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        goo_imgpath = stateData.getImage_path();
                        saveData();
                    } else if (stateData.getState().equals("0")) {
                        btn_right.setEnabled(true);
                        Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    btn_right.setEnabled(true);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //获取权限
    @SuppressLint("HandlerLeak")
    public Handler getPermission = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    HomePermissionData homePermissionData = GsonUtil.parseJsonWithGson(data, HomePermissionData.class);
                    if (homePermissionData.getState().equals("1")) {
                        HomePermissionData.InfoBean infoBean = homePermissionData.getInfo();
                        sharedPreferenceutils.setCostSel(infoBean.getCostSel());
                        if (sharedPreferenceutils.getCostSel().equals("1")) {
                            ll_cost.setVisibility(View.VISIBLE);
                        } else {
                            ll_cost.setVisibility(View.GONE);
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

    //单位详情
    @SuppressLint("HandlerLeak")
    public Handler editcommodityunit = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    CommodityEditData commodityEditData = GsonUtil.parseJsonWithGson(data, CommodityEditData.class);
                    if (commodityEditData.getState().equals("1")) {
                        // Copies the pack units of another commodity picked from the unit history.
                        // The working array starts with the base unit (order 0, pac_count 1),
                        // followed by the server's packArray entries after order 0. Index i
                        // selects layouts.get(i), edit_01.get(i) and edit_02.get(i), so the
                        // combined array must have at most four entries.
                        CommodityEditData.InfoBean infoBean = commodityEditData.getInfo();
                        try {
                            if (infoBean.getPackArray() != null) {
                                // Watchers are off while rows are filled, so each setText does not
                                // run setUnit on half-filled rows; setUnit is called directly
                                // instead, and the watchers are attached again at the end.
                                l1_et_price_01.removeTextChangedListener(textWatcher);
                                l2_et_price_01.removeTextChangedListener(textWatcher);
                                l2_et_price_02.removeTextChangedListener(textCountWatcher2);
                                l3_et_price_01.removeTextChangedListener(textWatcher);
                                l3_et_price_02.removeTextChangedListener(textCountWatcher3);
                                l4_et_price_01.removeTextChangedListener(textWatcher);
                                l4_et_price_02.removeTextChangedListener(textCountWatcher4);
                                // All four rows are hidden, the base row too, and shown again by
                                // status; the base entry built here always has status 1.
                                layout1.setVisibility(View.GONE);
                                layout2.setVisibility(View.GONE);
                                layout3.setVisibility(View.GONE);
                                layout4.setVisibility(View.GONE);
                                JSONArray jsonArray = new JSONArray();
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("order", "0");
                                jsonObject.put("status", "1");
                                jsonObject.put("unit", infoBean.getUnit());
                                jsonObject.put("pac_count", "1");
                                jsonArray.put(jsonObject);
                                JSONArray jsonArray1 = new JSONArray(infoBean.getPackArray());
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    JSONObject obj = jsonArray1.getJSONObject(i);
                                    // Entries with order 0 or no order are skipped, because the
                                    // base unit comes from the item's own unit.
                                    if (jsonStr2Int("order", obj) != 0) {
                                        jsonArray.put(obj);
                                    }
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = (JSONObject) jsonArray.get(i);
                                    // A working array of [base pcs, box 12] shows pcs in row 1 and
                                    // box with count 12 in row 2.
                                    if (jsonStr2Int("status", obj) == 1) {
                                        layouts.get(i).setVisibility(View.VISIBLE);
                                        edit_01.get(i).setText(getStrByJson("unit", obj));
                                        edit_02.get(i).setText(getStrByJson("pac_count", obj));
                                    } else {
                                        layouts.get(i).setVisibility(View.GONE);
                                    }
                                    // Prices are cleared so that setUnit derives the extra rows'
                                    // prices afresh from unit 1's price.
                                    l1_et_price_03.setText("");
                                    l2_et_price_03.setText("");
                                    l3_et_price_03.setText("");
                                    l4_et_price_03.setText("");
                                    setUnit();
                                }
                                l1_et_price_01.addTextChangedListener(textWatcher);
                                l2_et_price_01.addTextChangedListener(textWatcher);
                                l2_et_price_02.addTextChangedListener(textCountWatcher2);
                                l3_et_price_01.addTextChangedListener(textWatcher);
                                l3_et_price_02.addTextChangedListener(textCountWatcher3);
                                l4_et_price_01.addTextChangedListener(textWatcher);
                                l4_et_price_02.addTextChangedListener(textCountWatcher4);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (commodityEditData.getState().equals("0")) {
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

    @SuppressLint("HandlerLeak")
    public Handler editcommodity = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    CommodityEditData commodityEditData = GsonUtil.parseJsonWithGson(data, CommodityEditData.class);
                    if (commodityEditData.getState().equals("1")) {
                        CommodityEditData.InfoBean infoBean = commodityEditData.getInfo();
                        try {

                            // A non-empty image path is loaded from the server address; isHavePic
                            // follows the load outcome, and the listener returns false so Glide
                            // still puts the image or the error placeholder into iv_img.
                            if (!TextUtils.isEmpty(infoBean.getGoo_imgpath())) {
                                String imgUrl = OkgoUtils.URL_HEAD + infoBean.getGoo_imgpath();
                                imageUri = Uri.parse(imgUrl);

                                if (infoBean.getGoo_imgpath() != null && !infoBean.getGoo_imgpath().equals("")) {
                                    isHavePic = true;
                                } else {
                                    isHavePic = false;
                                }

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
                            }
                            // The item's own stock rows replace any defaults; the warehouse list
                            // reply leaves them alone in view and edit.
                            warehouseBeanList.clear();
                            warehouseBeanList.addAll(commodityEditData.getInfo().getWarehouse());
                            warehouseJsonArray = new JSONArray();
                            for (int i = 0; i < warehouseBeanList.size(); i++) {
                                CommodityEditData.InfoBean.WarehouseBean bean = warehouseBeanList.get(i);
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("warehouse_id", bean.getWarehouse_id());
                                jsonObject.put("warehouse_name", bean.getWarehouse_name());
                                if (bean.getStock() == null) {
                                    jsonObject.put("number", "0");
                                } else {
                                    jsonObject.put("number", bean.getStock());
                                }
                                warehouseJsonArray.put(jsonObject);
                            }
                            // A label is checked when its title appears in the space-separated
                            // goo_label; "A B " splits to A and B because split drops the trailing
                            // empty piece.
                            if (!commodityEditData.getInfo().getLabelArray().equals("")) {
                                LabelListData labelListData = new LabelListData(commodityEditData.getInfo().getLabelArray());
                                String[] labelList = commodityEditData.getInfo().getGoo_label().split(" ");
                                for (int i = 0; i < labelList.length; i++) {
                                    for (int j = 0; j < labelListData.getInfo().size(); j++) {
                                        if (labelList[i].equals(labelListData.getInfo().get(j).getTitle())) {
                                            labelListData.getInfo().get(j).setIscheck(true);
                                        }
                                    }
                                }
                                label_infoBean = new ArrayList<>();
                                label_infoBean.addAll(labelListData.getInfo());
                            }
                            // Every watcher that would react to the fields set below is removed so
                            // setUnit does not run on half-filled rows; all are added again after
                            // the rows are set.
                            l1_et_price_01.removeTextChangedListener(textWatcher);
                            l1_et_price_03.removeTextChangedListener(textWatcher);
                            l2_et_price_01.removeTextChangedListener(textWatcher);
                            l2_et_price_02.removeTextChangedListener(textCountWatcher2);
                            l3_et_price_01.removeTextChangedListener(textWatcher);
                            l3_et_price_02.removeTextChangedListener(textCountWatcher3);
                            l4_et_price_01.removeTextChangedListener(textWatcher);
                            l4_et_price_02.removeTextChangedListener(textCountWatcher4);
                            l2_et_price_03.removeTextChangedListener(newtextwatcher);
                            l3_et_price_03.removeTextChangedListener(newtextwatcher);
                            l4_et_price_03.removeTextChangedListener(newtextwatcher);
                            good_code = infoBean.getGoo_code();
                            et_name.setText(infoBean.getGoo_name());
                            et_code.setText(infoBean.getGoo_number());
                            l1_et_price_01.setText(infoBean.getUnit());
                            unit1 = infoBean.getUnit();
                            l1_et_price_03.setText(infoBean.getRetail_price());
                            et_barcode.setText(infoBean.getGoo_barcode());
                            // The stored stock and the base unit fill the stock row directly.
                            tv_stock_number.setText(utils.subNumber(infoBean.getStock()));
                            tv_stock_unit.setText(infoBean.getUnit());
                            et_cost.setText(infoBean.getGoo_cost());
                            et_intr.setText(infoBean.getGoo_intr());
                            // Rows 2 to 4 start hidden and are shown again only for pack entries
                            // with status 1.
                            layout4.setVisibility(View.GONE);
                            layout3.setVisibility(View.GONE);
                            layout2.setVisibility(View.GONE);
                            // Entries fill rows 2 to 4 by their order value; the unit and count
                            // copies are set here because setUnit does not run.
                            if (infoBean.getPackArray() != null) {
                                JSONArray jsonArray = new JSONArray(infoBean.getPackArray());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = (JSONObject) jsonArray.get(i);
                                    if (jsonStr2Int("order", obj) == 3 && jsonStr2Int("status", obj) == 1) {
                                        l4_et_price_01.setText(getStrByJson("unit", obj));
                                        l4_et_price_02.setText(getStrByJson("pac_count", obj));
                                        l4_et_price_03.setText(getStrByJson("price", obj));
                                        layout4.setVisibility(View.VISIBLE);
                                        l4_et_price_01.setText(getStrByJson("unit", obj));
                                        unit4 = getStrByJson("unit", obj);
                                        intcount4 = Double.valueOf(getStrByJson("pac_count", obj));
                                    }
                                    if (jsonStr2Int("order", obj) == 2 && jsonStr2Int("status", obj) == 1) {
                                        l3_et_price_01.setText(getStrByJson("unit", obj));
                                        l3_et_price_02.setText(getStrByJson("pac_count", obj));
                                        l3_et_price_03.setText(getStrByJson("price", obj));
                                        layout3.setVisibility(View.VISIBLE);
                                        l3_et_price_01.setText(getStrByJson("unit", obj));
                                        unit3 = getStrByJson("unit", obj);
                                        intcount3 = Double.valueOf(getStrByJson("pac_count", obj));
                                    }
                                    if (jsonStr2Int("order", obj) == 1 && jsonStr2Int("status", obj) == 1) {
                                        l2_et_price_01.setText(getStrByJson("unit", obj));
                                        l2_et_price_02.setText(getStrByJson("pac_count", obj));
                                        l2_et_price_03.setText(getStrByJson("price", obj));
                                        layout2.setVisibility(View.VISIBLE);
                                        l2_et_price_01.setText(getStrByJson("unit", obj));
                                        unit2 = getStrByJson("unit", obj);
                                        intcount2 = Double.valueOf(getStrByJson("pac_count", obj));
                                    }
                                }
                            }
                            // Label and classification texts come from the stored values.
                            btn_tag.setText(infoBean.getGoo_label());
                            btn_classify.setText(infoBean.getGoo_type());
                            goo_type = infoBean.getGoo_type();
                            goo_typeid = infoBean.getGoo_typeid();
                            // Rebuilds standardsList and the dimension text; the existing spec
                            // stock is kept for initData and the spec stock screen.
                            setSpecList(infoBean);
                            gooStockListBeans = infoBean.getGooStockList();

                            l1_et_price_01.addTextChangedListener(textWatcher);
                            l1_et_price_03.addTextChangedListener(textWatcher);
                            l2_et_price_01.addTextChangedListener(textWatcher);
                            l2_et_price_02.addTextChangedListener(textCountWatcher2);
                            l3_et_price_01.addTextChangedListener(textWatcher);
                            l3_et_price_02.addTextChangedListener(textCountWatcher3);
                            l4_et_price_01.addTextChangedListener(textWatcher);
                            l4_et_price_02.addTextChangedListener(textCountWatcher4);

                            l2_et_price_03.addTextChangedListener(newtextwatcher);
                            l3_et_price_03.addTextChangedListener(newtextwatcher);
                            l4_et_price_03.addTextChangedListener(newtextwatcher);
                            // et_pack takes the stored description, set after the watchers return
                            // so nothing recomputes it.
                            et_pack.setText(infoBean.getSpacount());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (commodityEditData.getState().equals("0")) {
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


    @SuppressLint("HandlerLeak")
    public Handler getunithislist = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    CommodityData commodityData = GsonUtil.parseJsonWithGson(data, CommodityData.class);
                    if (commodityData.getState().equals("1")) {
                        unitDataList.clear();
                        unitDataList.addAll(commodityData.getInfo());
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @SuppressLint("HandlerLeak")
    public Handler getLatelyNamesList = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    LatelyNameData latelyNameData = GsonUtil.parseJsonWithGson(data, LatelyNameData.class);
                    if (latelyNameData.getState().equals("1")) {
                        for (int i = 0; i < latelyNameData.getInfo().size(); i++) {
                            LatelyNameData.InfoBean infoBean = latelyNameData.getInfo().get(i);
                            latelyNameList.add(infoBean.getGoo_name());
                        }
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler checkbarcode = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1") || stateData.getState().equals("2")) {
                        if (type == 3) {
                            isNewCreat = true;
                            // activity is null after onDestroy, so a late reply shows no dialog.
                            if (activity != null) {
                                messageDialog.show(0, 21);
                                messageDialogOnclick21();
                            }
                        } else {
                            isNewCreat = true;
                            if (activity != null) {
                                messageDialog.show(0, 7);
                                messageDialogOnclick7();
                            }
                        }


                    } else if (stateData.getState().equals("0")) {
                        if (isNewAdd) {
                            if (et_name.getText().toString().equals("")) {
                                Toast.makeText(context, "请输入商品名称", Toast.LENGTH_SHORT).show();
                            } else {
                                if (type == 3) {
                                    // Edit saves only when the field already holds the scanned
                                    // code; otherwise the code is only written in.
                                    if (!code_new.equals(et_barcode.getText().toString())) {
                                        et_barcode.setText(code_new);
                                    } else {
                                        if (isHavePic == false) {
                                            saveData();
                                        } else if (isHavePic == true) {
                                            savePic();
                                        }
                                    }
                                } else {
                                    if (isHavePic == false) {
                                        saveData();
                                    } else if (isHavePic == true) {
                                        savePic();
                                    }
                                }

                            }
                        } else {
                            et_barcode.setText(code_new);
                        }
                    }
                    break;
                case 2:
                    // A request error also closes the loading dialog.
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void messageDialogOnclick() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                isSave = "false";
                save();
            }
        });
    }

    /**
     * Dialog 7: cancel opens the goods list and closes this screen; confirm saves at once when
     * isNewAdd is set and a name exists, and always writes the scanned code into et_barcode.
     */
    private void messageDialogOnclick7() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_clean:
                        startActivity(new Intent(context, CommodityActivity.class));
                        finish();
                        break;
                    case R.id.tv_ensure:
                        if (isNewAdd) {
                            if (et_name.getText().toString().equals("")) {
                                Toast.makeText(context, "请输入商品名称", Toast.LENGTH_SHORT).show();
                            } else {
                                if (isHavePic == false) {
                                    saveData();
                                } else if (isHavePic == true) {
                                    savePic();
                                }
                            }
                        }
                        et_barcode.setText(code_new);
                        break;
                }
            }
        });
    }

    /**
     * Dialog 21 for edit: cancel dismisses, confirm only writes the scanned code into et_barcode.
     */
    private void messageDialogOnclick21() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_clean:
                        messageDialog.dismiss();
                        break;
                    case R.id.tv_ensure:
                        et_barcode.setText(code_new);
                        break;
                }
            }
        });
    }

    /**
     * Resets the form for another new item after a scan-driven save: empties texts, picture and
     * ids, restores the base row with its default unit and price 0, hides rows 2 to 4 with count 1
     * and price 0, and sets isSave to "false".
     */
    private void clear() {
        et_name.setText(null);
        et_barcode.setText(null);
        et_code.setText(null);
        tv_stock_number.setText("0");
        et_intr.setText(null);
        iv_img.setImageResource(R.mipmap.img1);
        btn_tag.setText(null);
        et_pack.setText(null);
        tv_stock_unit.setText(null);
        isSave = "false";
        tv_title.setText("货品新增");
        goo_imgpath = "";
        // An empty goodId makes the next save create a new item.
        goodId = "";
        // The scanned code survives the clearing of the field just above.
        et_barcode.setText(code_new);
        l1_et_price_01.setText("个");
        l1_et_price_03.setText("0");
        l2_et_price_01.setText(null);
        l2_et_price_02.setText("1");
        l2_et_price_03.setText("0");
        l3_et_price_01.setText(null);
        l3_et_price_02.setText("1");
        l3_et_price_03.setText("0");
        l4_et_price_01.setText(null);
        l4_et_price_02.setText("1");
        l4_et_price_03.setText("0");
        customerLevel = null;
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
        layout4.setVisibility(View.GONE);

        et_pack.setText("1个");
        et_cost.setText("0");
        et_cost.setSelection(1);
        isHavePic = false;
        compressFile = null;
        imageUri = null;
    }

    // 删除指定文件
    private boolean deleteSingleFile(String filePath) {
        // Returns false when the path does not exist, is a directory or cannot be deleted. Called
        // before any picture was compressed, it does nothing. Only the screen's own copies in
        // /zorder/compress are deleted, never a picture Luban handed back unchanged.
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile() && file.getParent().equals(Environment.getExternalStorageDirectory() + "/zorder/compress")) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    //商品库存开始
    @SuppressLint("HandlerLeak")
    public Handler getList = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WarehouseListData warehouseListData = GsonUtil.parseJsonWithGson(data, WarehouseListData.class);
                    if (warehouseListData.getState().equals("1")) {
                        warehouseList.clear();
                        for (int i = 0; i < warehouseListData.getInfo().size(); i++) {
                            WarehouseListData.InfoBean infoBean = warehouseListData.getInfo().get(i);
                            if (infoBean.getEnable().equals("0")) {
                                // Removing in place shifts the next element into index i, so i
                                // steps back; [A disabled, B] removes A and then checks B at index
                                // 0.
                                warehouseListData.getInfo().remove(i);
                                i--;
                            }
                        }
                        warehouseList.addAll(warehouseListData.getInfo());
                        // View and edit keep the goods' own stock per warehouse from its reply.
                        if (type == 2 || type == 3) {
                            break;
                        }
                        // Default rows start from each warehouse's number, null counted as 0, and
                        // their sum fills the stock field.
                        warehouseJsonArray = new JSONArray();
                        double count = 0;
                        try {
                            for (int i = 0; i < warehouseList.size(); i++) {
                                WarehouseListData.InfoBean bean = warehouseList.get(i);
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("warehouse_id", bean.getWarehouse_id());
                                jsonObject.put("warehouse_name", bean.getWarehouse_name());
                                if (bean.getNumber() == null) {
                                    jsonObject.put("number", "0");
                                    count = count + 0;
                                } else {
                                    jsonObject.put("number", bean.getNumber());
                                    count = count + bean.getNumber();
                                }
                                warehouseJsonArray.put(jsonObject);
                            }
                            tv_stock_number.setText(utils.subNumber(utils.doubleToString(count)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //商品库存结束
    //商品规格开始
    private void setSpecList(CommodityEditData.InfoBean infoBean) {
        standardsList.clear();
        for (int i = 0; i < infoBean.getSpecList().size(); i++) {
            CommodityStandardsData.InfoBean newinfoBean = new CommodityStandardsData.InfoBean();
            ArrayList<CommodityStandardsData.InfoBean.GroupListBean> groupListBeanList = new ArrayList<>();

            CommodityEditData.InfoBean.SpecListBean specListBean = infoBean.getSpecList().get(i);
            newinfoBean.setDimension_id(specListBean.getDimension_id());
            newinfoBean.setDimension_name(specListBean.getDimension_name());
            newinfoBean.setIsCheck(specListBean.getIsCheck());
            newinfoBean.setOrder(String.valueOf(i + 1));
            newinfoBean.setGroupList(groupListBeanList);
            tv_standards_name.append((i == 0 ? "" : ",") + specListBean.getDimension_name());

            for (int j = 0; j < specListBean.getGroupList().size(); j++) {
                CommodityStandardsData.InfoBean.GroupListBean newgroupListBean = new CommodityStandardsData.InfoBean.GroupListBean();
                List<CommodityStandardsData.InfoBean.GroupListBean.DetailListBean> detailListBeanList = new ArrayList<>();

                CommodityEditData.InfoBean.SpecListBean.GroupListBean groupListBean = specListBean.getGroupList().get(j);
                newgroupListBean.setDimension_id(groupListBean.getDimension_id());
                newgroupListBean.setGroup_id(groupListBean.getGroup_id());
                newgroupListBean.setGroup_name(groupListBean.getGroup_name());
                newgroupListBean.setIsCheck(groupListBean.getIsCheck());
                newgroupListBean.setDetailList(detailListBeanList);
                groupListBeanList.add(newgroupListBean);

                for (int k = 0; k < groupListBean.getDetailList().size(); k++) {
                    CommodityStandardsData.InfoBean.GroupListBean.DetailListBean newdetailListBean = new CommodityStandardsData.InfoBean.GroupListBean.DetailListBean();
                    List<CommodityStandardsData.InfoBean.GroupListBean.DetailListBean.WarehouseListBean> warehouseListBeanList = new ArrayList<>();

                    CommodityEditData.InfoBean.SpecListBean.GroupListBean.DetailListBean detailListBean = groupListBean.getDetailList().get(k);
                    newdetailListBean.setDetail_id(detailListBean.getDetail_id());
                    newdetailListBean.setDetail_name(detailListBean.getDetail_name());
                    newdetailListBean.setIsCheck(detailListBean.getIsCheck());
                    newdetailListBean.setWarehouseList(warehouseListBeanList);
                    detailListBeanList.add(newdetailListBean);

                    for (int l = 0; l < detailListBean.getWarehouseList().size(); l++) {
                        CommodityStandardsData.InfoBean.GroupListBean.DetailListBean.WarehouseListBean newwarehouseListBean = new CommodityStandardsData.InfoBean.GroupListBean.DetailListBean.WarehouseListBean();
                        CommodityEditData.InfoBean.SpecListBean.GroupListBean.DetailListBean.WarehouseListBean warehouseListBean = detailListBean.getWarehouseList().get(l);
                        newwarehouseListBean.setWarehouse_id(warehouseListBean.getWarehouse_id());
                        newwarehouseListBean.setWarehouse_name(warehouseListBean.getWarehouse_name());
                        newwarehouseListBean.setStock(warehouseListBean.getStock());
                        warehouseListBeanList.add(newwarehouseListBean);
                    }
                }
            }
            standardsList.add(newinfoBean);
        }
    }

    /**
     * Builds specStock: one entry per warehouse, each listing every combination of the checked
     * details of up to three dimensions. Ids join with & and names with commas: Color {c1 Red, c2
     * Blue} and Size {s1 S} give c1&s1 Red,S and c2&s1 Blue,S at number 0. With no dimension or
     * more than three, no rows result.
     */
    private void initData() {
        spceNameList = new ArrayList<>();
        spceNameList1 = new LinkedHashMap<>();
        spceNameList2 = new LinkedHashMap<>();
        spceNameList3 = new LinkedHashMap<>();
        spceStock = new ArrayList<>();

        ArrayList<CommodityStockData.InfoBean.DetailListBean> detaillist = new ArrayList<>();
        for (int i = 0; i < standardsList.size(); i++) {
            LinkedHashMap<String, String> detailName = new LinkedHashMap<>();
            CommodityStandardsData.InfoBean infoBean1 = standardsList.get(i);
            for (int j = 0; j < infoBean1.getGroupList().size(); j++) {
                CommodityStandardsData.InfoBean.GroupListBean groupListBean = infoBean1.getGroupList().get(j);
                for (int k = 0; k < groupListBean.getDetailList().size(); k++) {
                    CommodityStandardsData.InfoBean.GroupListBean.DetailListBean detailListBean = groupListBean.getDetailList().get(k);
                    // Only details checked with "1" join the combinations.
                    if (detailListBean.getIsCheck() == null) {

                    } else if (detailListBean.getIsCheck().equals("1")) {
                        detailName.put(detailListBean.getDetail_id(), detailListBean.getDetail_name());
                    }
                }
            }
            spceNameList.add(detailName);
        }
        // Only the first three dimensions are unpacked; the rest of the code nests at most three
        // levels.
        if (spceNameList.size() == 1) {
            spceNameList1 = spceNameList.get(0);
        } else if (spceNameList.size() == 2) {
            spceNameList1 = spceNameList.get(0);
            spceNameList2 = spceNameList.get(1);
        } else if (spceNameList.size() == 3) {
            spceNameList1 = spceNameList.get(0);
            spceNameList2 = spceNameList.get(1);
            spceNameList3 = spceNameList.get(2);
        }


        for (Map.Entry<String, String> entry1 : spceNameList1.entrySet()) {
            StringBuffer stringId1 = new StringBuffer();
            StringBuffer stringName1 = new StringBuffer();
            String id1 = entry1.getKey();
            String name1 = entry1.getValue();
            if (spceNameList2.size() > 0) {
                for (Map.Entry<String, String> entry2 : spceNameList2.entrySet()) {
                    StringBuffer stringId2 = new StringBuffer();
                    StringBuffer stringName2 = new StringBuffer();
                    String id2 = entry2.getKey();
                    String name2 = entry2.getValue();
                    if (spceNameList3.size() > 0) {
                        for (Map.Entry<String, String> entry3 : spceNameList3.entrySet()) {
                            StringBuffer stringId3 = new StringBuffer();
                            StringBuffer stringName3 = new StringBuffer();
                            String id3 = entry3.getKey();
                            String name3 = entry3.getValue();
                            stringId3.append(id1).append("&").append(id2).append("&").append(id3);
                            stringName3.append(name1).append(",").append(name2).append(",").append(name3);
                            CommodityStockData.InfoBean.DetailListBean detailListBean = new CommodityStockData.InfoBean.DetailListBean();
                            detailListBean.setDetail_id(stringId3.toString());
                            detailListBean.setDetail_name(stringName3.toString());
                            detailListBean.setDetail_number("0");
                            detailListBean.setState("1");
                            detaillist.add(detailListBean);
                        }
                    } else {
                        stringId2.append(id1).append("&").append(id2);
                        stringName2.append(name1).append(",").append(name2);
                        CommodityStockData.InfoBean.DetailListBean detailListBean = new CommodityStockData.InfoBean.DetailListBean();
                        detailListBean.setDetail_id(stringId2.toString());
                        detailListBean.setDetail_name(stringName2.toString());
                        detailListBean.setDetail_number("0");
                        detailListBean.setState("1");
                        detaillist.add(detailListBean);
                    }
                }
            } else {
                stringId1.append(id1);
                stringName1.append(name1);
                CommodityStockData.InfoBean.DetailListBean detailListBean = new CommodityStockData.InfoBean.DetailListBean();
                detailListBean.setDetail_id(stringId1.toString());
                detailListBean.setDetail_name(stringName1.toString());
                detailListBean.setDetail_number("0");
                detailListBean.setState("1");
                detaillist.add(detailListBean);
            }
        }

        try {
            for (int i = 0; i < warehouseList.size(); i++) {
                CommodityStockData.InfoBean infoBean = new CommodityStockData.InfoBean();
                WarehouseListData.InfoBean warehouse = warehouseList.get(i);
                infoBean.setWarehouse_id(warehouse.getWarehouse_id());
                infoBean.setWarehouse_name(warehouse.getWarehouse_name());

                // Each warehouse needs its own rows, so the shared list, after this warehouse's
                // numbers are written into it, is copied through Java serialization; later
                // warehouses overwrite the shared list but not the copies. Every row bean must be
                // Serializable for this to work.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                if (gooStockListBeans.size() > 0) {
                    // Stock entries are matched to warehouses by warehouse id. A warehouse with no
                    // entry has no existing stock.
                    CommodityEditData.InfoBean.GooStockListBean gooStockListBean =
                            CommodityEditData.InfoBean.GooStockListBean.ofWarehouse(gooStockListBeans, warehouse.getWarehouse_id());
                    for (int j = 0; j < detaillist.size(); j++) {
                        CommodityStockData.InfoBean.DetailListBean detailListBean = detaillist.get(j);
                        // A combination id splits back into one detail id per dimension, matched
                        // against the stock entry's first, second and third ids.
                        String[] id = detailListBean.getDetail_id().split("&");
                        // Reset to 0 first so a value from the previous warehouse does not carry
                        // over when this one has no match.
                        detailListBean.setDetail_number("0");
                        for (int k = 0; gooStockListBean != null && k < gooStockListBean.getStock().size(); k++) {
                            CommodityEditData.InfoBean.GooStockListBean.StockBean stockBean = gooStockListBean.getStock().get(k);
                            if (id.length == 1) {
                                if (id[0].equals(stockBean.get_$1id())) {
                                    if (stockBean.getStock() == null || stockBean.getStock().equals("")) {
                                        detailListBean.setDetail_number("0");
                                    } else {
                                        detailListBean.setDetail_number(stockBean.getStock());
                                    }
                                }
                            } else if (id.length == 2) {
                                if (id[0].equals(stockBean.get_$1id()) && id[1].equals(stockBean.get_$2id())) {
                                    if (stockBean.getStock() == null || stockBean.getStock().equals("")) {
                                        detailListBean.setDetail_number("0");
                                    } else {
                                        detailListBean.setDetail_number(stockBean.getStock());
                                    }
                                }
                            } else if (id.length == 3) {
                                if (id[0].equals(stockBean.get_$1id()) && id[1].equals(stockBean.get_$2id()) && id[2].equals(stockBean.get_$3id())) {
                                    if (stockBean.getStock() == null || stockBean.getStock().equals("")) {
                                        detailListBean.setDetail_number("0");
                                    } else {
                                        detailListBean.setDetail_number(stockBean.getStock());
                                    }
                                }
                            }
                        }
                        // In edit, rows that went through the stock match get state 0; elsewhere
                        // 1.
                        if (type==3){
                            detailListBean.setState("0");
                        }else {
                            detailListBean.setState("1");
                        }
                    }
                }
                oos.writeObject(detaillist);
                ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                ArrayList<CommodityStockData.InfoBean.DetailListBean> newList = (ArrayList<CommodityStockData.InfoBean.DetailListBean>) new ObjectInputStream(bais).readObject();
                infoBean.setDetailList(newList);
                // The first warehouse is marked as the selected one.
                if (i == 0) {
                    infoBean.setIsCheck("1");
                } else {
                    infoBean.setIsCheck("0");
                }
                spceStock.add(infoBean);
            }

            // The per-warehouse list is serialized to JSON with Gson and sent as specStock.
            Gson gson = new Gson();
            specStock = gson.toJson(spceStock);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    //商品规格结束

    public static int jsonStr2Int(String key, JSONObject obj) {
        // Missing or empty values give 0; "2" and 2 both give 2; text that is not an integer
        // throws NumberFormatException.
        return TextUtils.isEmpty(getStrByJson(key, obj)) ? 0 : Integer.parseInt(getStrByJson(key, obj));
    }

    public static String getStrByJson(String key, JSONObject obj) {
        // Returns the value as text, or empty when the key is missing; a JSONException is printed
        // and also gives empty.
        String val = "";
        try {
            if (obj.has(key) && obj.get(key) != null && obj.get(key).toString() != null && !obj.get(key).equals("")) {
                val = obj.get(key).toString();
            } else {
                val = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return val;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //判断权限集合
        if (PermissionUtil.getDeniedPermissions(context, permissions) == null) {
            // 全部权限通过
            if (location) {
                openAlbum();
            }
            if (camera) {
                cameraImage();
            }
        } else {
            // 有权限被拒绝
            permissionDialog();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The positive button is labelled as cancel and the negative one asks again. The positive
     * listener is replaced after show(), because getButton returns the button only once the dialog
     * is shown; the replacement cancels the dialog.
     */
    private void permissionDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("需要开启权限才能使用此功能")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton("去允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionHelper = new PermissionHelper(activity, CommodityAddActivity.this);
                        mPermissionHelper.requestPermissions();
                    }
                }).show();

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    @Override
    public int getPermissionsRequestCode() {
        //设置权限请求requestCode，只有不跟onRequestPermissionsResult方法中的其他请求码冲突即可。
        return 100;
    }

    @Override
    public String[] getPermissions() {
        //设置该界面所需的全部权限
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
    }

    @Override
    public void requestPermissionsSuccess() {
        if (location) {
            openAlbum();
        }
        if (camera) {
            cameraImage();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (CommodityActivity.instance != null) {
                CommodityActivity.needRefresh=false;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void requestPermissionsFail() {
        permissionDialog();
    }

    //    扫码开始
    private ScanUtil mScanUtil = new ScanUtil(this, new ScanUtil.ScanResult() {
        @Override
        public void result(String code) {
            if (type == 2) {
                Toast.makeText(context, "查看商品时不支持扫码", Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(context, "扫码失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                String code1 = et_barcode.getText().toString();
                code_new = code;

                if (code1 == null || "".equals(code1) || "null".equals(code1)) {
                    isScan = true;
                    Api.checkBarCodeExist(context, android_id, code, checkbarcode);
                } else if (code.equals(code1)) {
                    isScan = true;
                    isNewAdd = true;

                    if (activity != null) {
                        messageDialog.show(0, 7);
                        messageDialogOnclick7();
                    }
                } else {
                    isScan = true;
                    isNewAdd = true;
                    Api.checkBarCodeExist(context, android_id, code, checkbarcode);
                }
            }
        }
    });
//    扫码结束

}
