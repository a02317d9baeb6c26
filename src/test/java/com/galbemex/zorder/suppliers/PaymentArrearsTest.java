/*
 * Covers the screen that lists a supplier's purchase bills that still owe money. It pays one bill
 * in part or several in full, pages and filters the bills, and opens a bill's lines. addBill puts
 * the bills straight into the server's store and records any amount already paid as a payment, so
 * each test knows exactly what is owed. The payments the server stores are read back as text to
 * check how an amount was split across bills.
 */
package com.galbemex.zorder.suppliers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CommodityDetailActivity;
import com.galbemex.zorder.activity.PaymentArrearsActivity;
import com.galbemex.zorder.activity.SupplierActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import zorder.server.PurchaseHandlers;
import zorder.server.SupplierHandlers;
import zorder.server.TestServer;

/** A supplier's unpaid purchase bills, paying them, opening one. */
public class PaymentArrearsTest extends SupplierScreens {

    /** 支付欠款 on the supplier list opens the bills that still owe: here CG_1 (100) and CG_2 (50, 20 paid). */
    private static PaymentArrearsActivity openArrears(String phone) {
        // The three bills: CG_1 owes 100, CG_2 owes 50 - 20 = 30, and CG_3 is fully paid, so the
        // supplier list shows 100 + 30 = 130.
        String supId = addSupplier(loginNewCompany(phone), "乙厂", "");
        addBill(phone, supId, "CG_1", 100, 0);
        addBill(phone, supId, "CG_2", 50, 20);
        addBill(phone, supId, "CG_3", 40, 40);
        SupplierActivity list = start(SupplierActivity.class);
        waitFor(() -> text(list, R.id.tv_all_money).equals("欠款:130"));
        // The menu title holds a line break, matching the text of the row's swipe button.
        swipe(list, R.id.listview, 0, "支付\n欠款");
        Intent intent = nextStarted(list);
        assertEquals(supId, intent.getStringExtra("supplier_id"));
        PaymentArrearsActivity a = start(PaymentArrearsActivity.class, intent);
        // Only the two owing bills are listed; the fully paid CG_3 is left out.
        waitRows(a, R.id.xListView, 2);
        return a;
    }

    /** The row showing bill purId. */
    private static int rowOf(PaymentArrearsActivity a, String purId) {
        // Finds the bill by its number instead of assuming an order. It returns -1 when the bill
        // is not listed, which pageSearchAndDates uses to show a bill was filtered out.
        for (int i = 0; i < rows(a, R.id.xListView).getCount(); i++)
            if (rowText(a, R.id.xListView, i, R.id.tv_order).equals(purId)) return i;
        return -1;
    }

    /**
     * Renders each stored payment as "bill amount type" in the server's order, with the amount
     * formatted by the server's own num.
     */
    private static List<String> payments(String phone) {
        return read(phone, co -> {
            List<String> l = new ArrayList<>();
            for (SupplierHandlers.SupplierPayment p : SupplierHandlers.payments(co))
                l.add(p.pur_id + " " + SupplierHandlers.num(p.pay_money) + " " + p.pay_type);
            return l;
        });
    }

