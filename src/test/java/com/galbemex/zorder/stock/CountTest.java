/*
 * Drives stock counting on the seeded stock shop. LibraryActivity holds the count for the chosen
 * warehouse and starts LibraryCommodityListActivity, or goods entry, to pick goods. Counted lines
 * are also made directly through server calls and checked in the server's store. A screen that is
 * started by an intent is launched from that captured intent. Rows come newest first unless the
 * time sort is clicked.
 */
package com.galbemex.zorder.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CommodityAddActivity;
import com.galbemex.zorder.activity.LibraryActivity;
import com.galbemex.zorder.activity.LibraryCommodityListActivity;

import org.junit.Before;
import org.junit.Test;

import cc.xiaobaicz.qrcode.activity.CaptureActivity;
import zorder.server.GoodsHandlers;
import zorder.server.StockHandlers;
import zorder.server.TestServer;

/** Counting a warehouse, correcting and removing counted lines, submitting, goods from the count list. */
public class CountTest extends StockScreens {

    @Before
    public void setUp() {
        seed("1100001");
    }

    /**
     * Waits for the default warehouse's name, which shows the screen has loaded before any click.
     */
    private LibraryActivity open() {
        LibraryActivity a = start(LibraryActivity.class);
        waitFor(() -> text(a, R.id.tv_warehouse_name).equals("默认仓库"));
        return a;
    }

    /**
     * Checks that the captured intent targets the picker, starts the picker with that same intent
     * so its extras arrive, and waits for the expected number of rows.
     */
    private LibraryCommodityListActivity picker(LibraryActivity a, Intent started, int rowsWanted) {
        assertEquals(LibraryCommodityListActivity.class.getName(), started.getComponent().getClassName());
        LibraryCommodityListActivity p = start(LibraryCommodityListActivity.class, started);
        waitRows(p, R.id.listview, rowsWanted);
        return p;
    }

    /** Choose the warehouse, pick goods and type the counted number; the count lists book against counted stock. */
    @Test
    public void countWarehouseByPickingGoods() {
        LibraryActivity a = open();
        click(a, R.id.rl_warehouse);
        pickInDialog(1);
        waitFor(() -> text(a, R.id.tv_warehouse_name).equals("二号库"));
        click(a, R.id.btn_select);
        Intent started = nextStarted(a);
        // The picker receives the warehouse chosen in the dialog, not the default one.
        assertEquals(secondWh, started.getStringExtra("warehouse_id"));
        LibraryCommodityListActivity p = picker(a, started, 2);
        assertEquals("库存:4斤", rowText(p, 0, R.id.tv_context)); // newest first: 香蕉
        tapRow(p, 0);
        enterNumber("6");
        waitFor(() -> rowText(p, 0, R.id.tv_reality_num).equals("6"));

        // After the picker is answered with code 0 and no data, the count screen shows the new
        // line.
        answer(a, started, 0, null);
        waitRows(a, R.id.listview, 1);
        assertEquals("香蕉", rowText(a, 0, R.id.tv_name));
        // Book stock stays at 4 while the counted figure is 6.
        assertEquals("账面库存:4斤", rowText(a, 0, R.id.tv_preStockNum));
        assertEquals("盘点库存:6斤", rowText(a, 0, R.id.tv_stockNum));
        click(a, R.id.rl_warehouse);
        // Back on the default warehouse the list is empty, because counted lines belong to one
        // warehouse.
        pickInDialog(0);
        waitRows(a, R.id.listview, 0);
    }

