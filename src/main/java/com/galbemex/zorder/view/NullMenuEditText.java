/*
 * Installs one callback that refuses to create any action mode, for text selection and, where
 * supported, for the insertion handle. It also turns off long press, so typing still works but no
 * copy, cut or paste menu appears.
 */
package com.galbemex.zorder.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * EditText that never shows the copy/paste (text selection) action menu.
 */
public class NullMenuEditText extends EditText {

    public NullMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ActionMode.Callback nullMenu = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false; // 不创建菜单
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        setCustomSelectionActionModeCallback(nullMenu);
        // The insertion callback exists only from API 23. On older devices only the selection menu
        // is suppressed, together with the disabled long click.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setCustomInsertionActionModeCallback(nullMenu);
        }
        // Without a long press, selection is not started that way at all.
        setLongClickable(false);
    }
}
