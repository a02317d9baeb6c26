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

/** Jobs 142–144: a new transfer between warehouses, a transfer's detail, the list of transfers; the stock they move. */
public class TransferTest extends StockScreens {

    @Before
    public void setUp() {
        System.out.println("B0 " + System.currentTimeMillis());
        seed("1100003");
        System.out.println("B1 " + System.currentTimeMillis());
    }

    private String transfer(String from, String to, String goods, String n) {
        return post("f_zddapp_allocation_save.do", "from_warehouse_id", from, "to_warehouse_id", to,
                "info", "[{\"goo_id\":\"" + goods + "\",\"before_num\":\"99\",\"allocation_num\":\"" + n + "\"}]");
    }

    /** Job 142: target warehouse required and different; goods picked with a quantity, corrected, saved; stock moves. */
    @Test
    public void newTransfer() {
        AllocationAddActivity a = start(AllocationAddActivity.class);
        System.out.println("T1 " + System.currentTimeMillis());
        waitFor(() -> text(a, R.id.tv_callout_name).equals("默认仓库"));
        System.out.println("T2 " + System.currentTimeMillis());
        click(a, R.id.btn_right);
        System.out.println("T3 " + System.currentTimeMillis());
        waitForToast("请选择调入仓库");
        System.out.println("T4 " + System.currentTimeMillis());
        click(a, R.id.rl_callinto);
        System.out.println("T5 " + System.currentTimeMillis());
        pick(0);
        System.out.println("T6 " + System.currentTimeMillis());
        click(a, R.id.btn_right);
        System.out.println("T7 " + System.currentTimeMillis());
        waitForToast("同一仓库之间不得调拨");
        System.out.println("T8 " + System.currentTimeMillis());
        click(a, R.id.rl_callinto);
        System.out.println("T9 " + System.currentTimeMillis());
        pick(1);
        System.out.println("T10 " + System.currentTimeMillis());
        assertEquals("二号库", text(a, R.id.tv_callinto_name));
        System.out.println("T11 " + System.currentTimeMillis());

        scanner(a, "690001");
        System.out.println("T12 " + System.currentTimeMillis());
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        System.out.println("T13 " + System.currentTimeMillis());
        assertEquals("690001", nextStarted(a).getStringExtra("scanCode"));
        System.out.println("T14 " + System.currentTimeMillis());

        click(a, R.id.btn_select);
        System.out.println("T15 " + System.currentTimeMillis());
        Intent started = nextStarted(a);
        System.out.println("T16 " + System.currentTimeMillis());
        assertEquals(mainWh, started.getStringExtra("warehouse_id"));
        System.out.println("T17 " + System.currentTimeMillis());
        AllocationCommodityListActivity p = start(AllocationCommodityListActivity.class, started);
        System.out.println("T18 " + System.currentTimeMillis());
        waitFor(() -> rows(p).getCount() == 2);
        System.out.println("T19 " + System.currentTimeMillis());
        assertEquals("苹果", rowText(p, 1, R.id.tv_title));
        System.out.println("T20 " + System.currentTimeMillis());
        tapRow(p, 1);
        System.out.println("T21 " + System.currentTimeMillis());
        enterNumber("4");
        System.out.println("T22 " + System.currentTimeMillis());
        assertEquals(1, shadowOf(p).getResultCode());
        System.out.println("T23 " + System.currentTimeMillis());
        answer(a, started, 1, shadowOf(p).getResultIntent());
        System.out.println("T24 " + System.currentTimeMillis());
        assertEquals("库存:10", rowText(a, 0, R.id.tv_stock));
        System.out.println("T25 " + System.currentTimeMillis());
        assertEquals("调拨数量:4", rowText(a, 0, R.id.tv_number));
        System.out.println("T26 " + System.currentTimeMillis());
        swipe(a, 0, "修改");
        System.out.println("T27 " + System.currentTimeMillis());
        enterNumber("3");
        System.out.println("T28 " + System.currentTimeMillis());
        assertEquals("调拨数量:3", rowText(a, 0, R.id.tv_number));
        System.out.println("T29 " + System.currentTimeMillis());

        click(a, R.id.btn_right);
        System.out.println("T30 " + System.currentTimeMillis());
        waitForToast("保存成功");
        System.out.println("T31 " + System.currentTimeMillis());
        assertEquals(true, a.isFinishing());
        System.out.println("T32 " + System.currentTimeMillis());
        assertEquals(7, stock(apple, mainWh), 0);
        System.out.println("T33 " + System.currentTimeMillis());
        assertEquals(3, stock(apple, secondWh), 0);
        System.out.println("T34 " + System.currentTimeMillis());
    }

