/*
 * Tests a goods' extra barcodes and its labels. Before each test a new company logs in, and one
 * goods, 可乐, is seeded with unit 瓶, main barcode 6901 and a second unit 箱 of 24; its id is kept in
 * cola. Barcodes are checked on screen and through stored, which renders each stored one as
 * code/unit. Labels are picked on a screen that the goods form starts for a result; the form then
 * shows the chosen labels on its tag button.
 */
package com.galbemex.zorder.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CommodityAddActivity;
import com.galbemex.zorder.activity.CommodityBarcodeActivity;
import com.galbemex.zorder.activity.CommodityLabelActivity;
import com.galbemex.zorder.module.CommodityData;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonParser;

import zorder.server.GoodsHandlers;
import zorder.server.TestServer;

/** A goods' barcodes per unit, and its labels. */
public class BarcodeLabelTest extends GoodsScreens {
    /**
     * Set in seed before each test: the login phone, the token the direct server posts send, and
     * the seeded goods' id.
     */
    private String phone, token, cola;

    @Before
    public void seed() {
        phone = nextPhone("1380003");
        token = loginNewCompany(phone);
        cola = addGoods(token, "可乐", "3", "瓶", "goo_barcode", "6901", "packArray",
                "[{\"unit\":\"箱\",\"pac_count\":24,\"price\":\"72\",\"order\":1,\"status\":\"1\"}]");
    }

    /**
     * Each barcode stored for the company as barcode/unit, in GoodsHandlers.barcodes order.
     */
    private List<String> stored() {
        return read(phone, co -> {
            List<String> l = new ArrayList<>();
            for (GoodsHandlers.Barcode b : GoodsHandlers.barcodes(co)) l.add(b.goo_barcode + "/" + b.goo_unit);
            return l;
        });
    }

    @Test
    public void barcodesPerUnit() {
        // type 3 opens the screen on an existing goods. Unit_A to Unit_D carry its unit names, two
        // of them here, and these are the choices in a row's unit dialog.
        Intent i = new Intent(context(), CommodityBarcodeActivity.class).putExtra("goodId", cola).putExtra("type", 3)
                .putExtra("Unit_A", "瓶").putExtra("Unit_B", "箱").putExtra("Unit_C", "").putExtra("Unit_D", "");
        CommodityBarcodeActivity a = start(CommodityBarcodeActivity.class, i);
        // Saving while the barcode field is empty is refused with a toast.
        click(a, R.id.btn_right);
        waitForToast("条码为空不能保存");

        // A new barcode is stored against the first unit, 瓶.
        type(a, R.id.good_barcode, "111");
        click(a, R.id.btn_right);
        waitRows(a, R.id.listview, 1);
        assertEquals("[111/瓶]", stored().toString());

        // 6901 is already the main barcode of a goods: the screen asks, and saves when confirmed.
        type(a, R.id.good_barcode, "6901");
        click(a, R.id.btn_right);
        // The loading dialog shows first; wait for the question.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.tv_ensure) != null);
        confirm();
        waitRows(a, R.id.listview, 2);

        // A row's unit is changed in its dialog; its delete button removes it.
        tapRow(a, R.id.listview, 0);
        // check2 is the second unit, 箱. The change is stored, and the list reloads with row 0's
        // unit as 箱.
        clickInDialog(R.id.check2);
        waitFor(() -> stored().contains("111/箱"));
        waitFor(() -> rows(a, R.id.listview).getCount() == 2 && rowText(a, R.id.listview, 0, R.id.tv_unit).equals("箱"));
        // Row 1 holds 6901; deleting it leaves only 111/箱 stored.
        row(a.findViewById(R.id.listview), 1).findViewById(R.id.tv_delete).performClick();
        waitRows(a, R.id.listview, 1);
        assertEquals("[111/箱]", stored().toString());
    }

    @Test
    public void labelsUpToFive() {
        // Label 1 is named 热销 by an earlier goods.
        String labels = TestServer.post("f_zddapp_goods_label_list.do", "login_name", token).get("totalNum").getAsString();
        String first = JsonParser.parseString(labels).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
        addGoods(token, "糖", "1", "颗", "labelArray", "[{\"id\":\"" + first + "\",\"title\":\"热销\",\"goo_label_id\":\"1\"}]");
        CommodityAddActivity form = start(CommodityAddActivity.class,
                new Intent(context(), CommodityAddActivity.class).putExtra("type", 1));
        click(form, R.id.btn_tag);
        Intent started = nextStarted(form);
        CommodityLabelActivity l = start(CommodityLabelActivity.class, started);
        waitFor(() -> text(l, R.id.et_label1).equals("热销"));
        // Ticking label 1 and a second label with the same name is refused as a duplicate. After
        // renaming the second one to 新品, the screen saves and returns.
        click(l, R.id.ctv_status1);
        type(l, R.id.et_label2, "热销");
        click(l, R.id.ctv_status2);
        click(l, R.id.btn_right);
        waitForToast("货品标签重复，请处理后继续");
        type(l, R.id.et_label2, "新品");
        click(l, R.id.btn_right);
        answer(form, started, l);
        // Right after picking, each label is followed by a space. The edit form below shows the
        // labels without the trailing one.
        assertEquals("热销 新品 ", text(form, R.id.btn_tag));
        type(form, R.id.et_name, "薯片");
        // l1_et_price_01 takes the first unit's name and l1_et_price_03 that unit's retail price.
        type(form, R.id.l1_et_price_01, "包");
        type(form, R.id.l1_et_price_03, "5");
        click(form, R.id.btn_right);
        waitFor(() -> goodsNamed(phone, "薯片") != null);
        assertEquals(2, goodsNamed(phone, "薯片").labels.size());

        // Editing the goods shows its labels checked.
        CommodityData.InfoBean b = new CommodityData.InfoBean();
        b.setId(goodsNamed(phone, "薯片").id);
        CommodityAddActivity edit = start(CommodityAddActivity.class,
                new Intent(context(), CommodityAddActivity.class).putExtra("type", 3).putExtra("result", b));
        waitFor(() -> text(edit, R.id.btn_tag).equals("热销 新品"));
        click(edit, R.id.btn_tag);
        CommodityLabelActivity again = start(CommodityLabelActivity.class, nextStarted(edit));
        // Label 2 keeps its tick and name, and label 3, never used, stays unticked.
        assertTrue(((CheckedTextView) again.findViewById(R.id.ctv_status2)).isChecked());
        assertEquals("新品", text(again, R.id.et_label2));
        assertTrue(!((CheckedTextView) again.findViewById(R.id.ctv_status3)).isChecked());
    }
}
