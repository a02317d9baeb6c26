package com.galbemex.zorder.customers;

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

import zorder.server.CustomerHandlers;
import zorder.server.OrderHandlers;
import zorder.server.Store;
import zorder.server.TestServer;

/** What the customer screens' tests share: seeding through the app's requests, list rows, swipe menus, dialogs. */
abstract class CustomerScreens extends AppTest {

    /** Saves a customer of level "1" the way CustomerAddActivity does; returns its id. */
    static String addCustomer(String token, String name, String mobile) {
        return TestServer.post("f_zddapp_customer_save.do", "login_name", token, "id", "", "cus_name", name,
                "cus_district", "", "cus_linkmobile", mobile, "cus_address", "", "cus_type", "1", "remark", "")
                .getAsJsonObject("info").get("id").getAsString();
    }

    /** An order owing `receivable` (orders come from the sales screens; here only its money matters). */
    static OrderHandlers.Order addOrder(String phone, String cusId, String ordId, double receivable) {
        Store st = TestServer.store();
        synchronized (st) {
            Store.Company co = st.userByPhone(phone).co;
            OrderHandlers.Order o = new OrderHandlers.Order();
            o.seq = st.seq();
            o.id = String.valueOf(o.seq);
            o.ord_id = ordId;
            o.cus_id = cusId;
            o.cus_name = CustomerHandlers.customer(co, cusId).cus_name;
            o.ord_time = Store.today();
            o.create_time = Store.now();
            o.ord_receivable = receivable;
            OrderHandlers.orders(co).add(o);
            return o;
        }
    }

    static CustomerHandlers.Customer customer(String phone, String id) {
        Store st = TestServer.store();
        synchronized (st) {
            return CustomerHandlers.customer(st.userByPhone(phone).co, id);
        }
    }

    /** The screen's own adapter behind the list's header/footer and swipe-menu wrappers. */
    static ListAdapter rows(Activity a, int listId) {
        ListAdapter ad = ((ListView) a.findViewById(listId)).getAdapter();
        if (ad instanceof HeaderViewListAdapter) ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
        return ad;
    }

    /** Text of view textId in row i as the screen's adapter draws it. */
    static String rowText(Activity a, int listId, int i, int textId) {
        ListAdapter ad = rows(a, listId);
        View row = ad.getView(i, null, (ListView) a.findViewById(listId));
        if (row instanceof SwipeMenuLayout) row = ((SwipeMenuLayout) row).getContentView();
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    static void tapRow(Activity a, int listId, int i) {
        ListView list = a.findViewById(listId);
        list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
    }

    /** The swipe menu titles of row i, as built now (with the current permission flags). */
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

    /** The last dialog still showing (loading dialogs close when the reply lands), or null. */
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
