package com.galbemex.zorder.view;

import android.app.Activity;
import android.view.View;

import com.galbemex.zorder.inter.ItemClickListener;
import com.galbemex.zorder.module.CommodityData;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom list of unit sets already used by other goods (常用单位). Each row shows the pack text,
 * or the base unit when there is none; a tap hands that goods' id to the listener.
 */
public class UnitBroadcastDialog {

    public static class Builder extends BottomListDialog {
        private ItemClickListener mOnClickLitener;
        private List<CommodityData.InfoBean> list = new ArrayList<>();

        public Builder(Activity activity) {
            super(activity);
        }

        public void setOnClickLitener(ItemClickListener onClickLitener) {
            this.mOnClickLitener = onClickLitener;
        }

        public void show(List<CommodityData.InfoBean> list) {
            this.list = list;
            List<String> rows = new ArrayList<>();
            for (CommodityData.InfoBean infoBean : list) {
                String spacount = infoBean.getSpacount();
                String unit = infoBean.getUnit() == null ? "" : infoBean.getUnit();
                rows.add(spacount == null || spacount.equals("") ? unit : spacount);
            }
            showList("常用单位", rows);
        }

        @Override
        protected void onItem(View view, int position) {
            if (mOnClickLitener != null) {
                mOnClickLitener.onClick(view, list.get(position).getId());
            }
        }
    }
}
