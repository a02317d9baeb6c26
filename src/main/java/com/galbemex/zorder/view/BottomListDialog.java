/*
 * Builds one full-width dialog anchored to the bottom of the screen in the constructor, and reuses
 * it for every showList call. A subclass fills the title and rows through showList and learns of
 * taps in onItem, where the position indexes the list it passed. Cancel closes the dialog. The
 * window height is recomputed on each show, so one instance can present short and long lists in
 * turn.
 */
package com.galbemex.zorder.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galbemex.zorder.R;

import java.util.List;

/**
 * Bottom sheet with a title, a list of text rows and a cancel button, shared by the Builder
 * classes of BroadcastDialog, ButtomtDialog and UnitBroadcastDialog. A tapped row is reported by
 * position through onItem; the dialog stays open, the caller dismisses it.
 */
abstract class BottomListDialog {
    private static final int MAX_ROWS = 6; // 超过6行时限制为半屏高

    protected Activity activity;
    private Dialog mDialog;
    private View mView;
    private TextView titleName, cancel;
    private ListView listView;

    BottomListDialog(Activity activity) {
        this.activity = activity;
        mDialog = new Dialog(activity, R.style.ExitDialogStyle);
        mView = LayoutInflater.from(activity).inflate(R.layout.dialog_list, null);
        titleName = (TextView) mView.findViewById(R.id.title);
        cancel = (TextView) mView.findViewById(R.id.cancel);
        listView = (ListView) mView.findViewById(R.id.listView);
        mDialog.setContentView(mView);
        Window window = mDialog.getWindow();
        // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The ArrayAdapter maps positions straight onto the rows list, so position is also the
        // index into the list given to showList.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItem(view, position);
            }
        });
    }

    /**
     * 一行被点击，position 为 showList 传入列表的下标
     */
    protected abstract void onItem(View view, int position);

    /**
     * 显示标题（空则隐藏）和各行文字
     */
    protected void showList(String title, List<String> rows) {
        if (title == null || title.equals("")) {
            titleName.setVisibility(View.GONE);
        } else {
            titleName.setVisibility(View.VISIBLE);
            titleName.setText(title);
        }
        // A fresh adapter on each call replaces the rows from any earlier showList.
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.view_list_item, rows));
        // The window attributes persist between shows. The WRAP_CONTENT branch is needed so that a
        // short list shown after a long one does not keep the half-screen height.
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        if (rows.size() > MAX_ROWS) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // For example, seven rows on a 1920-pixel-high display give a 960-pixel sheet, and the
            // list scrolls inside it.
            lp.height = dm.heightPixels / 2;
        } else {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
