/*
 * Presents member-level entries in a bottom dialog whose list acts as a single choice. The choice
 * is tracked through each bean's state string: "1" for the chosen row and "0" for the others. The
 * constructor builds the window once. Each show() sets the title and binds a new adapter over the
 * same list, so state changes made by taps stay in the caller's beans between showings. The
 * listener set through setOnClickLitener hears only taps that change the choice, and the cancel
 * text closes the dialog.
 */
package com.galbemex.zorder.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.CusTypeListAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.CusTypeListData;
import com.galbemex.zorder.utils.DialogUtils;

import java.util.List;

public class CusTypeDialog implements View.OnClickListener {
    private Activity activity;
    public ListView listView;
    private int mMaxShowCount = 10;

    private DisplayMetrics dm;
    private WindowManager windowManager;

    private Dialog mDialog;
    private View mView;
    public TextView cancel;
    public TextView titleName;
    private CusTypeListAdapter adapter;
    private List<CusTypeListData.CusTypeListBean> dataList;
    private OnItemClickListener mOnClickLitener;

    public void setOnClickLitener(OnItemClickListener onClickLitener) {
        this.mOnClickLitener = onClickLitener;
    }

    public CusTypeDialog(Activity activity, List<CusTypeListData.CusTypeListBean> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        initView();
    }

    private void initView() {
        mDialog = new Dialog(activity, DialogUtils.getListStyle());
        mView = LayoutInflater.from(activity).inflate(
                R.layout.layout_easy_broadcast_dialog, null);
        cancel = (TextView) mView.findViewById(R.id.cancel);
        titleName = (TextView) mView.findViewById(R.id.title);
        listView = (ListView) mView.findViewById(R.id.listView);

        dm = new DisplayMetrics();
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Integer math: a 1920 px tall screen gives 1920 / 5 * 2 = 768 px, about two fifths of the
        // height.
        lp.height = dm.heightPixels / 5 * 2;
        lp.gravity = Gravity.BOTTOM;
        mDialog.getWindow().setAttributes(lp);
        mDialog.setContentView(mView);

        cancel.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Fires the callback only when the tapped row was not already chosen, so tapping
                // the selected row again is silent; the state is read here, before the loop below
                // rewrites it.
                if (dataList.get(i).getState().equals("0")) {
                    mOnClickLitener.onClick(listView, i);
                }

                // Makes the tapped row the only one with state "1", then redraws through the
                // adapter created in show().
                for (int m = 0; m < dataList.size(); m++) {
                    if (m == i) {
                        dataList.get(m).setState("1");
                    } else {
                        dataList.get(m).setState("0");
                    }
                }

                adapter.notifyDataSetChanged();
            }
        });

    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
            titleName.setText("会员等级价格");
            // A fresh adapter on each showing makes the rows reflect the current states held in
            // dataList.
            adapter = new CusTypeListAdapter(activity, dataList);
            listView.setAdapter(adapter);
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Focuses the given field and asks the dialog's window to keep the soft keyboard visible; it
     * uses no instance state.
     */
    public static void showSoftInputFromWindow(Dialog dialog, EditText edit) {
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

}
