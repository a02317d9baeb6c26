/*
 * Tests the template screens: the template list, the template editor with its header, column and
 * footer editors, and the preview. Each test starts one screen, takes the intent it starts next,
 * starts that screen from it, and passes the result back with answer, following a user's path from
 * list to editor to sub-editor. Each sub-editor saves its part to the test server, so tests read
 * the stored template back from the company's print_stencil table through storedStencil and
 * storedStencilIds. The header, column and footer parts are stored as JSON whose entries carry
 * title_name and is_checked, and the columns also carry title_width.
 */
package com.galbemex.zorder.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.PrintFooterActivity;
import com.galbemex.zorder.activity.PrintHeaderActivity;
import com.galbemex.zorder.activity.PrintListActivity;
import com.galbemex.zorder.activity.PrintPreviewActivity;
import com.galbemex.zorder.activity.PrintStencilActivity;
import com.galbemex.zorder.activity.PrintStencilListActivity;
import com.galbemex.zorder.module.PrintStencilData;
import com.galbemex.zorder.module.PrintStencilDefaultData;
import com.galbemex.zorder.module.PrintWidthData;
import com.galbemex.zorder.utils.GsonUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zorder.server.PrintHandlers;
import zorder.server.TestServer;

/** Making, previewing and deleting print templates. */
public class StencilTest extends PrintScreens {

    /**
     * The stored template with this id, or null when no template has it.
     */
    static PrintHandlers.Stencil storedStencil(String phone, String id) {
        return read(phone, co -> {
            for (PrintHandlers.Stencil s : co.<PrintHandlers.Stencil>table("print_stencil")) if (s.stencil_id.equals(id)) return s;
            return null;
        });
    }

