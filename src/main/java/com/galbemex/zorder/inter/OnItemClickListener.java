/*
 * Click callback that passes the clicked view and an int position to the implementer.
 */
package com.galbemex.zorder.inter;

import android.view.View;

/**
 * <p>描述：RecycleView点击接口</p>
 */
public interface OnItemClickListener {
    void onClick(View view, int position);
}
