/*
 * Exercises orders that customers place online, which the shop then reviews, filters, confirms or
 * voids. placeOnline posts an order straight to the server's intake route and returns the stored
 * order. cloudList opens the list of waiting orders and blocks until it holds the expected rows.
 * Further checks cover push events opening the lists from MainActivity, and a waiting order edited
 * and confirmed through OrderModifyActivity and OrderModifyEndActivity. Results are read back from
 * the server and matched against the screens.
 */
package com.galbemex.zorder.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.Spinner;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CloudCustomerListActivity;
import com.galbemex.zorder.activity.CloudOrderListActivity;
import com.galbemex.zorder.activity.CommodityActivity;
import com.galbemex.zorder.activity.CreatStorageActivity;
import com.galbemex.zorder.activity.MainActivity;
import com.galbemex.zorder.activity.OrderListActivity;
import com.galbemex.zorder.activity.OrderModifyActivity;
import com.galbemex.zorder.activity.OrderModifyEndActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import zorder.server.OrderHandlers;
import zorder.server.TestServer;

/** Orders customers place online (cloud orders). */
public class CloudOrderTest extends OrderScreens {

    /** An order of `count` 瓶 placed by the customer through the online channel (the stand-in's intake route). */
    static OrderHandlers.Order placeOnline(Shop s, String cus, String count) {
        // The lines field is a JSON array holding one line of `count` 瓶 of the shop's default
        // goods.
        TestServer.post("online_order_place.do", "corp", s.phone, "cus_id", cus, "remark", "网上下单",
                "lines", "[{\"goo_id\":\"" + s.goods + "\",\"unit\":\"瓶\",\"count\":\"" + count + "\"}]");
        // Returns the last entry of the shop's order list as read from the server, taken here to
        // be the order just placed.
        return read(s.phone, co -> OrderHandlers.orders(co).get(OrderHandlers.orders(co).size() - 1));
    }

    /**
     * Waiting for exactly `rows` rows also checks the count, since a list that never reaches it
     * fails the wait.
     */
    static CloudOrderListActivity cloudList(int rows) {
        CloudOrderListActivity a = start(CloudOrderListActivity.class);
        waitRows(a, R.id.xListView, rows);
        return a;
    }

    /** MainActivity started with extra event "1" (a pushed cloud order) or "2" (a cloud customer) opens that list. */
    @Test
    public void pushEventOpensCloudLists() {
        shop("19000000131");
        // Each start builds its own MainActivity; the extra alone decides which list it opens
        // next.
        MainActivity order = start(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("event", "1"));
        started(order, CloudOrderListActivity.class);
        MainActivity customer = start(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("event", "2"));
        started(customer, CloudCustomerListActivity.class);
    }

    /** The order list's cloud entry shows the waiting count and opens the cloud orders with their totals. */
    @Test
    public void reviewCloudOrders() {
        Shop s = shop("19000001041");
        placeOnline(s, s.cus, "3");
        placeOnline(s, s.cus, "2");
        OrderListActivity list = orderList();
        // The cloud entry's badge counts the two waiting orders.
        assertEquals("2", text(list, R.id.btn_cloud_icon));
        click(list, R.id.rl_cloud);
        CloudOrderListActivity a = startNext(list, CloudOrderListActivity.class);
        waitRows(a, R.id.xListView, 2);
        // 3 瓶 and 2 瓶 at 10 give 30 plus 20, that is 50 receivable, all of it unpaid.
        assertEquals(Arrays.asList("合计订单:2", "应收:50.00", "未付:50.00"), Arrays.asList(text(a, R.id.tv_all_order),
                text(a, R.id.tv_all_money), text(a, R.id.tv_all_qf)));
        // The first row shows 20, the order of 2 瓶 placed last.
        assertEquals("应收:20.00", rowText(a, R.id.xListView, 0, R.id.tv_money));
    }

    /** A filter applied after a second page was loaded lists its orders from page 1. */
    @Test
    public void filterAfterLoadMoreStartsAtPageOne() {
        Shop s = shop("19000001042");
        for (int i = 0; i < 16; i++) placeOnline(s, s.cus, "1");
        // Sixteen orders are placed, but the first load shows only 15 rows.
        CloudOrderListActivity a = cloudList(15);
        // Loading more brings the sixteenth row, so the filter below runs while the list is past
        // its first page.
        a.onLoadMore();
        waitRows(a, R.id.xListView, 16);
        ((Spinner) a.findViewById(R.id.sp_money)).setSelection(2);
        click(a, R.id.btn_ok);
        waitFor(() -> text(a, R.id.tv_all_order).equals("合计订单:0"));
        assertEquals(0, rows(a, R.id.xListView).getCount());
    }

