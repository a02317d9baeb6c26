/*
 * Checks the purchase bills list, a bill's detail screens, and changing or deleting a bill against
 * the server store. Each test starts from two checked-out bills. One is 甲's 10 apples at 4, paid
 * 40 in full. The other is 乙's 5 pears at 3 = 15, paid 5, leaving 10 owed. Some tests check out
 * more bills first and then work on the newest one, which shows at row 0. After each action on a
 * screen, the test checks server figures (stock, cost, arrears, bill totals), so those figures
 * must match what the screens show.
 */
package com.galbemex.zorder.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CommodityDetailActivity;
import com.galbemex.zorder.activity.CommodityStorageActivity;
import com.galbemex.zorder.activity.PurchaseInfoActivity;
import com.galbemex.zorder.activity.PurchaseListActivity;
import com.galbemex.zorder.activity.PurchaseModityActivity;
import com.galbemex.zorder.activity.PurchaseModityEndActivity;
import com.galbemex.zorder.utils.SharedPreferenceutils;

import org.junit.Before;
import org.junit.Test;

import zorder.server.PurchaseHandlers;
import zorder.server.TestServer;

/** The purchase bills list, a bill and its lines, modifying and deleting a bill. */
public class ReceiptTest extends PurchaseScreens {
    /**
     * Server ids of the two seeded suppliers and two goods, set again before each test.
     */
    private String jia, yi, apple, pear;

    /** 甲: 10 apples at 4, paid; 乙: 5 pears at 3, 5 of 15 paid. */
    @Before
    public void seed() {
        login("1310003");
        jia = supplier("甲供应商");
        yi = supplier("乙供应商");
        apple = goods("苹果", "6901", "2", "");
        pear = goods("梨", "6902", "3", "");
        line(jia, apple, "4", "10", "个");
        checkout(jia, "40");
        line(yi, pear, "3", "5", "个");
        checkout(yi, "5");
    }

    /**
     * Opens the bills list and waits until n bills are shown.
     */
    private PurchaseListActivity list(int n) {
        PurchaseListActivity l = start(PurchaseListActivity.class);
        waitRows(l, R.id.xListView, n);
        return l;
    }

    /** Today's bills with their totals, searched and filtered to those still owing. */
    @Test
    public void listAndFilterBills() {
        PurchaseListActivity l = list(2);
        assertEquals("合计订单:2", text(l, R.id.tv_all_order));
        // 应付 is 40 + 15 = 55, 付款 is 40 + 5 = 45, and 欠付 is 55 − 45 = 10, all from the seed.
        assertEquals("应付:55.00", text(l, R.id.tv_all_money));
        assertEquals("付款:45.00", text(l, R.id.tv_all_fk));
        assertEquals("欠付:10.00", text(l, R.id.tv_all_qf));
        type(l, R.id.et_name, "甲");
        waitRows(l, R.id.xListView, 1);
        assertEquals("甲供应商", rowText(l, R.id.xListView, 0, R.id.tv_title));
        type(l, R.id.et_name, "");
        waitRows(l, R.id.xListView, 2);
        ((Spinner) l.findViewById(R.id.sp_type)).setSelection(1);
        click(l, R.id.btn_ok);
        waitRows(l, R.id.xListView, 1);
        assertEquals("乙供应商", rowText(l, R.id.xListView, 0, R.id.tv_title));
        assertEquals("欠付:10.00", text(l, R.id.tv_all_qf));
    }

    /** A bill's figures, then its lines. */
    @Test
    public void openABillAndItsLines() {
        PurchaseListActivity l = list(2);
        // Row 0 is 乙's bill, the later of the two, as its figures 15, 5 and 10.0 show.
        tapRow(l, R.id.xListView, 0);
        PurchaseInfoActivity p = startNext(l, PurchaseInfoActivity.class);
        waitFor(() -> !text(p, R.id.tv_yf).isEmpty());
        assertEquals("15", text(p, R.id.tv_yf));
        assertEquals("5", text(p, R.id.tv_sf));
        assertEquals("10.0", text(p, R.id.tv_qf));
        assertEquals("现金", text(p, R.id.tv_type));
        click(p, R.id.btn_details);
        CommodityDetailActivity d = startNext(p, CommodityDetailActivity.class);
        waitRows(d, R.id.xListview, 1);
        assertEquals("乙供应商", text(d, R.id.tv_name));
        assertEquals("梨", rowText(d, R.id.xListview, 0, R.id.tv_name));
        assertEquals("¥15.00", text(d, R.id.tv_all_money));
    }

