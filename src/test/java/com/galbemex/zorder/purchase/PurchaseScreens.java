package com.galbemex.zorder.purchase;

import static org.junit.Assert.assertEquals;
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
import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.PurchaseActivity;
import com.galbemex.zorder.module.SupplierListData;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.view.SwipeMenuLayout;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import zorder.server.GoodsHandlers;
import zorder.server.PurchaseHandlers;
import zorder.server.Store;
import zorder.server.SupplierHandlers;
import zorder.server.TestServer;

/** What the purchase screens' tests share: seeding through the app's requests, reading the stand-in, lists, dialogs. */
abstract class PurchaseScreens extends AppTest {
    private static int phones;
    String phone, token;

    /** A new company under this class's 7-digit prefix, logged in on the app. */
    void login(String prefix) {
        phone = prefix + String.format("%04d", ++phones);
        token = loginNewCompany(phone);
    }

    JsonObject post(String name, String... kv) {
        String[] all = new String[kv.length + 2];
        all[0] = "login_name";
        all[1] = token;
        System.arraycopy(kv, 0, all, 2, kv.length);
        return TestServer.post(name, all);
    }

    <T> T read(Function<Store.Company, T> f) {
        Store st = TestServer.store();
        synchronized (st) {
            return f.apply(st.userByPhone(phone).co);
        }
    }

    String supplier(String name) {
        post("f_zddapp_supplier_save.do", "id", "", "sup_name", name, "sup_district", "", "sup_linkmobile", "",
                "sup_address", "", "remark", "");
        return read(co -> {
            for (SupplierHandlers.Supplier s : SupplierHandlers.suppliers(co)) if (s.sup_name.equals(name)) return s.id;
            return null;
        });
    }

    /** A goods sold by 个 (cost per 个) and by 箱 of 10; stock: JSON of warehouse numbers, or "". */
    String goods(String name, String barcode, String cost, String stock) {
        return post("f_zddapp_goods_save.do", "id", "", "goo_name", name, "goo_unit", "个", "retail_price", "5",
                "goo_cost", cost, "goo_barcode", barcode, "goo_typeid", "0", "isSave", "false", "warehouse", stock,
                "packArray", "[{\"unit\":\"箱\",\"pac_count\":\"10\",\"price\":\"50\",\"order\":1,\"status\":\"1\"}]")
                .getAsJsonObject("info").get("id").getAsString();
    }

    String defaultWarehouse() {
        return read(co -> SupplierHandlers.defaultWarehouse(TestServer.store(), co).warehouse_id);
    }

    /** A line in the supplier's draft, in the default warehouse. */
    void line(String sup, String goods, String price, String count, String unit) {
        assertEquals("1", post("f_zddapp_purchase_goods_save.do", "sup_id", sup, "warehouse_id", "", "detail_id", "",
                "goo_id", goods, "goo_name", "", "price", price, "count", count, "summoney", "", "remark", "",
                "sp_unit", unit, "stock_initial", "0").get("state").getAsString());
    }

    /** Checks the supplier's draft out; returns the new bill's id. */
    String checkout(String sup, String paid) {
        return post("f_zddapp_purchase_save.do", "pay_type", "现金", "summoney", "", "sumcount", "", "pur_money", paid,
                "remark", "", "id", "", "sup_id", sup, "sup_name", "").getAsJsonObject("info").get("id").getAsString();
    }

    double stock(String goods, String warehouse) {
        return read(co -> GoodsHandlers.stock(co, goods, warehouse));
    }

    String cost(String goods) {
        return read(co -> GoodsHandlers.goods(co, goods).goo_cost);
    }

    double arrears(String billId) {
        return read(co -> SupplierHandlers.arrears(co, PurchaseHandlers.bill(co, billId)));
    }

    static SupplierListData.InfoBean supplierBean(String id, String name) {
        SupplierListData.InfoBean b = new SupplierListData.InfoBean();
        b.setId(id);
        b.setSup_name(name);
        return b;
    }

    /** The purchase screen with this supplier picked (the supplier screen's answer) and its draft of n lines loaded. */
    static PurchaseActivity draft(String sup, String name, int n) {
        ActivityController<PurchaseActivity> c = Robolectric.buildActivity(PurchaseActivity.class).setup();
        PurchaseActivity a = c.get();
        click(a, R.id.btn_user);
        answer(c, nextStarted(a), 1, new Intent().putExtra("result", supplierBean(sup, name)));
        waitFor(() -> rows(a, R.id.xListview).getCount() == n);
        return a;
    }

    /** Hands a result to a screen that was away (paused) and comes back to it, as the app does. */
    static void answer(ActivityController<? extends Activity> c, Intent started, int code, Intent data) {
        c.pause();
        shadowOf(c.get()).receiveResult(started, code, data);
        c.resume();
    }

    /** Waits for the next screen a starts. */
    static Intent started(Activity a) {
        AtomicReference<Intent> i = new AtomicReference<>();
        waitFor(() -> {
            i.compareAndSet(null, nextStarted(a));
            return i.get() != null;
        });
        return i.get();
    }

    /** Starts the screen a started, which must be cls. */
    static <T extends Activity> T next(Activity a, Class<T> cls) {
        Intent i = started(a);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /** The screen's own adapter behind the list's header/footer wrappers. */
    static ListAdapter rows(Activity a, int listId) {
        ListAdapter ad = ((ListView) a.findViewById(listId)).getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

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
            if (((TextView) items.getChildAt(k)).getText().toString().equals(title)) {
                items.getChildAt(k).performClick();
                return;
            }
        }
        fail("no " + title);
    }

    /** Confirms the message dialog shown last. */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_ensure).performClick();
    }

    /** Picks item i of the list dialog (unit, warehouse) shown last. */
    static void pick(int i) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, i, 0);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
