package com.galbemex.zorder.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputType;

import com.galbemex.zorder.inter.OnItemDataClickListener;

/**
 * Centered dialog for a customer's prepayment (存钱). The amount may be negative. Ensure passes the
 * text and the customer row's position to the listener and leaves the dialog open until the
 * caller closes it; cancel closes it.
 */
public class SaveMoneyDialog extends InputDialog {
    private OnItemDataClickListener mOnClickLitener;
    private int position = 0;

    public SaveMoneyDialog(@NonNull Context context) {
        super(context);
        tv_title.setText("存钱");
        et_input.setHint("请输入预存款金额");
        et_input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    public void setOnClickLitener(OnItemDataClickListener onClickLitener) {
        this.mOnClickLitener = onClickLitener;
    }

    @Override
    protected void onEnsure(String text) {
        if (mOnClickLitener != null) {
            mOnClickLitener.onClick(tv_ensure, text, position);
        }
    }

    /**
     * position 是客户在列表中的下标，确定时原样交回
     */
    public void show(int position) {
        this.position = position;
        et_input.setText(null);
        mDialog.show();
    }
}