    /**
     * A bill opened for change (its lines changed and deleted on the phone) is
     * settled again; stock and cost follow the new lines (2 apples at 10 over 10 at 4 made the cost 5,
     * taken off again: 4) and the payment is the one now entered.
     */
    @Test
    public void modifyABill() {
        // A third bill for 甲: 2 apples at 10 = 20 plus 5 pears at 3 = 15, totalling 35. The apple
        // cost moves to (10 × 4 + 2 × 10) / 12 = 5.
        line(jia, apple, "10", "2", "个");
        line(jia, pear, "3", "5", "个");
        String bill = checkout(jia, "0");
        assertEquals("5", cost(apple));
        PurchaseListActivity l = list(3);
        swipe(l, R.id.xListView, 0, "修改");
        // Opening a bill for change asks for confirmation first.
        confirm();
        PurchaseModityActivity m = startNext(l, PurchaseModityActivity.class);
        waitRows(m, R.id.xListview, 2);
        assertEquals("合计金额:35.0", text(m, R.id.tv_all_money));
        assertEquals("梨", rowText(m, R.id.xListview, 0, R.id.tv_title));
        swipe(m, R.id.xListview, 0, "修改");
        CommodityStorageActivity s = startNext(m, CommodityStorageActivity.class);
        waitFor(() -> text(s, R.id.et_count).equals("5"));
        // Pear row 0 goes from 5 to 8, so its amount is 8 × 3 = 24 and the bill totals 24 + 20 =
        // 44.00.
        type(s, R.id.et_count, "8");
        click(s, R.id.btn_right);
        waitFor(() -> text(m, R.id.tv_all_money).equals("合计金额:44.00"));
        // Deleting the apple row leaves 24 to pay. Paying 20 then leaves arrears of 24 − 20 = 4.
        swipe(m, R.id.xListview, 1, "删除");
        confirm();
        assertEquals(1, rows(m, R.id.xListview).getCount());
        click(m, R.id.btn_right);
        PurchaseModityEndActivity e = startNext(m, PurchaseModityEndActivity.class);
        assertEquals("24.00", text(e, R.id.tv_yf));
        type(e, R.id.et_sf, "20");
        click(e, R.id.btn_finish);
        started(e, PurchaseListActivity.class);
        assertEquals(24, (double) read(co -> PurchaseHandlers.bill(co, bill).summoney), 0);
        assertEquals(4, arrears(bill), 0);
        // Pear stock is 5 from 乙's bill plus 8 from this one. Apple stock returns to 10 and its
        // cost to 4, because the 2 apples at 10 are gone.
        assertEquals(13, stock(pear, ""), 0);
        assertEquals(10, stock(apple, ""), 0);
        assertEquals("4", cost(apple));
    }

    /** A line deleted on the phone leaves the bill's totals. */
    @Test
    public void deleteALineUpdatesTotals() {
        line(jia, apple, "10", "2", "个");
        line(jia, pear, "3", "5", "个");
        checkout(jia, "0");
        PurchaseListActivity l = list(3);
        swipe(l, R.id.xListView, 0, "修改");
        confirm();
        PurchaseModityActivity m = startNext(l, PurchaseModityActivity.class);
        waitRows(m, R.id.xListview, 2);
        // Row 0 is the pear line (15). Deleting it leaves one line of 2 apples at 10 = 20.00.
        swipe(m, R.id.xListview, 0, "删除");
        confirm();
        assertEquals("合计订单:1 合计金额:20.00", text(m, R.id.tv_all_order) + " " + text(m, R.id.tv_all_money));
    }

    /**
     * A bill is deleted with its payments and what it booked (opening stock: the stock and cost
     * it replaced; bought: its units and their share of the cost); someone else's bill is refused
     * without purDelAnybody.
     */
    @Test
    public void deleteABill() {
        // 10 apples bought at 8 on top of 10 at 4 move the cost to (40 + 80) / 20 = 6.
        line(jia, apple, "8", "10", "个");
        checkout(jia, "0");
        // Opening stock of 7 pears at 5 replaces the stock of 5 bought from 乙, so stock reads 7.
        line(yi, pear, "5", "7", "个", "1");
        checkout(yi, "0");
        assertEquals("6", cost(apple));
        assertEquals(7, stock(pear, ""), 0);
        PurchaseListActivity l = list(4);
        // Row 0 is the opening-stock bill. Deleting it puts back the replaced stock of 5 and the
        // cost of 3.
        swipe(l, R.id.xListView, 0, "删除");
        confirm();
        waitRows(l, R.id.xListView, 3);
        assertEquals(5, stock(pear, ""), 0);
        assertEquals("3", cost(pear));
        // Row 0 is now the apple bill at 8. Deleting it removes its 10 units and its share of the
        // cost: stock 10, cost 4.
        swipe(l, R.id.xListView, 0, "删除");
        confirm();
        waitRows(l, R.id.xListView, 2);
        assertEquals(10, stock(apple, ""), 0);
        assertEquals("4", cost(apple));
        // Deleting 乙's original bill takes its 5 pears off, leaving 0 pears and only 甲's first
        // bill.
        swipe(l, R.id.xListView, 0, "删除");
        confirm();
        waitRows(l, R.id.xListView, 1);
        assertEquals(1, (int) read(co -> PurchaseHandlers.bills(co).size()));
        assertEquals(0, stock(pear, ""), 0);

        // An employee with purchase rights but purDelAnybody 0, so they may not delete a bill made
        // under the owner's phone.
        post("f_zddapp_user_save.do", "id", "", "emy_code", "13100039999", "emy_name", "小王", "password", "abc123",
                "storage", "1", "purchaseedit", "1", "purchasedelete", "1", "purDelAnybody", "0");
        SharedPreferenceutils prefs = prefs();
        prefs.setAndroid_id(TestServer.login("13100039999", "abc123"));
        prefs.setPhone("13100039999");
        PurchaseListActivity other = list(1);
        // Waits until the rights are loaded into the preferences, so the swipe below is judged by
        // the restriction.
        waitFor(() -> "0".equals(prefs.getPurchasedeleteAnybody()));
        swipe(other, R.id.xListView, 0, "删除");
        assertEquals("您不能操作该单据，请使用" + phone + "操作", toast());
        // The refused delete leaves the remaining bill on the server.
        assertTrue(read(co -> PurchaseHandlers.bills(co).size() == 1));
    }
}
