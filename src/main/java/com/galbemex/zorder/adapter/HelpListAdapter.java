package com.galbemex.zorder.adapter;

import android.content.Context;

import java.util.List;

/**
 * 帮助手册列表: one title per row, the same rows as SpinnerAdapter.
 */
public class HelpListAdapter extends SpinnerAdapter {

    public HelpListAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }
}
