package com.galbemex.zorder.statistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galbemex.zorder.AppTest;
import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.ToStatisticsActivity;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.Function;

import zorder.server.OrderHandlers;
import zorder.server.Store;
import zorder.server.SupplierHandlers;
import zorder.server.TestServer;

/**
 * A shop with sales to report, seeded through the app's own requests. Today: order 1 by the owner
 * to 张三 (level 普通) — 可乐 2 瓶 at 10 and 1 箱 (12 瓶) at 100, 50 received in 现金; order 2 by
 * salesman 小王 to 李四 (level 批发) — 可乐 1 瓶 at 10 and 雪碧 5 at 3, later 20 collected in 微信; a
 * voided order of 可乐. Ten days ago: 雪碧 1 at 3 to 张三. Costs: 可乐 6, 雪碧 2 a base unit.
 */
abstract class StatisticsScreens extends AppTest {
    static final String SALESMAN = "1129999";
    String phone, token, wholesale, zhang, li, cola, sprite, warehouse;
    String[] orders = new String[2];

    void seed(String phone) {
        shop(phone);
        String man = SALESMAN + phone.substring(7);
        postAs(token, "f_zddapp_user_save.do", "id", "", "emy_code", man, "emy_name", "小王", "password", "abc123", "billing", "1");
        String manToken = TestServer.login(man, "abc123");
        line(token, zhang, cola, "瓶", "10", "2");
        line(token, zhang, cola, "箱", "100", "1");
        orders[0] = order(token, zhang, "50", LocalDate.now());
        line(manToken, li, cola, "瓶", "10", "1");
        line(manToken, li, sprite, "瓶", "3", "5");
        orders[1] = order(manToken, li, "0", LocalDate.now());
        postAs(token, "f_zddapp_order_addPayrecord.do", "saveMoney", "20", "pay_type", "微信", "remark", "",
                "cus_name", "李四", "orderList", "[{\"ord_id\":\"" + ordId(orders[1]) + "\"}]");
        line(token, zhang, cola, "瓶", "10", "1");
        postAs(token, "f_zddapp_order_cancle.do", "id", order(token, zhang, "0", LocalDate.now()));
        line(token, zhang, sprite, "瓶", "3", "1");
        order(token, zhang, "0", LocalDate.now().minusDays(10));
    }

    /** The shop alone: its levels, customers and goods. */
    void shop(String phone) {
        this.phone = phone;
        token = loginNewCompany(phone);
        warehouse = read(co -> SupplierHandlers.defaultWarehouse(TestServer.store(), co).warehouse_id);
        wholesale = postAs(token, "f_zddapp_customer_tag_save.do", "id", "", "discount", "批发").getAsJsonObject("info").get("id").getAsString();
        zhang = customer("张三", "1");
        li = customer("李四", wholesale);
        cola = goods("可乐", "6", "6901");
        sprite = goods("雪碧", "2", "6902");
    }

    String customer(String name, String level) {
        return postAs(token, "f_zddapp_customer_save.do", "id", "", "cus_name", name, "cus_district", "", "cus_linkmobile", "",
                "cus_address", "", "cus_type", level, "remark", "").getAsJsonObject("info").get("id").getAsString();
    }

    /** Goods sold by 瓶 at 10 and by 箱 of 12 at 100, with 100 瓶 in stock. */
    String goods(String name, String cost, String barcode) {
        return postAs(token, "f_zddapp_goods_save.do", "id", "", "goo_name", name, "goo_unit", "瓶", "retail_price", "10",
                "goo_cost", cost, "goo_barcode", barcode, "goo_typeid", "0", "isSave", "false",
                "packArray", "[{\"unit\":\"箱\",\"pac_count\":\"12\",\"price\":\"100\",\"order\":1,\"status\":\"1\"}]",
                "warehouse", "[{\"warehouse_id\":\"" + warehouse + "\",\"number\":\"100\"}]")
                .getAsJsonObject("info").get("id").getAsString();
    }

    void line(String as, String cus, String goods, String unit, String price, String count) {
        postAs(as, "f_zddapp_order_goods_save.do", "warehouse_id", warehouse, "cus_id", cus, "detail_id", "", "goo_id", goods,
                "price", price, "discount", "100", "count", count, "sp_unit", unit, "remark", "", "cus_type_id", "");
    }

    /** Saves the customer's draft as an order of that day; returns its row id. */
    String order(String as, String cus, String received, LocalDate day) {
        return postAs(as, "f_zddapp_order_save.do", "id", "", "cus_id", cus, "cus_name", "", "outStock", "1",
                "ord_paystatus", "1", "pay_type", "现金", "ord_discount", "100", "reduce", "0", "ord_money", received,
                "ord_time", day.toString(), "remark", "", "logistics", "", "negativeStock", "0")
                .getAsJsonObject("info").get("id").getAsString();
    }

    String ordId(String id) {
        return read(co -> OrderHandlers.find(co, id).ord_id);
    }

    <T> T read(Function<Store.Company, T> f) {
        return read(phone, f);
    }

    /** The report of this kind as StatisticsActivity opens it, loaded. */
    static ToStatisticsActivity report(int type) {
        ToStatisticsActivity a = start(ToStatisticsActivity.class,
                new Intent(context(), ToStatisticsActivity.class).putExtra("type", type));
        waitFor(() -> text(a, R.id.tv_all_order).startsWith("记录数"));
        return a;
    }

    /** Opens a screen's filter drawer, playing the frames its slide needs (opening loads the levels where asked). */
    static void openDrawer(Activity a) {
        click(a, R.id.btn_right);
        DrawerLayout d = a.findViewById(R.id.main_drawer_layout);
        for (int i = 0; i < 20 && !d.isDrawerOpen(a.findViewById(R.id.rl_right_drawer_layout)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            d.computeScroll();
        }
    }

    /** Taps row i and returns the screen it starts, started, after checking its class. */
    static <T extends Activity> T tapRow(Activity a, int listId, int i, Class<T> next) {
        tapRow(a, listId, i);
        return startNext(a, next);
    }

    /** Picks entry i of the list dialog shown last (ListDialog). */
    static void pick(int i) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView l = d.findViewById(R.id.lv_dialog_driver_msg);
        l.getAdapter().getView(i, null, l).findViewById(R.id.rl_textview).performClick();
    }

    /** A report row's shown texts (ToStatisticsActivity / SupplierReceiptActivity rows). */
    static String row(Activity a, int listId, int i) {
        View row = row((ListView) a.findViewById(listId), i);
        StringBuilder b = new StringBuilder();
        for (int id : new int[] {R.id.tv_title0, R.id.tv_title, R.id.tv_count1, R.id.tv_count2, R.id.tv_count3}) {
            TextView t = row.findViewById(id);
            if (t.getVisibility() == View.VISIBLE) b.append(b.length() == 0 ? "" : " ").append(t.getText());
        }
        return b.toString();
    }
}
