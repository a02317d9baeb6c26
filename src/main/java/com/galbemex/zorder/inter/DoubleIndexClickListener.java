/*
 * Callback interface that receives the clicked view together with two int arguments, index and
 * position.
 */
package com.galbemex.zorder.inter;

import android.view.View;

/**
 * <p>描述：带两个下标的点击监听器</p>
 */
public interface DoubleIndexClickListener {
    void onClick(View view, int index, int position);
}
