package com.galbemex.zorder.view;

import android.app.Activity;
import android.view.View;

import com.galbemex.zorder.inter.ItemClickListener;

import java.util.ArrayList;

/**
 * Bottom list of strings (recent names, remarks, payment types, states, paper sizes). A tap hands
 * the row's text to the listener; the caller closes the dialog.
 */
public class BroadcastDialog {

    public static class Builder extends BottomListDialog {
        private ItemClickListener mOnClickLitener;
        private ArrayList<String> list = new ArrayList<>();

        public Builder(Activity activity) {
            super(activity);
        }

        public void setOnClickLitener(ItemClickListener onClickLitener) {
            this.mOnClickLitener = onClickLitener;
        }

        public void show(String title, ArrayList<String> list) {
            this.list = list;
            showList(title, list);
        }

        @Override
        protected void onItem(View view, int position) {
            if (mOnClickLitener != null) {
                mOnClickLitener.onClick(view, list.get(position));
            }
        }
    }
}
