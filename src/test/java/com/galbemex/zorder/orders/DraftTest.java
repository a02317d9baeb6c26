package com.galbemex.zorder.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CommodityActivity;
import com.galbemex.zorder.activity.CommodityAddActivity;
import com.galbemex.zorder.activity.CreatStorageActivity;
import com.galbemex.zorder.activity.CreateActivity;
import com.galbemex.zorder.activity.CustomerActivity;
import com.galbemex.zorder.module.CommodityData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cc.xiaobaicz.qrcode.activity.CaptureActivity;
import zorder.server.OrderHandlers;
import zorder.server.TestServer;

/** The customer's order draft (开单). */
public class DraftTest extends OrderScreens {

    /** A customer picked through CustomerActivity (type 4) brings back their draft with its totals. */
    @Test
    public void startOrResumeCustomerDraft() {
        Shop s = shop("19000000791");
        draftLine(s, s.goods, "瓶", "10", "2");
        draftLine(s, s.goods, "瓶", "10", "-1");
        ActivityController<CreateActivity> c = Robolectric.buildActivity(CreateActivity.class).setup();
        CreateActivity a = c.get();
        click(a, R.id.btn_right);
        waitForToast("请选择客户并添加货物");
        click(a, R.id.btn_user);
        Intent pick = started(a, CustomerActivity.class);
        assertEquals(4, pick.getIntExtra("type", 0));
        c.pause();
        answer(a, pick, 1, new Intent().putExtra("result", customerBean(s)));
        c.resume();
        waitFor(() -> text(a, R.id.tv_all_money).equals("¥10.00"));
        assertEquals("张三", text(a, R.id.tv_name));
        assertEquals(Arrays.asList("销售：1", "¥20.00", "退货：1", "¥10.00"), Arrays.asList(text(a, R.id.tv_sales),
                text(a, R.id.tv_sales_money), text(a, R.id.tv_goods_rejected), text(a, R.id.tv_goods_rejected_money)));
    }

    /** Another level reprices the draft with the goods' prices for that level. */
    @Test
    public void changeDraftLevel() {
        Shop s = shop("19000000801");
        String level = TestServer.post("f_zddapp_customer_tag_save.do", "login_name", s.token, "id", "", "discount", "批发")
                .getAsJsonObject("info").get("id").getAsString();
        String tea = goods(s, "绿茶", "6902", 50, "priceList", "[{\"id\":\"" + level + "\",\"goo_type\":\"8\"}]");
        draftLine(s, tea, "箱", "100", "1");
        ActivityController<CreateActivity> c = Robolectric.buildActivity(CreateActivity.class,
                new Intent(context(), CreateActivity.class).putExtra("result", customerBean(s))).setup();
        CreateActivity a = c.get();
        // The picker opens once the levels are in; the lines' reload then marks the draft's level.
        waitFor(() -> {
            click(a, R.id.img_level_pick);
            return dialog() != null;
        });
        dialog().dismiss();
        c.pause().resume();
        waitRows(a, R.id.xListview, 1);
        click(a, R.id.img_level_pick);
        pickInDialog(1);
        waitFor(() -> text(a, R.id.tv_all_money).equals("¥96.00"));
        assertEquals(96, draft(s).get(0).money, 0);
    }

    /** 选货 opens the goods list (type 5); a row opens the line screen, whose save adds the line. */
    @Test
    public void addGoodsByPicking() {
        Shop s = shop("19000000811");
        CreateActivity a = draftScreen(s);
        click(a, R.id.btn_select);
        Intent pick = started(a, CommodityActivity.class);
        assertEquals(5, pick.getIntExtra("type", 0));
        CommodityActivity list = start(CommodityActivity.class, pick);
        waitRows(list, R.id.listview, 1);
        tapRow(list, R.id.listview, 0);
        CreatStorageActivity line = startNext(list, CreatStorageActivity.class);
        waitFor(() -> text(line, R.id.tv_cname).equals("可乐"));
        type(line, R.id.et_count, "3");
        click(line, R.id.btn_right);
        waitFor(line::isFinishing);
        OrderHandlers.Line l = draft(s).get(0);
        assertEquals(Arrays.asList(s.goods, "瓶", 10.0, 3.0, 30.0), Arrays.asList(l.goo_id, l.unit, l.price, l.count, l.money));
    }

    /**
     * A code from the hardware scanner (ScanUtil broadcast) that no goods has opens the new
     * goods screen; the camera's code of one goods opens its line screen.
     */
    @Test
    public void addGoodsByScanning() {
        Shop s = shop("19000000821");
        CreateActivity a = draftScreen(s);
        a.sendBroadcast(new Intent("com.barcode.sendBroadcast").putExtra("BARCODE", "4711"));
        Intent add = started(a, CommodityAddActivity.class);
        assertEquals("4711", add.getStringExtra("code"));
        click(a, R.id.btn_scan);
        Intent camera = started(a, CaptureActivity.class);
        answer(a, camera, Activity.RESULT_OK, new Intent().putExtra("result", "6901"));
        Intent line = started(a, CreatStorageActivity.class);
        assertEquals(s.goods, ((CommodityData.InfoBean) line.getParcelableExtra("result")).getId());
    }

