package com.galbemex.zorder.account;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galbemex.zorder.AppTest;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.view.SwipeMenuLayout;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Function;

import zorder.server.Store;
import zorder.server.TestServer;

/** What the account, admin and staff tests share: preferences, the stand-in's tables, lists, swipe menus, dialogs. */
abstract class AccountScreens extends AppTest {

    static SharedPreferenceutils prefs() {
        return new SharedPreferenceutils(context(), "account");
    }

    /** Reads the stand-in's tables under its lock. */
    static <T> T stored(Function<Store, T> read) {
        Store st = TestServer.store();
        synchronized (st) {
            return read.apply(st);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The class name of the screen that a started next. */
    static String started(Activity a) {
        return waitStarted(a).getComponent().getClassName();
    }

    /** Waits until the screen has started the next screen and returns its intent. */
    static Intent waitStarted(Activity a) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(a)) != null);
        return next[0];
    }

    static ListAdapter rows(Activity a, int listId) {
        ListAdapter ad = ((ListView) a.findViewById(listId)).getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    static String rowText(Activity a, int listId, int i, int textId) {
        View row = rows(a, listId).getView(i, null, (ListView) a.findViewById(listId));
        if (row instanceof SwipeMenuLayout) row = ((SwipeMenuLayout) row).getContentView();
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    /** Clicks the swipe-menu item with this title in row i. */
    static void swipe(Activity a, int listId, int i, String title) {
        SwipeMenuLayout row = (SwipeMenuLayout) rows(a, listId).getView(i, null, (ListView) a.findViewById(listId));
        ViewGroup items = (ViewGroup) row.getChildAt(1);
        for (int k = 0; k < items.getChildCount(); k++) {
            TextView t = (TextView) items.getChildAt(k);
            if (t.getText().toString().equals(title)) {
                t.performClick();
                return;
            }
        }
        fail("no " + title + " in row " + i);
    }

    /** The last dialog still showing, or null. */
    static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }
}
