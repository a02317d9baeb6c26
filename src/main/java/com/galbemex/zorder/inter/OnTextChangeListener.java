/*
 * Callback that takes two boxed Integer arguments, so either one may arrive as null.
 */
package com.galbemex.zorder.inter;

public interface OnTextChangeListener {
    void onTextChange(Integer index, Integer num);
}
