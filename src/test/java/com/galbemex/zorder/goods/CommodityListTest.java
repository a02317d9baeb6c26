/*
 * Tests the goods list screen against the test server. Before each test, seed gives a new company
 * the category 水果 with the child 香蕉类, a second warehouse and three goods: 苹果 at 5 in 水果 with
 * barcode 690001 and 7 in that warehouse, 香蕉 at 3 in the child, and 茶叶 at 20 with no category.
 * Each test opens CommodityActivity and drives it through helpers inherited from GoodsScreens.
 * Replies arrive asynchronously, so checks wait on row counts or texts instead of asserting at
 * once.
 */
package com.galbemex.zorder.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CommodityActivity;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

import zorder.server.GoodsHandlers;
import zorder.server.TestServer;

/** The goods list, its filters, sorting, the built-in scanner and deleting. */
public class CommodityListTest extends GoodsScreens {
    /**
     * Set afresh by seed for each test: apple is the id addGoods returns, store2 the second
     * warehouse's id, and typeId and childId the two category ids.
     */
    private String PHONE, token, typeId, childId, apple, store2;

    @Before
    public void seed() {
        PHONE = nextPhone("1380001");
        token = loginNewCompany(PHONE);
        TestServer.post("f_zddapp_goods_type_save.do", "login_name", token, "goo_type", "水果", "goo_parent", "0", "id", "");
        // The new category is read back at index 0 of the company's types, and the child saved
        // next is read at index 1.
        typeId = read(PHONE, co -> GoodsHandlers.types(co).get(0).id);
        // goo_parent set to typeId makes 香蕉类 a child of 水果, which the drawer later shows under it.
        TestServer.post("f_zddapp_goods_type_save.do", "login_name", token, "goo_type", "香蕉类", "goo_parent", typeId, "id", "");
        childId = read(PHONE, co -> GoodsHandlers.types(co).get(1).id);
        TestServer.post("f_zddapp_warehouse_add.do", "login_name", token, "warehouse_name", "二号库", "enable", "1",
                "default", "0", "comment", "");
        // Index 1 is the warehouse just added; index 0 is the company's first warehouse.
        store2 = TestServer.post("f_zddapp_warehouse_list.do", "login_name", token).getAsJsonArray("info")
                .get(1).getAsJsonObject().get("warehouse_id").getAsString();
        // The warehouse array puts 7 苹果 into 二号库, the number the warehouse filter shows later.
        apple = addGoods(token, "苹果", "5", "个", "goo_typeid", typeId, "goo_type", "水果", "goo_barcode", "690001",
                "warehouse", "[{\"warehouse_id\":\"" + store2 + "\",\"number\":7}]");
        addGoods(token, "香蕉", "3", "斤", "goo_typeid", childId, "goo_type", "香蕉类");
        // No type keys are passed, so only addGoods's default goo_typeid 0 is sent and 茶叶 stays
        // uncategorised.
        addGoods(token, "茶叶", "20", "盒");
    }

    private CommodityActivity open() {
        CommodityActivity a = start(CommodityActivity.class);
        // Waiting for all three seeded rows means every test starts from the full, unfiltered
        // list.
        waitRows(a, R.id.listview, 3);
        return a;
    }

    /** The search box fires its query half a second after typing. */
    private static void typed() {
        // 600 ms passes the half-second delay, so the pending query runs before the caller waits
        // for rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static String first(CommodityActivity a) {
        return rowText(a, R.id.listview, 0, R.id.tv_title);
    }

