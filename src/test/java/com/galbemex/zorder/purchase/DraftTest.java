/*
 * Runs the purchase screen and the screens it opens under Robolectric, against the test server.
 * Each case seeds data through the app's own requests and then checks both what the screens show
 * and what the server stored in the draft. The seed gives a newly logged-in company one supplier
 * and two goods, apple at cost 2 and pear at cost 3, each sold by 个 and by 箱 of 10. The test
 * starts each screen the purchase screen launches itself, from the intent it captured. It then
 * hands that screen's result back with answer or receiveResult.
 */
package com.galbemex.zorder.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CommodityActivity;
import com.galbemex.zorder.activity.CommodityAddActivity;
import com.galbemex.zorder.activity.CommodityEndActivity;
import com.galbemex.zorder.activity.CommodityStorageActivity;
import com.galbemex.zorder.activity.PurchaseActivity;
import com.galbemex.zorder.activity.SupplierActivity;
import com.galbemex.zorder.module.CommodityData;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import zorder.server.PurchaseHandlers;
import zorder.server.PurchaseHandlers.PurchaseLine;
import zorder.server.SupplierHandlers;
import zorder.server.TestServer;

/** A supplier's purchase draft and its lines. */
public class DraftTest extends PurchaseScreens {
    /**
     * Server ids of the seeded supplier and goods. They are set again before every test, so no
     * test sees another's ids.
     */
    private String sup, apple, pear;

    @Before
    public void seed() {
        // The prefix differs per test class (1310003 in ReceiptTest, 1310004 in StockViewTest), so
        // each class gets its own new company.
        login("1310001");
        sup = supplier("甲供应商");
        apple = goods("苹果", "6901", "2", "");
        pear = goods("梨", "6902", "3", "");
    }

    /**
     * Returns the first line of the supplier's draft read from the server store, or null when the
     * draft is empty. The tests detect a deleted line by that null.
     */
    private PurchaseLine draftLine() {
        return read(co -> PurchaseHandlers.draftOf(co, sup).isEmpty() ? null : PurchaseHandlers.draftOf(co, sup).get(0));
    }

