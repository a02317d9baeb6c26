/*
 * Builds the shared input dialog once in the constructor. Subclasses set the title, hint and input
 * type, show mDialog themselves, and decide in onEnsure whether to dismiss. The ensure button
 * passes the raw text without any checks, so subclasses receive empty or unparsable input as
 * typed.
 */
package com.galbemex.zorder.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galbemex.zorder.R;

/**
 * Centered dialog with a title, one input and cancel / ensure (layout dialog_input). Cancel closes
 * it; ensure hands the typed text to onEnsure.
 */
abstract class InputDialog {
    protected Dialog mDialog;
    protected NullMenuEditText et_input;
    protected TextView tv_title, tv_ensure;

    InputDialog(Context context) {
        mDialog = new Dialog(context, R.style.UserinfoDialogStyle);
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        mDialog.setContentView(mView);
        // Back presses do not close this dialog, so it closes only through the cancel view or a
        // subclass's dismiss call.
        mDialog.setCancelable(false);
        tv_title = (TextView) mView.findViewById(R.id.tv_title);
        et_input = (NullMenuEditText) mView.findViewById(R.id.et_input);
        tv_ensure = (TextView) mView.findViewById(R.id.tv_ensure);
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time and is an empty string when nothing was typed.
                onEnsure(et_input.getText().toString());
            }
        });
        // Only the click on this cancel view matters, so no field keeps it.
        mView.findViewById(R.id.tv_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected abstract void onEnsure(String text);

    public void dismiss() {
        mDialog.dismiss();
    }
}
