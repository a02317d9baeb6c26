/*
 * Drives the warehouse-transfer screens under Robolectric against the in-process test server, then
 * checks both what the screens show and the stock the server records. Each test starts from what
 * seed sets up: 10 apples in 默认仓库, and bananas with 5 in 默认仓库 and 4 in 二号库. A transfer is either
 * built through the add screen or posted straight to the server by the transfer helper when only
 * the list, the detail or the server's rules are under test. When one screen launches another, the
 * test starts the next screen itself from the intent that was asked for, and it hands results back
 * by hand.
 */
package com.galbemex.zorder.stock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.AllocationActivity;
import com.galbemex.zorder.activity.AllocationAddActivity;
import com.galbemex.zorder.activity.AllocationCommodityListActivity;
import com.galbemex.zorder.activity.AllocationDetailActivity;

import org.junit.Before;
import org.junit.Test;

import zorder.server.StockHandlers;

/** A new transfer between warehouses, a transfer's detail, the list of transfers; the stock they move. */
public class TransferTest extends StockScreens {

    @Before
    public void setUp() {
        // seed logs in a new company under a phone built from this prefix, so every stock
        // assertion below starts from those seeded amounts.
        seed("1100003");
    }

    /**
     * Posts a one-line transfer without the screens and returns the reply's state, "1" when
     * accepted and "0" when refused. before_num is sent as 99, yet the detail and the stored line
     * read 10, so the server records the stock before the move itself.
     */
    private String transfer(String from, String to, String goods, String n) {
        return post("f_zddapp_allocation_save.do", "from_warehouse_id", from, "to_warehouse_id", to,
                "info", "[{\"goo_id\":\"" + goods + "\",\"before_num\":\"99\",\"allocation_num\":\"" + n + "\"}]");
    }

    /** Target warehouse required and different; goods picked with a quantity, corrected, saved; stock moves. */
    @Test
    public void newTransfer() {
        AllocationAddActivity a = start(AllocationAddActivity.class);
        // The source warehouse is filled in once the screen has loaded; the refusals below need it
        // set.
        waitFor(() -> text(a, R.id.tv_callout_name).equals("默认仓库"));
        click(a, R.id.btn_right);
        waitForToast("请选择调入仓库");
        click(a, R.id.rl_callinto);
        // Index 0 is the source warehouse itself, so saving gives the same-warehouse refusal;
        // index 1 is 二号库.
        pickInDialog(0);
        click(a, R.id.btn_right);
        waitForToast("同一仓库之间不得调拨");
        click(a, R.id.rl_callinto);
        pickInDialog(1);
        assertEquals("二号库", text(a, R.id.tv_callinto_name));

        // A scan broadcast with the apple's barcode makes the screen launch a screen that carries
        // the code as scanCode. Only that intent is checked and the screen is never started, so no
        // line is added here.
        scanner(a, "690001");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("690001", nextStarted(a).getStringExtra("scanCode"));

        // The picker gets the source warehouse id; the test starts the picker from that intent.
        click(a, R.id.btn_select);
        Intent started = nextStarted(a);
        assertEquals(mainWh, started.getStringExtra("warehouse_id"));
        AllocationCommodityListActivity p = start(AllocationCommodityListActivity.class, started);
        // The picker shows both goods, with the apple in row 1 after the banana.
        waitRows(p, R.id.listview, 2);
        assertEquals("苹果", rowText(p, 1, R.id.tv_title));
        tapRow(p, 1);
        enterNumber("4");
        // Result code 1 carries the picked line, and answer delivers the picker's result intent to
        // the add screen as the reply to its request.
        assertEquals(1, shadowOf(p).getResultCode());
        answer(a, started, 1, shadowOf(p).getResultIntent());
        assertEquals("库存:10", rowText(a, 0, R.id.tv_stock));
        assertEquals("调拨数量:4", rowText(a, 0, R.id.tv_number));
        // 修改 reopens the number dialog, and the new amount replaces 4 instead of adding to it.
        swipe(a, 0, "修改");
        enterNumber("3");
        assertEquals("调拨数量:3", rowText(a, 0, R.id.tv_number));

        click(a, R.id.btn_right);
        waitForToast("保存成功");
        assertEquals(true, a.isFinishing());
        // Saving moves 3 apples: 10 - 3 = 7 stay in 默认仓库, and 0 + 3 = 3 arrive in 二号库.
        assertEquals(7, stock(apple, mainWh), 0);
        assertEquals(3, stock(apple, secondWh), 0);
    }

