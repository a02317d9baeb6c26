/*
 * Shows a settings screen of six on/off switches, fills them from two server requests sent at
 * start, and sends them all back in one save request. onCreate binds the views, opens one loading
 * dialog and starts both loads. The getsystemuser and getsystem handlers each count down
 * pendingLoads and set their own switches from the parsed reply. Taps in onClick only flip the
 * tapped switch on screen; nothing is sent until the right button calls save. On a state of "1"
 * the savesystem handler copies three of the switches into the shared preferences and closes the
 * screen.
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
import com.galbemex.zorder.module.SystemData;
import com.galbemex.zorder.utils.Api;
import com.galbemex.zorder.utils.AtyContainer;
import com.galbemex.zorder.utils.GsonUtil;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.utils.WeiboDialogUtils;

public class SystemActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the activity itself, used as the Context for the loading dialogs, the toasts and every
     * Api call.
     */
    private Context context = SystemActivity.this;
    /**
     * Read from the "account" preferences in onCreate and passed as the second argument to all
     * three Api calls.
     */
    private String android_id = "";
    private SharedPreferenceutils sharedPreferenceutils;
    private Dialog mWeiboDialog;
    /**
     * Replies still awaited from the two start-up loads. Both branches (what 1 and what 2) of both
     * load handlers decrement it, so the dialog closes at 0 even if a load fails. save and
     * savesystem never touch it.
     */
    private int pendingLoads = 2;

    private TextView btn_left;
    private TextView btn_right;

    /**
     * Voice switch, the only one set from the getSystemUser reply (field distvoice) and sent back
     * as distvoice.
     */
    private DrawableCheckedTextView btn_voice_check;
    private TextView tv_stock;
    private DrawableCheckedTextView btn_check;        //库存对账
    private TextView tv_pack;                         //装箱
    private DrawableCheckedTextView btn_pack;         //装箱编辑

    private DrawableCheckedTextView btn_lastPrice;    //启用上一次价格优先（客户下单）
    private TextView tv_negative_stock;               //允许负库存下单
    private DrawableCheckedTextView btn_negative_stock;
    private DrawableCheckedTextView btn_standards;    //基础资料启用规格

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        // The "account" preferences supply android_id here and later receive the saved lastPrice,
        // negativeStock and standards flags.
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        android_id = sharedPreferenceutils.getAndroid_id();
        // initView must run before the requests are sent, so the switch fields are set when a
        // reply handler calls setChecked on them.
        initView();

        if (sharedPreferenceutils.getUser().equals("1")) {
        }

        // One loading dialog covers both requests below. It is closed only after both
        // replies have arrived.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        // The getSystemUser reply sets only the voice switch. The getSystem reply sets the stock, pack,
        // last-price, negative-stock and standards switches. Because the two handlers touch
        // different switches, the reply order does not matter.
        Api.getSystemUser(context, android_id, getsystemuser);
        Api.getSystem(context, android_id, getsystem);
    }

    /**
     * Looks up every view and sends all eight clicks (the two title buttons and the six switches)
     * to onClick.
     */
    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);

        btn_voice_check = (DrawableCheckedTextView) findViewById(R.id.btn_voice_check);
        tv_stock = (TextView) findViewById(R.id.tv_stock);
        btn_check = (DrawableCheckedTextView) findViewById(R.id.btn_check);
        tv_pack = (TextView) findViewById(R.id.tv_pack);
        btn_pack = (DrawableCheckedTextView) findViewById(R.id.btn_pack);

        btn_lastPrice = (DrawableCheckedTextView) findViewById(R.id.btn_lastPrice);
        tv_negative_stock = (TextView) findViewById(R.id.tv_negative_stock);
        btn_negative_stock = (DrawableCheckedTextView) findViewById(R.id.btn_negative_stock);
        btn_standards = (DrawableCheckedTextView) findViewById(R.id.btn_standards);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        btn_voice_check.setOnClickListener(this);
        btn_check.setOnClickListener(this);
        btn_pack.setOnClickListener(this);

        btn_lastPrice.setOnClickListener(this);
        btn_negative_stock.setOnClickListener(this);
        btn_standards.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each switch case only inverts that switch's checked state. The new state stays on screen
        // until save reads it.
        switch (v.getId()) {
            case R.id.btn_left:
                // Leaving by the left button sends nothing, so any switches flipped since the load
                // are dropped.
                finish();
                break;

            case R.id.btn_right:
                save();
                break;

            case R.id.btn_voice_check:
                if (btn_voice_check.isChecked()) {
                    btn_voice_check.setChecked(false);
                } else {
                    btn_voice_check.setChecked(true);
                }
                break;

            case R.id.btn_check:
                if (btn_check.isChecked()) {
                    btn_check.setChecked(false);
                } else {
                    btn_check.setChecked(true);
                }
                break;

            case R.id.btn_pack:
                if (btn_pack.isChecked()) {
                    btn_pack.setChecked(false);
                } else {
                    btn_pack.setChecked(true);
                }
                break;

            case R.id.btn_lastPrice:
                if (btn_lastPrice.isChecked()) {
                    btn_lastPrice.setChecked(false);
                } else {
                    btn_lastPrice.setChecked(true);
                }
                break;

            case R.id.btn_negative_stock:
                if (btn_negative_stock.isChecked()) {
                    btn_negative_stock.setChecked(false);
                } else {
                    btn_negative_stock.setChecked(true);
                }
                break;

            case R.id.btn_standards:
                if (btn_standards.isChecked()) {
                    btn_standards.setChecked(false);
                } else {
                    btn_standards.setChecked(true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Turns each switch into "1" when checked and "0" otherwise. For example, with only btn_pack
     * and btn_standards checked it sends stockedit "0", distvoice "0", wms "1", lastPrice "0",
     * negativeStock "0" and standards "1". The new loading dialog replaces mWeiboDialog, and
     * savesystem closes it on either reply.
     */
    private void save() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "请稍后...");
        String stockedit, distvoice, wms, lastPrice, negativeStock, standards;
        if (btn_check.isChecked()) {
            stockedit = "1";
        } else {
            stockedit = "0";
        }
        if (btn_voice_check.isChecked()) {
            distvoice = "1";
        } else {
            distvoice = "0";
        }
        if (btn_pack.isChecked()) {
            wms = "1";
        } else {
            wms = "0";
        }
        if (btn_lastPrice.isChecked()) {
            lastPrice = "1";
        } else {
            lastPrice = "0";
        }
        if (btn_negative_stock.isChecked()) {
            negativeStock = "1";
        } else {
            negativeStock = "0";
        }

        if (btn_standards.isChecked()) {
            standards = "1";
        } else {
            standards = "0";
        }


        // Arguments are positional: btn_check goes as stockedit, btn_voice_check as distvoice and
        // btn_pack as wms (packedit).
        Api.saveSystem(context, android_id, stockedit, distvoice, wms,
                lastPrice, negativeStock, standards,savesystem);
    }

    /**
     * Runs on the main thread for the getSystemUser reply. what 1 carries JSON text parsed into
     * SystemData; what 2 carries a text shown as a toast. pendingLoads is decremented before
     * parsing, so the dialog is handled even on a failed load.
     */
    @SuppressLint("HandlerLeak")
    public Handler getsystemuser = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String info = "";
            switch (msg.what) {
                case 1:
                    info = (String) msg.obj;
                    if (--pendingLoads == 0) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    SystemData systemData = GsonUtil.parseJsonWithGson(info, SystemData.class);
                    // Only state "1" changes the switch. State "0" shows a failure toast, and any
                    // other state leaves the switch as it was.
                    if (systemData.getState().equals("1")) {
                        SystemData.InfoBean info_bean = systemData.getInfo();

                        // A distvoice of "1" checks the voice switch; any other value unchecks it.
                        if (info_bean.getDistvoice().equals("1")) {
                            btn_voice_check.setChecked(true);
                        } else {
                            btn_voice_check.setChecked(false);
                        }

                    } else if (systemData.getState().equals("0")) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    }

                    break;

                case 2:
                    info = (String) msg.obj;
                    if (--pendingLoads == 0) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Handles the getSystem reply with the same what 1 / what 2 split and countdown as
     * getsystemuser, but sets the other five switches.
     */
    @SuppressLint("HandlerLeak")
    public Handler getsystem = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String info = "";
            switch (msg.what) {
                case 1:
                    info = (String) msg.obj;
                    if (--pendingLoads == 0) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    SystemData systemData = GsonUtil.parseJsonWithGson(info, SystemData.class);
                    if (systemData.getState().equals("1")) {
                        SystemData.InfoBean info_bean = systemData.getInfo();
                        // "1".equals(...) returns false for null, so a missing stockedit leaves
                        // the stock switch unchecked.
                        btn_check.setChecked("1".equals(info_bean.getStockedit()));
                        if (info_bean.getPackedit().equals("1")) {
                            btn_pack.setChecked(true);
                        } else {
                            btn_pack.setChecked(false);
                        }

                        // lastPrice, negativeStock and standards are each null-checked first. Null
                        // or any value other than "1" unchecks the switch: a lastPrice of null
                        // gives unchecked, and "1" gives checked.
                        if (info_bean.getLastPrice() == null) {
                            btn_lastPrice.setChecked(false);
                        } else {
                            if (info_bean.getLastPrice().equals("1")) {
                                btn_lastPrice.setChecked(true);
                            } else {
                                btn_lastPrice.setChecked(false);
                            }
                        }

                        if (info_bean.getNegativeStock() == null) {
                            btn_negative_stock.setChecked(false);
                        } else {
                            if (info_bean.getNegativeStock().equals("1")) {
                                btn_negative_stock.setChecked(true);
                            } else {
                                btn_negative_stock.setChecked(false);
                            }
                        }

                        if (info_bean.getStandards() == null) {
                            btn_standards.setChecked(false);
                        } else {
                            if (info_bean.getStandards().equals("1")) {
                                btn_standards.setChecked(true);
                            } else {
                                btn_standards.setChecked(false);
                            }
                        }
                    } else if (systemData.getState().equals("0")) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    }

                    break;

                case 2:
                    info = (String) msg.obj;
                    if (--pendingLoads == 0) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Handles the saveSystem reply: what 1 parses a StateData, and what 2 shows the given text.
     * Both close the dialog that save opened.
     */
    @SuppressLint("HandlerLeak")
    public Handler savesystem = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String info = "";
            switch (msg.what) {
                case 1:
                    info = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    StateData stateData = GsonUtil.parseJsonWithGson(info, StateData.class);
                    // The three local flags are read from the switches as they stand when the
                    // reply arrives, not when save ran. The stock, voice and pack switches are not
                    // stored locally; they exist only on the server.
                    if (stateData.getState().equals("1")) {
                        if (btn_lastPrice.isChecked()) {
                            sharedPreferenceutils.setLastPrice("1");
                        } else {
                            sharedPreferenceutils.setLastPrice("0");
                        }
                        if (btn_negative_stock.isChecked()) {
                            sharedPreferenceutils.setNegativeStock("1");
                        } else {
                            sharedPreferenceutils.setNegativeStock("0");
                        }
                        if (btn_standards.isChecked()) {
                            sharedPreferenceutils.setStandards("1");
                        } else {
                            sharedPreferenceutils.setStandards("0");
                        }
                        finish();
                    } else if (stateData.getState().equals("0")) {
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 2:
                    info = (String) msg.obj;
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Returns the layout whose view ids initView looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_system;
    }
}
