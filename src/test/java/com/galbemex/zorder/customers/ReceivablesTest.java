/*
 * Tests collecting a customer's arrears on ReceivablesActivity. Orders are seeded with addOrder,
 * and payments are posted to f_zddapp_order_addPayrecord.do. Each test uses a new company, opens
 * the screen for one customer by cus_id, and checks both the rows and totals on screen and the
 * server-side arrears, payments and prepaid balance. Paging relies on a first page of 15 rows,
 * which onLoadMore extends.
 */
package com.galbemex.zorder.customers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CustomerActivity;
import com.galbemex.zorder.activity.OrderDetailedActivity;
import com.galbemex.zorder.activity.ReceivablesActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import zorder.server.CustomerHandlers;
import zorder.server.OrderHandlers;
import zorder.server.TestServer;

/** Collecting a customer's arrears, and the rules they rest on. */
public class ReceivablesTest extends CustomerScreens {

    /**
     * Starts the arrears screen for customer cusId and waits until rows orders are listed.
     */
    private static ReceivablesActivity openReceivables(String cusId, int rows) {
        ReceivablesActivity a = start(ReceivablesActivity.class,
                new Intent(context(), ReceivablesActivity.class).putExtra("cus_id", cusId));
        waitRows(a, R.id.xListView, rows);
        return a;
    }

    /**
     * What the customer still owes, by CustomerHandlers.arrears over the stored data.
     */
    private static double arrears(String phone, String cusId) {
        return read(phone, co -> CustomerHandlers.arrears(co, cusId));
    }

    /** From the customer's swipe 收取欠款, select all orders and receive their whole arrears. */
    @Test
    public void collectArrearsOverSeveralOrders() {
        String phone = "13600000531";
        String id = addCustomer(loginNewCompany(phone), "钱记", "");
        // Two orders of 12.5 and 7.3 make 19.8 owed. The customer total shows two decimals
        // (欠款:19.80), while the row shows 19.8元.
        addOrder(phone, id, "DD_5311", 12.5);
        addOrder(phone, id, "DD_5312", 7.3);
        CustomerActivity list = CustomersTest.openCustomers(1);
        assertEquals("欠款:19.80", text(list, R.id.tv_all_money));
        assertEquals("19.8元", rowText(list, R.id.listview, 0, R.id.tv_qkmoney));
        // The swipe item's label holds a line break. The item starts the arrears screen with the
        // customer's id in cus_id.
        swipe(list, R.id.listview, 0, "收取\n欠款");
        Intent next = nextStarted(list);
        assertEquals(id, next.getStringExtra("cus_id"));

        ReceivablesActivity a = start(ReceivablesActivity.class, next);
        waitRows(a, R.id.xListView, 2);
        // Submitting with nothing selected is refused. btn_all then selects both orders, and the
        // payable total becomes 19.80.
        click(a, R.id.btn_submit);
        waitForToast("请至少选中一个订单");
        click(a, R.id.btn_all);
        assertEquals("应付:19.80", text(a, R.id.tv_all_money));
        click(a, R.id.btn_submit);
        // The amount entered equals the whole total, so both orders are settled and the list
        // empties.
        inDialog(R.id.et_money, "19.8");
        confirm();
        waitForToast("收款成功");
        waitRows(a, R.id.xListView, 0);
        assertEquals(0, arrears(phone, id), 0);
        // The payment table is read under the store's lock. Its one payment lists DD_5312 before
        // DD_5311 and holds the full 19.8.
        synchronized (TestServer.store()) {
            List<OrderHandlers.Payment> paid = TestServer.store().userByPhone(phone).co.table("customer_payment");
            assertEquals(Arrays.asList("DD_5312", "DD_5311"), paid.get(0).ord_ids);
            assertEquals(19.8, paid.get(0).money, 0);
        }
    }

    /** After loading page 2, a search, a sort and the drawer's 确定 each show their own first page. */
    @Test
    public void searchSortAndFilterAfterSecondPage() {
        String phone = "13600000533";
        String id = addCustomer(loginNewCompany(phone), "蒋记", "");
        // Seventeen orders, DD_5310 to DD_5326, with money 10 to 26. The first page holds 15, and
        // a load-more adds the other 2.
        for (int i = 10; i < 27; i++) addOrder(phone, id, "DD_53" + i, i);
        ReceivablesActivity a = openReceivables(id, 15);
        a.onLoadMore();
        waitRows(a, R.id.xListView, 17);
        // Sorting by money must go back to one page of 15 rows, not keep the 17 already loaded.
        click(a, R.id.btn_money);
        assertEquals(15, rows(a, R.id.xListView).getCount());
        // The sorted first row is remembered. After another load-more, btn_ok must again show 15
        // rows starting with it, so the filter keeps the sort.
        String first = rowText(a, R.id.xListView, 0, R.id.tv_order);
        a.onLoadMore();
        waitRows(a, R.id.xListView, 17);
        click(a, R.id.btn_ok);
        assertEquals(Arrays.asList(15, first), Arrays.asList(rows(a, R.id.xListView).getCount(),
                rowText(a, R.id.xListView, 0, R.id.tv_order)));
        a.onLoadMore();
        waitRows(a, R.id.xListView, 17);
        // Searching by order number after a second page must leave only DD_5320 once settle has
        // run.
        type(a, R.id.et_name, "DD_5320");
        settle();
        assertEquals(1, rows(a, R.id.xListView).getCount());
        assertEquals("DD_5320", rowText(a, R.id.xListView, 0, R.id.tv_order));
    }

