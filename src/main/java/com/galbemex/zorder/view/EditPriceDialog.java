package com.galbemex.zorder.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputType;

import com.galbemex.zorder.inter.ItemClickListener;

/**
 * Centered dialog for changing one level price. It opens with the current price; ensure passes
 * the text as typed (it may be empty) to the listener and closes.
 */
public class EditPriceDialog extends InputDialog {
    private ItemClickListener mOnClickLitener;

    public EditPriceDialog(@NonNull Context context) {
        super(context);
        tv_title.setText("修改价格");
        et_input.setHint("请输入价格");
        et_input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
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

    /**
     * 显示当前价格
     */
    public void show(String price) {
        et_input.setText(price);
        et_input.setSelection(et_input.getText().length());
        mDialog.show();
    }
}
