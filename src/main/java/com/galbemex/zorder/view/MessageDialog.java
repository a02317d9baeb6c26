/*
 * Shows a centred, full-width confirmation or notice dialog whose text and buttons depend on a
 * numeric type passed to show. Each show call first resets title and button visibility, then lets
 * the switch hide buttons, set text or add a title for that type, and finally shows the dialog if
 * a context is present. The caller sets the listener, and for some types the message, before show.
 * Ensure passes the position given to show back to the listener; cancel only dismisses.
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
import com.galbemex.zorder.inter.OnItemClickListener;

/**
 * Reusable wrapper around one Dialog that shows a fixed message chosen by a numeric type. The same
 * instance keeps every change a type makes (cancelable flag, button text, click handlers) for later
 * show calls.
 */
public class MessageDialog {
    private Context mContext;
    private Dialog mDialog;
    private View mView;
    private WindowManager windowManager;
    private OnItemClickListener mOnClickLitener;
    private TextView tv_clean, tv_ensure, tv_message, tv_title;
    private View view_xian, view;
    /**
     * Style used by initView to build the Dialog; it must be set here because initView runs from
     * the constructor.
     */
    private int mStyle = R.style.UserinfoDialogStyle;
    private DisplayMetrics dm;
    /**
     * Last position given to show; it is passed back to the listener when ensure is tapped, and
     * type 14 also prints it.
     */
    private int position = 0;
    /**
     * Free text shown only by types 13, 23, 24 and 26; it stays "" until message is called and
     * keeps its value across later shows.
     */
    private String message = "";
    /**
     * Type of the most recent show; only the handler installed by type 8 reads it.
     */
    private int mType = 0;

    public MessageDialog(@NonNull Context context) {
        mContext = context;
        // The views and the dialog are built once here, so every later show reuses the same
        // widgets.
        initView();
    }

    /**
     * Optional: the ensure handlers check for null, so without a listener ensure still dismisses.
     */
    public void setOnClickLitener(OnItemClickListener mOnClickLitener) {
        this.mOnClickLitener = mOnClickLitener;
    }

