package com.galbemex.zorder.stock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galbemex.zorder.AppTest;
import com.galbemex.zorder.R;

import java.util.function.Function;

import zorder.server.GoodsHandlers;
import zorder.server.Store;
import zorder.server.TestServer;

/**
 * What the stock-take and transfer tests share: a company with two warehouses (默认仓库 and 二号库)
 * and two goods seeded through the app's own requests, and shorthands for the screen's list.
 */
abstract class StockScreens extends AppTest {
    String phone, token, mainWh, secondWh, apple, banana;

    /** 苹果 (barcode 690001, cost 2): 10 in 默认仓库; 香蕉 (cost 1): 5 in 默认仓库 and 4 in 二号库. */
    void seed(String prefix) {
        phone = nextPhone(prefix);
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
        return postAs(token, name, kv).get("state").getAsString();
    }

    /** Reads the company's tables under the stand-in's lock. */
    <T> T read(Function<Store.Company, T> f) {
        return read(phone, f);
    }

    double stock(String goods, String wh) {
        return read(co -> GoodsHandlers.stock(co, goods, wh));
    }

    /** Text of view textId in row i of the screen's list, "" when hidden. */
    static String rowText(Activity a, int i, int textId) {
        TextView t = content(row(a.findViewById(R.id.listview), i)).findViewById(textId);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    static void tapRow(Activity a, int i) {
        tapRow(a, R.id.listview, i);
    }

    static void swipe(Activity a, int i, String title) {
        swipe(a, R.id.listview, i, title);
    }

    /** Types into the number dialog showing (PriceDialog / AllocationDialog) and confirms. */
    static void enterNumber(String n) {
        inDialog(R.id.et_gootype, n);
        confirm();
    }

    static void scanner(Activity a, String code) {
        a.sendBroadcast(new Intent("com.barcode.sendBroadcast").putExtra("BARCODE", code));
    }
}
