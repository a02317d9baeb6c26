package com.galbemex.zorder.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Rows of the drop-down popup windows (CreatEndPopupWindow, DetailPopupWindow): one text per
 * string, the same rows as SpinnerAdapter.
 */
public class CreatEndPopAdapter extends SpinnerAdapter {

    public CreatEndPopAdapter(Context context, ArrayList<String> dataList) {
        super(context, dataList);
    }
}
