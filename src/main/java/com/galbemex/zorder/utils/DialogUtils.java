package com.galbemex.zorder.utils;

import com.galbemex.zorder.R;

public class DialogUtils {

    // Theme of the bottom list dialogs: no title, transparent window behind the list.
    public static int getListStyle() {
        return R.style.ExitDialogStyle;
    }
}
