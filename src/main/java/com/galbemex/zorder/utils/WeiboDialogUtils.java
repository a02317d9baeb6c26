/*
 * Creates and immediately shows a loading dialog with the given message. The caller keeps the
 * returned Dialog and passes it to closeDialog when the request finishes.
 */
package com.galbemex.zorder.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galbemex.zorder.R;

/**
 * The "please wait" dialog shown while a request runs.
 */
public class WeiboDialogUtils {

    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView tipTextView = (TextView) view.findViewById(R.id.tv_loading_tip);
        tipTextView.setText(msg);

        Dialog loadingDialog = new Dialog(context, R.style.ExitDialogStyle);
        // The back key can cancel the dialog, but a tap outside it cannot, so a stray touch does
        // not hide the wait indicator.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(view);
        loadingDialog.show();
        return loadingDialog;
    }

    public static void closeDialog(Dialog mDialogUtils) {
        // A null or already hidden dialog is ignored, so every request path can call this, even
        // one that never showed the dialog.
        if (mDialogUtils != null && mDialogUtils.isShowing()) {
            mDialogUtils.dismiss();
        }
    }
}
