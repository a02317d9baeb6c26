/*
 * Tests the spec screens: the dimension list, groups and values in StandardsActivity, choosing
 * specs in a goods form and entering stock per spec combination. Each test logs in a new company.
 * Private helpers seed dimensions, groups, values and spec goods straight through TestServer posts
 * and read ids back from spec_get by position. The screens are then driven through the shared
 * helpers, and results are checked both on screen and in what GoodsHandlers reads for the company.
 * Tests that open a goods form call prefs().setStandards("1") first; with it set, the form shows
 * its specs row.
 */
package com.galbemex.zorder.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CommodityAddActivity;
import com.galbemex.zorder.activity.CommoditySpecStockActivity;
import com.galbemex.zorder.activity.CommodityStandardsListActivity;
import com.galbemex.zorder.activity.StandardsActivity;
import com.galbemex.zorder.activity.StandardsListActivity;
import com.galbemex.zorder.mydslv.DragSortListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import zorder.server.GoodsHandlers;
import zorder.server.TestServer;

/** Spec dimensions, their groups and values, picking specs for a goods, stock per spec. */
public class SpecTest extends GoodsScreens {
    private String phone, token;

    @Before
    public void login() {
        // A new phone and company per test, so the tests share no specs or goods.
        phone = nextPhone("1380005");
        token = loginNewCompany(phone);
    }

    /** A dimension with one group holding these values; returns the dimension's id. */
    private String addSpec(String name, String... values) {
        TestServer.post("f_zddapp_spec_add.do", "login_name", token, "dimension_name", name);
        JsonArray dims = TestServer.post("f_zddapp_spec_get.do", "login_name", token).getAsJsonArray("info");
        // The dimension just added is taken as the last entry of spec_get's info array.
        String id = dims.get(dims.size() - 1).getAsJsonObject().get("dimension_id").getAsString();
        // The group is named after the dimension with 组 appended, and its id comes from the
        // group_add reply.
        String group = TestServer.post("f_zddapp_spec_group_add.do", "login_name", token, "dimension_id", id,
                "group_name", name + "组").get("group_id").getAsString();
        // Values are added in the given order; detailId relies on that order when it indexes them.
        for (String v : values) TestServer.post("f_zddapp_spec_detail_add.do", "login_name", token, "group_id", group, "detail_name", v);
        return id;
    }

    /** The id of value i in the first group of dimension dim, as spec_get lists them. */
    private String detailId(int dim, int i) {
        // For example, detailId(1, 0) is the first value of the second dimension's first group.
        return TestServer.post("f_zddapp_spec_get.do", "login_name", token).getAsJsonArray("info").get(dim).getAsJsonObject()
                .getAsJsonArray("groupList").get(0).getAsJsonObject().getAsJsonArray("detailList").get(i).getAsJsonObject()
                .get("detail_id").getAsString();
    }

    /** Saves a goods with stock n in the first warehouse under one spec combination (detail ids joined by "&"). */
    private String addSpecGoods(String name, String combo, String n) {
        // The stock always goes into the company's first warehouse.
        String wh = TestServer.post("f_zddapp_warehouse_list.do", "login_name", token).getAsJsonArray("info").get(0)
                .getAsJsonObject().get("warehouse_id").getAsString();
        // One warehouse entry holding one combination: combo is a single detail id or several
        // joined by &, for instance red and L for two dimensions, and n is its stock.
        return addGoods(token, name, "50", "件", "specStock", "[{\"warehouse_id\":\"" + wh + "\",\"detailList\":[{\"detail_id\":\""
                + combo + "\",\"detail_number\":\"" + n + "\"}]}]");
    }

    private static void named(String name) {
        // Fills the dialog's input and confirms; every add and rename dialog here goes through
        // this.
        inDialog(R.id.et_input, name);
        confirm();
    }

