/*
 * Click callback that passes the clicked view, a String value and an int position.
 */
package com.galbemex.zorder.inter;

import android.view.View;

public interface OnItemDataClickListener {
    void onClick(View view, String s, int position);
}
