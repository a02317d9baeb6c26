package com.galbemex.zorder.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CommodityEndActivity;
import com.galbemex.zorder.activity.PurchaseActivity;
import com.galbemex.zorder.activity.PurchaseListActivity;

import org.junit.Before;
import org.junit.Test;

import zorder.server.PurchaseHandlers;
import zorder.server.SupplierHandlers;

/** Checking a supplier's draft out, or discarding it; the stock, cost and arrears rules. */
public class CheckoutTest extends PurchaseScreens {
    private String sup, apple;

    /** 10 apples at cost 2 in the default warehouse. */
    @Before
    public void seed() {
        login("1310002");
        sup = supplier("甲供应商");
        apple = goods("苹果", "6901", "2", "[{\"warehouse_id\":\"" + defaultWarehouse() + "\",\"number\":10}]");
    }

    private CommodityEndActivity checkoutScreen() {
        Intent i = new Intent(context(), CommodityEndActivity.class).putExtra("infoBean", supplierBean(sup, "甲供应商"));
        CommodityEndActivity e = start(CommodityEndActivity.class, i);
        waitFor(() -> !text(e, R.id.tv_yf).isEmpty());
        return e;
    }

    /** Pay type and amount paid (no more than payable); the bill is made and the draft emptied. */
    @Test
    public void checkOut() {
        line(sup, apple, "40", "1", "箱");
        post("f_zddapp_supplier_last_search_update.do", "id", sup, "last_search", "苹果");
        PurchaseActivity a = draft(sup, "甲供应商", 1);
        click(a, R.id.btn_right);
        CommodityEndActivity e = startNext(a, CommodityEndActivity.class);
        waitFor(() -> !text(e, R.id.tv_yf).isEmpty());
        assertEquals("40.00", text(e, R.id.tv_yf));
        type(e, R.id.et_sf, "50");
        assertEquals("实付金额不能大于应付金额", toast());
        type(e, R.id.et_sf, "30");
        assertEquals("10.00", text(e, R.id.tv_qf));
        type(e, R.id.et_bz, "月底结");
        ((Spinner) e.findViewById(R.id.sp_type)).setSelection(1);
        click(e, R.id.btn_right);
        confirm();
        started(e, PurchaseListActivity.class);
        PurchaseHandlers.PurchaseBill b = read(co -> PurchaseHandlers.bills(co).get(0));
        assertEquals(40, b.summoney, 0);
        assertEquals("微信", b.pay_type);
        assertEquals("月底结", b.remark);
        assertEquals(10, arrears(b.id), 0);
        assertTrue(read(co -> PurchaseHandlers.draftOf(co, sup).isEmpty()));
        waitFor(() -> read(co -> SupplierHandlers.supplier(co, sup).last_search).isEmpty());
        // 10 at 2 and 10 more at 4 (40 the box of 10): 20 in stock at a moving average of 3.
        assertEquals(20, stock(apple, ""), 0);
        assertEquals("3", cost(apple));
    }

    /** 删除 on the checkout screen throws the draft away. */
    @Test
    public void discardAtCheckout() {
        line(sup, apple, "4", "5", "个");
        CommodityEndActivity e = checkoutScreen();
        click(e, R.id.btn_delete);
        waitFor(e::isFinishing);
        assertTrue(read(co -> PurchaseHandlers.draftOf(co, sup).isEmpty()));
        assertTrue(read(co -> PurchaseHandlers.bills(co).isEmpty()));
    }

    /** Returns, opening stock, the supplier's running arrears, and the stand-in's own refusals. */
    @Test
    public void stockCostAndArrearsRules() {
        line(sup, apple, "4", "10", "个");
        assertEquals("0", post("f_zddapp_purchase_save.do", "pay_type", "现金", "pur_money", "41", "remark", "",
                "id", "", "sup_id", sup, "sup_name", "").get("state").getAsString());
        String first = checkout(sup, "25");

        // A return line takes stock out and leaves the cost; the screen shows the 15 still owed.
        line(sup, apple, "4", "-2", "个");
        CommodityEndActivity e = checkoutScreen();
        assertEquals("15", text(e, R.id.tv_qz));
        assertEquals("-8.00", text(e, R.id.tv_yf));
        String back = checkout(sup, "-8");
        assertEquals(18, stock(apple, ""), 0);
        assertEquals("3", cost(apple));
        assertEquals(15, arrears(first), 0);
        assertEquals(0, arrears(back), 0);

        // Opening stock sets the warehouse's stock and the cost to the line's own figures.
        line(sup, apple, "5", "7", "个", "1");
        checkout(sup, "35");
        assertEquals(7, stock(apple, ""), 0);
        assertEquals("5", cost(apple));
        assertEquals("0", post("f_zddapp_purchase_save.do", "pay_type", "现金", "pur_money", "0", "remark", "",
                "id", "", "sup_id", sup, "sup_name", "").get("state").getAsString());
    }
}
