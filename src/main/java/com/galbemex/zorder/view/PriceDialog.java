/*
 * Asks for a price in a centred, non-cancelable dialog and returns the normalized value to a
 * listener. A text watcher hands every edit of the input field to EditTextDecimal with a limit
 * argument of 4. When ensure is tapped, non-empty input is parsed as a double, turned back into a
 * string, passed through utils.subNumber and reported. The dialog then closes. Cancel closes it
 * without a callback.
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
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.ItemClickListener;
import com.galbemex.zorder.utils.EditTextDecimal;
import com.galbemex.zorder.utils.utils;

public class PriceDialog {
    private NullMenuEditText et_gootype;
    private Context mContext;
    private Dialog mDialog;
    private View mView;
    private WindowManager windowManager;
    private ItemClickListener mOnClickLitener;
    private TextView tv_clean, tv_ensure, tv_title;
    private View view_xian, view;
    private int mStyle = R.style.UserinfoDialogStyle;
    private DisplayMetrics dm;
    private int position = 0;
    /**
     * This is a field initializer, so it exists before the constructor runs initView and attaches
     * it to et_gootype.
     */
    private TextWatcher textCountWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //修改文本框价格
            EditTextDecimal.EditTextDecimal(s.toString(), et_gootype, 4);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public PriceDialog(@NonNull Context context) {
        mContext = context;
        initView();
    }

    public void setOnClickLitener(ItemClickListener mOnClickLitener) {
        this.mOnClickLitener = mOnClickLitener;
    }

    private void initView() {
        mDialog = new Dialog(mContext, mStyle);
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_price_dialog, null);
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
        // Not cancelable, so only ensure or cancel closes it.
        mDialog.setCancelable(false);
        tv_title = (TextView) mView.findViewById(R.id.tv_title);
        tv_ensure = (TextView) mView.findViewById(R.id.tv_ensure);
        tv_clean = (TextView) mView.findViewById(R.id.tv_clean);
        view_xian = mView.findViewById(R.id.view_xian);
        view = mView.findViewById(R.id.view);
        et_gootype = (NullMenuEditText) mView.findViewById(R.id.et_gootype);
        et_gootype.addTextChangedListener(textCountWatcher);
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = et_gootype.getText().toString();
                // Empty input skips the listener but still dismisses. Any other text must parse as
                // a double here.
                if (!price.equals("")) {
                    // The parse and valueOf step normalizes the input, for example "12.50" becomes
                    // "12.5" and "12" becomes "12.0", before subNumber gets it.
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

    /**
     * The field is not cleared here, so the last entered price shows again on the next open.
     */
    public void show() {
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
        return mDialog.isShowing();
    }
}
