package com.galbemex.zorder.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.galbemex.zorder.inter.ItemClickListener;

/**
 * Centered dialog asking for one spec name (dimension, group or detail). title() sets the heading,
 * message() the hint of the input; ensure passes the typed name to the listener and closes.
 */
public class StandardsDialog extends InputDialog {
    private ItemClickListener mOnClickLitener;

    public StandardsDialog(@NonNull Context context) {
        super(context);
    }

    public void setOnClickLitener(ItemClickListener onClickLitener) {
        this.mOnClickLitener = onClickLitener;
    }

    @Override
    protected void onEnsure(String text) {
        if (mOnClickLitener != null) {
            mOnClickLitener.onClick(tv_ensure, text);
        }
        dismiss();
    }

    public void title(String title) {
        tv_title.setText(title);
    }

    /**
     * 输入框提示，如"请输入分组名称"
     */
    public void message(String message) {
        et_input.setHint(message);
    }

    public void show() {
        mDialog.show();
    }
}
