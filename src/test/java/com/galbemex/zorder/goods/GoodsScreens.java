package com.galbemex.zorder.goods;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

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
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.view.SwipeMenuLayout;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.Function;

import zorder.server.GoodsHandlers;
import zorder.server.Store;
import zorder.server.TestServer;

/** What the goods screens' tests share: seeding through the app's requests, reading the stand-in, lists, dialogs. */
abstract class GoodsScreens extends AppTest {
    private static int phones;

    /** A fresh 11-digit account under this class's 7-digit prefix (the stand-in lives as long as the JVM). */
    static String nextPhone(String prefix) {
        return prefix + String.format("%04d", ++phones);
    }

    /** Saves a goods the way CommodityAddActivity does (kv: more keys and values); returns its id. */
    static String addGoods(String token, String name, String price, String unit, String... kv) {
        String[] base = {"login_name", token, "id", "", "goo_name", name, "goo_unit", unit, "retail_price", price,
                "goo_typeid", "0", "isSave", "false"};
        String[] all = new String[base.length + kv.length];
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(kv, 0, all, base.length, kv.length);
        return TestServer.post("f_zddapp_goods_save.do", all).getAsJsonObject("info").get("id").getAsString();
    }

    /** Reads the company's tables under the stand-in's lock. */
    static <T> T read(String phone, Function<Store.Company, T> f) {
        Store st = TestServer.store();
        synchronized (st) {
            return f.apply(st.userByPhone(phone).co);
        }
    }

    static GoodsHandlers.Goods goodsNamed(String phone, String name) {
        return read(phone, co -> {
            for (GoodsHandlers.Goods g : GoodsHandlers.goods(co)) if (g.goo_name.equals(name)) return g;
            return null;
        });
    }

    /** The screen's own adapter behind the list's header/footer wrappers. */
    static ListAdapter rows(Activity a, int listId) {
        ListAdapter ad = ((ListView) a.findViewById(listId)).getAdapter();
        if (ad instanceof HeaderViewListAdapter) ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
        return ad;
    }

    /** Text of view textId in row i as the screen's adapter draws it. */
    static String rowText(Activity a, int listId, int i, int textId) {
        View row = rows(a, listId).getView(i, null, (ListView) a.findViewById(listId));
        if (row instanceof SwipeMenuLayout) row = ((SwipeMenuLayout) row).getContentView();
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    static void tapRow(Activity a, int listId, int i) {
        ListView list = a.findViewById(listId);
        list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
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
        fail("no " + title);
    }

    /** The dialog shown last, if it is showing. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    static void inDialog(int id, String text) {
        ((TextView) dialog().findViewById(id)).setText(text);
    }

    static void clickInDialog(int id) {
        dialog().findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Hands a started screen's result back to the activity that started it. */
    static void answer(Activity a, Intent started, int resultCode, Intent data) {
        shadowOf(a).receiveResult(started, resultCode, data);
    }
}
