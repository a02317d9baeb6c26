/*
 * Builds the whole popup in the constructor: it inflates the list layout, turns each warehouse
 * bean into its name, and binds the names to a plain ArrayAdapter. Row i of the adapter is item i
 * of the given list, so the reported position can index that list directly. The listener is read
 * only when a row is tapped, so it may be set after construction.
 */
package com.galbemex.zorder.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galbemex.zorder.R;
import com.galbemex.zorder.inter.OnItemClickListener;
import com.galbemex.zorder.module.WarehouseListData;

import java.util.ArrayList;
import java.util.List;

/**
 * Dropdown list of warehouse names under the anchor view, as wide as the anchor; picking a row
 * reports its position in the given list and closes the window.
 */
public class WasehousePopupWindow extends PopupWindow {
    private ListView listView;
    private OnItemClickListener mOnClickLitener;

    public void setOnClickLitener(OnItemClickListener onClickLitener) {
        this.mOnClickLitener = onClickLitener;
    }

    public WasehousePopupWindow(Context mContext, View anchor, List<WarehouseListData.InfoBean> list) {
        View view = View.inflate(mContext, R.layout.view_warehouse_popup, null);
        listView = (ListView) view.findViewById(R.id.listView);
        // An anchor that has not been laid out yet reports width 0. In that case the popup falls
        // back to MATCH_PARENT rather than being zero wide.
        setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : WindowManager.LayoutParams.MATCH_PARENT); // 与锚点同宽
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);// 外屏点击有效
        setContentView(view);
        List<String> names = new ArrayList<>();
        for (WarehouseListData.InfoBean infoBean : list) {
            names.add(infoBean.getWarehouse_name());
        }
        listView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.view_list_item, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mOnClickLitener != null) {
                    mOnClickLitener.onClick(view, i);
                }
                // The window is dismissed after the callback, whether or not a listener is set.
                dismiss();
            }
        });
    }
}