    /** A transfer's lines with the stock before it and the amount moved. */
    @Test
    public void transferDetail() {
        transfer(mainWh, secondWh, apple, "3");
        String id = read(co -> StockHandlers.allocations(co).get(0).allocation_id);
        // The warehouse names arrive in the intent, just as the list sends them in listTransfers.
        // The lines are loaded by allocation_id.
        AllocationDetailActivity a = start(AllocationDetailActivity.class, new Intent(context(), AllocationDetailActivity.class)
                .putExtra("allocation_id", id).putExtra("from_warehouse_name", "默认仓库").putExtra("to_warehouse_name", "二号库"));
        waitRows(a, R.id.listview, 1);
        assertEquals("二号库", text(a, R.id.tv_callinto_name));
        assertEquals("苹果", rowText(a, 0, R.id.tv_name));
        // The detail shows 10, the stock before the move, and not the 99 the helper posted.
        assertEquals("调拨前库存:10", rowText(a, 0, R.id.tv_before));
        assertEquals("调拨数量:3", rowText(a, 0, R.id.tv_number));
    }

    /** The transfers, newest first; a row opens its detail, the add button a new transfer. */
    @Test
    public void listTransfers() {
        // The two transfers run in opposite directions, so the order is visible: the banana one,
        // made second, is row 0.
        transfer(mainWh, secondWh, apple, "3");
        transfer(secondWh, mainWh, banana, "1");
        AllocationActivity a = start(AllocationActivity.class);
        waitRows(a, R.id.listview, 2);
        assertEquals("调出:二号库", rowText(a, 0, R.id.tv_callout_name));
        assertEquals("调入:默认仓库", rowText(a, 0, R.id.tv_callinto_name));
        // The maker is the new company's shop name, 测试商店 followed by the login phone.
        assertEquals("制单人:测试商店" + phone, rowText(a, 0, R.id.tv_zdr));
        tapRow(a, 1);
        Intent detail = nextStarted(a);
        // Row 1 is the earlier apple transfer and matches allocations index 0. The server keeps
        // transfers oldest first, while the screen lists them newest first.
        assertEquals(read(co -> StockHandlers.allocations(co).get(0).allocation_id), detail.getStringExtra("allocation_id"));
        assertEquals("默认仓库", detail.getStringExtra("from_warehouse_name"));
        click(a, R.id.btn_right);
        assertEquals(AllocationAddActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    /** Refusals (same warehouse, none or more than the source holds unless negative stock is allowed) and the moves. */
    @Test
    public void transferRules() {
        // A transfer whose source and target are the same warehouse is refused with state 0.
        assertEquals("0", transfer(mainWh, mainWh, apple, "1"));
        // A quantity of zero is refused.
        assertEquals("0", transfer(mainWh, secondWh, apple, "0"));
        // Moving 11 when the source holds 10 is refused while negative stock is off, and after all
        // three refusals the stock is still 10.
        assertEquals("0", transfer(mainWh, secondWh, apple, "11"));
        assertEquals(10, stock(apple, mainWh), 0);
        // With negativeStock turned on in the company's settings, the same 11 goes through: 10 -
        // 11 = -1 in the source and 0 + 11 = 11 in the target.
        post("f_zddapp_sys_setup_set.do", "negativeStock", "1");
        assertEquals("1", transfer(mainWh, secondWh, apple, "11"));
        assertEquals(-1, stock(apple, mainWh), 0);
        assertEquals(11, stock(apple, secondWh), 0);
        // The recorded before_num is 10, the source's stock before this move, even though the move
        // leaves the source negative.
        assertEquals(10.0, read(co -> StockHandlers.allocations(co).get(0).lines.get(0).before_num), 0);
    }
}
