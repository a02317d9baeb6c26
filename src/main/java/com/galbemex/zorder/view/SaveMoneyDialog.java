package com.galbemex.zorder.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnItemDataClickListener;

/**
 * Centered dialog for a customer's prepayment (存钱). The amount may be negative. Ensure passes the
 * text and the customer row's position to the listener and leaves the dialog open until the
 * caller closes it; cancel closes it.
 */
public class SaveMoneyDialog {
    private Context mContext;
    private Dialog mDialog;
    private View mView;
    private NullMenuEditText et_input;
    private TextView tv_title, tv_clean, tv_ensure;
    private OnItemDataClickListener mOnClickLitener;
    private int mStyle = R.style.UserinfoDialogStyle;
    private int position = 0;

    public SaveMoneyDialog(@NonNull Context context) {
        mContext = context;
        initView();
    }

    public void setOnClickLitener(OnItemDataClickListener onClickLitener) {
        this.mOnClickLitener = onClickLitener;
    }

    private void initView() {
        mDialog = new Dialog(mContext, mStyle);
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_input, null);
        Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        mDialog.setContentView(mView);
        mDialog.setCancelable(false);
        tv_title = (TextView) mView.findViewById(R.id.tv_title);
        et_input = (NullMenuEditText) mView.findViewById(R.id.et_input);
        tv_clean = (TextView) mView.findViewById(R.id.tv_clean);
        tv_ensure = (TextView) mView.findViewById(R.id.tv_ensure);
        tv_title.setText("存钱");
        et_input.setHint("请输入预存款金额");
        et_input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickLitener != null) {
                    mOnClickLitener.onClick(tv_ensure, et_input.getText().toString(), position);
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

    /**
     * position 是客户在列表中的下标，确定时原样交回
     */
    public void show(int position) {
        this.position = position;
        et_input.setText(null);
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
