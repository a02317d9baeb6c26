/*
 * Click callback that receives the clicked view plus a String passed as id.
 */
package com.galbemex.zorder.inter;

import android.view.View;

/**
 * <p>描述：recycleView itemClick接口</p>
 */
public interface ItemClickListener  {
    void onClick(View view, String id);
}
