/*
 * Exercises changing a saved order. A test swipes 修改 on a row of the order list, edits it in
 * OrderModifyActivity and saves it through OrderModifyEndActivity. The stored order and the stock
 * are then read back from the server. One test changes a line's quantity; the other changes the
 * customer level and checks the new prices.
 */
package com.galbemex.zorder.orders;

import static org.junit.Assert.assertEquals;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CreatStorageActivity;
import com.galbemex.zorder.activity.OrderListActivity;
import com.galbemex.zorder.activity.OrderModifyActivity;
import com.galbemex.zorder.activity.OrderModifyEndActivity;

import org.junit.Test;

import java.util.Arrays;

import zorder.server.OrderHandlers;
import zorder.server.Store;
import zorder.server.TestServer;

/** An order changed through OrderModifyActivity and saved again by OrderModifyEndActivity. */
public class ModifyTest extends OrderScreens {

    /**
     * 修改 on a shipped, paid order of 2 瓶: the line becomes 5 瓶 and the 30 more is received; the
     * order's stock follows (3 more leave) and it owes nothing.
     */
    @Test
    public void modifyOrder() {
        Shop s = shop("19000001001");
        // Creates the paid order of 2 瓶 at 10 dated today, with 20 already received.
        OrderHandlers.Order o = order(s, s.cus, "2", "1", "20", Store.today());
        OrderListActivity list = orderList();
        waitRows(list, R.id.xListView, 1);
        swipe(list, R.id.xListView, 0, "修改");
        OrderModifyActivity m = startNext(list, OrderModifyActivity.class);
        waitRows(m, R.id.xListview, 1);
        swipe(m, R.id.xListview, 0, "修改");
        CreatStorageActivity line = startNext(m, CreatStorageActivity.class);
        // The line screen fills its count from the order asynchronously, so typing must wait for
        // the stored 2.
        waitFor(() -> text(line, R.id.et_count).equals("2"));
        type(line, R.id.et_count, "5");
        click(line, R.id.btn_right);
        // 5 瓶 at 10 give 50, and the modify screen's total shows this before checkout.
        waitFor(() -> text(m, R.id.tv_all_money).equals("¥50.00"));
        click(m, R.id.btn_right);
        OrderModifyEndActivity end = startNext(m, OrderModifyEndActivity.class);
        // The end screen shows 50 receivable and 20 already paid, and proposes the 30 difference
        // as received.
        assertEquals(Arrays.asList("50.00", "20.00", "30.00"), Arrays.asList(text(end, R.id.tv_ys), text(end, R.id.tv_yf),
                text(end, R.id.et_sk)));
        // Finishing is pressed only once the payment type is loaded.
        waitFor(() -> !text(end, R.id.tv_type).isEmpty());
        click(end, R.id.btn_finish);
        waitFor(end::isFinishing);
        OrderHandlers.Order saved = read(s.phone, co -> OrderHandlers.find(co, o.id));
        assertEquals(Arrays.asList(5.0, 50.0, 50.0, 0.0, "5"), Arrays.asList(saved.lines.get(0).count, saved.ord_receivable,
                saved.ord_money, saved.arrears(), saved.ord_statuscode));
        // Stock starts at 20 瓶; with 5 瓶 now out, 15 remain.
        assertEquals(15, stock(s), 0);
    }

    /**
     * A level chosen in the modify screen reprices the lines at that level's price per base unit
     * times the line unit's base units; the saved order keeps the new prices.
     */
    @Test
    public void modifyRepricesByLevel() {
        Shop s = shop("19000001002");
        String level = TestServer.post("f_zddapp_customer_tag_save.do", "login_name", s.token, "id", "", "discount", "批发")
                .getAsJsonObject("info").get("id").getAsString();
        String tea = goods(s, "绿茶", "6902", 50, "priceList", "[{\"id\":\"" + level + "\",\"goo_type\":\"8\"}]");
        draftLine(s, tea, "箱", "100", "1");
        // Turns the 1 箱 draft into a saved order at the line's price of 100.
        OrderHandlers.Order o = OrderRulesTest.checkoutWith(s, "1", "0");
        OrderListActivity list = orderList();
        waitRows(list, R.id.xListView, 1);
        swipe(list, R.id.xListView, 0, "修改");
        OrderModifyActivity m = startNext(list, OrderModifyActivity.class);
        waitRows(m, R.id.xListview, 1);
        click(m, R.id.img_level_pick);
        pickInDialog(1);
        // The level's price of 8 per base unit times 12 瓶 per 箱 gives 96.
        assertEquals("96.00", text(m, R.id.tv_all_money));
        click(m, R.id.btn_right);
        OrderModifyEndActivity end = startNext(m, OrderModifyEndActivity.class);
        waitFor(() -> !text(end, R.id.tv_type).isEmpty());
        click(end, R.id.btn_finish);
        waitFor(end::isFinishing);
        OrderHandlers.Order saved = read(s.phone, co -> OrderHandlers.find(co, o.id));
        // The new price is stored on the line and the order, together with the level id.
        assertEquals(Arrays.asList(96.0, 96.0, level), Arrays.asList(saved.lines.get(0).price, saved.ord_receivable, saved.cus_type_id));
    }
}
