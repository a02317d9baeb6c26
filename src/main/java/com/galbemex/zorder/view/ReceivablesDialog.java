/*
 * Collects a payment amount, a payment method chosen from a spinner, and a remark in a centred,
 * non-cancelable dialog. The constructor builds the views once, limits the amount field through
 * EditTextDecimal with a limit argument of 8, and fills the spinner. Its option list depends on
 * the style argument. Each show writes the amount due into tv_money and clears both inputs. Ensure
 * hands the amount, method and remark to the listener but leaves the dialog open; cancel only
 * dismisses.
 */
package com.galbemex.zorder.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.SpinnerAdapter;
import com.galbemex.zorder.inter.OnDataClickListener;
import com.galbemex.zorder.utils.EditTextDecimal;

import java.util.ArrayList;
import java.util.List;

public class ReceivablesDialog {
    private Context mContext;
    private Dialog mDialog;
    private View mView;
    private WindowManager windowManager;
    /**
     * Must be set before ensure is tapped, since the ensure handler calls it unconditionally.
     */
    private OnDataClickListener mOnClickLitener;
    private TextView tv_clean, tv_ensure, tv_money;
    /**
     * These fields are static, so every new instance repoints them to its own views. Each
     * instance reads and clears its own views through mEtMoney and mEtBz.
     */
    public static NullMenuEditText et_money, et_bz;
    private NullMenuEditText mEtMoney, mEtBz;
    private Spinner sp_type;
    private View view;
    private SpinnerAdapter adapter;
    private int mStyle = R.style.UserinfoDialogStyle;
    private DisplayMetrics dm;
    /**
     * Not read anywhere in this class.
     */
    private int position = 0;
    /**
     * Label of the last spinner selection; it stays "" until the first onItemSelected callback
     * arrives.
     */
    private String type = "";
    /**
     * The value "0" adds one extra payment option; it must not be null, because init calls equals
     * on it.
     */
    private String style = "";

    public ReceivablesDialog(@NonNull Context context, String style) {
        mContext = context;
        this.style = style;
        initView();
    }

    public void setOnDataClickListener(OnDataClickListener mOnClickLitener) {
        this.mOnClickLitener = mOnClickLitener;
    }

    private void initView() {
        mDialog = new Dialog(mContext, mStyle);
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_receivables_dialog, null);
        dm = new DisplayMetrics();
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//设置高度wrap
        lp.gravity = Gravity.CENTER;//设置居中方法
        mDialog.getWindow().setAttributes(lp);
        mDialog.setContentView(mView);
        mDialog.setCancelable(false);
        tv_money = (TextView) mView.findViewById(R.id.tv_money);
        et_money = (NullMenuEditText) mView.findViewById(R.id.et_money);
        et_bz = (NullMenuEditText) mView.findViewById(R.id.et_bz);
        // Instance copies keep this dialog bound to its own fields even after another instance
        // repoints the static fields.
        mEtMoney = et_money;
        mEtBz = et_bz;
        sp_type = (Spinner) mView.findViewById(R.id.sp_type);
        tv_ensure = (TextView) mView.findViewById(R.id.tv_ensure);
        tv_clean = (TextView) mView.findViewById(R.id.tv_clean);
        view = mView.findViewById(R.id.view);
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //修改金额
                EditTextDecimal.EditTextDecimal(s.toString(), mEtMoney, 8);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The dialog stays open after reporting, so the listener must call dismiss once it accepts
        // the data. Money and remark may be empty strings.
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = mEtMoney.getText().toString();
                String remark = mEtBz.getText().toString();
                mOnClickLitener.onDataClick(tv_ensure, money, type, remark);
            }
        });
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        // Runs after sp_type is found, because init attaches the adapter and the listener to it.
        init();
    }

    private void init() {
        List<String> values = new ArrayList<>();
        values.add("现金");
        values.add("微信");
        values.add("支付宝");
        values.add("转账");
        values.add("刷卡");
        values.add("代收");
        // With style "0" the list has seven options; with any other value it has six.
        if (style.equals("0")) {
            values.add("预存款");
        }

        adapter = new SpinnerAdapter(mContext, values);
        sp_type.setAdapter(adapter);
        sp_type.setOnItemSelectedListener(itemOnclick);
    }

    /**
     * This is a field initializer, so it is assigned before the constructor body calls init, which
     * registers it.
     */
    private AdapterView.OnItemSelectedListener itemOnclick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Concatenating with "" turns the adapter item into a String, for example "微信" when
            // position 1 is picked.
            type = adapter.getItem(position) + "";
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * The money argument is only displayed. Clearing the amount field also runs its watcher with
     * empty text, and the spinner choice carries over from the previous use.
     */
    public void show(String money) {
        tv_money.setText(money);
        mEtMoney.setText(null);
        mEtBz.setText(null);
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 判断dialog是否显示
     */
    public boolean isShow() {
        // mDialog is created in the constructor, so this is valid before the first show.
        return mDialog.isShowing();
    }

}