    private void initView() {
        mDialog = new Dialog(mContext, mStyle);
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_message_dialog, null);
        dm = new DisplayMetrics();
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The metrics are filled here, but the window size comes from the layout params below.
        windowManager.getDefaultDisplay().getMetrics(dm);
        Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//设置高度wrap
        lp.gravity = Gravity.CENTER;//设置居中方法
        mDialog.getWindow().setAttributes(lp);
        mDialog.setContentView(mView);
        // Starts non-cancelable; only show with types 2, 3, 4, 8, 13 or 11 changes this flag
        // later.
        mDialog.setCancelable(false);
        tv_title = (TextView) mView.findViewById(R.id.tv_title);
        tv_message = (TextView) mView.findViewById(R.id.tv_message);
        tv_ensure = (TextView) mView.findViewById(R.id.tv_ensure);
        tv_clean = (TextView) mView.findViewById(R.id.tv_clean);
        view_xian = mView.findViewById(R.id.view_xian);
        view = mView.findViewById(R.id.view);
        // Default ensure handler: it reports (tv_ensure, position) to the listener and then always
        // dismisses, whatever the type.
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickLitener != null) {
                    mOnClickLitener.onClick(tv_ensure, position);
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
     * Must be called before show for types 13, 23, 24 and 26, or those types display the earlier
     * or empty text.
     */
    public void message(String message) {
        this.message = message;
    }


    /**
     * Visibility is reset on every call, but the cancelable flag, the button labels from type 19
     * and the handlers from type 8 persist into later calls.
     */
    public void show(int position, int type) {
        this.position = position;
        mType = type;
        // The title is hidden by default; only types 23, 24 and 26 make it visible again.
        tv_title.setVisibility(View.GONE);
        tv_ensure.setVisibility(View.VISIBLE);
        view_xian.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        tv_clean.setVisibility(View.VISIBLE);
        // Types with no case, and the default, keep whatever message text the previous show left.
        switch (type) {
            case 1:
                tv_message.setText("是否删除");
                break;
            case 2:
                tv_message.setText("开单权限未开启，请前往开启");
                // Notice-only types 2, 3 and 4 hide both buttons and the divider views, so back or
                // outside touch is the only way to close.
                mDialog.setCancelable(true);
                tv_ensure.setVisibility(View.GONE);
                view_xian.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                tv_clean.setVisibility(View.GONE);
                break;
            case 3:
                tv_message.setText("入库权限未开启，请前往开启");
                mDialog.setCancelable(true);
                tv_ensure.setVisibility(View.GONE);
                view_xian.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                tv_clean.setVisibility(View.GONE);
                break;
            case 4:
                tv_message.setText("统计权限未开启\n请前往开启");
                mDialog.setCancelable(true);
                tv_ensure.setVisibility(View.GONE);
                view_xian.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                tv_clean.setVisibility(View.GONE);
                break;
            case 5:
                tv_message.setText("该商品条码已存在\n是否保存？");
                break;
            case 6:
                tv_message.setText("该商品名称已存在\n是否保存？");
                break;
            case 7:
                tv_message.setText("该条码存在商品\n是否新增？");
                break;
            case 8:
                // Like types 2, 3, 4 and 13, this leaves the dialog cancelable for later shows
                // too, until a type 11 show sets it back.
                mDialog.setCancelable(true);
                tv_message.setText("库存已初始\n货品的库存和成本将根据本次数量和价格进行计算。");
                // This replaces both click handlers for the rest of this instance's life. Ensure
                // reaches mOnClickLitener for every type except 8.
                tv_ensure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mType != 8 && mOnClickLitener != null) {
                            mOnClickLitener.onClick(tv_ensure, MessageDialog.this.position);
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
                break;
            case 9:
                tv_message.setText("单据未完成\n是否返回首页？");
                break;
            case 10:
                tv_message.setText("单据将编辑为未结算状态\n是否编辑该单据信息？");
                break;
            case 11:
                // Only type 11 restores the cancelable flag set by types 2, 3, 4 and 13.
                mDialog.setCancelable(false);
                tv_message.setText("选货价格为 0\n是否保存？");
                tv_ensure.setVisibility(View.VISIBLE);
                view_xian.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                tv_clean.setVisibility(View.VISIBLE);
                break;
            case 12:
                tv_message.setText("是否清空该订单信息？");
                break;
            case 13:
                mDialog.setCancelable(true);
                tv_message.setText(message);
                tv_ensure.setVisibility(View.GONE);
                view_xian.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                tv_clean.setVisibility(View.GONE);
                break;
            case 14:
                // Uses the position argument as a count, for example show(3, 14) gives a message
                // beginning "您有3种".
                tv_message.setText("您有" + position + "种商品未配货\n是否提交此订单！");
                break;
            case 15:
                tv_message.setText("此配货订单未保存\n是否返回？");
                break;
            case 16:
                tv_message.setText("将会清空未结算货品\n是否抄单？");
                break;
            case 17:
                tv_message.setText("蓝牙权限尚未开启\n是否开启权限");
                break;
            case 18:
                tv_message.setText("将按此盘库结果调整商品库存数量，\n确认要执行库存调整吗？");
                break;
            case 19:
                tv_message.setText("是否取消本次修改？");
                // These button labels are never reset, so every later show on this instance keeps
                // "是" and "否".
                tv_ensure.setText("是");
                tv_clean.setText("否");
                break;
            case 20:
                tv_message.setText("成本计算方法为移动加权平均法，\n订单提交后此订单将不能改动");
                break;
            case 21:
                tv_message.setText("该条码存在商品\n是否修改？");
                break;
            case 22:
                tv_message.setText("是否作废");
                break;
            case 23:
                tv_title.setText("保存失败，以下商品库存不足");
                tv_message.setText(message);
                tv_title.setVisibility(View.VISIBLE);
                // Only ensure stays visible, and view_xian keeps the visible state from the reset,
                // while cancel and the view separator are hidden.
                tv_ensure.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                tv_clean.setVisibility(View.GONE);
                break;
            case 24:
                tv_title.setText("修改失败，以下商品库存不足");
                tv_message.setText(message);
                tv_title.setVisibility(View.VISIBLE);
                tv_ensure.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                tv_clean.setVisibility(View.GONE);
                break;
            case 25:
                tv_message.setText("是否删除规格");
                break;
            case 26:
                tv_title.setText("需要把相关规格库存清零后才能关闭\n选择的属性。");
                tv_message.setText(message);
                tv_title.setVisibility(View.VISIBLE);
                tv_ensure.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                tv_clean.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // isActivity only checks for null, so the dialog is shown for any non-null context.
        if (mDialog != null && isActivity(mContext)) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null && isActivity(mContext)) {
            mDialog.dismiss();
        }
    }

    /**
     * 判断dialog是否显示
     */
    public boolean isShow() {
        return mDialog.isShowing();
    }

    public boolean isActivity(Context context) {
        return context != null;
    }
}