    /**
     * Unit, warehouse, quantity, discount and note make the line; with negative stock off
     * the quantity in base units must be in the chosen warehouse (1 箱 = 12 瓶; 20 瓶 in the
     * default warehouse, none in the second).
     */
    @Test
    public void fillInLineWithStockCheck() {
        Shop s = shop("19000000831");
        TestServer.post("f_zddapp_warehouse_add.do", "login_name", s.token, "warehouse_name", "二号库", "enable", "1",
                "default", "0", "comment", "");
        CreatStorageActivity a = newLine(s, "6901");
        assertEquals("10", text(a, R.id.et_price));
        click(a, R.id.ll_unit);
        pickInDialog(1);
        assertEquals("箱", text(a, R.id.tv_unit));
        assertEquals("100.00", text(a, R.id.et_price));
        type(a, R.id.et_count, "2");
        click(a, R.id.btn_right);
        waitForToast("库存不足");
        type(a, R.id.et_count, "1");
        click(a, R.id.ll_warehouse);
        pickInDialog(1);
        click(a, R.id.btn_right);
        assertEquals("库存不足", toast());
        ShadowToast.reset();
        click(a, R.id.ll_warehouse);
        pickInDialog(0);
        type(a, R.id.et_discount, "90");
        type(a, R.id.et_intr, "冰镇");
        assertEquals("90.00", text(a, R.id.et_money));
        click(a, R.id.btn_right);
        waitFor(a::isFinishing);
        OrderHandlers.Line l = draft(s).get(0);
        assertEquals(Arrays.asList("箱", 12.0, 100.0, 1.0, "90", 90.0, "冰镇", s.warehouse),
                Arrays.asList(l.unit, l.pac_count, l.price, l.count, l.discount, l.money, l.remark, l.warehouse_id));
    }

    /** The price list shows each level's price per base unit; the quantity pops up with the line's unit. */
    @Test
    public void seePriceListAndUnits() {
        Shop s = shop("19000000841");
        CreatStorageActivity a = newLine(s, "6901");
        click(a, R.id.textView2);
        ListView prices = dialog().findViewById(R.id.listView);
        assertEquals("普通：10元/瓶", prices.getAdapter().getItem(0));
        dialog().dismiss();
        click(a, R.id.ll_unit);
        pickInDialog(1);
        type(a, R.id.et_count, "2");
        click(a, R.id.tv_count);
        assertEquals("2箱", ((android.widget.TextView) dialog().findViewById(R.id.tv_message)).getText().toString());
    }

    /** 修改 on a line reopens it (type 1) with its quantity; saving changes that line. */
    @Test
    public void changeLine() {
        Shop s = shop("19000000851");
        draftLine(s, s.goods, "瓶", "10", "2");
        CreateActivity a = draftScreen(s);
        waitRows(a, R.id.xListview, 1);
        swipe(a, R.id.xListview, 0, "修改");
        Intent edit = started(a, CreatStorageActivity.class);
        assertEquals(draft(s).get(0).id, edit.getStringExtra("delita_id"));
        CreatStorageActivity line = start(CreatStorageActivity.class, edit);
        waitFor(() -> text(line, R.id.et_count).equals("2"));
        type(line, R.id.et_count, "5");
        click(line, R.id.btn_right);
        waitFor(line::isFinishing);
        List<OrderHandlers.Line> d = draft(s);
        assertEquals(Arrays.asList(1, 5.0, 50.0), Arrays.asList(d.size(), d.get(0).count, d.get(0).money));
    }

    /** 删除 on a line, confirmed, takes it out of the draft. */
    @Test
    public void deleteLine() {
        Shop s = shop("19000000861");
        draftLine(s, s.goods, "瓶", "10", "2");
        draftLine(s, s.goods, "箱", "100", "1");
        CreateActivity a = draftScreen(s);
        waitRows(a, R.id.xListview, 2);
        swipe(a, R.id.xListview, 0, "删除");
        confirm();
        waitRows(a, R.id.xListview, 1);
        assertEquals("¥20.00", text(a, R.id.tv_all_money));
        assertEquals("瓶", draft(s).get(0).unit);
    }

    /** 清空, confirmed, empties the draft. */
    @Test
    public void clearDraft() {
        Shop s = shop("19000000871");
        draftLine(s, s.goods, "瓶", "10", "2");
        CreateActivity a = draftScreen(s);
        waitRows(a, R.id.xListview, 1);
        click(a, R.id.btn_delete);
        confirm();
        waitRows(a, R.id.xListview, 0);
        assertEquals("¥0.00", text(a, R.id.tv_all_money));
        assertTrue(draft(s).isEmpty());
    }

    /** The name and quantity buttons sort the lines, each press turning the order round. */
    @Test
    public void sortLines() {
        Shop s = shop("19000000881");
        String sprite = goods(s, "雪碧", "6903", 10);
        draftLine(s, s.goods, "瓶", "10", "2");
        draftLine(s, sprite, "瓶", "10", "5");
        CreateActivity a = draftScreen(s);
        click(a, R.id.btn_name);
        waitFor(() -> rows(a, R.id.xListview).getCount() == 2 && rowText(a, R.id.xListview, 0, R.id.tv_title).equals("可乐"));
        click(a, R.id.btn_name);
        waitFor(() -> rowText(a, R.id.xListview, 0, R.id.tv_title).equals("雪碧"));
        click(a, R.id.btn_number);
        waitFor(() -> rowText(a, R.id.xListview, 0, R.id.tv_number).equals("5瓶"));
        click(a, R.id.btn_number);
        waitFor(() -> rowText(a, R.id.xListview, 0, R.id.tv_number).equals("2瓶"));
    }
}
