/*
 * Tests goods categories: the first-level and second-level category screens, the picker that the
 * goods form starts, and a category list that arrives without sub-lists. Before each test a new
 * company logs in, and the goods edit and delete rights are cached as granted. Categories are
 * seeded by posting to f_zddapp_goods_type_save.do, and typeId reads them back in stored order.
 * Names are entered in a dialog that named fills and confirms.
 */
package com.galbemex.zorder.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.ClassifyActivity;
import com.galbemex.zorder.activity.ClassifyAddFirstActivity;
import com.galbemex.zorder.activity.ClassifyAddSecondActivity;
import com.galbemex.zorder.activity.CommodityAddActivity;
import com.galbemex.zorder.utils.SharedPreferenceutils;

import org.junit.Before;
import org.junit.Test;

import zorder.server.TestServer;

/** Choosing a goods' category, and the two levels of categories. */
public class ClassifyTest extends GoodsScreens {
    private String phone, token;

    @Before
    public void login() {
        phone = nextPhone("1380004");
        token = loginNewCompany(phone);
        // The goods permissions as the start screens cache them from the role request.
        SharedPreferenceutils prefs = prefs();
        prefs.setGoodsedit("1");
        prefs.setGoodsdelete("1");
    }

    /**
     * Id of the company's i-th stored category, in GoodsHandlers.types order. With 酒水 then 啤酒
     * added, index 0 is 酒水 and index 1 is 啤酒.
     */
    private String typeId(int i) {
        return read(phone, co -> zorder.server.GoodsHandlers.types(co).get(i).id);
    }

    /**
     * The empty id makes the server create the category. parent is "0" for a first-level category,
     * or the id of the first-level one for a child.
     */
    private void addType(String name, String parent) {
        TestServer.post("f_zddapp_goods_type_save.do", "login_name", token, "goo_type", name, "goo_parent", parent, "id", "");
    }

    /**
     * Fills the open name dialog and confirms it; adding and renaming both use it.
     */
    private static void named(String name) {
        inDialog(R.id.et_gootype, name);
        confirm();
    }

    @Test
    public void firstLevelAddRenameDelete() {
        ClassifyAddFirstActivity a = start(ClassifyAddFirstActivity.class);
        click(a, R.id.btn_right);
        // An empty name is refused, and the toast is read at once rather than waited for.
        named("");
        assertEquals("请填写分类名称", toast());
        named("饮料");
        waitRows(a, R.id.listview, 1);
        click(a, R.id.btn_right);
        // A second 饮料 is refused as already present.
        named("饮料");
        waitForToast("该分类已存在");
        swipe(a, R.id.listview, 0, "修改");
        named("酒水");
        waitFor(() -> rowText(a, R.id.listview, 0, R.id.tv_name).equals("酒水"));

        // A child is added on the server under the renamed first-level category, which can then no
        // longer be deleted.
        addType("啤酒", typeId(0));
        swipe(a, R.id.listview, 0, "删除");
        confirm();
        waitForToast("当前一级分类下有二级分类，不可删除");
    }

    @Test
    public void secondLevelAddRenameDelete() {
        // Parent "0" makes 酒水 first-level, so the first screen lists one row, and tapping that row
        // starts its second-level screen.
        addType("酒水", "0");
        ClassifyAddFirstActivity first = start(ClassifyAddFirstActivity.class);
        waitRows(first, R.id.listview, 1);
        tapRow(first, R.id.listview, 0);
        ClassifyAddSecondActivity a = start(ClassifyAddSecondActivity.class, nextStarted(first));
        click(a, R.id.btn_right);
        named("啤酒");
        waitRows(a, R.id.listview, 1);
        click(a, R.id.btn_right);
        named("黄酒");
        waitRows(a, R.id.listview, 2);
        swipe(a, R.id.listview, 0, "修改");
        named("白酒");
        waitFor(() -> rowText(a, R.id.listview, 0, R.id.tv_name).equals("白酒"));

        // A category that goods are in stays; an empty one goes.
        addGoods(token, "二锅头", "10", "瓶", "goo_typeid", typeId(1), "goo_type", "白酒");
        swipe(a, R.id.listview, 0, "删除");
        confirm();
        waitForToast("删除失败");
        swipe(a, R.id.listview, 1, "删除");
        confirm();
        waitRows(a, R.id.listview, 1);
        assertEquals(2, (int) read(phone, co -> zorder.server.GoodsHandlers.types(co).size()));
    }

