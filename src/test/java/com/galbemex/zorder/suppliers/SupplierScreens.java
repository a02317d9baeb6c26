package com.galbemex.zorder.suppliers;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galbemex.zorder.AppTest;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.view.SwipeMenuLayout;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import zorder.server.PurchaseHandlers;
import zorder.server.Store;
import zorder.server.SupplierHandlers;
import zorder.server.TestServer;

/** What the supplier, logistics and warehouse tests share: seeding, list rows, swipe menus, dialogs. */
abstract class SupplierScreens extends AppTest {

    /** Saves a supplier the way SupplierAddActivity does; returns its id. */
    static String addSupplier(String token, String name, String mobile) {
        return TestServer.post("f_zddapp_supplier_save.do", "login_name", token, "id", "", "sup_name", name,
                "sup_district", "", "sup_linkmobile", mobile, "sup_address", "", "remark", "")
                .getAsJsonObject("info").get("id").getAsString();
    }

    /** A purchase bill of `summoney` with `paid` paid when saved (bills come from the purchase screens). */
    static void addBill(String phone, String supId, String purId, double summoney, double paid) {
        Store st = TestServer.store();
        synchronized (st) {
            Store.Company co = st.userByPhone(phone).co;
            PurchaseHandlers.PurchaseBill b = new PurchaseHandlers.PurchaseBill();
            b.id = b.pur_id = purId;
            b.supplier_id = supId;
            b.sup_name = SupplierHandlers.supplier(co, supId).sup_name;
            b.pur_time = Store.now();
            b.summoney = summoney;
            PurchaseHandlers.bills(co).add(b);
            if (paid != 0) SupplierHandlers.pay(st, co, b, paid, "现金", "");
        }
    }

    static Store.Company company(String phone) {
        return TestServer.store().userByPhone(phone).co;
    }

    static ListAdapter rows(Activity a, int listId) {
        ListAdapter ad = ((ListView) a.findViewById(listId)).getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    static View row(Activity a, int listId, int i) {
        View row = rows(a, listId).getView(i, null, (ListView) a.findViewById(listId));
        return row instanceof SwipeMenuLayout ? ((SwipeMenuLayout) row).getContentView() : row;
    }

    static String rowText(Activity a, int listId, int i, int textId) {
        return ((TextView) row(a, listId, i).findViewById(textId)).getText().toString();
    }

    static void tapRow(Activity a, int listId, int i) {
        ListView list = a.findViewById(listId);
        list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
    }

    static List<String> menu(Activity a, int listId, int i) {
        List<String> titles = new ArrayList<>();
        for (TextView t : menuItems(a, listId, i)) titles.add(t.getText().toString());
        return titles;
    }

    static void swipe(Activity a, int listId, int i, String title) {
        for (TextView t : menuItems(a, listId, i)) {
            if (t.getText().toString().equals(title)) {
                t.performClick();
                return;
            }
        }
        fail("no " + title + " in " + menu(a, listId, i));
    }

    private static List<TextView> menuItems(Activity a, int listId, int i) {
        SwipeMenuLayout row = (SwipeMenuLayout) rows(a, listId).getView(i, null, (ListView) a.findViewById(listId));
        ViewGroup items = (ViewGroup) row.getChildAt(1);
        List<TextView> l = new ArrayList<>();
        for (int k = 0; k < items.getChildCount(); k++) l.add((TextView) items.getChildAt(k));
        return l;
    }

    /** The last dialog still showing, or null. */
    static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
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
}