    /** The drawer's dates, once confirmed (today's by default), keep only the orders made in that period. */
    @Test
    public void filterByDates() {
        String phone = "13600000543";
        String id = addCustomer(loginNewCompany(phone), "韩记", "");
        // addOrder returns the stored order, so its ord_time can be set to three days ago, outside
        // the drawer's default dates of today.
        addOrder(phone, id, "DD_5431", 10).ord_time = LocalDate.now().minusDays(3).toString();
        addOrder(phone, id, "DD_5432", 20);
        ReceivablesActivity a = openReceivables(id, 2);
        // Confirming the drawer with its dates unchanged keeps only DD_5432.
        click(a, R.id.btn_ok);
        waitRows(a, R.id.xListView, 1);
        assertEquals("DD_5432", rowText(a, R.id.xListView, 0, R.id.tv_order));
    }

    /** A row opens the order's lines (OrderDetailedActivity type 2, by order row id). */
    @Test
    public void openArrearsOrderLines() {
        String phone = "13600000541";
        String id = addCustomer(loginNewCompany(phone), "褚记", "");
        OrderHandlers.Order o = addOrder(phone, id, "DD_5411", 30);
        ReceivablesActivity a = openReceivables(id, 1);
        assertEquals("DD_5411", rowText(a, R.id.xListView, 0, R.id.tv_order));
        // Tapping the row starts the order's lines with the order's row id o.id, not its number
        // DD_5411, and with type 2.
        tapRow(a, R.id.xListView, 0);
        Intent next = nextStarted(a);
        assertEquals(OrderDetailedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(o.id, 2), Arrays.asList(next.getStringExtra("id"), next.getIntExtra("type", 0)));
    }

    /**
     * Arrears rules: one order may be paid in part (its swipe 收款 limited by that order's
     * arrears), never beyond what it owes; 预存款 pays out of the prepaid balance, which must cover it.
     */
    @Test
    public void partPaymentsAndPrepaidMoney() {
        String phone = "13600000532";
        String token = loginNewCompany(phone);
        String id = addCustomer(token, "卫记", "");
        addOrder(phone, id, "DD_5321", 12.5);
        ReceivablesActivity a = openReceivables(id, 1);
        // The order owes 12.5. Paying 13 is refused; paying 5 is accepted and leaves 应收:7.5 on the
        // row.
        swipe(a, R.id.xListView, 0, "收款");
        inDialog(R.id.et_money, "13");
        confirm();
        waitForToast("支付金额不能大于应付金额");
        inDialog(R.id.et_money, "5");
        confirm();
        waitForToast("收款成功");
        waitFor(() -> rowText(a, R.id.xListView, 0, R.id.tv_money).equals("应收:7.5"));

        // orderList names the order as JSON. In the replies below, state 0 marks a refused payment
        // and state 1 an accepted one.
        String owed = "[{\"ord_id\":\"DD_5321\"}]";
        // Cash of 8 is more than the 7.5 still owed, so it is refused.
        assertEquals("0", TestServer.post("f_zddapp_order_addPayrecord.do", "login_name", token, "cus_id", id,
                "saveMoney", "8", "pay_type", "现金", "orderList", owed).get("state").getAsString());
        // Paying 7.5 out of prepaid money fails while the customer has no balance stored.
        assertEquals("0", TestServer.post("f_zddapp_order_addPayrecord.do", "login_name", token, "cus_id", id,
                "saveMoney", "7.5", "pay_type", "预存款", "orderList", owed).get("state").getAsString());
        // Stores 10 of prepaid money. The same payment then goes through, clearing the arrears and
        // leaving 10 - 7.5 = 2.5 as the balance.
        TestServer.post("f_zddapp_customer_save_money.do", "login_name", token, "cus_id", id, "money", "10");
        assertEquals("1", TestServer.post("f_zddapp_order_addPayrecord.do", "login_name", token, "cus_id", id,
                "saveMoney", "7.5", "pay_type", "预存款", "orderList", owed).get("state").getAsString());
        assertEquals(Arrays.asList(0.0, 2.5), Arrays.asList(arrears(phone, id), customer(phone, id).money));
    }

    /** An order's swipe 收款 offers what it still owes, not its whole money. */
    @Test
    public void swipePayOffersArrears() {
        String phone = "13600000534";
        String token = loginNewCompany(phone);
        String id = addCustomer(token, "冯记", "");
        addOrder(phone, id, "DD_5341", 12.5);
        // 5 of the 12.5 is paid in cash on the server before the screen opens, so the swipe dialog
        // must offer 7.5.
        TestServer.post("f_zddapp_order_addPayrecord.do", "login_name", token, "cus_id", id,
                "saveMoney", "5", "pay_type", "现金", "orderList", "[{\"ord_id\":\"DD_5341\"}]");
        ReceivablesActivity a = openReceivables(id, 1);
        swipe(a, R.id.xListView, 0, "收款");
        assertEquals("7.5", ((TextView) dialog().findViewById(R.id.tv_money)).getText().toString());
    }
}