    @Test
    public void dimensionsAddRenameDelete() {
        StandardsListActivity a = start(StandardsListActivity.class);
        click(a, R.id.btn_right);
        named("颜色");
        waitForToast("新增规格成功");
        waitRows(a, R.id.listview, 1);
        swipe(a, R.id.listview, 0, "修改");
        named("色彩");
        // Checking the count as well as the text shows the rename changed the one row instead of
        // adding one.
        waitFor(() -> rows(a, R.id.listview).getCount() == 1 && rowText(a, R.id.listview, 0, R.id.tv_name).equals("色彩"));

        // 尺码 is in use by a goods' stock: deleting it is refused; 色彩 goes.
        String size = addSpec("尺码", "L");
        // detailId(1, 0) is 尺码's value L, and stock 2 under it ties 尺码 to a goods.
        addSpecGoods("T恤", detailId(1, 0), "2");
        click(a, R.id.btn_left);
        // A new screen reloads the list, which now includes 尺码, added on the server meanwhile.
        StandardsListActivity b = start(StandardsListActivity.class);
        waitRows(b, R.id.listview, 2);
        // Row 1 is 尺码 (refused), and row 0, deleted next, is 色彩.
        swipe(b, R.id.listview, 1, "删除");
        confirm();
        waitForToast("该规格已和商品关联，无法删除");
        swipe(b, R.id.listview, 0, "删除");
        confirm();
        waitForToast("删除规格成功");
        waitRows(b, R.id.listview, 1);
        // Only 尺码 is left, as dimension 0.
        assertEquals(size, read(phone, co -> GoodsHandlers.dimensions(co).get(0).dimension_id));
    }

    /**
     * Each group row holds its own value list, also under the id R.id.listview.
     */
    private static View group(StandardsActivity a, int i) {
        return row(a.findViewById(R.id.listview), i);
    }

    /**
     * Names of the values in the first dimension's first group, in the order spec_get returns
     * them.
     */
    private List<String> values() {
        List<String> l = new ArrayList<>();
        JsonObject g = TestServer.post("f_zddapp_spec_get.do", "login_name", token).getAsJsonArray("info").get(0)
                .getAsJsonObject().getAsJsonArray("groupList").get(0).getAsJsonObject();
        for (int i = 0; i < g.getAsJsonArray("detailList").size(); i++)
            l.add(g.getAsJsonArray("detailList").get(i).getAsJsonObject().get("detail_name").getAsString());
        return l;
    }

    @Test
    public void groupsAndValuesWithDragReorder() throws Exception {
        TestServer.post("f_zddapp_spec_add.do", "login_name", token, "dimension_name", "颜色");
        String dim = TestServer.post("f_zddapp_spec_get.do", "login_name", token).getAsJsonArray("info").get(0)
                .getAsJsonObject().get("dimension_id").getAsString();
        // The screen takes the dimension's id as an extra, so it is created on the server first.
        StandardsActivity a = start(StandardsActivity.class,
                new Intent(context(), StandardsActivity.class).putExtra("dimension_id", dim));
        click(a, R.id.tv_groupAdd);
        named("暖色");
        waitRows(a, R.id.listview, 1);
        // img_updata opens the rename dialog for that group.
        group(a, 0).findViewById(R.id.img_updata).performClick();
        named("暖色系");
        waitForToast("修改分组成功");
        group(a, 0).findViewById(R.id.rl_bg).performClick();
        String[] colours = {"红", "橙", "黄"};
        for (int i = 0; i < 3; i++) {
            group(a, 0).findViewById(R.id.tv_detailAdd).performClick();
            named(colours[i]);
            // n is copied into a local because the lambda below needs an effectively final value.
            int n = i + 1;
            waitFor(() -> ((ListView) group(a, 0).findViewById(R.id.listview)).getAdapter().getCount() == n);
        }
        assertEquals("[红, 橙, 黄]", values().toString());

        // A drag of 红 onto 黄's place swaps the two.
        DragSortListView details = group(a, 0).findViewById(R.id.listview);
        // The list's private drop listener is called through reflection in place of a drag
        // gesture; drop(0, 2) moves 红 from 0 to 2.
        Field drop = DragSortListView.class.getDeclaredField("mDropListener");
        drop.setAccessible(true);
        ((DragSortListView.DropListener) drop.get(details)).drop(0, 2);
        // The server order changes first; the next wait checks the list shown on screen.
        waitFor(() -> values().toString().equals("[黄, 橙, 红]"));
        ListView shown = group(a, 0).findViewById(R.id.listview);
        waitFor(() -> ((TextView) shown.getAdapter().getView(0, null, shown).findViewById(R.id.tv_name)).getText().toString().equals("黄"));

        // After the swap, position 1 is 橙.
        View orange = shown.getAdapter().getView(1, null, shown);
        orange.findViewById(R.id.img_delete).performClick();
        confirm();
        waitForToast("删除详情成功");
        assertEquals("[黄, 红]", values().toString());
        // The group rename from earlier reached the server.
        assertEquals("暖色系", read(phone, co -> GoodsHandlers.groups(co).get(0).group_name));
    }

