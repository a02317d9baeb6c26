/*
 * Slides a full-width sheet in at the bottom of the screen with three choices and hands each tap
 * to one listener. The constructor builds the Dialog once, wires the three text views, and
 * positions the window. No tap closes the dialog by itself, so the listener decides whether to
 * call dismiss, based on which view it gets back. A listener must be set through setOnClickLitener
 * before the user taps any option.
 */
package com.galbemex.zorder.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnClickListener;
import com.galbemex.zorder.utils.SharedPreferenceutils;

public class PicDialog {
    private Context mContext;
    private Dialog mDialog;
    private View mView;
    private WindowManager windowManager;
    private OnClickListener mOnClickLitener;
    private TextView tv_clean, tv_camera, tv_location;
    /**
     * Style applied when the Dialog is created in initView; it is initialized as a field so it is
     * set before the constructor calls initView.
     */
    private int mStyle = R.style.ExitDialogStyle;
    private DisplayMetrics dm;
    private SharedPreferenceutils sharedPreferenceutils;

    public PicDialog(@NonNull Context context) {
        mContext = context;
        sharedPreferenceutils = new SharedPreferenceutils(context, "account");
        initView();
    }

    public void setOnClickLitener(OnClickListener mOnClickLitener) {
        this.mOnClickLitener = mOnClickLitener;
    }

    private void initView() {
        mDialog = new Dialog(mContext, mStyle);
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_pic_dialog, null);
        dm = new DisplayMetrics();
        tv_camera = (TextView) mView.findViewById(R.id.tv_camera);
        tv_location = (TextView) mView.findViewById(R.id.tv_location);
        tv_clean = (TextView) mView.findViewById(R.id.tv_clean);
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//设置高度wrap
        // Bottom gravity together with the full width and wrapped height anchors the sheet to the
        // lower edge.
        lp.gravity = Gravity.BOTTOM;//设置底部显示
        mDialog.getWindow().setAttributes(lp);
        mDialog.setContentView(mView);
        // Each handler passes its own view, so the listener tells the options apart by identity or
        // id.
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickLitener.onClick(tv_camera);
            }
        });
        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickLitener.onClick(tv_location);
            }
        });
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickLitener.onClick(tv_clean);
            }
        });

    }

    /**
     * The cancelable flag is never changed here, so the Dialog default applies.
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

}
