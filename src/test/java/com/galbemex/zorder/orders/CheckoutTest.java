/*
 * Checks the checkout step of a customer's draft. Each test builds a shop through the inherited
 * helpers, seeds it by posting to TestServer and fills the draft with lines. It then reaches
 * CreateCommodityEndActivity through checkoutScreen and drives its fields and buttons. Afterwards
 * it reads the saved order, the stock, the customer's prepaid balance and the draft back from the
 * server to check what saving did.
 */
package com.galbemex.zorder.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CreateActivity;
import com.galbemex.zorder.activity.CreateCommodityEndActivity;
import com.galbemex.zorder.activity.OrderListActivity;

import org.junit.Test;

import java.util.Arrays;

import zorder.server.CustomerHandlers;
import zorder.server.OrderHandlers;
import zorder.server.TestServer;

/** Checkout of the draft and the stock and arrears rules of saving it. */
public class CheckoutTest extends OrderScreens {

    /**
     * Opens the draft screen and presses its next button only after the list shows a line; on an
     * empty draft that button shows a toast instead of opening checkout.
     */
    static CreateCommodityEndActivity checkoutScreen(Shop s) {
        CreateActivity a = draftScreen(s);
        waitFor(() -> rows(a, R.id.xListview).getCount() > 0);
        click(a, R.id.btn_right);
        CreateCommodityEndActivity end = startNext(a, CreateCommodityEndActivity.class);
        // The summary total is filled in asynchronously, so callers may only read or type into the
        // fields once it is non-empty.
        waitFor(() -> !text(end, R.id.tv_summ).isEmpty());
        return end;
    }

    /**
     * Discount, reduction, part received in 预存款, delivered and the rest on credit make
     * the order; stock leaves, the prepaid balance pays, the rest is owed, the draft is empty.
     */
    @Test
    public void checkOutAndSave() {
        Shop s = shop("19000000891");
        // Gives the customer a prepaid balance of 100, which the 60 received below draws on.
        TestServer.post("f_zddapp_customer_save_money.do", "login_name", s.token, "cus_id", s.cus, "money", "100");
        TestServer.post("f_zddapp_logistic_save.do", "login_name", s.token, "id", "", "logistics_name", "顺路物流",
                "logistics_tel", "", "logistics_address", "");
        // 2 瓶 at 10 plus 1 箱 at 100 give the 120 total checked below.
        draftLine(s, s.goods, "瓶", "10", "2");
        draftLine(s, s.goods, "箱", "100", "1");
        CreateCommodityEndActivity a = checkoutScreen(s);
        assertEquals("120.00", text(a, R.id.tv_summ));
        type(a, R.id.et_discount, "90");
        // 120 at a 90 discount gives 108 receivable.
        assertEquals("108.00", text(a, R.id.tv_ys));
        type(a, R.id.et_jm, "8");
        type(a, R.id.et_sk, "60");
        // 108 less the 8 reduction is 100; with 60 received, 40 stays owed.
        assertEquals("40.00", text(a, R.id.tv_qk));
        click(a, R.id.rl_type);
        // The seventh entry of the payment type dialog is chosen; the saved order's pay_type
        // confirms it is 预存款.
        pickInDialog(6);
        type(a, R.id.et_logistics, "顺路物流");
        type(a, R.id.et_bz, "下午送");
        click(a, R.id.btn_finish);
        started(a, OrderListActivity.class);
        OrderHandlers.Order o = read(s.phone, co -> OrderHandlers.orders(co).get(0));
        assertEquals(Arrays.asList("5", 120.0, "90", 108.0, 8.0, 60.0, 40.0, "预存款", "顺路物流", "下午送"),
                Arrays.asList(o.ord_statuscode, o.summoney, o.ord_discount, o.ord_receivable, o.reduce, o.ord_money,
                        o.arrears(), o.pay_type, o.logistics, o.remark));
        // Stock starts at 20 瓶; 2 瓶 plus 1 箱 of 12 瓶 take 14.
        assertEquals(20 - 14, stock(s), 0);
        // 100 prepaid minus the 60 received leaves 40.
        assertEquals(40, read(s.phone, co -> CustomerHandlers.customer(co, s.cus).money), 0.001);
        assertTrue(draft(s).isEmpty());
    }

    /** A part-payment lowered after 余额不足 keeps its 预存款 type: 60 of the 80 prepaid pay, 20 stay. */
    @Test
    public void lowerRefusedPartPayment() {
        Shop s = shop("19000000892");
        // Only 80 is prepaid while the draft's 12 瓶 at 10 come to 120.
        TestServer.post("f_zddapp_customer_save_money.do", "login_name", s.token, "cus_id", s.cus, "money", "80");
        draftLine(s, s.goods, "瓶", "10", "12");
        CreateCommodityEndActivity a = checkoutScreen(s);
        click(a, R.id.rl_type);
        pickInDialog(6);
        type(a, R.id.et_sk, "100");
        click(a, R.id.btn_finish);
        // Receiving 100 exceeds the 80 balance, so saving is refused and the screen stays open
        // with its fields.
        waitForToast("您的预存款余额不足");
        // The same screen is reused, so the payment type picked earlier must still be in force.
        type(a, R.id.et_sk, "60");
        click(a, R.id.btn_finish);
        started(a, OrderListActivity.class);
        OrderHandlers.Order o = read(s.phone, co -> OrderHandlers.orders(co).get(0));
        assertEquals(Arrays.asList(60.0, "预存款"), Arrays.asList(o.ord_money, o.pay_type));
        // 80 minus the 60 received leaves 20.
        assertEquals(20, read(s.phone, co -> CustomerHandlers.customer(co, s.cus).money), 0.001);
    }

    /** 删除 at checkout, confirmed, empties the draft and closes the screen. */
    @Test
    public void discardAtCheckout() {
        Shop s = shop("19000000901");
        draftLine(s, s.goods, "瓶", "10", "2");
        CreateCommodityEndActivity a = checkoutScreen(s);
        click(a, R.id.btn_delete);
        confirm();
        // Only the screen closing is awaited; the draft is then read from the server to show it
        // was emptied.
        waitFor(a::isFinishing);
        assertTrue(draft(s).isEmpty());
    }
}