    /** With specs on, a goods takes up to three specs, and its stock is entered per spec value. */
    @Test
    public void pickSpecsAndStockPerCombination() {
        addSpec("颜色", "红", "蓝");
        addSpec("尺码", "L");
        addSpec("材质", "棉");
        addSpec("款式", "圆领");
        prefs().setStandards("1");
        CommodityAddActivity form = form(1, null);
        // With specs turned on, the form shows its specs row.
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_standards).getVisibility());
        click(form, R.id.tv_standards_name);
        Intent started = nextStarted(form);
        CommodityStandardsListActivity pick = start(CommodityStandardsListActivity.class, started);
        waitRows(pick, R.id.listview, 4);
        // Checking a fourth dimension is refused, which leaves the first three checked.
        for (int i = 0; i < 4; i++)
            row(pick.findViewById(R.id.listview), i).findViewById(R.id.rl_check).performClick();
        waitForToast("规格只能选择三种");
        click(pick, R.id.btn_left);
        // Hands the picker's result back to the form, as a finished activity would.
        answer(form, started, pick);
        assertEquals("颜色,尺码,材质", text(form, R.id.tv_standards_name));

        click(form, R.id.rl_stock);
        Intent stockIntent = nextStarted(form);
        assertEquals(CommoditySpecStockActivity.class.getName(), stockIntent.getComponent().getClassName());
        CommoditySpecStockActivity s = start(CommoditySpecStockActivity.class, stockIntent);
        // Two combinations: 2 colours × 1 size × 1 material, with 红,L,棉 first.
        waitRows(s, R.id.rightListView, 2);
        assertEquals("红,L,棉", rowText(s, R.id.rightListView, 0, R.id.tv_name));
        for (int i = 0; i < 2; i++) {
            View row = row(s.findViewById(R.id.rightListView), i);
            ((TextView) row.findViewById(R.id.et_number)).setText(i == 0 ? "5" : "6");
        }
        click(s, R.id.btn_right);
        answer(form, stockIntent, s);
        type(form, R.id.et_name, "卫衣");
        type(form, R.id.l1_et_price_01, "件");
        type(form, R.id.l1_et_price_03, "99");
        click(form, R.id.btn_right);
        waitFor(() -> goodsNamed(phone, "卫衣") != null);
        String id = goodsNamed(phone, "卫衣").id;
        // The stock read with an empty warehouse argument is 11, the 5 + 6 entered above.
        assertEquals(11.0, read(phone, co -> GoodsHandlers.stock(co, id, "")), 0);
        // 4 here and 2 in specsOfGoodsLoaded match the spec values the goods uses (红, 蓝, L, 棉
        // against 红, L).
        assertEquals(4, goodsNamed(phone, "卫衣").specDetails.size());
        // A value that a goods keeps stock under can no longer be deleted.
        assertEquals("2", TestServer.post("f_zddapp_spec_delete.do", "login_name", token, "dimension_id",
                read(phone, co -> GoodsHandlers.dimensions(co).get(0).dimension_id)).get("state").getAsString());
    }

    /** The spec-stock screen opened from a goods form: its first combination and that stock in the first warehouse. */
    private static String firstSpecStock(CommodityAddActivity form) {
        // Returns name and stock of the first combination, such as 红,L 2.
        click(form, R.id.rl_stock);
        CommoditySpecStockActivity s = startNext(form, CommoditySpecStockActivity.class);
        waitRows(s, R.id.rightListView, 1);
        return rowText(s, R.id.rightListView, 0, R.id.tv_name) + " " + rowText(s, R.id.rightListView, 0, R.id.et_number);
    }

    /** A spec goods shows its specs when viewed, and an edit keeps them. */
    @Test
    public void specsOfGoodsLoaded() {
        addSpec("颜色", "红", "蓝");
        addSpec("尺码", "L");
        // Joining two detail ids with & makes one combination, 红 and L, holding 2.
        String id = addSpecGoods("T恤", detailId(0, 0) + "&" + detailId(1, 0), "2");
        prefs().setStandards("1");
        // Mode 2 views the goods; mode 3 below edits it.
        CommodityAddActivity view = form(2, id);
        assertEquals("颜色,尺码", text(view, R.id.tv_standards_name));
        assertEquals("红,L 2", firstSpecStock(view));

        CommodityAddActivity edit = form(3, id);
        assertEquals("颜色,尺码", text(edit, R.id.tv_standards_name));
        assertEquals("红,L 2", firstSpecStock(edit));
        type(edit, R.id.et_name, "短袖");
        click(edit, R.id.btn_right);
        // A successful save finishes the form.
        waitFor(() -> edit.isFinishing());
        assertEquals(2, goodsNamed(phone, "短袖").specDetails.size());
        // The edit kept both specs and the stock of 2.
        assertEquals(2.0, read(phone, co -> GoodsHandlers.stock(co, id, "")), 0);
    }

    /** A warehouse added while a spec goods is edited: its rows show 0, the first keeps its own stock (no crash). */
    @Test
    public void specStockMatchedByWarehouse() {
        addSpec("颜色", "红");
        String id = addSpecGoods("T恤", detailId(0, 0), "2");
        prefs().setStandards("1");
        CommodityAddActivity edit = form(3, id);
        // The warehouse is added after the form has loaded, so the form's spec stock covers only
        // the first warehouse.
        TestServer.post("f_zddapp_warehouse_add.do", "login_name", token, "warehouse_name", "二号库", "enable", "1",
                "default", "0", "comment", "");
        click(edit, R.id.rl_stock);
        CommoditySpecStockActivity s = startNext(edit, CommoditySpecStockActivity.class);
        // The left list shows both warehouses; the right list shows the selected warehouse's
        // combinations.
        waitRows(s, R.id.leftListView, 2);
        assertEquals("2", rowText(s, R.id.rightListView, 0, R.id.et_number));
        row(s.findViewById(R.id.leftListView), 1).findViewById(R.id.ll_bg).performClick();
        // Picking the new warehouse shows 0, while the first warehouse still showed its own 2.
        assertEquals("0", rowText(s, R.id.rightListView, 0, R.id.et_number));
    }

    /** A dimension whose groups differ in size: unchecking it is refused while one value holds stock. */
    @Test
    public void stockedSpecNotUnchecked() {
        String dim = addSpec("颜色", "红");
        String red = detailId(0, 0);
        // A second group, 冷色, gives the dimension groups of different sizes: one value against
        // two.
        String cold = TestServer.post("f_zddapp_spec_group_add.do", "login_name", token, "dimension_id", dim,
                "group_name", "冷色").get("group_id").getAsString();
        for (String v : new String[] {"青", "蓝"})
            TestServer.post("f_zddapp_spec_detail_add.do", "login_name", token, "group_id", cold, "detail_name", v);
        // Stock 2 under 红 makes the dimension in use.
        String id = addSpecGoods("T恤", red, "2");
        prefs().setStandards("1");
        CommodityAddActivity edit = form(3, id);
        click(edit, R.id.tv_standards_name);
        CommodityStandardsListActivity pick = startNext(edit, CommodityStandardsListActivity.class);
        // Waits for the single dimension row to load already checked.
        waitFor(() -> rows(pick, R.id.listview).getCount() == 1 && rowText(pick, R.id.listview, 0, R.id.tv_check).equals("1"));
        row(pick.findViewById(R.id.listview), 0).findViewById(R.id.rl_check).performClick();
        assertNotNull("no refusal dialog", dialog());
        assertEquals("需要把相关规格库存清零后才能关闭\n选择的属性。", ((TextView) dialog().findViewById(R.id.tv_title)).getText().toString());
        // After the refusal the dimension is still checked.
        assertEquals("1", rowText(pick, R.id.listview, 0, R.id.tv_check));
    }
}