    /** The supplier picked on the supplier screen brings back its open draft; Next wants lines. */
    @Test
    public void startOrResumeDraft() {
        // One draft line of 5 apples at 4, so the screen should total 5 × 4 = ¥20.00 and count one
        // stock-in line.
        line(sup, apple, "4", "5", "个");
        ActivityController<PurchaseActivity> c = Robolectric.buildActivity(PurchaseActivity.class).setup();
        PurchaseActivity a = c.get();
        // No supplier is picked yet, so Next is refused with a toast instead of opening a screen.
        click(a, R.id.btn_right);
        assertEquals("请选择供货商并添加货物", toast());

        click(a, R.id.btn_user);
        // The test starts the supplier screen from the intent the purchase screen launched. It
        // then hands that screen's result code and intent back through answer, which pauses and
        // resumes the purchase screen around it.
        Intent pick = nextStarted(a);
        SupplierActivity s = start(SupplierActivity.class, pick);
        waitRows(s, R.id.listview, 1);
        tapRow(s, R.id.listview, 0);
        answer(c, pick, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        waitRows(a, R.id.xListview, 1);
        assertEquals("甲供应商", text(a, R.id.tv_name));
        assertEquals("苹果", rowText(a, R.id.xListview, 0, R.id.tv_title));
        // The single line has a positive quantity, so it counts as stock-in (入库) rather than a
        // return.
        assertEquals("入库：1", text(a, R.id.tv_sales));
        assertEquals("¥20.00", text(a, R.id.tv_all_money));
        click(a, R.id.btn_right);
        // Now that the draft has lines, Next leads to the end screen.
        started(a, CommodityEndActivity.class);
    }

    /** Picking from the goods list; a good already in the draft is refused; the search is kept per supplier. */
    @Test
    public void addGoodsByPicking() {
        line(sup, apple, "4", "5", "个");
        // The apple line is already in this supplier's draft, so picking apple again from the
        // goods list must be refused.
        PurchaseActivity a = draft(sup, "甲供应商", 1);
        click(a, R.id.btn_select);
        CommodityActivity c = startNext(a, CommodityActivity.class);
        type(c, R.id.et_name, "苹果");
        // Advances the main looper clock by 600 ms, so that work posted with a delay after typing
        // runs before the rows are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle(); // both searches for 苹果 (the one set in onCreate too) have landed
        waitRows(c, R.id.listview, 1);
        tapRow(c, R.id.listview, 0);
        assertEquals("同一商品不能重复入库", toast());

        type(c, R.id.et_name, "梨");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Waits until the server has stored 梨 as this supplier's last search, which shows the
        // search is kept per supplier.
        waitFor(() -> "梨".equals(read(co -> SupplierHandlers.supplier(co, sup).last_search)));
        // Waits for exactly one row titled 梨, because the earlier 苹果 results may still be listed
        // for a moment.
        waitFor(() -> rows(c, R.id.listview).getCount() == 1 && rowText(c, R.id.listview, 0, R.id.tv_title).equals("梨"));
        tapRow(c, R.id.listview, 0);
        Intent i = waitStarted(c);
        assertEquals(CommodityStorageActivity.class.getName(), i.getComponent().getClassName());
        // The picked pear reaches the line form as the parcelable "result" extra, matched here by
        // its server id.
        assertEquals(pear, ((CommodityData.InfoBean) i.getParcelableExtra("result")).getId());
    }

    /** A scanned code opens the line form for its goods, an unknown one the new-goods form. */
    @Test
    public void addGoodsByScanning() {
        ActivityController<PurchaseActivity> c = Robolectric.buildActivity(PurchaseActivity.class).setup();
        PurchaseActivity a = c.get();
        click(a, R.id.btn_user);
        // Result code 1 with a supplier bean is the same answer draft() gives, so the supplier is
        // picked without opening the supplier screen.
        answer(c, nextStarted(a), 1, new Intent().putExtra("result", supplierBean(sup, "甲供应商")));
        click(a, R.id.btn_scan);
        Intent camera = nextStarted(a);
        // 6902 is the pear's barcode from the seed, so the scan finds the goods and opens the line
        // form for it.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("result", "6902"));
        Intent i = waitStarted(a);
        assertEquals(CommodityStorageActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(pear, ((CommodityData.InfoBean) i.getParcelableExtra("result")).getId());

        // The same camera intent is answered again, this time with a barcode no seeded goods has.
        // That opens the new-goods form with the code filled in.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("result", "7777"));
        i = waitStarted(a);
        assertEquals(CommodityAddActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("7777", i.getStringExtra("code"));
    }

    /**
     * The form offers the last price paid to the supplier; unit, warehouse, price, quantity,
     * note and opening stock go into the draft; quantity 0 deletes the line.
     */
    @Test
    public void fillInALine() {
        line(sup, apple, "4", "1", "个");
        // Buying one apple at 4 and checking out gives the form a last price of 4.00 per 个 to
        // offer.
        checkout(sup, "4");
        // A second warehouse, so that entry 1 of the warehouse dialog is 二号库.
        post("f_zddapp_warehouse_add.do", "warehouse_name", "二号库", "enable", "1", "default", "0", "comment", "");
        // The form is fed the goods bean from the goods list request, the same kind of bean the
        // goods list screen passes on.
        CommodityData list = new Gson().fromJson(post("f_zddapp_goods_list.do", "warehouse_id", "", "goo_type_id", "all",
                "condition", "苹果", "page", "1", "order", "1", "type", "1").toString(), CommodityData.class);
        Intent form = new Intent(context(), CommodityStorageActivity.class).putExtra("type", 0)
                .putExtra("result", list.getInfo().get(0)).putExtra("Supplier", supplierBean(sup, "甲供应商"));
        CommodityStorageActivity s = start(CommodityStorageActivity.class, form);
        waitFor(() -> text(s, R.id.tv_cname).equals("苹果"));
        assertEquals("默认仓库", text(s, R.id.tv_warehouse_name));
        assertEquals("4.00", text(s, R.id.et_price));
        assertEquals("上次价:4.00/个", text(s, R.id.tv_price));
        click(s, R.id.ll_unit);
        // Entry 1 of the unit dialog is 箱, the unit added after the base unit 个 by the seeded
        // pack.
        pickInDialog(1);
        assertEquals("箱", text(s, R.id.tv_unit));
        click(s, R.id.ll_warehouse);
        pickInDialog(1);
        // 45 per 箱 × 2 gives money 90, and pac_count 10 comes from the pack. The line below checks
        // both.
        type(s, R.id.et_price, "45");
        type(s, R.id.et_count, "2");
        type(s, R.id.et_intr, "整箱");
        // Marks the line as opening stock, so stock_initial is stored as "1".
        click(s, R.id.btn_stock_initial);
        click(s, R.id.btn_right);
        // Saving closes the form. Reading the draft before the form finishes could see the line
        // before it is stored.
        waitFor(s::isFinishing);
        PurchaseLine l = draftLine();
        assertEquals("箱", l.unit);
        assertEquals(10, l.pac_count, 0);
        assertEquals("二号库", read(co -> SupplierHandlers.warehouse(TestServer.store(), co, l.warehouse_id).warehouse_name));
        assertEquals(90, l.money, 0);
        assertEquals("整箱", l.remark);
        assertEquals("1", l.stock_initial);

        // Type 1 opens an existing draft line for change, found by its id in delita_id.
        Intent edit = new Intent(context(), CommodityStorageActivity.class).putExtra("type", 1)
                .putExtra("delita_id", l.id).putExtra("goo_id", apple).putExtra("Supplier", supplierBean(sup, "甲供应商"));
        CommodityStorageActivity e = start(CommodityStorageActivity.class, edit);
        waitFor(() -> text(e, R.id.et_count).equals("2"));
        // A quantity of 0 sent with btn_commodity deletes the line rather than saving it. The
        // toast and the empty draft confirm this.
        type(e, R.id.et_count, "0");
        click(e, R.id.btn_commodity);
        waitForToast("删除成功");
        assertEquals(null, draftLine());
    }

    /** A line's swipe menu opens it for change, or deletes it after confirmation. */
    @Test
    public void changeOrDeleteALine() {
        line(sup, apple, "4", "5", "个");
        PurchaseActivity a = draft(sup, "甲供应商", 1);
        // The line id is read before swiping, so it can be compared with the id carried by the
        // edit intent.
        String id = draftLine().id;
        swipe(a, R.id.xListview, 0, "修改");
        Intent i = waitStarted(a);
        assertEquals(CommodityStorageActivity.class.getName(), i.getComponent().getClassName());
        // The default of 0 is the picking mode, so a missing extra would fail this check.
        assertEquals(1, i.getIntExtra("type", 0));
        assertEquals(id, i.getStringExtra("delita_id"));

        // Deleting needs a confirmation. The test waits for the server draft first and then for
        // the list to reload empty.
        swipe(a, R.id.xListview, 0, "删除");
        confirm();
        waitFor(() -> draftLine() == null);
        waitRows(a, R.id.xListview, 0);
    }

    /** 清空 empties the supplier's draft after confirmation. */
    @Test
    public void clearTheDraft() {
        line(sup, apple, "4", "5", "个");
        // A count of -1 makes a return line, which the screen counts as 退货 rather than 入库.
        line(sup, pear, "3", "-1", "个");
        PurchaseActivity a = draft(sup, "甲供应商", 2);
        assertEquals("退货：1", text(a, R.id.tv_goods_rejected));
        click(a, R.id.btn_delete);
        confirm();
        waitRows(a, R.id.xListview, 0);
        // Clearing the draft removes both lines, so the total drops to ¥0.00.
        assertEquals("¥0.00", text(a, R.id.tv_all_money));
        assertTrue(read(co -> PurchaseHandlers.draftOf(co, sup).isEmpty()));
    }
}
