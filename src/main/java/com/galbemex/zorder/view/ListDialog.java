/*
 * Holds three lists of customer info beans and shows one of them in a centered dialog, chosen by
 * the number passed to show: 1 for typeList, 2 for customerList and 3 for modeList. Each choice
 * builds a new ListDialogAdapter, routes its item taps to the listener set through
 * setOnClickLitener and then closes the dialog. The reported position indexes whichever list was
 * shown, so the caller must read it against the same list it asked for.
 */
package com.galbemex.zorder.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.ListDialogAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CustomerData;

import java.util.List;

public class ListDialog {
    private Context mContext;

    private int mStyle = R.style.UserinfoDialogStyle;

    private DisplayMetrics dm;
    private WindowManager windowManager;

    private Dialog mDialog;
    private View mView;
    private OnItemClickListener mOnItemClickLitener;
    private ListView listview;
    private ListDialogAdapter adapter;

    /**
     * The three lists share one dialog and one ListView, and only one of them is bound at a time.
     */
    private List<CustomerData.InfoBean> typeList;
    private List<CustomerData.InfoBean> customerList;
    private List<CustomerData.InfoBean> modeList;

    /**
     * Must be set before the dialog is shown, because every forwarded tap calls it.
     */
    public void setOnClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public ListDialog(@NonNull Context context, List<CustomerData.InfoBean> typeList, List<CustomerData.InfoBean> customerList,
                      List<CustomerData.InfoBean> modeList) {
        this.mContext = context;
        this.typeList = typeList;
        this.customerList = customerList;
        this.modeList = modeList;
        initView();
    }

    private void initView() {
        mDialog = new Dialog(mContext, mStyle);
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_list_dialog, null);

        dm = new DisplayMetrics();
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        mDialog.getWindow().setAttributes(lp);
        mDialog.setContentView(mView);

        listview = (ListView) mView.findViewById(R.id.lv_dialog_driver_msg);
    }

    /**
     * Any other type leaves the adapter from an earlier call in place, or no adapter on the first
     * call, and the dialog is still shown.
     */
    public void show(int type) {
        switch (type) {
            case 1:
                initTypeAdapter();
                break;
            case 2:
                initCustomerAdapter();
                break;
            case 3:
                initModedapter();
                break;
            default:
                break;
        }

        if (mDialog != null) {
            mDialog.show();
        }
    }

    private void initTypeAdapter() {
        adapter = new ListDialogAdapter(mContext, typeList);
        listview.setAdapter(adapter);
        // Taps arrive through the adapter's own listener rather than the ListView's. They go to
        // the outer listener with the position unchanged, and then the dialog closes.
        adapter.setOnItemClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                mOnItemClickLitener.onClick(view, pos);
                dismiss();
            }
        });
    }

    private void initCustomerAdapter() {
        adapter = new ListDialogAdapter(mContext, customerList);
        listview.setAdapter(adapter);
        // Same forwarding as initTypeAdapter, over customerList.
        adapter.setOnItemClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                mOnItemClickLitener.onClick(view, pos);
                dismiss();
            }
        });
    }

    private void initModedapter() {
        adapter = new ListDialogAdapter(mContext, modeList);
        listview.setAdapter(adapter);
        // Same forwarding, over modeList.
        adapter.setOnItemClickLitener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                mOnItemClickLitener.onClick(view, pos);
                dismiss();
            }
        });
    }

    /**
     * Also reached after each forwarded tap.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

}
