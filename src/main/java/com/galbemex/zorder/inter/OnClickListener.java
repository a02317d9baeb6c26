/*
 * Single-method click callback that receives only the clicked view.
 */
package com.galbemex.zorder.inter;

import android.view.View;

/**
 * <p>描述：单击回调</p>
 */
public interface OnClickListener {
    void onClick(View view);
}
