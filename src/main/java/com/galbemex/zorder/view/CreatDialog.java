/*
 * Builds a centered, full-width list dialog around a list that is fixed at construction. The
 * caller sets a listener, then calls show. A row tap passes the row's index to the listener and
 * then dismisses, so the listener runs while the dialog is still showing. Cancel only dismisses.
 * The title row is always hidden, and the rows cannot be changed after construction.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnItemClickListener;

import java.util.ArrayList;

/**
 * Centered list of strings (units or warehouses of the line being entered). A tap reports the
 * row's position and closes the dialog.
 */
public class CreatDialog {
    private Context mContext;
    private Dialog mDialog;
    private View mView;
    private ListView listView;
    private TextView titleName, cancel;
    private OnItemClickListener mOnClickLitener;
    /**
     * Read once, when the constructor creates the Dialog; changing the field later has no effect.
     */
    private int mStyle = R.style.UserinfoDialogStyle;

    public CreatDialog(@NonNull Context context, ArrayList<String> list) {
        mContext = context;
        mDialog = new Dialog(mContext, mStyle);
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_list, null);
        titleName = (TextView) mView.findViewById(R.id.title);
        titleName.setVisibility(View.GONE);
        cancel = (TextView) mView.findViewById(R.id.cancel);
        listView = (ListView) mView.findViewById(R.id.listView);
        // The adapter wraps the given list directly, so tapping the third row reports position 2
        // into that same list.
        listView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.view_list_item, list));
        mDialog.setContentView(mView);
        Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener, a tap still closes the dialog.
                if (mOnClickLitener != null) {
                    mOnClickLitener.onClick(view, position);
                }
                // Runs after the callback, whether or not a listener was set.
                dismiss();
            }
        });
    }

    public void setOnClickLitener(OnItemClickListener onClickLitener) {
        this.mOnClickLitener = onClickLitener;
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
