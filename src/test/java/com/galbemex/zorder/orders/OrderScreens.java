package com.galbemex.zorder.orders;

import android.content.Intent;
import android.os.Bundle;

import com.galbemex.zorder.AppTest;
import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CreatStorageActivity;
import com.galbemex.zorder.activity.CreateActivity;
import com.galbemex.zorder.activity.OrderListActivity;
import com.galbemex.zorder.module.CommodityData;
import com.galbemex.zorder.module.CustomerListData;
import com.galbemex.zorder.utils.SharedPreferenceutils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zorder.server.OrderHandlers;
import zorder.server.TestServer;

/** What the order screens' tests share: a shop with a customer and goods, seeding through the app's requests. */
abstract class OrderScreens extends AppTest {

    /** A logged-in shop: its account, token, a customer 张三 (level "1") and goods 可乐 (10/瓶, 箱 of 12 at 100, 20 in stock). */
    static final class Shop {
        String phone, token, cus, goods, warehouse;
    }

    static Shop shop(String phone) {
        Shop s = new Shop();
        s.phone = phone;
        s.token = loginNewCompany(phone);
        s.cus = customer(s.token, "张三", "1");
        s.warehouse = read(phone, co -> zorder.server.SupplierHandlers.defaultWarehouse(TestServer.store(), co).warehouse_id);
        s.goods = goods(s, "可乐", "6901", 20);
        return s;
    }

    static String customer(String token, String name, String level) {
        return TestServer.post("f_zddapp_customer_save.do", "login_name", token, "id", "", "cus_name", name,
                "cus_district", "", "cus_linkmobile", "13800000000", "cus_address", "北街1号", "cus_type", level, "remark", "")
                .getAsJsonObject("info").get("id").getAsString();
    }

    /** Goods at 10 a 瓶 and 100 a 箱 (12 瓶), with stock 瓶 in the default warehouse; kv: more goods_save keys. */
    static String goods(Shop s, String name, String barcode, int stock, String... kv) {
        String[] base = {"login_name", s.token, "id", "", "goo_name", name, "goo_unit", "瓶", "retail_price", "10",
                "goo_cost", "6", "goo_barcode", barcode, "goo_typeid", "0", "isSave", "false",
                "packArray", "[{\"unit\":\"箱\",\"pac_count\":\"12\",\"price\":\"100\",\"order\":1,\"status\":\"1\"}]",
                "warehouse", "[{\"warehouse_id\":\"" + s.warehouse + "\",\"number\":\"" + stock + "\"}]"};
        String[] all = Arrays.copyOf(base, base.length + kv.length);
        System.arraycopy(kv, 0, all, base.length, kv.length);
        return TestServer.post("f_zddapp_goods_save.do", all).getAsJsonObject("info").get("id").getAsString();
    }

    /** A line of the customer's draft, the way CreatStorageActivity saves it. */
    static void draftLine(Shop s, String goods, String unit, String price, String count) {
        draftLine(s, s.cus, goods, unit, price, count);
    }

    static void draftLine(Shop s, String cus, String goods, String unit, String price, String count) {
        TestServer.post("f_zddapp_order_goods_save.do", "login_name", s.token, "warehouse_id", s.warehouse, "cus_id", cus,
                "detail_id", "", "goo_id", goods, "price", price, "discount", "100", "count", count, "sp_unit", unit,
                "remark", "", "cus_type_id", "");
    }

    /** An order of `bottles` 瓶 of the shop's goods at 10, saved the way CreateCommodityEndActivity does it. */
    static OrderHandlers.Order order(Shop s, String cus, String bottles, String outStock, String received, String date) {
        draftLine(s, cus, s.goods, "瓶", "10", bottles);
        TestServer.post("f_zddapp_order_save.do", "login_name", s.token, "id", "", "cus_id", cus, "outStock", outStock,
                "ord_paystatus", "1", "pay_type", "现金", "ord_discount", "100", "reduce", "0", "ord_money", received,
                "ord_time", date, "remark", "", "logistics", "", "negativeStock", "0");
        return read(s.phone, co -> OrderHandlers.orders(co).get(OrderHandlers.orders(co).size() - 1));
    }

    /** OrderListActivity with the user's permissions and today's orders loaded. */
    static OrderListActivity orderList() {
        OrderListActivity a = start(OrderListActivity.class);
        SharedPreferenceutils p = prefs();
        waitFor(() -> !p.getOrdersdeleteAnybody().isEmpty() && text(a, R.id.tv_all_order).startsWith("合计订单"));
        return a;
    }

    /** The customer row as CustomerActivity hands it on (id copied into cus_id). */
    static CustomerListData.InfoBean customerBean(Shop s) {
        CustomerListData.InfoBean b = new CustomerListData.InfoBean();
        b.setId(s.cus);
        b.setCus_id(s.cus);
        b.setCus_name("张三");
        b.setCus_type_id("1");
        return b;
    }

    static double stock(Shop s) {
        return read(s.phone, co -> zorder.server.GoodsHandlers.stock(co, s.goods, ""));
    }

    /** The goods as the goods list hands a row on (CommodityData row, Parcelable). */
    static CommodityData.InfoBean goodsBean(Shop s, String code) {
        JsonObject list = TestServer.post("f_zddapp_goods_list.do", "login_name", s.token, "warehouse_id", "",
                "goo_type_id", "all", "condition", code, "page", "1", "order", "1", "type", "1");
        return new Gson().fromJson(list, CommodityData.class).getInfo().get(0);
    }

    /** CreatStorageActivity as the goods picker starts it for a new line of the customer's draft. */
    static CreatStorageActivity newLine(Shop s, String code) {
        Bundle b = new Bundle();
        b.putInt("type", 0);
        b.putParcelable("result", goodsBean(s, code));
        b.putSerializable("Customer", customerBean(s));
        b.putString("cus_type_id", "1");
        CreatStorageActivity a = start(CreatStorageActivity.class, new Intent(context(), CreatStorageActivity.class).putExtras(b));
        waitFor(() -> !text(a, R.id.tv_cname).isEmpty());
        return a;
    }

    /** The customer's draft screen (CreateActivity with the customer given, as 抄单 starts it), loaded. */
    static CreateActivity draftScreen(Shop s) {
        CreateActivity a = start(CreateActivity.class, new Intent(context(), CreateActivity.class).putExtra("result", customerBean(s)));
        waitFor(() -> text(a, R.id.tv_all_money).startsWith("¥"));
        return a;
    }

    /** The customer's draft lines in the stand-in. */
    static List<OrderHandlers.Line> draft(Shop s) {
        return read(s.phone, co -> {
            List<OrderHandlers.Line> l = new ArrayList<>();
            for (OrderHandlers.Line x : co.<OrderHandlers.Line>table("order_draft_line")) if (x.cus_id.equals(s.cus)) l.add(x);
            return l;
        });
    }
}