    /** The built-in scanner and the camera open the picker filtered by the code, or goods entry for an unknown code. */
    @Test
    public void countByScanning() {
        LibraryActivity a = open();
        // The code is sent the way the built-in scanner sends it, and the screen responds by
        // starting another screen.
        scanner(a, "690001");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent started = nextStarted(a);
        assertEquals("690001", started.getStringExtra("scanCode"));
        LibraryCommodityListActivity p = picker(a, started, 1);
        assertEquals("苹果", rowText(p, 0, R.id.tv_title));

        // A code that no goods carries opens goods entry with the code filled in.
        scanner(a, "777");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent add = nextStarted(a);
        assertEquals(CommodityAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("777", add.getStringExtra("code"));

        click(a, R.id.btn_scan);
        Intent camera = nextStarted(a);
        assertEquals(CaptureActivity.class.getName(), camera.getComponent().getClassName());
        // -1 is Activity.RESULT_OK, and the camera's result extra goes through the same lookup as
        // a scanned code.
        answer(a, camera, -1, new Intent().putExtra("result", "690001"));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("690001", nextStarted(a).getStringExtra("scanCode"));
    }

    /** Swipe 修改 corrects a counted number; "0" is ignored. */
    @Test
    public void correctCountedQuantity() {
        count(mainWh, apple, "12");
        LibraryActivity a = open();
        waitRows(a, R.id.listview, 1);
        swipe(a, 0, "修改");
        // 0 must leave the line unchanged; the 9 that follows then replaces the 12.
        enterNumber("0");
        swipe(a, 0, "修改");
        enterNumber("9");
        waitFor(() -> rowText(a, 0, R.id.tv_stockNum).equals("盘点库存:9个"));
        assertEquals("账面库存:10个", rowText(a, 0, R.id.tv_preStockNum));
        // The correction edits the existing line instead of adding a second one.
        assertEquals(1, read(co -> StockHandlers.takes(co).get(0).lines.size()).intValue());
    }

    /** Swipe 删除 removes a counted line. */
    @Test
    public void removeCountedLine() {
        count(mainWh, apple, "12");
        count(mainWh, banana, "3");
        LibraryActivity a = open();
        waitRows(a, R.id.listview, 2);
        // Row 0 is the later-counted 香蕉, so 苹果 is what remains.
        swipe(a, 0, "删除");
        waitRows(a, R.id.listview, 1);
        assertEquals("苹果", rowText(a, 0, R.id.tv_name));
    }

    /** Submitting after the warning sets the warehouse's stock to the counted numbers and closes the screen. */
    @Test
    public void submitCountSetsStock() {
        count(mainWh, apple, "12");
        count(mainWh, banana, "3");
        LibraryActivity a = open();
        waitRows(a, R.id.listview, 2);
        click(a, R.id.btn_right);
        // The warning has to be confirmed before the count is submitted.
        confirm();
        waitFor(a::isFinishing);
        assertEquals(12, stock(apple, mainWh), 0);
        assertEquals(3, stock(banana, mainWh), 0);
        // 香蕉's stock in 二号库 is untouched by a count of the default warehouse.
        assertEquals(4, stock(banana, secondWh), 0);
    }

    /** From the count list, swipe 修改 edits the goods, 删除 deletes it after asking, the add button adds one; sorting. */
    @Test
    public void editDeleteAddGoodsFromCountList() {
        // The goodsedit preference is set to "1" before the picker opens, because its swipe menu
        // is used below.
        prefs().setGoodsedit("1");
        LibraryCommodityListActivity p = start(LibraryCommodityListActivity.class,
                new Intent(context(), LibraryCommodityListActivity.class).putExtra("warehouse_id", mainWh));
        waitFor(() -> rows(p, R.id.listview).getCount() == 2 && rowText(p, 0, R.id.tv_title).equals("香蕉"));
        click(p, R.id.btn_time);
        // After the time sort, row 1 is 香蕉, which is the row the edit swipe opens.
        waitFor(() -> rowText(p, 0, R.id.tv_title).equals("苹果")); // oldest first

        swipe(p, 1, "修改");
        Intent edit = nextStarted(p);
        assertEquals(CommodityAddActivity.class.getName(), edit.getComponent().getClassName());
        // Editing starts goods entry with type 3, and the add button starts it with type 0.
        assertEquals(3, edit.getIntExtra("type", -1));
        click(p, R.id.btn_right);
        assertEquals(0, nextStarted(p).getIntExtra("type", -1));

        // Row 0 is now 苹果, so afterwards the server must no longer find that goods.
        swipe(p, 0, "删除");
        confirm();
        waitRows(p, R.id.listview, 1);
        assertTrue(read(co -> GoodsHandlers.goods(co, apple) == null));
    }

    /** The rules under counting: one line per goods, book stock read live, nothing counted is refused, stock overwritten per warehouse. */
    @Test
    public void countRules() {
        // Submitting with nothing counted answers "0".
        assertEquals("0", post("f_zddapp_save_Inventory.do", "warehouse_id", mainWh));
        count(mainWh, apple, "12");
        // A second count of the same goods replaces the first, so the list shows 8 and no second
        // line.
        count(mainWh, apple, "8");
        // Book stock drops from 10 to 9 through a direct move, and the list reports 9, so book
        // stock is read when listed, not when counted.
        read(co -> { GoodsHandlers.move(co, apple, mainWh, -1); return null; }); // a sale meanwhile
        String list = TestServer.post("f_zddapp_getInventoryList.do", "login_name", token, "warehouse_id", mainWh).toString();
        assertTrue(list, list.contains("\"pre_stock_num\":\"9\"") && list.contains("\"stock_num\":\"8\""));
        assertEquals("1", post("f_zddapp_save_Inventory.do", "warehouse_id", mainWh));
        assertEquals(8, stock(apple, mainWh), 0);
        // After a submit, the warehouse's open count list is empty again.
        assertEquals("0", post("f_zddapp_getInventoryList.do", "warehouse_id", mainWh));
        String id = read(co -> StockHandlers.takes(co).get(0).inventory_id);
        String detail = TestServer.post("f_zddapp_get_history_detail.do", "login_name", token, "inventory_id", id).toString();
        // The saved history keeps book stock 9, counted stock 8 and the cost 2.
        assertTrue(detail, detail.contains("\"pre_stock_num\":\"9\",\"stock_num\":\"8\",\"goo_cost\":\"2\""));
    }

    /** A sort after loading page 2 starts again from page 1: 15 rows, none twice. */
    @Test
    public void sortAfterLoadMoreReloadsFirstPage() {
        // Fourteen goods with no stock join 苹果 and 香蕉 for 16 in all, one more than a 15-row page.
        for (int i = 0; i < 14; i++)
            TestServer.post("f_zddapp_goods_save.do", "login_name", token, "id", "", "goo_name", "梨" + i, "goo_unit", "个",
                    "retail_price", "5", "goo_typeid", "0", "isSave", "false");
        LibraryCommodityListActivity p = start(LibraryCommodityListActivity.class,
                new Intent(context(), LibraryCommodityListActivity.class).putExtra("warehouse_id", mainWh));
        waitRows(p, R.id.listview, 15);
        p.onLoadMore();
        waitRows(p, R.id.listview, 16);
        click(p, R.id.btn_time);
        waitFor(() -> rowText(p, 0, R.id.tv_title).equals("苹果")); // oldest first
        // 15 rows means page 1 was loaded anew rather than appended to the 16.
        assertEquals(15, rows(p, R.id.listview).getCount());
    }
}
