/*
 * Checks the list of submitted stock counts and the detail of one count. The counts are made and
 * submitted through server calls on the seeded stock shop. The first count's create time is set
 * back ten days in the server's store, so the drawer's week range has a count to leave out. The
 * detail screen opens the first count in the store and shows gains and losses. Its money appears
 * only when the owner's library_money flag allows it.
 */
package com.galbemex.zorder.stock;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.HistoryLibraryActivity;
import com.galbemex.zorder.activity.InventoryDetailActivity;
import com.galbemex.zorder.activity.LibraryActivity;

import org.junit.Before;
import org.junit.Test;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import zorder.server.StockHandlers;

/** Past stock counts, filtered by date, and one count's profit and loss. */
public class HistoryTest extends StockScreens {

    @Before
    public void setUp() {
        seed("1100002");
    }

    /** All past counts by default; the drawer's week range leaves out an older one; the add button starts a count. */
    @Test
    public void listPastCountsWithDateFilter() {
        count(mainWh, apple, "12");
        post("f_zddapp_save_Inventory.do", "warehouse_id", mainWh);
        count(secondWh, banana, "1");
        post("f_zddapp_save_Inventory.do", "warehouse_id", secondWh);
        String old = LocalDateTime.now().minusDays(10).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // takes().get(0) is the first count, of the default warehouse, and it is made ten days
        // old.
        read(co -> StockHandlers.takes(co).get(0).create_time = old);

        HistoryLibraryActivity a = start(HistoryLibraryActivity.class);
        waitRows(a, R.id.listview, 2);
        // Newest first, so the 二号库 count leads, and the counter shown is the shop owner's name.
        assertEquals("仓库:二号库", rowText(a, 0, R.id.tv_warehouse_name));
        assertEquals("盘点人:测试商店" + phone, rowText(a, 0, R.id.tv_zdr));
        assertEquals(old, rowText(a, 1, R.id.tv_time));

        click(a, R.id.btn_right);
        click(a, R.id.rb_choice_time_week);
        click(a, R.id.btn_ok);
        // The week range keeps only the count made today.
        waitRows(a, R.id.listview, 1);
        assertEquals("仓库:二号库", rowText(a, 0, R.id.tv_warehouse_name));

        click(a, R.id.btn_right_add);
        assertEquals(LibraryActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        tapRow(a, 0);
        // Row 0 is the 二号库 count, which is second in the store, so its id is the one the detail
        // screen receives.
        assertEquals(read(co -> StockHandlers.takes(co).get(1).inventory_id), nextStarted(a).getStringExtra("inventory_id"));
    }

    /**
     * Opens the detail of the first count in the store and waits for its two lines.
     */
    private InventoryDetailActivity detail() {
        String id = read(co -> StockHandlers.takes(co).get(0).inventory_id);
        InventoryDetailActivity a = start(InventoryDetailActivity.class,
                new Intent(context(), InventoryDetailActivity.class).putExtra("inventory_id", id));
        waitRows(a, R.id.listview, 2);
        return a;
    }

    /** Counted 12 of 10 apples (cost 2) and 3 of 5 bananas (cost 1): +2 −2, money 4 − 2, shown only with library_money. */
    @Test
    public void openPastCountWithProfitAndLoss() {
        count(mainWh, apple, "12");
        count(mainWh, banana, "3");
        post("f_zddapp_save_Inventory.do", "warehouse_id", mainWh);

        InventoryDetailActivity a = detail();
        View bottom = a.findViewById(R.id.rl_bottom); // the rows reuse the ids tv_count and tv_money
        // Net counted difference +2 − 2 = 0, counted total 12 + 3 = 15, money +4 − 2 = 2.00.
        assertEquals("0", ((TextView) bottom.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("15", text(a, R.id.tv_sum_count));
        assertEquals("¥2.00", ((TextView) bottom.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_money).getVisibility());
        // 苹果 12 − 10 = +2 at cost 2 gives 4; 香蕉 3 − 5 = −2.
        assertEquals("2", rowText(a, 0, R.id.tv_count));
        assertEquals("4", rowText(a, 0, R.id.tv_money));
        assertEquals("-2", rowText(a, 1, R.id.tv_count));

        // With library_money set to "0", the money panel is hidden and row money is blank.
        read(co -> co.owner().flags.put("library_money", "0"));
        InventoryDetailActivity b = detail();
        assertEquals(View.GONE, b.findViewById(R.id.rl_money).getVisibility());
        assertEquals("", rowText(b, 1, R.id.tv_money));
    }
}
