package com.galbemex.zorder.purchase;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.galbemex.zorder.AppTest;
import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.PurchaseActivity;
import com.galbemex.zorder.module.SupplierListData;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Function;

import zorder.server.GoodsHandlers;
import zorder.server.PurchaseHandlers;
import zorder.server.Store;
import zorder.server.SupplierHandlers;
import zorder.server.TestServer;

/** What the purchase screens' tests share: seeding through the app's requests, reading the stand-in. */
abstract class PurchaseScreens extends AppTest {
    String phone, token;

    /** A new company under this class's 7-digit prefix, logged in on the app. */
    void login(String prefix) {
        phone = nextPhone(prefix);
        token = loginNewCompany(phone);
    }

    JsonObject post(String name, String... kv) {
        return postAs(token, name, kv);
    }

    <T> T read(Function<Store.Company, T> f) {
        return read(phone, f);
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
        line(sup, goods, price, count, unit, "0");
    }

    /** A draft line booked as opening stock ("1") or bought ("0"). */
    void line(String sup, String goods, String price, String count, String unit, String stockInitial) {
        assertEquals("1", post("f_zddapp_purchase_goods_save.do", "sup_id", sup, "warehouse_id", "", "detail_id", "",
                "goo_id", goods, "goo_name", "", "price", price, "count", count, "summoney", "", "remark", "",
                "sp_unit", unit, "stock_initial", stockInitial).get("state").getAsString());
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
        waitRows(a, R.id.xListview, n);
        return a;
    }

    /** Hands a result to a screen that was away (paused) and comes back to it, as the app does. */
    static void answer(ActivityController<? extends Activity> c, Intent started, int code, Intent data) {
        c.pause();
        answer(c.get(), started, code, data);
        c.resume();
    }
}