    @Test
    public void browseSearchAndFilterByCategoryAndWarehouse() {
        CommodityActivity a = open();
        assertEquals("记录:3", text(a, R.id.tv_all_count));

        // Only 茶叶 contains 茶.
        type(a, R.id.et_name, "茶");
        typed();
        waitRows(a, R.id.listview, 1);
        assertEquals("茶叶", first(a));
        type(a, R.id.et_name, "");
        typed();
        waitRows(a, R.id.listview, 3); // else this late reply overwrites the next filter's

        // The drawer: 全部, 未分类, 水果 (with 香蕉类 under it).
        ExpandableListView drawer = a.findViewById(R.id.expandableListView);
        waitFor(() -> drawer.getExpandableListAdapter().getGroupCount() == 3);
        // Flat positions 0 to 3 are 全部, 未分类, 水果 and its child 香蕉类, and 未分类 leaves only 茶叶.
        drawer.performItemClick(null, 1, 0);
        waitFor(() -> rows(a, R.id.listview).getCount() == 1 && first(a).equals("茶叶"));
        drawer.performItemClick(null, 2, 0);
        // 水果 also lists its child category's goods, so 苹果 and 香蕉 give two rows.
        waitRows(a, R.id.listview, 2);
        drawer.performItemClick(null, 3, 0);
        waitFor(() -> rows(a, R.id.listview).getCount() == 1 && first(a).equals("香蕉"));
        drawer.performItemClick(null, 0, 0);
        waitRows(a, R.id.listview, 3);

        // Warehouse 二号库 holds 7 apples; the stock column then shows that warehouse's stock.
        click(a, R.id.btn_warehouse);
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        popup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ListView names = popup.getContentView().findViewById(R.id.listView);
        // Position 2 in the popup's list picks 二号库, which the button then shows.
        names.performItemClick(null, 2, 0);
        waitFor(() -> text(a, R.id.btn_warehouse).equals("二号库"));
        // Row 2 holds 苹果 in this list, and its stock column switches to the 7 units stored in 二号库.
        waitFor(() -> rowText(a, R.id.listview, 2, R.id.tv_number).equals("库存:7个"));
    }
    @Test
    public void sortByPriceBothWays() {
        CommodityActivity a = open();
        // Prices are 苹果 5, 香蕉 3 and 茶叶 20, so the first click puts 香蕉 (3) first and the second
        // click reverses it to 茶叶 (20).
        click(a, R.id.btn_money);
        waitFor(() -> first(a).equals("香蕉"));
        click(a, R.id.btn_money);
        waitFor(() -> first(a).equals("茶叶"));
        click(a, R.id.btn_name);
        waitFor(() -> first(a).equals("香蕉"));
    }

    /** The built-in scanner's broadcast puts the code into the search, which finds the goods by barcode. */
    @Test
    public void scannerFindsGoodsByBarcode() {
        CommodityActivity a = open();
        // An empty barcode is refused with a toast and does not search.
        a.sendBroadcast(new Intent("com.barcode.sendBroadcast").putExtra("BARCODE", ""));
        waitForToast("扫码失败");
        a.sendBroadcast(new Intent("com.barcode.sendBroadcast").putExtra("BARCODE", "690001"));
        // The code lands in the search box, so the same delay applies before 690001 matches 苹果.
        typed();
        waitRows(a, R.id.listview, 1);
        assertEquals("苹果", first(a));
    }

    /** Deleting asks first; a goods that a bill has moved is in use and stays. */
    @Test
    public void deleteUnlessInUse() {
        // Moving 2 of 苹果's 7 units out of 二号库 marks it as used, so its delete is refused below.
        read(PHONE, co -> {
            GoodsHandlers.move(co, apple, store2, -2); // as a sales order shipping 2 would
            return null;
        });
        CommodityActivity a = open();
        swipe(a, R.id.listview, 2, "删除");
        confirm();
        waitForToast("删除失败，当前信息已被使用");
        swipe(a, R.id.listview, 0, "删除");
        confirm();
        waitRows(a, R.id.listview, 2);
        // The server no longer has 茶叶 but still has 苹果.
        assertEquals(null, goodsNamed(PHONE, "茶叶"));
        assertEquals("苹果", goodsNamed(PHONE, "苹果").goo_name);
    }

    /** A search after paging starts again at page 1, so its next page follows on without a gap. */
    @Test
    public void searchAfterPagingPagesFromTheStart() {
        // Thirty 梨 goods make 33 in all, more than two pages of 15.
        for (int i = 10; i < 40; i++) addGoods(token, "梨" + i, "1", "个");
        CommodityActivity a = start(CommodityActivity.class);
        waitRows(a, R.id.listview, 15);
        a.onLoadMore();
        waitRows(a, R.id.listview, 30);
        type(a, R.id.et_name, "梨");
        typed();
        // The search resets to page 1 of the 30 梨 matches. Page 3 would hold none, so the next
        // load only reaches 30 if paging restarted.
        waitRows(a, R.id.listview, 15);
        a.onLoadMore();
        waitRows(a, R.id.listview, 30);
    }
}
