/*
 * Click callback that delivers the clicked view plus three String values, data1 to data3.
 */
package com.galbemex.zorder.inter;

import android.view.View;

public interface OnDataClickListener {
    void onDataClick(View view, String data1, String data2,String data3);
}
