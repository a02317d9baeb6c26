/*
 * Drives OrderListActivity against the test server. Each test seeds a fresh shop and its orders
 * through the app's own save requests, then opens the list and acts as a user would by tapping
 * filters, swiping rows or confirming dialogs. Assertions check both the screen's totals and the
 * server's tables, read through stored and stock. Every test seeds under its own phone number.
 */
package com.galbemex.zorder.orders;

import static org.junit.Assert.assertEquals;

import android.widget.DatePicker;
import android.widget.Spinner;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.OrderListActivity;
import com.galbemex.zorder.utils.SharedPreferenceutils;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;

import zorder.server.OrderHandlers;
import zorder.server.Store;
import zorder.server.TestServer;

/** The sales order list and its swipe actions. */
public class OrderListTest extends OrderScreens {

    /**
     * Date string for orders meant to fall in the list's default today view.
     */
    static final String TODAY = Store.today();

    /**
     * Looks the order up again by id in the shop's company, so assertions see what the server
     * holds after the app's requests.
     */
    static OrderHandlers.Order stored(Shop s, OrderHandlers.Order o) {
        return read(s.phone, co -> OrderHandlers.find(co, o.id));
    }

    /** Today's orders with their totals; money order, state and week filters; the end date may not precede the start. */
    @Test
    public void listFilterAndSortOrders() {
        Shop s = shop("19000000921");
        String li = customer(s.token, "李四", "1");
        // Today: 张三 buys 2 瓶 = 20, paid and shipped, and 李四 buys 5 瓶 = 50, unpaid. The third order
        // is five days old, so the default view shows 2 orders, 70 due, 20 paid and 50 owed.
        order(s, s.cus, "2", "1", "20", TODAY);
        order(s, li, "5", "0", "0", TODAY);
        order(s, s.cus, "1", "0", "10", LocalDate.now().minusDays(5).toString());
        OrderListActivity a = orderList();
        assertEquals(Arrays.asList("合计订单:2", "应收:70.00", "收款:20.00", "欠款:50.00"), Arrays.asList(text(a, R.id.tv_all_order),
                text(a, R.id.tv_all_money), text(a, R.id.tv_all_fk), text(a, R.id.tv_all_qf)));
        click(a, R.id.btn_money);
        waitFor(() -> rowText(a, R.id.xListView, 0, R.id.tv_title).equals("李四"));
        assertEquals("金额:50.00", rowText(a, R.id.xListView, 0, R.id.tv_money));

        ((Spinner) a.findViewById(R.id.sp_state)).setSelection(2);
        click(a, R.id.rb_choice_time_week);
        click(a, R.id.btn_ok);
        waitFor(() -> text(a, R.id.tv_all_money).equals("应收:60.00"));
        assertEquals(new HashSet<>(Arrays.asList("李四", "张三")), new HashSet<>(Arrays.asList(
                rowText(a, R.id.xListView, 0, R.id.tv_title), rowText(a, R.id.xListView, 1, R.id.tv_title))));

        // An end date ten days back precedes the start date and must be rejected.
        click(a, R.id.btn_end_time);
        LocalDate before = LocalDate.now().minusDays(10);
        ((DatePicker) dialog().findViewById(R.id.data_picker)).updateDate(before.getYear(), before.getMonthValue() - 1, before.getDayOfMonth());
        confirm();
        waitForToast("结束日期必须大于开始日期");
    }

    /** A filter applied after a second page was loaded lists its orders from page 1. */
    @Test
    public void filterAfterLoadMoreStartsAtPageOne() {
        Shop s = shop("19000000922");
        // The fifteen shipped orders fill the first page, and the one unshipped order arrives only
        // with onLoadMore.
        for (int i = 0; i < 15; i++) order(s, s.cus, "1", "1", "10", TODAY);
        order(s, s.cus, "2", "0", "0", TODAY);
        OrderListActivity a = orderList();
        waitRows(a, R.id.xListView, 15);
        a.onLoadMore();
        waitRows(a, R.id.xListView, 16);
        ((Spinner) a.findViewById(R.id.sp_state)).setSelection(2);
        click(a, R.id.btn_ok);
        waitFor(() -> text(a, R.id.tv_all_order).equals("合计订单:1"));
        assertEquals(1, rows(a, R.id.xListView).getCount());
    }

