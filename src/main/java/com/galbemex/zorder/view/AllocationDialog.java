/*
 * Shows a centered, full-width dialog that cannot be cancelled, holding one number field plus
 * confirm and cancel buttons. The constructor calls initView once, which builds the window and
 * wires both buttons. Every edit in the field goes through textCountWatcher to EditTextDecimal.
 * Confirm turns the typed number into a double, back into text, and through utils.subNumber before
 * passing the result to the ItemClickListener. Call setOnClickLitener before show, because confirm
 * calls the listener whenever the field is not empty.
 */
package com.galbemex.zorder.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.ItemClickListener;
import com.galbemex.zorder.utils.EditTextDecimal;
import com.galbemex.zorder.utils.utils;

public class AllocationDialog {
    private Context mContext;
    private Dialog mDialog;
    private View mView;
    private TextView tv_title, tv_ensure, tv_clean;
    private View view_xian, view;
    private NullMenuEditText et_gootype;
    private ItemClickListener mOnClickLitener;

    private WindowManager windowManager;
    private DisplayMetrics dm;
    private int mStyle = R.style.UserinfoDialogStyle;
    private int position = 0;

    public AllocationDialog(@NonNull Context context) {
        this.mContext = context;
        initView();
    }

    public void setOnClickLitener(ItemClickListener mOnClickLitener) {
        this.mOnClickLitener = mOnClickLitener;
    }

    @SuppressLint("WrongConstant")
    private void initView() {
        mDialog = new Dialog(mContext, mStyle);
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_allocation_dialog, null);

        dm = new DisplayMetrics();
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);//获取整个屏幕显示区域的尺寸

        Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 and -2 are WindowManager.LayoutParams.MATCH_PARENT and WRAP_CONTENT, so the dialog
        // spans the screen width and is only as tall as its content.
        lp.width = -1;
        lp.height = -2;
        lp.gravity = Gravity.CENTER;
        mDialog.getWindow().setAttributes(lp);
        mDialog.setContentView(mView);
        // Because the dialog is not cancelable, back and outside touches are ignored and only the
        // two buttons close it.
        mDialog.setCancelable(false);

        tv_title = (TextView) mView.findViewById(R.id.tv_title);
        tv_ensure = (TextView) mView.findViewById(R.id.tv_ensure);
        tv_clean = (TextView) mView.findViewById(R.id.tv_clean);

        view_xian = (View) mView.findViewById(R.id.view_xian);
        view = (View) mView.findViewById(R.id.view);
        et_gootype = (NullMenuEditText) mView.findViewById(R.id.et_gootype);
        // textCountWatcher is set by a field initializer, which runs before the constructor body,
        // so it already exists when initView reaches this line.
        et_gootype.addTextChangedListener(textCountWatcher);
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = et_gootype.getText().toString();
                // An empty field skips the callback, but the dialog still closes below, so
                // confirming with nothing typed acts like cancel.
                if (!price.equals("")){
                    // The text is parsed to a double and turned back into a string before
                    // subNumber sees it; for example "12" becomes "12.0" and "3.50" becomes "3.5".
                    String priceInt = utils.subNumber(String.valueOf(Double.parseDouble(price)));
                    mOnClickLitener.onClick(tv_ensure, priceInt);
                }
                dismiss();
            }
        });
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private TextWatcher textCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit and passes the current text, the field itself and 4, so the
            // helper can act on the field while the user types.
            EditTextDecimal.EditTextDecimal(s.toString(), et_gootype, 4);

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    //展示
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * 关闭Dialog
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 判断当前Dialog是否显示
     */
    public boolean isShow() {
        // The constructor always creates mDialog, so this needs no null check, unlike show and
        // dismiss.
        return mDialog.isShowing();
    }

}