    /** Job 143: a transfer's lines with the stock before it and the amount moved. */
    @Test
    public void transferDetail() {
        transfer(mainWh, secondWh, apple, "3");
        String id = read(co -> StockHandlers.allocations(co).get(0).allocation_id);
        AllocationDetailActivity a = start(AllocationDetailActivity.class, new Intent(context(), AllocationDetailActivity.class)
                .putExtra("allocation_id", id).putExtra("from_warehouse_name", "默认仓库").putExtra("to_warehouse_name", "二号库"));
        waitFor(() -> rows(a).getCount() == 1);
        assertEquals("二号库", text(a, R.id.tv_callinto_name));
        assertEquals("苹果", rowText(a, 0, R.id.tv_name));
        assertEquals("调拨前库存:10", rowText(a, 0, R.id.tv_before));
        assertEquals("调拨数量:3", rowText(a, 0, R.id.tv_number));
    }

    /** Job 144: the transfers, newest first; a row opens its detail, the add button a new transfer. */
    @Test
    public void listTransfers() {
        transfer(mainWh, secondWh, apple, "3");
        transfer(secondWh, mainWh, banana, "1");
        AllocationActivity a = start(AllocationActivity.class);
        waitFor(() -> rows(a).getCount() == 2);
        assertEquals("调出:二号库", rowText(a, 0, R.id.tv_callout_name));
        assertEquals("调入:默认仓库", rowText(a, 0, R.id.tv_callinto_name));
        assertEquals("制单人:测试商店" + phone, rowText(a, 0, R.id.tv_zdr));
        tapRow(a, 1);
        Intent detail = nextStarted(a);
        assertEquals(read(co -> StockHandlers.allocations(co).get(0).allocation_id), detail.getStringExtra("allocation_id"));
        assertEquals("默认仓库", detail.getStringExtra("from_warehouse_name"));
        click(a, R.id.btn_right);
        assertEquals(AllocationAddActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    /** Refusals (same warehouse, none or more than the source holds unless negative stock is allowed) and the moves. */
    @Test
    public void transferRules() {
        assertEquals("0", transfer(mainWh, mainWh, apple, "1"));
        System.out.println("T1 " + System.currentTimeMillis());
        assertEquals("0", transfer(mainWh, secondWh, apple, "0"));
        System.out.println("T2 " + System.currentTimeMillis());
        assertEquals("0", transfer(mainWh, secondWh, apple, "11"));
        System.out.println("T3 " + System.currentTimeMillis());
        assertEquals(10, stock(apple, mainWh), 0);
        System.out.println("T4 " + System.currentTimeMillis());
        post("f_zddapp_sys_setup_set.do", "negativeStock", "1");
        System.out.println("T5 " + System.currentTimeMillis());
        assertEquals("1", transfer(mainWh, secondWh, apple, "11"));
        System.out.println("T6 " + System.currentTimeMillis());
        assertEquals(-1, stock(apple, mainWh), 0);
        System.out.println("T7 " + System.currentTimeMillis());
        assertEquals(11, stock(apple, secondWh), 0);
        System.out.println("T8 " + System.currentTimeMillis());
        assertEquals(10.0, read(co -> StockHandlers.allocations(co).get(0).lines.get(0).before_num), 0);
        System.out.println("T9 " + System.currentTimeMillis());
    }
}
