/*
 * Keeps the barcodes of one goods item and lets the user type or scan a barcode, pick a unit for
 * it and delete entries. onResume reads up to four units from the launching intent, rebuilds
 * UnitList and calls getdata. getdata fits each locally held entry's unit to those units, shows
 * the entries, then asks the server for the list; the getbarcodelist handler replaces the shown
 * rows. Saving takes two steps: save sends the barcode for a server check, then save2 runs on
 * state "1" or after the user confirms the message dialog. With an empty goodId, entries stay in
 * memory and go back to the caller under "result" with result code 1; otherwise adds, unit changes
 * and deletes go to the server.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.qrcode.activity.CaptureActivity;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.CommodityBarcodeAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CommodityBarcodeBackData;
import com.galbemex.zorder.module.CommodityBarcodeData;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.utils.scan.ScanUtil;
import com.galbemex.zorder.view.CommodityBarcodeDialog;
import com.galbemex.zorder.view.MessageDialog;
import com.galbemex.zorder.view.NullMenuEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//商品条形码
public class CommodityBarcodeActivity extends BaseActivity implements View.OnClickListener {
    private TextView btn_left, btn_right, btn_scan;
    private NullMenuEditText good_barcode;
    private ListView mListView;

    private Context context = this;
    private SharedPreferenceutils sharedPreferenceutils;
    private String android_id = "";

    private CommodityBarcodeAdapter adapter;
    /**
     * Rows the adapter shows; the adapter is built around this instance, so the code clears and
     * refills it instead of reassigning it.
     */
    private List<CommodityBarcodeData.InfoBean> dataList;
    /**
     * Locally held entries, taken from the "jsonarray" extra or added by save2; getdata copies
     * them into dataList before each server request.
     */
    private List<CommodityBarcodeData.InfoBean> data;
    private Dialog mWeiboDialog;

    /**
     * Static, so every instance shares it; onCreate reloads it from the intent, and the value 2
     * puts the screen in read-only mode.
     */
    public static int type = 0;
    /**
     * Unit_A to Unit_D are reloaded from the intent on every onResume; Unit_A is the default unit
     * given to new or mismatched entries.
     */
    private String Unit_A = "";
    private String Unit_B = "";
    private String Unit_C = "";
    private String Unit_D = "";
    private String goodId = "";
    /**
     * Fixed to "1" in onCreate and passed unchanged with every barcode list request.
     */
    private String updateunit = "";
    /**
     * Holds a scanned code while the barcode already in the field is saved; save moves it into the
     * field once it has read the old value.
     */
    public String Scancode = "";
    /**
     * Barcode being saved; save2 reads it after the asynchronous check returns, so it must not
     * change between save and save2.
     */
    private String barcode = "";

    /**
     * Row whose unit dialog was opened last; the unit-choice callback and the savebarcode failure
     * branch both work on this row.
     */
    private CommodityBarcodeData.InfoBean infoBeans;
    private CommodityBarcodeDialog commodityBarcodeDialog;

    private MessageDialog messageDialog;

    /**
     * Non-empty units in A, B, C, D order; it sets the order and size of every entry's unit choice
     * list.
     */
    private List<String> UnitList = new ArrayList<>();

    /**
     * Index of the row whose server delete is pending, or -1 when none is.
     */
    private int pos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        initView();
        messageDialog = new MessageDialog(context);
        goodId = getIntent().getStringExtra("goodId");
        type = getIntent().getIntExtra("type", 0);
        updateunit = "1";
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        // initView has already created an empty data list; this replaces it with the caller's
        // list, falling back to an empty one when the extra is missing.
        data = (List<CommodityBarcodeData.InfoBean>) getIntent().getSerializableExtra("jsonarray");
        if (data == null) {
            data = new ArrayList<>();
        }
        // Read-only mode disables the barcode field and hides save and scan; row taps are ignored
        // by the row tap listener.
        if (type == 2) {
            good_barcode.setEnabled(false);
            btn_right.setVisibility(View.GONE);
            btn_scan.setVisibility(View.GONE);
        }
    }

    /**
     * Units are checked against Unit_A to Unit_D before display: with no Unit_A every unit is
     * blanked, with only Unit_A every entry gets it, and otherwise an entry keeps its unit only if
     * it matches one of the defined units. Example: A="box", B="piece", C="" turns an entry's
     * "bag" into "box" and leaves "piece" as is.
     */
    private void getdata() {
        List<CommodityBarcodeData.InfoBean> infoBeans = data;
        if (infoBeans != null && infoBeans.size() > 0) {
            //单位不在当前单位中时改为第一个单位
            for (int i = 0; i < infoBeans.size(); i++) {
                CommodityBarcodeData.InfoBean infoBean = infoBeans.get(i);
                String unint = infoBean.getGoo_unit();
                if ("".equals(Unit_A)) {
                    infoBean.setGoo_unit("");
                } else if ("".equals(Unit_B)) {
                    infoBean.setGoo_unit(Unit_A);
                } else if ("".equals(Unit_C)) {
                    if (!unint.equals(Unit_A)) {
                        if (!unint.equals(Unit_B)) {
                            infoBean.setGoo_unit(Unit_A);
                        }
                    }
                } else if ("".equals(Unit_D)) {
                    if (!unint.equals(Unit_A)) {
                        if (!unint.equals(Unit_B)) {
                            if (!unint.equals(Unit_C)) {
                                infoBean.setGoo_unit(Unit_A);
                            }
                        }
                    }
                } else if (!"".equals(Unit_D)) {
                    if (!unint.equals(Unit_A)) {
                        if (!unint.equals(Unit_B)) {
                            if (!unint.equals(Unit_C)) {
                                if (!unint.equals(Unit_D)) {
                                    infoBean.setGoo_unit(Unit_A);
                                }
                            }
                        }
                    }
                }
                infoBeans.set(i, infoBean);
            }
        }
        // Shows the local entries at once; the server reply may then replace them.
        dataList.clear();
        dataList.addAll(infoBeans);
        adapter.notifyDataSetChanged();

        // The reply reaches getbarcodelist, which overwrites dataList again when its state is "1".
        Api.getBarcodeList(context, android_id, goodId, Unit_A, Unit_B, Unit_C, Unit_D, updateunit, getbarcodelist);
    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        btn_scan = (TextView) findViewById(R.id.btn_scan);
        good_barcode = (NullMenuEditText) findViewById(R.id.good_barcode);
        mListView = (ListView) findViewById(R.id.listview);
        dataList = new ArrayList<>();
        data = new ArrayList<>();
        adapter = new CommodityBarcodeAdapter(context, dataList);
        mListView.setAdapter(adapter);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_scan.setOnClickListener(this);

        // Tapping a row opens a dialog listing that row's unit choices, unless the screen is
        // read-only.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type != 2) {
                    infoBeans = dataList.get(position);
                    commodityBarcodeDialog = new CommodityBarcodeDialog(context, infoBeans.getUnits());
                    commodityBarcodeDialog.show();
                    commodityBarcodeDialogOnclick();
                }
            }
        });

        // The adapter's delete callback. With no goodId the row is dropped from both lists at the
        // same index, which matches only while dataList still mirrors data; otherwise the server
        // delete runs and pos tells deletebarcode which row to remove.
        adapter.setOnItemClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                pos = position;
                if (goodId.equals("")) {
                    dataList.remove(position);
                    data.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    CommodityBarcodeData.InfoBean infoBean = dataList.get(position);
                    Api.deleteBarCode(context, android_id, infoBean.getId(), deletebarcode);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commodity_barcode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 23 and later the scanner is registered only if the app may write system settings;
        // onDestroy tests the same condition so register and unregister stay paired.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(context)) {
                mScanUtil.register();
            }
        } else {
            mScanUtil.register();
        }
        Unit_A = getIntent().getStringExtra("Unit_A");
        Unit_B = getIntent().getStringExtra("Unit_B");
        Unit_C = getIntent().getStringExtra("Unit_C");
        Unit_D = getIntent().getStringExtra("Unit_D");
        // Cleared first so repeated resumes do not add the same units twice.
        UnitList.clear();
        if (Unit_A != null && !Unit_A.equals("")) {
            UnitList.add(Unit_A);
        }
        if (Unit_B != null && !Unit_B.equals("")) {
            UnitList.add(Unit_B);
        }
        if (Unit_C != null && !Unit_C.equals("")) {
            UnitList.add(Unit_C);
        }
        if (Unit_D != null && !Unit_D.equals("")) {
            UnitList.add(Unit_D);
        }
        getdata();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(context)) {
                mScanUtil.unregister();
            }
        } else {
            mScanUtil.unregister();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar back button returns the list only for an item without goodId; the
            // hardware back key below always returns it.
            case R.id.btn_left://返回
                if (goodId.equals("")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("result", (Serializable) dataList);
                    setResult(1, new Intent().putExtras(bundle));
                }
                finish();
                break;
            case R.id.btn_right://保存
                save();
                break;
            case R.id.btn_scan://扫码
                scan();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A held key repeats with a count above zero, so only the first press finishes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("result", (Serializable) dataList);
            setResult(1, new Intent().putExtras(bundle));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Position indexes infoBeans' unit list, the same list the dialog was built from. The local
     * Unit_A shadows the field, so the chosen unit, not the default, is saved with the row's
     * barcode; the check flag is set before the server answers, and savebarcode resets it on
     * failure.
     */
    private void commodityBarcodeDialogOnclick() {
        commodityBarcodeDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                CommodityBarcodeData.InfoBean info = infoBeans;
                String Unit_A = infoBeans.getUnits().get(position).getUnits();
                infoBeans.getUnits().get(position).setCheck(true);
                String barcode = infoBeans.getGoo_barcode();
                info.setGoo_unit(Unit_A);
                Api.saveBarcode(context, android_id, goodId, barcode, Unit_A, savebarcode);
            }
        });
    }

    private void scan() {
        Intent intent = new Intent(context, CaptureActivity.class);
        // Request code 2 is matched in onActivityResult.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (data != null) {
                // If the field already holds a barcode, that barcode is saved and the scanned code
                // waits in Scancode to refill the field; otherwise the scan only fills the field.
                String code = data.getExtras().getString("result");
                barcode = good_barcode.getText().toString();
                if (barcode != null && !"".equals(barcode) && !"null".equals(barcode)) {
                    Scancode = code;
                    save();
                } else {
                    good_barcode.setText(code);
                }
            }
        }
    }

    /**
     * Example: field "123" and scanned "456" save "123", leave "456" in the field and clear
     * Scancode. A typed barcode with no pending scan leaves the field empty after saving.
     */
    private void save() {
        barcode = good_barcode.getText().toString();
        if (barcode.equals("")) {
            Toast.makeText(context, "条码为空不能保存", Toast.LENGTH_SHORT).show();
        } else {
            good_barcode.setText(Scancode);
            Scancode = "";
            // A new loading dialog is created for each save, and the getsavebarcode handler closes
            // it.
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
            Api.getsaveBarcode(context, android_id, goodId, barcode, getsavebarcode);
        }
    }

    private void save2() {
        // With no goodId the barcode is kept locally: existing entries with the same barcode are
        // dropped, a new entry with Unit_A and all units unchecked is appended, and getdata
        // redraws the list.
        if (goodId.equals("") && goodId != null) {
            if (data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    CommodityBarcodeData.InfoBean infoBean = data.get(i);
                    if (barcode.equals(infoBean.getGoo_barcode())) {
                        data.remove(i);
                    }
                }
            }
            CommodityBarcodeData.InfoBean infoBean = new CommodityBarcodeData.InfoBean();
            infoBean.setGoo_barcode(barcode);
            infoBean.setGoo_unit(Unit_A);
            setDatatoModule2(infoBean);
            data.add(infoBean);
            getdata();
        } else {
            // With a goodId the barcode is stored on the server under Unit_A, and savebarcode
            // reloads the list.
            Api.saveBarcode(context, android_id, goodId, barcode, Unit_A, savebarcode);
        }
    }

    /**
     * The listener is set again each time the dialog is shown; confirming goes on to save2 and the
     * position is ignored.
     */
    private void messageDialogOnclick() {
        messageDialog.setOnClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                save2();
            }
        });
    }

    /**
     * Gives each entry one choice per unit in UnitList, checked where it equals the entry's unit.
     * Example: UnitList [box, piece] and unit "piece" yield [box unchecked, piece checked].
     */
    private void setDatatoModule(List<CommodityBarcodeData.InfoBean> infoBean) {
        for (int i = 0; i < infoBean.size(); i++) {
            List<CommodityBarcodeData.InfoBean.Check> checks = new ArrayList<>();
            CommodityBarcodeData.InfoBean infoBean1 = infoBean.get(i);
            for (int j = 0; j < UnitList.size(); j++) {
                CommodityBarcodeData.InfoBean.Check check = new CommodityBarcodeData.InfoBean.Check();
                check.setUnits(UnitList.get(j));
                if (infoBean1.getGoo_unit().equals(UnitList.get(j))) {
                    check.setCheck(true);
                } else {
                    check.setCheck(false);
                }
                checks.add(check);
            }
            infoBean1.setUnits(checks);
        }
    }

    /**
     * A new local entry starts with every unit unchecked, even though save2 gives it Unit_A.
     */
    private void setDatatoModule2(CommodityBarcodeData.InfoBean infoBean) {
        List<CommodityBarcodeData.InfoBean.Check> checks = new ArrayList<>();
        for (int i = 0; i < UnitList.size(); i++) {
            CommodityBarcodeData.InfoBean.Check check = new CommodityBarcodeData.InfoBean.Check();
            check.setUnits(UnitList.get(i));
            check.setCheck(false);
            checks.add(check);
        }
        infoBean.setUnits(checks);
    }

    /**
     * 获取条码列表
     */
    @SuppressLint("HandlerLeak")
    public Handler getbarcodelist = new Handler() {
        // what 1 carries the JSON reply and what 2 an error text shown as a toast; the local data
        // shadows the field of the same name.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityBarcodeData commodityBarcodeData = GsonUtil.parseJsonWithGson(data, CommodityBarcodeData.class);
                    // On state "1" the server list replaces the shown rows; on "0" the rows copied
                    // by getdata stay.
                    if (commodityBarcodeData.getState().equals("1")) {
                        List<CommodityBarcodeData.InfoBean> infoBean = commodityBarcodeData.getInfo();
                        setDatatoModule(infoBean);
                        dataList.clear();
                        dataList.addAll(infoBean);
                        adapter.notifyDataSetChanged();
                    } else if (commodityBarcodeData.getState().equals("0")) {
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
    public Handler getsavebarcode = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityBarcodeBackData stateData = GsonUtil.parseJsonWithGson(data, CommodityBarcodeBackData.class);
                    // State "1" saves right away; state "0" asks the user first, and confirming
                    // the dialog still reaches save2.
                    if (stateData.getState().equals("1")) {
                        save2();
                    } else if (stateData.getState().equals("0")) {
                        messageDialog.show(0, 5);
                        messageDialogOnclick();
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
    public Handler savebarcode = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    CommodityBarcodeBackData stateData = GsonUtil.parseJsonWithGson(data, CommodityBarcodeBackData.class);
                    // On success getdata reloads the list, which shows the new unit or barcode.
                    if (stateData.getState().equals("1")) {
                        getdata();
                    } else if (stateData.getState().equals("0")) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    //失败时清除所选单位
                    List<CommodityBarcodeData.InfoBean.Check> checks = new ArrayList<>();
                    // One unchecked choice per current unit, in UnitList order.
                    for (int i = 0; i < UnitList.size(); i++) {
                        CommodityBarcodeData.InfoBean.Check check = new CommodityBarcodeData.InfoBean.Check();
                        check.setUnits(UnitList.get(i));
                        check.setCheck(false);
                        checks.add(check);
                    }
                    // infoBeans is set only by a row tap, so failures before any tap change
                    // nothing; after one, the last tapped row is reset.
                    if (infoBeans != null) {
                        infoBeans.setUnits(checks);
                    }
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler deletebarcode = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    if (stateData.getState().equals("1")) {
                        // Removes the row before the reload so the list updates at once; getdata
                        // then copies data, which was not changed, and the server reply replaces
                        // the rows again.
                        if (pos >= 0) {
                            dataList.remove(pos);
                            adapter.notifyDataSetChanged();
                            pos = -1;
                        }
                        getdata();
                    } else if (stateData.getState().equals("0")) {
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
     * Callback of the hardware scanner registered in onResume; it is built when the activity is
     * constructed. An empty code shows a failure toast, and any other code follows the same rule
     * as a camera scan in onActivityResult.
     */
    private ScanUtil mScanUtil = new ScanUtil(this, new ScanUtil.ScanResult() {

        @Override
        public void result(String code) {
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(context, "扫码失败", Toast.LENGTH_SHORT).show();
            } else {
                barcode = good_barcode.getText().toString();
                if (barcode != null && !"".equals(barcode) && !"null".equals(barcode)) {
                    Scancode = code;
                    save();
                } else {
                    good_barcode.setText(code);
                }
            }
        }
    });
}