    /** Without the edit right the swipe menu holds only 删除, and it deletes (both levels). */
    @Test
    public void deleteWithoutEditRight() {
        // Only the edit right is withdrawn; the delete right set at login stays.
        prefs().setGoodsedit("0");
        addType("酒水", "0");
        addType("饮料", "0");
        addType("啤酒", typeId(0));
        ClassifyAddFirstActivity first = start(ClassifyAddFirstActivity.class);
        waitRows(first, R.id.listview, 2);
        // Row 1 is 饮料, which has no children, so it goes. 酒水's only child is then deleted on its
        // own screen, leaving one category stored.
        swipe(first, R.id.listview, 1, "删除");
        confirm();
        waitRows(first, R.id.listview, 1);
        tapRow(first, R.id.listview, 0);
        ClassifyAddSecondActivity second = start(ClassifyAddSecondActivity.class, nextStarted(first));
        waitRows(second, R.id.listview, 1);
        swipe(second, R.id.listview, 0, "删除");
        confirm();
        waitRows(second, R.id.listview, 0);
        assertEquals(1, (int) read(phone, co -> zorder.server.GoodsHandlers.types(co).size()));
    }

    /** A category that comes without its sub-category list shows as one without sub-categories. */
    @Test
    public void categoryWithoutSubList() {
        ClassifyActivity c = start(ClassifyActivity.class, new Intent(context(), ClassifyActivity.class)
                .putExtra("goo_type", "").putExtra("goo_typeid", ""));
        // A list reply is fed straight to the screen's getGoodsType handler as message 1, holding
        // a category with no sub-list field. Its row must hide btn_icon and show an empty grid.
        c.getGoodsType.obtainMessage(1, "{\"state\":\"1\",\"info\":[{\"id\":\"1\",\"goo_type\":\"饮料\"}]}").sendToTarget();
        waitRows(c, R.id.listview, 1);
        View row = row((ListView) c.findViewById(R.id.listview), 0);
        assertEquals(View.GONE, row.findViewById(R.id.btn_icon).getVisibility());
        assertEquals(0, ((GridView) row.findViewById(R.id.gridView)).getCount());
    }

    /** The goods form's category comes back from the category screen and is saved with the goods. */
    @Test
    public void chooseCategoryForGoods() {
        addType("酒水", "0");
        addType("啤酒", typeId(0));
        CommodityAddActivity form = start(CommodityAddActivity.class,
                new Intent(context(), CommodityAddActivity.class).putExtra("type", 1));
        // btn_classify starts the picker for a result. The row's rl_content opens its grid of
        // children, and tapping the first child selects 啤酒.
        click(form, R.id.btn_classify);
        Intent started = nextStarted(form);
        ClassifyActivity c = start(ClassifyActivity.class, started);
        waitRows(c, R.id.listview, 1);
        ListView list = c.findViewById(R.id.listview);
        View row = row(list, 0);
        row.findViewById(R.id.rl_content).performClick();
        GridView grid = row.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_content).performClick();
        assertEquals("啤酒", text(c, R.id.tv_selected));
        // btn_left closes the picker, and its result gives the form the chosen category.
        click(c, R.id.btn_left);
        answer(form, started, c);
        assertEquals("啤酒", text(form, R.id.btn_classify));
        type(form, R.id.et_name, "青岛");
        type(form, R.id.l1_et_price_01, "瓶");
        type(form, R.id.l1_et_price_03, "4");
        click(form, R.id.btn_right);
        waitFor(() -> goodsNamed(phone, "青岛") != null);
        // typeId(1) is the child 啤酒, so the goods stores the second-level id.
        assertEquals(typeId(1), goodsNamed(phone, "青岛").goo_typeid);
    }
}
