package com.galbemex.zorder.orders;

import static org.junit.Assert.assertEquals;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CreatStorageActivity;
import com.galbemex.zorder.activity.CreateCommodityEndActivity;
import com.galbemex.zorder.utils.SharedPreferenceutils;

import org.junit.Test;

import java.util.Arrays;

import zorder.server.CustomerHandlers;
import zorder.server.OrderHandlers;
import zorder.server.Store;

/** The stock, price and money rules orders rest on. */
public class OrderRulesTest extends OrderScreens {

    static String post(Shop s, String name, String... kv) {
        return postAs(s.token, name, kv).get("state").getAsString();
    }

    /**
     * Stock: delivering more than the warehouse holds is refused with the short goods listed
     * (checkout dialog) unless negative stock is allowed; shipping later is refused the same way;
     * voiding a shipped order brings its goods back.
     */
    @Test
    public void stockShortage() {
        Shop s = shop("19000009001");
        draftLine(s, s.goods, "箱", "100", "2");
        CreateCommodityEndActivity a = CheckoutTest.checkoutScreen(s);
        click(a, R.id.btn_finish);
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.tv_message) != null);
        assertEquals("默认仓库，商品:可乐", ((android.widget.TextView) dialog().findViewById(R.id.tv_message)).getText().toString());
        assertEquals(20, stock(s), 0);

        OrderHandlers.Order waiting = checkoutWith(s, "0", "0");
        draftLine(s, s.goods, "箱", "100", "2");
        OrderHandlers.Order shipped = checkoutWith(s, "1", "1");
        assertEquals(-4, stock(s), 0);
        assertEquals("0", post(s, "f_zddapp_order_purchase_goods_all.do", "id", waiting.id, "negativeStock", "0"));
        assertEquals("1", post(s, "f_zddapp_order_cancle.do", "id", shipped.id, "cus_id", ""));
        assertEquals(20, stock(s), 0);
        assertEquals("0", post(s, "f_zddapp_order_purchase_goods_all.do", "id", waiting.id, "negativeStock", "0"));
        assertEquals("1", post(s, "f_zddapp_order_purchase_goods_all.do", "id", waiting.id, "negativeStock", "1"));
        assertEquals(-4, stock(s), 0);
    }

    static OrderHandlers.Order checkoutWith(Shop s, String outStock, String negativeStock) {
        post(s, "f_zddapp_order_save.do", "id", "", "cus_id", s.cus, "outStock", outStock, "ord_paystatus", "1",
                "pay_type", "现金", "ord_discount", "100", "reduce", "0", "ord_money", "0", "ord_time", Store.today(),
                "negativeStock", negativeStock);
        return read(s.phone, co -> OrderHandlers.orders(co).get(OrderHandlers.orders(co).size() - 1));
    }

    /**
     * Money: an order owes its receivable less reduction and money received; the customer's
     * arrears sum them; 预存款 must cover what it pays and comes back when the order is voided.
     */
    @Test
    public void arrearsAndPrepaidMoney() {
        Shop s = shop("19000009002");
        post(s, "f_zddapp_customer_save_money.do", "cus_id", s.cus, "money", "50");
        draftLine(s, s.goods, "瓶", "10", "10");
        String[] save = {"id", "", "cus_id", s.cus, "outStock", "0", "ord_paystatus", "1", "pay_type", "预存款",
                "ord_discount", "80", "reduce", "5", "ord_money", "60", "ord_time", Store.today(), "negativeStock", "0"};
        assertEquals("0", post(s, "f_zddapp_order_save.do", save));
        save[15] = "30";
        assertEquals("1", post(s, "f_zddapp_order_save.do", save));
        order(s, s.cus, "2", "0", "5", Store.today());
        OrderHandlers.Order o = read(s.phone, co -> OrderHandlers.orders(co).get(0));
        assertEquals(Arrays.asList(80.0, 45.0, 20.0), Arrays.asList(o.ord_receivable, o.arrears(),
                read(s.phone, co -> CustomerHandlers.customer(co, s.cus).money)));
        assertEquals(60.0, read(s.phone, co -> CustomerHandlers.arrears(co, s.cus)), 0);
        assertEquals("1", post(s, "f_zddapp_order_cancle.do", "id", o.id, "cus_id", ""));
        assertEquals(Arrays.asList(15.0, 50.0), Arrays.asList(read(s.phone, co -> CustomerHandlers.arrears(co, s.cus)),
                read(s.phone, co -> CustomerHandlers.customer(co, s.cus).money)));
    }

    /**
     * Last-price-first setting: with it a new line starts at what the customer last paid and in that
     * unit; without it at the level price in the base unit, where the stock check counts base
     * units (8 瓶 left after 1 箱 was sold, so 1 瓶 is in stock).
     */
    @Test
    public void lastPriceFirstSetting() {
        Shop s = shop("19000009003");
        draftLine(s, s.goods, "箱", "95", "1");
        checkoutWith(s, "1", "0");
        SharedPreferenceutils p = prefs();
        for (String last : new String[] {"1", "0"}) {
            post(s, "f_zddapp_sys_setup_set.do", "lastPrice", last);
            p.setLastPrice(last);
            CreatStorageActivity a = newLine(s, "6901");
            waitFor(() -> !text(a, R.id.et_price).isEmpty());
            assertEquals(last.equals("1") ? Arrays.asList("95.00", "箱") : Arrays.asList("10", "瓶"),
                    Arrays.asList(text(a, R.id.et_price), text(a, R.id.tv_unit)));
        }
        CreatStorageActivity a = newLine(s, "6901");
        click(a, R.id.btn_right);
        waitFor(a::isFinishing);
        assertEquals("瓶", draft(s).get(0).unit);
    }
}