    /**
     * Collects each entry's title_name in order; with checkedOnly, entries whose is_checked is
     * false are left out, so the result lists only the fields a template prints.
     */
    static List<String> titles(JsonArray entries, boolean checkedOnly) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            JsonObject e = entries.get(i).getAsJsonObject();
            if (!checkedOnly || e.get("is_checked").getAsBoolean()) l.add(e.get("title_name").getAsString());
        }
        return l;
    }

    /** A finger on list row `from`'s drag handle, moved to row `to` and lifted. */
    static void drag(ListView list, int from, int to) {
        // The handle's drawing rect is in its own coordinates; offsetDescendantRectToMyCoords
        // moves it into the list's coordinates, where touch events are read. The drop point is the
        // middle of the target row, and both rows must be laid-out list children, which is why the
        // dragging test asks for a tall screen.
        View handle = list.getChildAt(from).findViewById(R.id.drag_handle);
        Rect r = new Rect();
        handle.getDrawingRect(r);
        list.offsetDescendantRectToMyCoords(handle, r);
        int x = r.centerX(), y = r.centerY();
        int toY = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2;
        // Down, move and up share one down time and are 50 ms apart, so they read as one gesture
        // from the handle to the target row.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /**
     * A new sales template: the header's shop name and its QR code, the 条码 column with
     * widths that fit (too wide is refused) and 备注 dragged before 货品名称, the 应付 footer entry.
     */
    @Test
    @Config(qualifiers = "h2400dp") // all column rows on screen, to drag them
    public void createTemplate() {
        String phone = "13130001371";
        loginNewCompany(phone);
        PrintStencilListActivity list = start(PrintStencilListActivity.class,
                new Intent(context(), PrintStencilListActivity.class).putExtra("type", "0"));
        // The list's right button opens the editor for a new template of the list's type.
        click(list, R.id.btn_right);
        Intent open = nextStarted(list);
        PrintStencilActivity stencil = start(PrintStencilActivity.class, open);
        // Type 0 titles the editor 销售模版 (sales template).
        assertEquals("销售模版", text(stencil, R.id.tv_title));

        click(stencil, R.id.tv_header);
        Intent headerIntent = nextStarted(stencil);
        PrintHeaderActivity header = start(PrintHeaderActivity.class, headerIntent);
        ListView headerRows = header.findViewById(R.id.listView);
        // The first header row holds the shop name, which defaults to 店名.
        EditText name = headerRows.getChildAt(0).findViewById(R.id.et_name);
        assertEquals("店名", name.getText().toString());
        long t = SystemClock.uptimeMillis();
        // The field gets a touch-up and focus before its text is set, in the same order as a
        // user's tap followed by typing.
        name.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        name.requestFocus();
        name.setText("好运来商行");
        // Row 2 is the QR code entry, ticked here.
        headerRows.getChildAt(2).findViewById(R.id.rl_radiobutton).performClick();// 二维码
        click(header, R.id.btn_right);
        waitForToast("保存成功");
        answer(stencil, headerIntent, header);
        // The header save creates the template. Its id comes back as the header screen's result
        // and is used for every later save.
        String id = shadowOf(header).getResultIntent().getStringExtra("result");
        PrintHandlers.Stencil saved = storedStencil(phone, id);
        // A new template is named by its type and count: the first sales template is 销售模版1.
        assertEquals("销售模版1", saved.stencil_name);
        JsonObject h = saved.header.getAsJsonObject();
        assertEquals("好运来商行", h.getAsJsonArray("info").get(0).getAsJsonObject().get("title_name").getAsString());
        assertTrue(h.getAsJsonObject("QR_code").get("is_checked").getAsBoolean());

        click(stencil, R.id.tv_list);
        Intent listIntent = nextStarted(stencil);
        // The column editor is opened with that id, so its save goes to the same template.
        assertEquals(id, listIntent.getStringExtra("stencil_id"));
        PrintListActivity columns = start(PrintListActivity.class, listIntent);
        ListView pick = columns.findViewById(R.id.listView);
        assertEquals("条码", rowText(pick, 1, R.id.tv_title));
        // Ticking row 1 adds the 条码 column.
        pick.getChildAt(1).findViewById(R.id.rl_radiobutton).performClick();
        click(columns, R.id.tv02);
        // The width list is filled through the main looper, so the looper is run before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView widths = columns.findViewById(R.id.follow_list);
        // Nine columns are ticked now, and their widths leave a surplus of −1, so a save would
        // already be refused.
        assertEquals(9, widths.getAdapter().getCount());
        assertEquals("-1", text(columns, R.id.tv_surplus_width));
        ((EditText) widths.getChildAt(1).findViewById(R.id.et_width)).setText("5");
        // Raising row 1's width to 5 took 5 off the surplus, from −1 to −6.
        assertEquals("-6", text(columns, R.id.tv_surplus_width));
        click(columns, R.id.btn_right);
        // A negative surplus is refused with this toast, and nothing is saved.
        waitForToast("分开宽度不能为负数");
        ((EditText) widths.getChildAt(2).findViewById(R.id.et_width)).setText("10");
        // With row 2 set to 10 the surplus is exactly 0, which the save accepts.
        assertEquals("0", text(columns, R.id.tv_surplus_width));
        assertEquals("备注", ((TextView) widths.getChildAt(8).findViewById(R.id.name)).getText().toString());
        // Drags 备注 from row 8 to row 2; the wait checks the editor's dataList, so the save below
        // runs only after the reorder has reached that list.
        drag(widths, 8, 2);
        waitFor(() -> columns.dataList.indexOf(find(columns, "备注")) == 2);
        click(columns, R.id.btn_right);
        waitFor(columns::isFinishing);
        answer(stencil, listIntent, columns);
        JsonArray cols = storedStencil(phone, id).list.getAsJsonObject().getAsJsonArray("list");
        // The stored order has 条码 added at index 1 and 备注 moved to index 2, ahead of 货品名称; titles
        // keeps only the ticked columns.
        assertEquals(Arrays.asList("序", "条码", "备注", "货品名称", "规格", "数量", "单位", "单价", "金额"), titles(cols, true));
        // Row 1's typed width is stored as that column's title_width.
        assertEquals(5, cols.get(1).getAsJsonObject().get("title_width").getAsInt());

        click(stencil, R.id.tv_footer);
        Intent footerIntent = nextStarted(stencil);
        PrintFooterActivity footer = start(PrintFooterActivity.class, footerIntent);
        ((ListView) footer.findViewById(R.id.listView)).getChildAt(1).findViewById(R.id.rl_radiobutton).performClick();// 应付
        // Row 1 of the footer list, 应付, was ticked just above; the save then closes the footer
        // screen.
        click(footer, R.id.btn_right);
        waitFor(footer::isFinishing);
        answer(stencil, footerIntent, footer);
        // The footer screen returns the same template id it was opened with.
        assertEquals(id, shadowOf(footer).getResultIntent().getStringExtra("result"));
        assertTrue(titles(storedStencil(phone, id).footer.getAsJsonObject().getAsJsonArray("footer"), true).contains("应付"));

        // A freshly opened list shows the single saved template under its assigned name.
        PrintStencilListActivity again = start(PrintStencilListActivity.class,
                new Intent(context(), PrintStencilListActivity.class).putExtra("type", "0"));
        ListView rows = again.findViewById(R.id.xlistView);
        waitFor(() -> rows(rows).getCount() == 1);
        assertEquals("销售模版1", rowText(rows, 0, R.id.tv_name));
    }

    /** A saved template's preview lays the sample sales bill out by it. */
    @Test
    public void previewTemplate() {
        String token = loginNewCompany("13130001381");
        // The third argument is the header's shop name, which the preview prints as its first
        // line.
        String id = stencil(token, "0", "好运来商行");
        PrintStencilActivity stencil = start(PrintStencilActivity.class,
                new Intent(context(), PrintStencilActivity.class).putExtra("type", "0").putExtra("stencil_id", id));
        // Waits until listData holds the 13 entries of the loaded template, so the preview is not
        // opened on data that has not loaded yet.
        waitFor(() -> stencil.listData != null && stencil.listData.size() == 13);
        click(stencil, R.id.tv_preview);
        PrintPreviewActivity preview = start(PrintPreviewActivity.class, nextStarted(stencil));
        LinearLayout lines = preview.findViewById(R.id.container);
        List<String> l = new ArrayList<>();
        // Each preview line is one TextView in the container, read in order.
        for (int i = 0; i < lines.getChildCount(); i++) l.add(((TextView) lines.getChildAt(i)).getText().toString());
        assertEquals("好运来商行", l.get(0).trim());
        assertEquals("销售单", l.get(1).trim());
        // The sample bill's number and time are fixed, so the start of the third line is compared
        // exactly.
        assertTrue(l.get(2).startsWith("单号：DD_20190409_00011  日期：2019-04-09 10:36:22"));
        // The column header and a goods row are laid out in box-drawing cells, each padded to its
        // column's width.
        assertTrue(l.contains("│序│货品名称                        │规格        │数量  │单位│单价    │金额      │备注            │"));
        assertTrue(l.contains("│2 │洛神花茶(hc01)                  │1箱*10罐    │8     │箱  │80      │6400      │新旧款混        │"));
        // The last line is the footer, with its ticked fields on one line.
        assertEquals("折扣：85  减免：0.68  实付：100  本次欠款：5412  备注：周日发货", l.get(l.size() - 1));
    }

    /** A template the print settings use cannot be deleted; another one can. */
    @Test
    public void deleteTemplateUnlessInUse() {
        String phone = "13130001391";
        String token = loginNewCompany(phone);
        // Only this first template is put in the settings; the second one is not used there.
        String used = stencil(token, "0", "甲店");
        stencil(token, "0", "乙店");
        settings(token, MULTI, PRINTER, used, "");
        PrintStencilListActivity list = start(PrintStencilListActivity.class,
                new Intent(context(), PrintStencilListActivity.class).putExtra("type", "0"));
        ListView rows = list.findViewById(R.id.xlistView);
        waitFor(() -> rows(rows).getCount() == 2);
        // Swiping row 0 and choosing 删除 tries to delete the template in use, which is refused.
        swipe(rows, 0, "删除");
        waitForToast("该模版已被使用，无法删除");
        swipe(rows, 1, "删除");
        // The second template is deleted, and the list reloads with one row.
        waitForToast("删除成功");
        waitFor(() -> rows(rows).getCount() == 1);
        assertEquals("销售模版1", rowText(rows, 0, R.id.tv_name));
        // The one template left in the store is the one in use.
        assertEquals(used, storedStencilIds(phone).get(0));
        assertEquals(1, storedStencilIds(phone).size());
    }

    /** A template saved so far with its header only opens with that header, not the defaults. */
    @Test
    public void openTemplateWithHeaderOnly() throws Exception {
        String token = loginNewCompany("13130001372");
        // Copies the default sales header and renames the shop, then saves it alone with an empty
        // stencil_id, which creates a new template that has a header but no list or footer.
        JSONObject h = new PrintStencilDefaultData().saleJson.getJSONObject("info").getJSONObject("header");
        h.getJSONArray("info").getJSONObject(0).put("title_name", "好运来商行");
        String id = TestServer.post("f_zddapp_print_save.do", "login_name", token, "header", h.toString(),
                "stencil_id", "", "type", "0").get("stencil_id").getAsString();
        PrintStencilActivity stencil = start(PrintStencilActivity.class,
                new Intent(context(), PrintStencilActivity.class).putExtra("type", "0").putExtra("stencil_id", id));
        // Once footerData is set, the editor's load has finished, so the header button opens with
        // the loaded data.
        waitFor(() -> stencil.footerData != null);
        click(stencil, R.id.tv_header);
        PrintHeaderActivity header = start(PrintHeaderActivity.class, nextStarted(stencil));
        EditText name = ((ListView) header.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.et_name);
        // The header editor shows the saved shop name rather than the default 店名.
        assertEquals("好运来商行", name.getText().toString());
    }

    /** A stock template's footer entry left without a name is refused, not saved. */
    @Test
    public void refuseStockFooterWithoutName() throws Exception {
        String phone = "13130001373";
        loginNewCompany(phone);
        JSONObject info = new PrintStencilDefaultData().stockJson.getJSONObject("info");
        // Footer entry 5 of the default stock template gets an empty name.
        info.getJSONObject("footer").getJSONArray("footer").getJSONObject(5).put("title_name", "");
        // The edited footer is parsed into the bean class the footer editor takes and is passed as
        // the infoBeanX extra, with type 1 and an empty stencil id.
        PrintStencilData.InfoBeanX.FooterBeanX footer =
                GsonUtil.parseJsonWithGson(info.toString(), PrintStencilData.InfoBeanX.class).getFooter();
        PrintFooterActivity a = start(PrintFooterActivity.class, new Intent(context(), PrintFooterActivity.class)
                .putExtra("type", "1").putExtra("stencil_id", "").putExtra("infoBeanX", footer));
        click(a, R.id.btn_right);
        // The save is refused with a toast asking for a name.
        waitForToast("请输入名称");
        settle();
        // settle lets any pending work finish, so an empty table shows that no template was saved.
        assertEquals(0, storedStencilIds(phone).size());
    }

    /** The header editor opened without a header saves nothing and stays open. */
    @Test
    public void saveWithoutHeader() {
        loginNewCompany("13130001374");
        // Opened with only a type and no header extra.
        PrintHeaderActivity a = start(PrintHeaderActivity.class,
                new Intent(context(), PrintHeaderActivity.class).putExtra("type", "0"));
        click(a, R.id.btn_right);
        settle();
        // The screen is still open after the save click.
        assertEquals(false, a.isFinishing());
    }

    /**
     * The ids of all the company's stored templates, in table order.
     */
    static List<String> storedStencilIds(String phone) {
        return read(phone, co -> {
            List<String> l = new ArrayList<>();
            for (PrintHandlers.Stencil s : co.<PrintHandlers.Stencil>table("print_stencil")) l.add(s.stencil_id);
            return l;
        });
    }

    /**
     * Returns the element of the data list itself with this title, or null, so indexOf in the drag
     * check can find it; a missing title gives null and an index of −1.
     */
    static PrintWidthData find(PrintListActivity a, String title) {
        for (PrintWidthData d : a.dataList) if (d.getTitle().equals(title)) return d;
        return null;
    }
}