    /**
     * A waiting cloud order opens in the modify screen; a goods added there goes into that
     * order (the customer has two waiting) at the customer's level price; saved with the money
     * received it becomes a normal order and leaves the cloud list.
     */
    @Test
    public void checkAndConfirmCloudOrder() {
        Shop s = shop("19000001051");
        // Creates a customer level and keeps its id, so the customer and the tea's priceList can
        // refer to it.
        String level = TestServer.post("f_zddapp_customer_tag_save.do", "login_name", s.token, "id", "", "discount", "批发")
                .getAsJsonObject("info").get("id").getAsString();
        String vip = customer(s.token, "王五", level);
        String tea = goods(s, "绿茶", "6902", 50, "priceList", "[{\"id\":\"" + level + "\",\"goo_type\":\"8\"}]");
        OrderHandlers.Order first = placeOnline(s, vip, "1");
        OrderHandlers.Order second = placeOnline(s, vip, "2");
        CloudOrderListActivity a = cloudList(2);
        // Row 1 is the older of the two orders, the one saved later as `first`.
        tapRow(a, R.id.xListView, 1);
        // The modify screen is built through a controller so it can be paused and resumed after
        // the line screen closes.
        ActivityController<OrderModifyActivity> c = Robolectric.buildActivity(OrderModifyActivity.class,
                started(a, OrderModifyActivity.class)).setup();
        OrderModifyActivity m = c.get();
        waitRows(m, R.id.xListview, 1);
        click(m, R.id.btn_select);
        CommodityActivity pick = startNext(m, CommodityActivity.class);
        waitRows(pick, R.id.listview, 2);
        for (int i = 0; i < 2; i++) if (rowText(pick, R.id.listview, i, R.id.tv_title).startsWith("绿茶")) tapRow(pick, R.id.listview, i);
        CreatStorageActivity line = startNext(pick, CreatStorageActivity.class);
        waitFor(() -> text(line, R.id.tv_cname).equals("绿茶"));
        // The line screen proposes 8, the price the tea's priceList gives the customer's level.
        assertEquals("8", text(line, R.id.et_price));
        click(line, R.id.btn_right);
        waitFor(line::isFinishing);
        // Pausing and resuming the modify screen makes it reload its lines, so the added tea shows
        // as a second row.
        c.pause().resume();
        waitRows(m, R.id.xListview, 2);
        click(m, R.id.btn_right);
        OrderModifyEndActivity end = startNext(m, OrderModifyEndActivity.class);
        waitFor(() -> !text(end, R.id.tv_type).isEmpty());
        // Saving with the received field empty is refused with a toast before the 10 is entered.
        type(end, R.id.et_sk, "");
        click(end, R.id.btn_finish);
        waitForToast("收款不能为空");
        type(end, R.id.et_sk, "10");
        click(end, R.id.btn_finish);
        waitFor(end::isFinishing);
        OrderHandlers.Order o = read(s.phone, co -> OrderHandlers.find(co, first.id));
        // 1 瓶 at 10 plus the tea at 8 give 18 receivable; 10 received leaves 8 owed. The level and
        // both lines are stored on the first order.
        assertEquals(Arrays.asList(false, "4", level, 2, 18.0, 10.0, 8.0), Arrays.asList(o.unaudited, o.ord_statuscode,
                o.cus_type_id, o.lines.size(), o.ord_receivable, o.ord_money, o.arrears()));
        // The tea went only into the tapped order; the customer's other waiting order keeps its
        // single line.
        assertEquals(1, read(s.phone, co -> OrderHandlers.find(co, second.id).lines.size()).intValue());
        c.pause();
        CloudOrderListActivity after = cloudList(1);
        // Only the second order stays in the cloud list.
        assertEquals(second.ord_id, rowText(after, R.id.xListView, 0, R.id.tv_order));
    }

    /** 作废 on a waiting cloud order, confirmed, voids it; it stays listed as voided. */
    @Test
    public void voidCloudOrder() {
        Shop s = shop("19000001061");
        OrderHandlers.Order o = placeOnline(s, s.cus, "3");
        OrderListActivity list = orderList();
        click(list, R.id.rl_cloud);
        CloudOrderListActivity a = startNext(list, CloudOrderListActivity.class);
        waitRows(a, R.id.xListView, 1);
        swipe(a, R.id.xListView, 0, "作废");
        confirm();
        // The unpaid total dropping to 0.00 shows the list reloaded after voiding.
        waitFor(() -> text(a, R.id.tv_all_qf).equals("未付:0.00"));
        OrderHandlers.Order voided = read(s.phone, co -> OrderHandlers.find(co, o.id));
        assertEquals("7", voided.ord_statuscode);
        // The voided order is still listed, but its row uses a different view type from a waiting
        // order.
        assertFalse(rows(a, R.id.xListView).getItemViewType(0) == 0);
    }
}
