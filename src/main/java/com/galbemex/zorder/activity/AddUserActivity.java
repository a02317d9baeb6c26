/*
 * Builds a form for adding or editing one employee account: a phone number, a name, a password and
 * a set of permission toggles, each a checked text view. onCreate reads the "type" extra, and in
 * edit mode it asks the server for the user's current permissions, which the getuserpermission
 * handler copies into the form. Clicks flip the checks, and two master toggles (billing and stock
 * entry) show or hide their dependent options and clear them when hidden. save checks the inputs,
 * turns each check into "1" or "0" and posts them through OkgoUtils. The saveuser handler reports
 * the outcome and copies most flags into local preferences when the saved account matches the
 * stored phone, then closes the screen.
 */
package com.galbemex.zorder.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.xiaobaicz.view.DrawableCheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.module.StateData;
import com.galbemex.zorder.module.UserPermissionData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.OkgoUtils;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;
import com.galbemex.zorder.view.NullMenuEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements OnClickListener itself, so every view wired in initView routes through the single
 * onClick switch keyed on the view id.
 */
public class AddUserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the Context for toasts, dialogs and network calls, including from inside the two
     * handlers.
     */
    private Context context = this;
    private TextView btn_left;//左键
    private TextView tv_title;//标题
    /**
     * Read from the "account" preferences in onCreate and sent as login_name with both the
     * permission lookup and the save request; it is empty until then.
     */
    private String android_id = ""; //手机唯一的id

    private TextView btn_right;//右键

    private NullMenuEditText et_phone;//手机号

    private NullMenuEditText et_name;//用户名称

    private NullMenuEditText et_password;//用户密码

    /**
     * Master toggle: while it is unchecked, the six order options ord_edit, ord_del, ord_dis,
     * ord_del_anybody, ord_cloud and select_other are hidden and forced unchecked.
     */
    private DrawableCheckedTextView btn_create;//开单设置

    private DrawableCheckedTextView btn_ord_edit;//修改受限

    private DrawableCheckedTextView btn_ord_del;//删除受限

    private DrawableCheckedTextView btn_ord_del_anybody;//删除其他人的开单

    /**
     * Belongs to the billing group above, so it shares the same hide-and-clear rule as the other
     * order options.
     */
    private DrawableCheckedTextView btn_ord_cloud;

    private DrawableCheckedTextView btn_select_other;

    private DrawableCheckedTextView btn_ord_dis;//配货受限

    private DrawableCheckedTextView btn_cus_edit;//修改客户

    private DrawableCheckedTextView btn_cus_del;//删除客户

    private DrawableCheckedTextView btn_money;//资金管理

    private DrawableCheckedTextView btn_money_edit;//资金管理修改

    private DrawableCheckedTextView btn_money_del;//资金管理删除

    /**
     * Master toggle for btn_pur_view, which is hidden and unchecked while this one is off.
     */
    private DrawableCheckedTextView btn_add;//入库录入

    private DrawableCheckedTextView btn_pur_edit;//入库修改

    private DrawableCheckedTextView btn_pur_del;//入库删除

    private DrawableCheckedTextView btn_pur_del_anybody;//删除他人入库删除

    private DrawableCheckedTextView btn_pur_view;//入库成本查看

    private DrawableCheckedTextView btn_library;//库存管理

    /**
     * Not tied to any master toggle; it flips on its own like btn_library.
     */
    private DrawableCheckedTextView btn_library_money;

    private DrawableCheckedTextView btn_sup_edit;//供应商修改

    private DrawableCheckedTextView btn_sup_del;//供应商删除

    private DrawableCheckedTextView btn_goo_edit;//批发商品修改

    private DrawableCheckedTextView btn_goo_del;//商品删除

    private DrawableCheckedTextView btn_cost_Sel;//成本查看

    private DrawableCheckedTextView btn_user;//用户管理

    private DrawableCheckedTextView btn_statistics;//数据展示


    /**
     * 1 means add and 2 means edit; 0 is the default when the extra is missing. onCreate uses it
     * only to pick the title and to decide whether to load existing data.
     */
    private int type = 0;//区别新增or编辑
    /**
     * Empty for a new user. In edit mode it holds the intent's "id" and is sent as "id" in the
     * save request, so the server receives "" when adding.
     */
    private String id = "";
    /**
     * Set only from the loaded user in edit mode, never from the typed text, which save reads into
     * a local of the same name. saveuser compares this field with the stored phone, so in add mode
     * it stays "".
     */
    private String phone = "";
    /**
     * These strings each hold "1" or "0" once save has run, and saveuser reads them after the
     * server answers, so they must be filled before the request goes out.
     */
    private String create = "";
    private String add = "";
    private String user = "";
    private String ordEdit = "";
    private String ordDel = "";
    private String ordDelAnybody = "";
    private String ordCloud = "";
    private String selectOther = "";
    private String ordDis = "";
    private String ordView = "";
    private String cusEdit = "";
    private String cusDel = "";
    private String money = "";
    private String moneyEdit = "";
    private String moneyDel = "";
    private String library = "";
    private String library_money = "";
    private String supEdit = "";
    private String supDel = "";
    private String purEdit = "";
    private String purDel = "";
    private String purDelAnybody = "";
    private String gooEdit = "";
    private String gooDel = "";
    private String statistics = "";
    private String costSel = "";

    /**
     * Created before each request and closed by whichever handler receives the reply, on both its
     * success and its error branch.
     */
    private Dialog mWeiboDialog;//加载框
    private SharedPreferenceutils sharedPreferenceutils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        // The "account" preferences supply android_id here and, after a successful save, the
        // logged-in phone and the cached permission flags.
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        // initView must run first, because init reads the check state of the views it looks up,
        // and the title set below needs tv_title.
        initView();
        // Applies the dependency rule to the layout's initial check states, so a hidden option
        // cannot start out checked.
        init();
        //获取intent参数
        type = getIntent().getExtras().getInt("type", 0);
        // A type other than 0, 1 or 2 leaves the layout's title in place and loads nothing.
        if (type == 1) {
            tv_title.setText("用户新增");
        } else if (type == 2) {
            tv_title.setText("用户编辑");
            id = getIntent().getStringExtra("id");
            // getuserpermission closes this dialog on either outcome.
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
            // The form keeps its layout defaults until getuserpermission receives message 1 with
            // the user's data.
            Api.getUserPermission(context, android_id, id, getuserpermission);  //获取用户权限
        } else if (type == 0) {
            Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_user;
    }

    /**
     * Looks up every view in the activity_add_user layout and sends all their clicks to onClick;
     * the three text fields get no listener.
     */
    private void initView() {
        btn_left = findViewById(R.id.btn_left);
        tv_title = findViewById(R.id.tv_title);
        btn_right = findViewById(R.id.btn_right);
        et_phone = findViewById(R.id.et_phone);
        et_name = findViewById(R.id.et_name);
        et_password = findViewById(R.id.et_password);
        btn_create = findViewById(R.id.btn_create);
        btn_ord_edit = findViewById(R.id.btn_ord_edit);
        btn_ord_del = findViewById(R.id.btn_ord_del);
        btn_ord_del_anybody = findViewById(R.id.btn_ord_del_anybody);
        btn_ord_cloud = findViewById(R.id.btn_ord_cloud);
        btn_select_other = findViewById(R.id.btn_select_other);
        btn_ord_dis = findViewById(R.id.btn_ord_dis);
        btn_cus_edit = findViewById(R.id.btn_cus_edit);
        btn_cus_del = findViewById(R.id.btn_cus_del);
        btn_money = findViewById(R.id.btn_money);
        btn_money_edit = findViewById(R.id.btn_money_edit);
        btn_money_del = findViewById(R.id.btn_money_del);
        btn_add = findViewById(R.id.btn_add);
        btn_pur_edit = findViewById(R.id.btn_pur_edit);
        btn_pur_del = findViewById(R.id.btn_pur_del);
        btn_pur_del_anybody = findViewById(R.id.btn_pur_del_anybody);
        btn_pur_view = findViewById(R.id.btn_pur_view);
        btn_library = findViewById(R.id.btn_library);
        btn_library_money = findViewById(R.id.btn_library_money);
        btn_sup_edit = findViewById(R.id.btn_sup_edit);
        btn_sup_del = findViewById(R.id.btn_sup_del);
        btn_goo_edit = findViewById(R.id.btn_goo_edit);
        btn_goo_del = findViewById(R.id.btn_goo_del);
        btn_cost_Sel = findViewById(R.id.btn_cost_Sel);
        btn_user = findViewById(R.id.btn_user);
        btn_statistics = findViewById(R.id.btn_statistics);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_create.setOnClickListener(this);
        btn_ord_edit.setOnClickListener(this);
        btn_ord_del.setOnClickListener(this);
        btn_ord_del_anybody.setOnClickListener(this);
        btn_ord_cloud.setOnClickListener(this);
        btn_select_other.setOnClickListener(this);
        btn_ord_dis.setOnClickListener(this);
        btn_cus_edit.setOnClickListener(this);
        btn_cus_del.setOnClickListener(this);
        btn_money.setOnClickListener(this);
        btn_money_edit.setOnClickListener(this);
        btn_money_del.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_pur_edit.setOnClickListener(this);
        btn_pur_del.setOnClickListener(this);
        btn_pur_del_anybody.setOnClickListener(this);
        btn_pur_view.setOnClickListener(this);
        btn_library.setOnClickListener(this);
        btn_library_money.setOnClickListener(this);
        btn_sup_edit.setOnClickListener(this);
        btn_sup_del.setOnClickListener(this);
        btn_goo_edit.setOnClickListener(this);
        btn_goo_del.setOnClickListener(this);
        btn_cost_Sel.setOnClickListener(this);
        btn_user.setOnClickListener(this);
        btn_statistics.setOnClickListener(this);
    }

    /**
     * Runs once from onCreate. For example, if the layout starts btn_create unchecked, all six
     * order options are unchecked and set GONE, and btn_pur_view follows btn_add in the same way.
     */
    private void init() {
        if (btn_create.isChecked()) {
            btn_ord_edit.setVisibility(View.VISIBLE);
            btn_ord_del.setVisibility(View.VISIBLE);
            btn_ord_dis.setVisibility(View.VISIBLE);
            btn_ord_del_anybody.setVisibility(View.VISIBLE);
            btn_ord_cloud.setVisibility(View.VISIBLE);
            btn_select_other.setVisibility(View.VISIBLE);
        } else {
            btn_ord_edit.setChecked(false);
            btn_ord_del.setChecked(false);
            btn_ord_dis.setChecked(false);
            btn_ord_del_anybody.setChecked(false);
            btn_ord_cloud.setChecked(false);
            btn_select_other.setChecked(false);
            btn_ord_edit.setVisibility(View.GONE);
            btn_ord_del.setVisibility(View.GONE);
            btn_ord_dis.setVisibility(View.GONE);
            btn_ord_del_anybody.setVisibility(View.GONE);
            btn_ord_cloud.setVisibility(View.GONE);
            btn_select_other.setVisibility(View.GONE);
        }
        if (btn_add.isChecked()) {
            btn_pur_view.setVisibility(View.VISIBLE);
        } else {
            btn_pur_view.setChecked(false);
            btn_pur_view.setVisibility(View.GONE);
        }
    }

    /**
     * Each case flips one check by hand, and only btn_create and btn_add also change other views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left: //返回
                finish();
                break;
            case R.id.btn_right://右键确认保存
                save();
                break;
            case R.id.btn_create://开单设置
                // The test reads the state before the flip at the end of this case. A checked box
                // is about to turn off, so its dependents are cleared and hidden. An unchecked one
                // is about to turn on, so it only reveals them and leaves them unchecked.
                if (btn_create.isChecked()) {
                    btn_ord_edit.setChecked(false);
                    btn_ord_del.setChecked(false);
                    btn_ord_dis.setChecked(false);
                    btn_ord_del_anybody.setChecked(false);
                    btn_ord_cloud.setChecked(false);
                    btn_select_other.setChecked(false);
                    btn_ord_edit.setVisibility(View.GONE);
                    btn_ord_del.setVisibility(View.GONE);
                    btn_ord_dis.setVisibility(View.GONE);
                    btn_ord_del_anybody.setVisibility(View.GONE);
                    btn_ord_cloud.setVisibility(View.GONE);
                    btn_select_other.setVisibility(View.GONE);
                } else {
                    btn_ord_edit.setVisibility(View.VISIBLE);
                    btn_ord_del.setVisibility(View.VISIBLE);
                    btn_ord_dis.setVisibility(View.VISIBLE);
                    btn_ord_del_anybody.setVisibility(View.VISIBLE);
                    btn_ord_cloud.setVisibility(View.VISIBLE);
                    btn_select_other.setVisibility(View.VISIBLE);
                }
                // Flipping last keeps the order safe: the dependents are cleared first, so turning
                // billing off and then on again shows the six options all unchecked.
                btn_create.setChecked(!btn_create.isChecked());
                break;
            case R.id.btn_ord_edit://修改开单
                // A plain toggle that sets the opposite of the current state and touches no other
                // view; the cases below follow the same pattern.
                if (btn_ord_edit.isChecked()) {
                    btn_ord_edit.setChecked(false);
                } else {
                    btn_ord_edit.setChecked(true);
                }
                break;
            case R.id.btn_ord_del://删除开单
                if (btn_ord_del.isChecked()) {
                    btn_ord_del.setChecked(false);
                } else {
                    btn_ord_del.setChecked(true);
                }
                break;
            case R.id.btn_ord_del_anybody://删除其他人的开单
                if (btn_ord_del_anybody.isChecked()) {
                    btn_ord_del_anybody.setChecked(false);
                } else {
                    btn_ord_del_anybody.setChecked(true);
                }
                break;
            case R.id.btn_ord_cloud:
                if (btn_ord_cloud.isChecked()) {
                    btn_ord_cloud.setChecked(false);
                } else {
                    btn_ord_cloud.setChecked(true);
                }
                break;
            case R.id.btn_select_other:
                if (btn_select_other.isChecked()) {
                    btn_select_other.setChecked(false);
                } else {
                    btn_select_other.setChecked(true);
                }
                break;
            case R.id.btn_ord_dis://去配货
                if (btn_ord_dis.isChecked()) {
                    btn_ord_dis.setChecked(false);
                } else {
                    btn_ord_dis.setChecked(true);
                }
                break;
            case R.id.btn_library://库存管理
                if (btn_library.isChecked()) {
                    btn_library.setChecked(false);
                } else {
                    btn_library.setChecked(true);
                }
                break;
            case R.id.btn_library_money:
                if (btn_library_money.isChecked()) {
                    btn_library_money.setChecked(false);
                } else {
                    btn_library_money.setChecked(true);
                }
                break;
            case R.id.btn_cus_edit://客户修改
                if (btn_cus_edit.isChecked()) {
                    btn_cus_edit.setChecked(false);
                } else {
                    btn_cus_edit.setChecked(true);
                }
                break;
            case R.id.btn_cus_del://客户删除
                if (btn_cus_del.isChecked()) {
                    btn_cus_del.setChecked(false);
                } else {
                    btn_cus_del.setChecked(true);
                }
                break;
            case R.id.btn_money://资金管理
                if (btn_money.isChecked()) {
                    btn_money.setChecked(false);
                } else {
                    btn_money.setChecked(true);
                }
                break;
            case R.id.btn_add://入库录入
                // Same pattern as btn_create: the state is read before the flip below, so turning
                // stock entry off clears and hides btn_pur_view.
                if (btn_add.isChecked()) {
                    btn_pur_view.setChecked(false);
                    btn_pur_view.setVisibility(View.GONE);
                } else {
                    btn_pur_view.setVisibility(View.VISIBLE);
                }
                btn_add.setChecked(!btn_add.isChecked());
                break;
            // Reachable only while btn_add is checked, because otherwise this view is GONE and
            // cannot be clicked.
            case R.id.btn_pur_view://采购成本查看
                if (btn_pur_view.isChecked()) {
                    btn_pur_view.setChecked(false);
                } else {
                    btn_pur_view.setChecked(true);
                }
                break;
            case R.id.btn_sup_edit://供应商修改
                if (btn_sup_edit.isChecked()) {
                    btn_sup_edit.setChecked(false);
                } else {
                    btn_sup_edit.setChecked(true);
                }
                break;
            case R.id.btn_sup_del://供应商删除
                if (btn_sup_del.isChecked()) {
                    btn_sup_del.setChecked(false);
                } else {
                    btn_sup_del.setChecked(true);
                }
                break;
            case R.id.btn_goo_edit://商品编辑
                if (btn_goo_edit.isChecked()) {
                    btn_goo_edit.setChecked(false);
                } else {
                    btn_goo_edit.setChecked(true);
                }
                break;
            case R.id.btn_goo_del://商品删除
                if (btn_goo_del.isChecked()) {
                    btn_goo_del.setChecked(false);
                } else {
                    btn_goo_del.setChecked(true);
                }
                break;
            case R.id.btn_cost_Sel://成本查看
                if (btn_cost_Sel.isChecked()) {
                    btn_cost_Sel.setChecked(false);
                } else {
                    btn_cost_Sel.setChecked(true);
                }
                break;
            case R.id.btn_user://用户管理
                if (btn_user.isChecked()) {
                    btn_user.setChecked(false);
                } else {
                    btn_user.setChecked(true);
                }
                break;
            case R.id.btn_statistics://数据统计
                if (btn_statistics.isChecked()) {
                    btn_statistics.setChecked(false);
                } else {
                    btn_statistics.setChecked(true);
                }
                break;
            // These five options have no master toggle and share one case that flips them with the
            // view's own toggle() instead of a setChecked pair.
            case R.id.btn_pur_edit:
            case R.id.btn_pur_del:
            case R.id.btn_pur_del_anybody:
            case R.id.btn_money_edit:
            case R.id.btn_money_del:
                ((DrawableCheckedTextView) v).toggle();
                break;
        }
    }

    /**
     * Reads the three fields and stops with a toast at the first failed check. Otherwise it turns
     * every check into "1" or "0" and posts the form. Nothing is sent unless the phone is exactly
     * 11 characters, the name and password are non-empty and the password matches the pattern.
     */
    private void save() {
        //记录使用者权限信息
        String phone = et_phone.getText().toString();
        String name = et_name.getText().toString();
        String password = et_password.getText().toString();
        // Length is the only phone test here, and the text is not trimmed, so any 11 characters
        // pass, spaces included.
        if (phone.length() != 11) {
            Toast.makeText(context, "请输入11位手机号", Toast.LENGTH_SHORT).show();
        } else {
            // The flags go into fields rather than locals because saveuser, which runs later,
            // copies them into preferences. Hidden dependents were already cleared when their
            // master went off, so they encode as "0".
            create = btn_create.isChecked() ? "1" : "0";
            ordEdit = btn_ord_edit.isChecked() ? "1" : "0";
            ordDel = btn_ord_del.isChecked() ? "1" : "0";
            ordDis = btn_ord_dis.isChecked() ? "1" : "0";
            ordDelAnybody = btn_ord_del_anybody.isChecked() ? "1" : "0";
            ordCloud = btn_ord_cloud.isChecked() ? "1" : "0";
            selectOther = btn_select_other.isChecked() ? "1" : "0";
            // add holds the stock-entry flag and ordView the purchase-view flag; they are sent
            // under the keys storage and purchaseview.
            add = btn_add.isChecked() ? "1" : "0";
            ordView = btn_pur_view.isChecked() ? "1" : "0";
            gooEdit = btn_goo_edit.isChecked() ? "1" : "0";
            gooDel = btn_goo_del.isChecked() ? "1" : "0";
            costSel = btn_cost_Sel.isChecked() ? "1" : "0";
            library = btn_library.isChecked() ? "1" : "0";
            library_money = btn_library_money.isChecked() ? "1" : "0";
            cusEdit = btn_cus_edit.isChecked() ? "1" : "0";
            cusDel = btn_cus_del.isChecked() ? "1" : "0";
            money = btn_money.isChecked() ? "1" : "0";
            supEdit = btn_sup_edit.isChecked() ? "1" : "0";
            supDel = btn_sup_del.isChecked() ? "1" : "0";
            statistics = btn_statistics.isChecked() ? "1" : "0";
            user = btn_user.isChecked() ? "1" : "0";
            purEdit = btn_pur_edit.isChecked() ? "1" : "0";
            purDel = btn_pur_del.isChecked() ? "1" : "0";
            purDelAnybody = btn_pur_del_anybody.isChecked() ? "1" : "0";
            moneyEdit = btn_money_edit.isChecked() ? "1" : "0";
            moneyDel = btn_money_del.isChecked() ? "1" : "0";
            /**记录使用者信息**/
            if (phone.equals("")) {
                // Shown only if the phone text is empty, checked again after the length test
                // above.
                Toast.makeText(context, "请输入账号", Toast.LENGTH_SHORT).show();
            } else if (name.equals("")) {
                Toast.makeText(context, "请输入用户名称", Toast.LENGTH_SHORT).show();
            } else if (password.equals("")) {
                Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
            } else {
                // Six to twenty ASCII letters or digits and nothing else. For example, "abc12"
                // fails at five characters and "abc 123" fails on the space.
                String regex = "^[0-9A-Za-z]{6,20}$";
                //定义一个Pattern对象
                Pattern reg = Pattern.compile(regex);
                Matcher m = reg.matcher(password);
                boolean res = m.matches();
                if (!res) {
                    Toast.makeText(context, "密码不合法（6-20位字母数字组合）", Toast.LENGTH_SHORT).show();
                } else {
                    // Shown only once every check has passed; the saveuser handler closes it.
                    mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
                    Map<String, String> map = new HashMap<String, String>();
                    // The keys are the server's field names; each flag maps to the "1"/"0" string
                    // set above, and "id" is "" when adding.
                    map.put("login_name", android_id);
                    map.put("id", id);
                    map.put("emy_code", phone);
                    map.put("emy_name", name);
                    map.put("password", password);
                    map.put("billing", create);
                    map.put("ordersedit", ordEdit);
                    map.put("ordersdelete", ordDel);
                    map.put("ordersdistribution", ordDis);
                    map.put("ordDelAnybody", ordDelAnybody);
                    map.put("ordCloud", ordCloud);
                    map.put("selectOther", selectOther);
                    map.put("storage", add);
                    map.put("library", library);
                    map.put("library_money", library_money);
                    map.put("purchaseview", ordView);
                    map.put("goodsedit", gooEdit);
                    map.put("goodsdelete", gooDel);
                    map.put("costSel", costSel);
                    map.put("customeredit", cusEdit);
                    map.put("customerdelete", cusDel);
                    map.put("money", money);
                    map.put("supplieredit", supEdit);
                    map.put("supplierdelete", supDel);
                    map.put("statistics", statistics);
                    map.put("user", user);
                    map.put("purchaseedit", purEdit);
                    map.put("purchasedelete", purDel);
                    map.put("purDelAnybody", purDelAnybody);
                    map.put("moneyedit", moneyEdit);
                    map.put("moneydelete", moneyDel);
                    // The reply goes to saveuser, which expects what 1 with the response JSON as a
                    // String, or what 2 with an error text.
                    OkgoUtils.contentWeb(context, OkgoUtils.URL_SAVEUSER, map, saveuser);
                }
            }
        }
    }

    /**
     * 获取到的用户权限信息
     */
    @SuppressLint("HandlerLeak")
    public Handler getuserpermission = new Handler() {
        // Handles the permission lookup started in onCreate. what 1 carries the JSON text, and
        // what 2 carries an error message that is shown as a toast. The anonymous Handler is bound
        // to the looper of the thread that constructs the activity.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    UserPermissionData userPermissionData = GsonUtil.parseJsonWithGson(data, UserPermissionData.class);
                    // State "1" fills the form and "0" shows a failure toast. Any other state
                    // leaves the form unchanged but still closes the dialog.
                    if (userPermissionData.getState().equals("1")) {
                        UserPermissionData.InfoBean infoBean = userPermissionData.getInfo();
                        // Keeps the loaded phone so saveuser can tell whether the edited account
                        // is the logged-in one, even if the phone text is changed before saving.
                        phone = infoBean.getEmy_code();
                        et_phone.setText(infoBean.getEmy_code());
                        et_name.setText(infoBean.getEmy_name());
                        // The returned password is put back in the field, so saving without
                        // retyping resubmits it, and it must still match the pattern in save.
                        et_password.setText(infoBean.getPassword());
                        // Each flag is compared with "1", so any other value, including "0",
                        // leaves its box unchecked.
                        btn_create.setChecked(infoBean.getBilling().equals("1"));//下单
                        btn_ord_edit.setChecked(infoBean.getOrdersedit().equals("1"));//修改开单
                        btn_ord_del.setChecked(infoBean.getOrdersdelete().equals("1"));//删除开单
                        btn_ord_dis.setChecked(infoBean.getOrdersdistribution().equals("1"));//去配货
                        btn_ord_del_anybody.setChecked(infoBean.getOrdDelAnybody().equals("1"));
                        btn_ord_cloud.setChecked(infoBean.getOrdCloud().equals("1"));
                        btn_select_other.setChecked(infoBean.getSelectOther().equals("1"));
                        btn_add.setChecked(infoBean.getStorage().equals("1"));//入库录入
                        btn_pur_view.setChecked(infoBean.getPurchaseview().equals("1"));//入库成本查看
                        btn_goo_edit.setChecked(infoBean.getGoodsedit().equals("1"));//商品编辑
                        btn_goo_del.setChecked(infoBean.getGoodsdelete().equals("1"));//商品删除
                        btn_cost_Sel.setChecked(infoBean.getCostSel().equals("1"));//商品成本查看
                        btn_library.setChecked(infoBean.getLibrary().equals("1"));//库存管理
                        btn_library_money.setChecked(infoBean.getLibrary_money().equals("1"));
                        btn_cus_edit.setChecked(infoBean.getCustomeredit().equals("1"));//编辑客户
                        btn_cus_del.setChecked(infoBean.getCustomerdelete().equals("1"));//删除客户
                        btn_money.setChecked(infoBean.getMoney().equals("1"));//资金管理
                        btn_sup_edit.setChecked(infoBean.getSupplieredit().equals("1"));//编辑供应商
                        btn_sup_del.setChecked(infoBean.getSupplierdelete().equals("1"));//删除供应商
                        btn_statistics.setChecked(infoBean.getStatistics().equals("1"));//统计展示
                        btn_user.setChecked(infoBean.getUser().equals("1"));//人员管理
                        btn_pur_edit.setChecked(infoBean.getPurchaseedit().equals("1"));
                        btn_pur_del.setChecked(infoBean.getPurchasedelete().equals("1"));
                        btn_pur_del_anybody.setChecked(infoBean.getPurDelAnybody().equals("1"));
                        btn_money_edit.setChecked(infoBean.getMoneyedit().equals("1"));
                        btn_money_del.setChecked(infoBean.getMoneydelete().equals("1"));
                        // Reapplies the dependency rule after all the checks are set. For example,
                        // if billing comes back "0" and ordersedit "1", the order-edit box is
                        // unchecked and hidden, so the next save sends ordersedit as "0".
                        if (btn_create.isChecked()) {
                            btn_ord_edit.setVisibility(View.VISIBLE);
                            btn_ord_del.setVisibility(View.VISIBLE);
                            btn_ord_dis.setVisibility(View.VISIBLE);
                            btn_ord_del_anybody.setVisibility(View.VISIBLE);
                            btn_ord_cloud.setVisibility(View.VISIBLE);
                            btn_select_other.setVisibility(View.VISIBLE);
                        } else {
                            btn_ord_edit.setChecked(false);
                            btn_ord_del.setChecked(false);
                            btn_ord_dis.setChecked(false);
                            btn_ord_del_anybody.setChecked(false);
                            btn_ord_cloud.setChecked(false);
                            btn_select_other.setChecked(false);
                            btn_ord_edit.setVisibility(View.GONE);
                            btn_ord_del.setVisibility(View.GONE);
                            btn_ord_dis.setVisibility(View.GONE);
                            btn_ord_del_anybody.setVisibility(View.GONE);
                            btn_ord_cloud.setVisibility(View.GONE);
                            btn_select_other.setVisibility(View.GONE);
                        }
                        if (btn_add.isChecked()) {
                            btn_pur_view.setVisibility(View.VISIBLE);
                        } else {
                            btn_pur_view.setChecked(false);
                            btn_pur_view.setVisibility(View.GONE);
                        }

                    } else if (userPermissionData.getState().equals("0")) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    }
                    // Closed after the form is filled, on both the "1" and the "0" path.
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    break;
                case 2:
                    // The error path closes the dialog and leaves the form as it was.
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };


    /**
     * 新增用户成功或者编辑用户成功的反馈
     */
    @SuppressLint("HandlerLeak")
    public Handler saveuser = new Handler() {
        // Handles the save reply with the same what codes as getuserpermission; the dialog is
        // closed before the JSON is parsed.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(data, StateData.class);
                    // State "1" is success and "0" is failure. "2" reports that the user limit is
                    // reached, and any other value is reported as the account already being in
                    // use.
                    if (stateData.getState().equals("1")) {
                        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                        //如果编辑的是个人，则保存个人权限信息
                        if (phone.equals(sharedPreferenceutils.getPhone())) {
                            // Runs only when the phone loaded in edit mode equals the stored
                            // phone, so the current user's cached permissions follow what was just
                            // saved; in add mode the field is "" and this only matches an empty
                            // stored phone.
                            sharedPreferenceutils.setBilling(create);
                            sharedPreferenceutils.setOrdersedit(ordEdit);
                            sharedPreferenceutils.setOrdersdelete(ordDel);
                            sharedPreferenceutils.setOrdersdistribution(ordDis);
                            sharedPreferenceutils.setOrdersdeleteAnybody(ordDelAnybody);
                            sharedPreferenceutils.setOrdCloud(ordCloud);
                            sharedPreferenceutils.setSelectOther(selectOther);
                            sharedPreferenceutils.setStorage(add);
                            sharedPreferenceutils.setPurchaseview(ordView);
                            sharedPreferenceutils.setGoodsedit(gooEdit);
                            sharedPreferenceutils.setGoodsdelete(gooDel);
                            sharedPreferenceutils.setCostSel(costSel);
                            sharedPreferenceutils.setLibrary(library);
                            sharedPreferenceutils.setLibraryMoney(library_money);
                            sharedPreferenceutils.setCustomeredit(cusEdit);
                            sharedPreferenceutils.setCustomerdelete(cusDel);
                            sharedPreferenceutils.setMoney(money);
                            sharedPreferenceutils.setSupplieredit(supEdit);
                            sharedPreferenceutils.setSupplierdelete(supDel);
                            sharedPreferenceutils.setStatistics(statistics);
                            sharedPreferenceutils.setUser(user);
                        }
                        // Closes the screen only on success; on any other state the form stays
                        // open for correction.
                        finish();
                    } else if (stateData.getState().equals("0")) {
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                    } else if (stateData.getState().equals("2")) {
                        Toast.makeText(context, "已达到用户数，如果需要增加请与我们联系", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "账号已被使用", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // On a network error the screen stays open, so the user can press save again
                    // with the same input.
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    String error = (String) msg.obj;
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
