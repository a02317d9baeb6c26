/*
 * Shows a list of strings in a popup twice as wide as a given anchor view and reports which row
 * was picked. The caller sets the listener through setOnClickLitener before any row can be tapped
 * and positions the popup itself. A row tap passes the row view and its index to that listener and
 * then closes the popup.
 */
package com.galbemex.zorder.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galbemex.zorder.R;
import com.galbemex.zorder.adapter.CreatEndPopAdapter;
import com.galbemex.zorder.inter.OnItemClickListener;

import java.util.ArrayList;

public class DetailPopupWindow extends PopupWindow {
    private ListView listView;
    private OnItemClickListener mOnClickLitener;

    public void setOnClickLitener(OnItemClickListener onClickLitener) {
        this.mOnClickLitener = onClickLitener;
    }

    public DetailPopupWindow(final Context mContext, View ll_discount, ArrayList<String> list) {
        View view = View.inflate(mContext, R.layout.creat_end_popupwindows, null);
        listView = (ListView) view.findViewById(R.id.listView);
        // Twice the anchor's laid-out width: a 300 px anchor gives a 600 px popup, and an anchor
        // not yet measured gives 0.
        setWidth(ll_discount.getWidth() * 2); // 设置整个窗口的宽度
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT); // 设置整个窗口的高度
        setOutsideTouchable(true);// 外屏点击有效
        setContentView(view);// 整个窗口的布局
        update();
        CreatEndPopAdapter adapter = new CreatEndPopAdapter(mContext, list);
        listView.setAdapter(adapter);
        // Tapping the root view, outside the list rows, also closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();// 隐藏窗口
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mOnClickLitener.onClick(view, i);
                dismiss();
            }
        });

    }
}