    /**
     * One bill may be paid in part (not beyond what it owes); several only in full, and the
     * payment is spread over them. Paid bills leave the list; the stand-in refuses more than owed.
     */
    @Test
    public void payArrears() {
        String phone = "13700000681";
        PaymentArrearsActivity a = openArrears(phone);
        assertEquals("应付:30", rowText(a, R.id.xListView, rowOf(a, "CG_2"), R.id.tv_money));
        // 收款 pays only this bill. 40 is refused because it is above the 30 owed, while 10 is
        // accepted and leaves 20.
        swipe(a, R.id.xListView, rowOf(a, "CG_2"), "收款");
        inDialog(R.id.et_money, "40");
        confirm();
        waitForToast("支付金额不能大于应付金额");
        inDialog(R.id.et_money, "10");
        confirm();
        waitForToast("收款成功");
        waitFor(() -> rowText(a, R.id.xListView, rowOf(a, "CG_2"), R.id.tv_money).equals("应付:20"));

        // btn_all selects every listed bill, 100 + 20 = 120.
        click(a, R.id.btn_all);
        assertEquals("应付:120.00", text(a, R.id.tv_all_money));
        click(a, R.id.btn_submit);
        // A payment over several bills must equal their total, so 100 is refused and 120 accepted.
        // Both bills are then settled and the list empties.
        inDialog(R.id.et_money, "100");
        confirm();
        waitForToast("支付金额不能大于或小于应付金额");
        inDialog(R.id.et_money, "120");
        confirm();
        waitRows(a, R.id.xListView, 0);
        // In stored order: CG_2's 20 and CG_3's 40 from seeding, then the single 10, then the
        // combined 120 split into 100 for CG_1 and the remaining 20 for CG_2.
        assertEquals("[CG_2 20 现金, CG_3 40 现金, CG_2 10 现金, CG_1 100 现金, CG_2 20 现金]", payments(phone).toString());

        String supId = SupplierHandlers.suppliers(company(phone)).get(0).id;
        // A direct payment request for CG_1, which is now fully paid, returns state 0. The
        // login_name is read from the app's account preferences through getAndroid_id.
        assertEquals("0", TestServer.post("f_zddapp_purchase_addPayrecord.do", "login_name",
                new com.galbemex.zorder.utils.SharedPreferenceutils(context(), "account").getAndroid_id(),
                "sup_id", supId, "sup_name", "乙厂", "totalMoney", "1", "saveMoney", "1", "pay_type", "现金",
                "remark", "", "orderList", "[{\"pur_id\":\"CG_1\"}]").get("state").getAsString());
    }

    /** Load-more shows the next page; the search text and the drawer's confirmed dates narrow the bills. */
    @Test
    public void pageSearchAndDates() {
        String phone = "13700000791";
        String supId = addSupplier(loginNewCompany(phone), "丙厂", "");
        // Sixteen bills of 10 are numbered CG_01 to CG_16 by the two-digit format, so the search
        // CG_0 matches the nine from CG_01 to CG_09.
        for (int i = 1; i <= 16; i++) addBill(phone, supId, String.format("CG_%02d", i), 10, 0);
        // Moves the first stored bill, CG_01, three days back, so the date filter can drop it
        // while the search still matches it.
        read(phone, co -> PurchaseHandlers.bills(co).get(0).pur_time = LocalDate.now().minusDays(3) + " 09:00:00");
        PaymentArrearsActivity a = start(PaymentArrearsActivity.class,
                new Intent(context(), PaymentArrearsActivity.class).putExtra("supplier_id", supId));
        // The first page holds 15 rows. onLoadMore fetches the 16th, and settle lets that load
        // finish before the rows are counted.
        waitRows(a, R.id.xListView, 15);
        a.onLoadMore();
        settle();
        assertEquals(16, rows(a, R.id.xListView).getCount());
        type(a, R.id.et_name, "CG_0");
        waitRows(a, R.id.xListView, 9);
        // Confirming the drawer with the dates it holds drops the backdated CG_01, which leaves
        // eight.
        click(a, R.id.btn_ok);
        waitRows(a, R.id.xListView, 8);
        assertEquals(-1, rowOf(a, "CG_01"));
    }

    /** A row tap opens that purchase bill's lines. */
    @Test
    public void openPurchaseFromArrears() {
        PaymentArrearsActivity a = openArrears("13700000691");
        // The tap opens the bill's line screen with the bill number as id. That screen shows the
        // supplier and the bill's full 50, not the 30 still owed.
        tapRow(a, R.id.xListView, rowOf(a, "CG_2"));
        Intent detail = nextStarted(a);
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("CG_2", detail.getStringExtra("id"));
        CommodityDetailActivity bill = start(CommodityDetailActivity.class, detail);
        waitFor(() -> text(bill, R.id.tv_name).equals("乙厂"));
        assertEquals("¥50.00", text(bill, R.id.tv_all_money));
    }
}
