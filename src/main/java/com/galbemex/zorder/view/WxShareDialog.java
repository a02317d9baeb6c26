/*
 * Builds one Dialog in the constructor and reuses it across show and dismiss calls. The dialog
 * uses the exit-dialog style, is docked at the bottom at full width, and holds three text rows.
 * Two rows pass a fixed number to the listener and leave the dialog open. The third row only
 * closes the dialog.
 */
package com.galbemex.zorder.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnItemClickListener;

/**
 * Bottom sheet choosing where to share on WeChat. The position given to the listener is the
 * WeChat scene: 0 = 微信好友 (session), 1 = 朋友圈 (timeline). The caller closes the dialog.
 */
public class WxShareDialog {
    private Context mContext;
    private Dialog mDialog;
    private View mView;
    private TextView tv_wx_friend, tv_wx_circle, tv_clean;
    private OnItemClickListener mOnClickLitener;
    /**
     * Read only once, by initView, when the Dialog is created. Changing it afterwards has no
     * effect on the existing dialog.
     */
    private int mStyle = R.style.ExitDialogStyle;

    public WxShareDialog(@NonNull Context context) {
        mContext = context;
        initView();
    }

    public void setOnClickLitener(OnItemClickListener onClickLitener) {
        this.mOnClickLitener = onClickLitener;
    }

    private void initView() {
        mDialog = new Dialog(mContext, mStyle);
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wx_share, null);
        Window window = mDialog.getWindow();
        // Together with the MATCH_PARENT width below, removing the decor padding lets the sheet
        // reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        // The attributes are read out, edited and written back. The window applies the changes
        // only when setAttributes is called.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        mDialog.setContentView(mView);
        tv_wx_friend = (TextView) mView.findViewById(R.id.tv_wx_friend);
        tv_wx_circle = (TextView) mView.findViewById(R.id.tv_wx_circle);
        tv_clean = (TextView) mView.findViewById(R.id.tv_clean);
        tv_wx_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickLitener != null) {
                    // The friend row always reports 0. The listener gets the row itself as the
                    // view.
                    mOnClickLitener.onClick(tv_wx_friend, 0);
                }
            }
        });
        tv_wx_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickLitener != null) {
                    // The timeline row always reports 1.
                    mOnClickLitener.onClick(tv_wx_circle, 1);
                }
            }
        });
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling closes the dialog without telling the listener.
                dismiss();
            }
        });
    }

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
