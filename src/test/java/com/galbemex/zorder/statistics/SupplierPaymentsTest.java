/*
 * Checks the supplier payments screen for a shop with one supplier and one purchase bill. The bill
 * was paid 30 in 现金 when it was saved and 10 in 微信 afterwards. Filters are applied through the
 * drawer's pay-type dialog. After a filter switch the list must restart from page 1 rather than
 * add to a page already loaded. A second test checks the money sort.
 */
package com.galbemex.zorder.statistics;

import static org.junit.Assert.assertEquals;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.SupplierReceiptActivity;

import org.junit.Test;

import zorder.server.SupplierHandlers;

/**
 * Payments made to suppliers (at the purchase and later), newest first, with the pay-type filter.
 */
public class SupplierPaymentsTest extends StatisticsScreens {

    /** Picks pay type i in the drawer and applies it. */
    private static void filter(SupplierReceiptActivity a, int i) {
        // The drawer must be fully open before its pay-type view can be clicked.
        openDrawer(a);
        click(a, R.id.tv_type);
        pick(i);
        click(a, R.id.btn_ok);
    }

    /**
     * The supplier id is set by twoPayments and reused when more payments are posted against the
     * same bill.
     */
    private String sup;

    /** A shop whose supplier 甲厂 was paid 30 in 现金 at the purchase, then 10 in 微信; returns the bill's id. */
    private String twoPayments(String phone) {
        shop(phone);
        postAs(token, "f_zddapp_supplier_save.do", "id", "", "sup_name", "甲厂", "sup_district", "", "sup_linkmobile", "",
                "sup_address", "", "remark", "");
        // The new supplier is read back from the server's store, because the save call's answer is
        // not used.
        sup = read(co -> SupplierHandlers.suppliers(co).get(0).id);
        // 10 瓶 of 可乐 at 6 make a 60 bill, so the payments of 30 and 10 leave it part-paid.
        postAs(token, "f_zddapp_purchase_goods_save.do", "sup_id", sup, "warehouse_id", "", "detail_id", "", "goo_id", cola,
                "goo_name", "", "price", "6", "count", "10", "summoney", "", "remark", "", "sp_unit", "瓶", "stock_initial", "0");
        String bill = postAs(token, "f_zddapp_purchase_save.do", "pay_type", "现金", "summoney", "", "sumcount", "",
                "pur_money", "30", "remark", "", "id", "", "sup_id", sup, "sup_name", "").getAsJsonObject("info").get("id").getAsString();
        postAs(token, "f_zddapp_purchase_addPayrecord.do", "sup_id", sup, "sup_name", "甲厂", "totalMoney", "30",
                "saveMoney", "10", "pay_type", "微信", "remark", "", "orderList", "[{\"pur_id\":\"" + bill + "\"}]");
        return bill;
    }

    @Test
    public void supplierPaymentsWithPayTypeFilter() {
        String bill = twoPayments("11200001331");

        SupplierReceiptActivity a = start(SupplierReceiptActivity.class);
        waitFor(() -> text(a, R.id.tv_all_order).equals("记录数:2"));
        assertEquals("合计收款:40.00", text(a, R.id.tv_all_money));
        // Newest first, so the later 10 in 微信 heads the list; tv_count2 shows the bill's id.
        assertEquals("甲厂 微信 10.00 " + bill, rowText(a, R.id.mListView, 0, R.id.tv_title0) + " "
                + rowText(a, R.id.mListView, 0, R.id.tv_title) + " " + rowText(a, R.id.mListView, 0, R.id.tv_count1) + " "
                + rowText(a, R.id.mListView, 0, R.id.tv_count2));

        // Entry 1 keeps only the 现金 payment.
        filter(a, 1);
        waitFor(() -> text(a, R.id.tv_all_order).equals("记录数:1"));
        assertEquals("合计收款:30.00", text(a, R.id.tv_all_money));
        assertEquals("现金", rowText(a, R.id.mListView, 0, R.id.tv_title));

        // Fifteen more payments of 1 in 微信 give that pay type 1 + 15 = 16 records, one more than a
        // page.
        for (int i = 0; i < 15; i++)
            postAs(token, "f_zddapp_purchase_addPayrecord.do", "sup_id", sup, "sup_name", "甲厂", "totalMoney", "20",
                    "saveMoney", "1", "pay_type", "微信", "remark", "", "orderList", "[{\"pur_id\":\"" + bill + "\"}]");
        filter(a, 2);
        waitFor(() -> text(a, R.id.tv_all_order).equals("记录数:16"));
        a.onLoadMore();
        waitRows(a, R.id.mListView, 16);
        // Switching back to entry 1 after page 2 was loaded must show the single 现金 row, not
        // append it to the 16.
        filter(a, 1);
        assertEquals("记录数:1", text(a, R.id.tv_all_order));
        assertEquals(1, rows(a, R.id.mListView).getCount());
    }

    /** 金额 sorts the payments by money, the largest first. */
    @Test
    public void sortPaymentsByMoney() {
        twoPayments("11200001332");
        SupplierReceiptActivity a = start(SupplierReceiptActivity.class);
        waitFor(() -> text(a, R.id.tv_all_order).equals("记录数:2"));
        assertEquals("微信", rowText(a, R.id.mListView, 0, R.id.tv_title));
        // The 30 in 现金 beats the 10 in 微信.
        click(a, R.id.btn_money);
        assertEquals("现金", rowText(a, R.id.mListView, 0, R.id.tv_title));
    }
}
