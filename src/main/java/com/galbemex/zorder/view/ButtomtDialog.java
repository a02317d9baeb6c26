package com.galbemex.zorder.view;

import android.app.Activity;
import android.view.View;

import com.galbemex.zorder.inter.OnItemClickListener;

import java.util.ArrayList;

/**
 * Bottom list of strings (warehouse names). A tap hands the row's position to the listener, which
 * indexes its own list in the same order; the caller closes the dialog.
 */
public class ButtomtDialog {

    public static class Builder extends BottomListDialog {
        private OnItemClickListener mOnClickLitener;

        public Builder(Activity activity) {
            super(activity);
        }

        public void setOnClickLitener(OnItemClickListener onClickLitener) {
            this.mOnClickLitener = onClickLitener;
        }

        public void show(String title, ArrayList<String> list) {
            showList(title, list);
        }

        @Override
        protected void onItem(View view, int position) {
            if (mOnClickLitener != null) {
                mOnClickLitener.onClick(view, position);
            }
        }
    }
}
