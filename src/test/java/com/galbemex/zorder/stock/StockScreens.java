package com.galbemex.zorder.stock;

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
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.view.SwipeMenuLayout;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.Function;

import zorder.server.GoodsHandlers;
import zorder.server.Store;
import zorder.server.TestServer;

/**
 * What the stock-take and transfer tests share: a company with two warehouses (默认仓库 and 二号库)
 * and two goods seeded through the app's own requests, and helpers for lists and dialogs.
 */
abstract class StockScreens extends AppTest {
    private static int phones;
    String phone, token, mainWh, secondWh, apple, banana;

    /** 苹果 (barcode 690001, cost 2): 10 in 默认仓库; 香蕉 (cost 1): 5 in 默认仓库 and 4 in 二号库. */
    void seed(String prefix) {
        phone = prefix + String.format("%04d", ++phones);
        token = loginNewCompany(phone);
        TestServer.post("f_zddapp_warehouse_add.do", "login_name", token, "warehouse_name", "二号库", "enable", "1",
                "default", "0", "comment", "");
        mainWh = warehouseId(0);
        secondWh = warehouseId(1);
        apple = addGoods("苹果", "个", "2", "690001", "[{\"warehouse_id\":\"" + mainWh + "\",\"number\":10}]");
        banana = addGoods("香蕉", "斤", "1", "", "[{\"warehouse_id\":\"" + mainWh + "\",\"number\":5},"
                + "{\"warehouse_id\":\"" + secondWh + "\",\"number\":4}]");
    }

    private String warehouseId(int i) {
        return TestServer.post("f_zddapp_warehouse_list.do", "login_name", token).getAsJsonArray("info")
                .get(i).getAsJsonObject().get("warehouse_id").getAsString();
    }

    private String addGoods(String name, String unit, String cost, String barcode, String warehouse) {
        return TestServer.post("f_zddapp_goods_save.do", "login_name", token, "id", "", "goo_name", name,
                "goo_unit", unit, "retail_price", "5", "goo_cost", cost, "goo_barcode", barcode, "goo_typeid", "0",
                "isSave", "false", "warehouse", warehouse).getAsJsonObject("info").get("id").getAsString();
    }

    /** Counts a goods into a warehouse's open stock take, as the goods picker does. */
    void count(String wh, String goods, String n) {
        TestServer.post("f_zddapp_save_goods_stockNum.do", "login_name", token, "warehouse_id", wh, "detail_id", "",
                "goo_id", goods, "pre_stock_num", "", "stock_num", n);
    }

    String post(String name, String... kv) {
        String[] all = new String[kv.length + 2];
        all[0] = "login_name";
        all[1] = token;
        System.arraycopy(kv, 0, all, 2, kv.length);
        return TestServer.post(name, all).get("state").getAsString();
    }

    /** Reads the company's tables under the stand-in's lock. */
    <T> T read(Function<Store.Company, T> f) {
        Store st = TestServer.store();
        synchronized (st) {
            return f.apply(st.userByPhone(phone).co);
        }
    }

    double stock(String goods, String wh) {
        return read(co -> GoodsHandlers.stock(co, goods, wh));
    }

    static ListAdapter rows(Activity a) {
        ListAdapter ad = ((ListView) a.findViewById(R.id.listview)).getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    static String rowText(Activity a, int i, int textId) {
        View row = rows(a).getView(i, null, (ListView) a.findViewById(R.id.listview));
        if (row instanceof SwipeMenuLayout) row = ((SwipeMenuLayout) row).getContentView();
        TextView t = row.findViewById(textId);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    static void tapRow(Activity a, int i) {
        ListView list = a.findViewById(R.id.listview);
        list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
    }

    /** Clicks the swipe-menu item with this title in row i. */
    static void swipe(Activity a, int i, String title) {
        SwipeMenuLayout row = (SwipeMenuLayout) rows(a).getView(i, null, (ListView) a.findViewById(R.id.listview));
        ViewGroup items = (ViewGroup) row.getChildAt(1);
        for (int k = 0; k < items.getChildCount(); k++) {
            if (((TextView) items.getChildAt(k)).getText().toString().equals(title)) {
                items.getChildAt(k).performClick();
                return;
            }
        }
        fail("no " + title);
    }

    /** Types into the number dialog shown last (PriceDialog / AllocationDialog) and confirms. */
    static void enterNumber(String n) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_gootype)).setText(n);
        d.findViewById(R.id.tv_ensure).performClick();
    }

    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
    }

    /** Picks row i of the bottom list dialog shown last. */
    static void pick(int i) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, i, 0);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void scanner(Activity a, String code) {
        a.sendBroadcast(new Intent("com.barcode.sendBroadcast").putExtra("BARCODE", code));
    }

    /** Hands a started screen's result back to the activity that started it. */
    static void answer(Activity a, Intent started, int resultCode, Intent data) {
        shadowOf(a).receiveResult(started, resultCode, data);
    }
}