    /** 明细 lists the goods lines sold in the period with their count and money. */
    @Test
    public void listSoldLines() {
        Shop s = shop("19000000931");
        order(s, s.cus, "2", "1", "20", TODAY);
        order(s, s.cus, "3", "0", "0", TODAY);
        OrderListActivity a = orderList();
        click(a, R.id.btn_right);
        click(a, R.id.rb_1);
        click(a, R.id.btn_ok);
        waitFor(() -> text(a, R.id.tv_all_money).equals("合计金额:50.00"));
        assertEquals("记录:2", text(a, R.id.tv_all_order));
        assertEquals("3瓶", rowText(a, R.id.detailsListView, 0, R.id.tv_number));
    }

    /** 收取欠款 takes part of what the order owes; more than it owes is refused. */
    @Test
    public void collectPaymentOnOrder() {
        Shop s = shop("19000000971");
        // 5 瓶 = 50 with 10 received leaves 40 owing. So 41 is refused, and 30 raises received to
        // 40 and leaves 10 owing.
        OrderHandlers.Order o = order(s, s.cus, "5", "0", "10", TODAY);
        OrderListActivity a = orderList();
        waitRows(a, R.id.xListView, 1);
        swipe(a, R.id.xListView, 0, "收取\n欠款");
        inDialog(R.id.et_money, "41");
        confirm();
        waitForToast("支付金额不能大于应付金额");
        inDialog(R.id.et_money, "30");
        confirm();
        waitForToast("收款成功");
        waitFor(() -> text(a, R.id.tv_all_qf).equals("欠款:10.00"));
        assertEquals(Arrays.asList(40.0, 10.0), Arrays.asList(stored(s, o).ord_money, stored(s, o).arrears()));
    }

    /** 出库 ships a waiting order: its goods leave stock. */
    @Test
    public void shipOrderOut() {
        Shop s = shop("19000000981");
        // Saved unshipped, so stock stays at 20 until 出库 takes 5, leaving 15 with status 5.
        OrderHandlers.Order o = order(s, s.cus, "5", "0", "50", TODAY);
        OrderListActivity a = orderList();
        waitRows(a, R.id.xListView, 1);
        swipe(a, R.id.xListView, 0, "出库");
        waitForToast("出库成功");
        assertEquals("5", stored(s, o).ord_statuscode);
        assertEquals(15, stock(s), 0);
    }

    /**
     * 作废, confirmed, voids the order: a shipped order's goods come back and it owes
     * nothing. A user without ordDelAnybody may not void another seller's order.
     */
    @Test
    public void voidOrderAndOtherSellerCheck() {
        Shop s = shop("19000000991");
        // Shipped with 20 of 50 received, so stock falls to 15. Voiding returns it to 20, clears
        // the 30 owed and sets status 7.
        OrderHandlers.Order o = order(s, s.cus, "5", "1", "20", TODAY);
        assertEquals(15, stock(s), 0);
        OrderListActivity a = orderList();
        waitRows(a, R.id.xListView, 1);
        swipe(a, R.id.xListView, 0, "作废");
        confirm();
        waitFor(() -> text(a, R.id.tv_all_qf).equals("欠款:0.00"));
        assertEquals(Arrays.asList("7", 0.0, 20.0), Arrays.asList(stored(s, o).ord_statuscode, stored(s, o).arrears(), stock(s)));

        order(s, s.cus, "1", "0", "0", TODAY);
        // A clerk who may delete orders but not other users' orders. The app is switched to that
        // login through its preferences.
        TestServer.post("f_zddapp_user_save.do", "login_name", s.token, "id", "", "emy_code", "19000009992", "emy_name", "小王",
                "password", "abc123", "ordersdelete", "1", "ordDelAnybody", "0");
        SharedPreferenceutils p = prefs();
        p.setAndroid_id(TestServer.login("19000009992", "abc123"));
        p.setPhone("19000009992");
        OrderListActivity b = orderList();
        waitRows(b, R.id.xListView, 2);
        swipe(b, R.id.xListView, 0, "作废");
        // Both orders belong to the owner, so the clerk's void is refused with a toast naming the
        // owner's phone.
        waitForToast("您不能操作该单据，请使用" + s.phone + "操作");
    }
}
