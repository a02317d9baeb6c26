/*
 * Shows a centered, full-width dialog that cannot be cancelled, for entering a category name, with
 * a title and optional starting text. title and message only store strings. show copies them into
 * the title view and the input field each time it opens, so they must be set before show to take
 * effect. Confirm rejects an empty name with a toast; otherwise it passes the text to the
 * ItemClickListener and closes.
 */
package com.galbemex.zorder.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.ItemClickListener;

public class ClassifyDialog {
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
    /**
     * Both default to the empty string, so when no message is set, show clears the field.
     */
    private String title = "", message = "";

    public ClassifyDialog(@NonNull Context context) {
        this.mContext = context;
        initView();
    }

    public void setOnClickLitener(ItemClickListener mOnClickLitener) {
        this.mOnClickLitener = mOnClickLitener;
    }

    @SuppressLint("WrongConstant")
    private void initView() {
        mDialog = new Dialog(mContext, mStyle);
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_classifyadd_dialog, null);

        dm = new DisplayMetrics();
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);//获取整个屏幕显示区域的尺寸

        Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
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
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name keeps the dialog open and shows a toast, so the listener never
                // receives an empty string.
                if (et_gootype.getText().toString().length() <= 0){
                    Toast.makeText(mContext, "请填写分类名称", Toast.LENGTH_SHORT).show();
                }else {
                    // The text is passed as typed, without trimming, so a name made only of spaces
                    // is accepted.
                    mOnClickLitener.onClick(tv_ensure, et_gootype.getText().toString());
                    dismiss();
                }
            }
        });
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void title(String title) {
        this.title = title;
    }

    public void message(String message) {
        this.message = message;
    }

    //展示
    public void show() {
        // A null title or message skips that view, which keeps whatever it showed before.
        if (title != null) {
            tv_title.setText(title);
        }
        if (message != null) {
            et_gootype.setText(message);
            // Placing the cursor after the last character lets the user keep typing at the end of
            // a prefilled name; for "Drinks" the cursor lands at 6.
            et_gootype.setSelection(message.length());
        }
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
        // The constructor always creates mDialog, so no null check is needed here.
        return mDialog.isShowing();
    }

}
