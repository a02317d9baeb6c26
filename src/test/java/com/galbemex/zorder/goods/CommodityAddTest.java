/*
 * Tests the goods form CommodityAddActivity, opened through form in one of three modes: 1 adds, 2
 * views and 3 edits a stored goods by id. Each test logs in a new company and seeds goods with
 * addGoods where needed. It then drives the form and the screens the form starts for a result, and
 * reads the stored goods back with goodsNamed or read. Duplicate refusals show as toasts, beside
 * the form's own checks on name, units and unit count. The picture tests write real JPEG files
 * into external storage and check the upload the form makes at save time.
 */
package com.galbemex.zorder.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CommodityActivity;
import com.galbemex.zorder.activity.CommodityAddActivity;
import com.galbemex.zorder.activity.CommodityStockActivity;
import com.galbemex.zorder.activity.CustomerMoneyActivity;
import com.galbemex.zorder.activity.PicPreviewActivity;
import com.galbemex.zorder.module.CommodityData;

import org.junit.Before;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import javax.imageio.ImageIO;

import cc.xiaobaicz.qrcode.activity.CaptureActivity;
import zorder.server.CustomerHandlers;
import zorder.server.GoodsHandlers;
import zorder.server.SupplierHandlers;
import zorder.server.TestServer;

/** The goods form, and the save rules ("05"–"08"). */
public class CommodityAddTest extends GoodsScreens {
    private String phone, token;

    @Before
    public void login() {
        phone = nextPhone("1380002");
        token = loginNewCompany(phone);
    }

    /**
     * Fills the name, the first unit and that unit's retail price.
     */
    private static void fill(Activity a, String name, String unit, String price) {
        type(a, R.id.et_name, name);
        type(a, R.id.l1_et_price_01, unit);
        type(a, R.id.l1_et_price_03, price);
    }

    /**
     * Waits until the server holds a goods with that name.
     */
    private void saved(String name) {
        waitFor(() -> goodsNamed(phone, name) != null);
    }

    @Test
    public void addGoods() {
        CommodityAddActivity a = form(1, null);
        // An empty form is refused on the name first.
        click(a, R.id.btn_right);
        waitForToast("请输入商品名称");
        fill(a, "可乐", "瓶", "3");
        type(a, R.id.et_code, "K01");
        type(a, R.id.et_barcode, "6901");
        click(a, R.id.btn_right);
        saved("可乐");
        GoodsHandlers.Goods g = goodsNamed(phone, "可乐");
        assertEquals("K01", g.goo_number);
        assertEquals("6901", g.goo_barcode);
        // unit() gives the first unit, 瓶, and retail_price gives the price typed for it.
        assertEquals("瓶", g.unit());
        assertEquals("3", g.retail_price);
        waitFor(() -> a.isFinishing());
        // After a new goods is saved, the form finishes and starts the goods list.
        assertEquals(CommodityActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    /** "05" and "06" refuse a duplicate; "07" (the name is taken) is confirmed by sending again with isSave "false". */
    @Test
    public void duplicatesRefusedOrConfirmed() {
        // The stored goods has name 可乐, number K01 and barcode 6901, so the form's first save
        // repeats all three.
        addGoods(token, "可乐", "3", "瓶", "goo_number", "K01", "goo_barcode", "6901");
        CommodityAddActivity a = form(1, null);
        fill(a, "可乐", "瓶", "3");
        type(a, R.id.et_code, "K01");
        type(a, R.id.et_barcode, "6901");
        click(a, R.id.btn_right);
        waitForToast("该商品名称,条码及货号重复");
        // With a new barcode, only the name and the number match, and that is refused too.
        type(a, R.id.et_barcode, "6902");
        click(a, R.id.btn_right);
        waitForToast("该货号已存在同名商品");
        // Now only the name repeats. No dialog is confirmed here, yet the store reaches two goods.
        type(a, R.id.et_code, "K02");
        click(a, R.id.btn_right);
        waitFor(() -> read(phone, co -> GoodsHandlers.goods(co).size()) == 2);
    }

    /** The view mode shows the stored goods and refuses the scanner. */
    @Test
    public void viewGoods() {
        String id = addGoods(token, "雪碧", "2.5", "瓶", "goo_number", "X1", "goo_intr", "柠檬味");
        CommodityAddActivity a = form(2, id);
        assertEquals("雪碧", text(a, R.id.et_name));
        assertEquals("2.5", text(a, R.id.l1_et_price_03));
        assertEquals("柠檬味", text(a, R.id.et_intr));
        assertEquals("货品查看", text(a, R.id.tv_title));
        assertEquals(View.GONE, a.findViewById(R.id.btn_right).getVisibility());
        // A scan arrives as a broadcast with the code in BARCODE; in view mode it is refused with
        // a toast.
        a.sendBroadcast(new Intent("com.barcode.sendBroadcast").putExtra("BARCODE", "123"));
        waitForToast("查看商品时不支持扫码");
    }

    /** An edit is stored and its summary goes back to the list as "name(no.)"; a new name alone saves. */
    @Test
    public void editGoods() {
        String id = addGoods(token, "雪碧", "2.5", "瓶", "goo_number", "X1");
        // A rename alone saves, and the unit stays 瓶.
        CommodityAddActivity renamed = form(3, id);
        type(renamed, R.id.et_name, "雪碧汽水");
        click(renamed, R.id.btn_right);
        waitFor(() -> renamed.isFinishing());
        assertEquals("瓶", goodsNamed(phone, "雪碧汽水").unit());
        CommodityAddActivity a = form(3, id);
        // Clearing the first unit's name is refused on save.
        type(a, R.id.l1_et_price_01, "");
        click(a, R.id.btn_right);
        waitForToast("请填写单位1的计量单位");
        type(a, R.id.l1_et_price_01, "罐");
        type(a, R.id.l1_et_price_03, "3");
        click(a, R.id.btn_right);
        waitFor(() -> a.isFinishing());
        // The result has code 1 and an InfoBean named name(number): 雪碧汽水 with number X1 gives
        // 雪碧汽水(X1).
        assertEquals(1, shadowOf(a).getResultCode());
        CommodityData.InfoBean back = shadowOf(a).getResultIntent().getParcelableExtra("result");
        assertEquals("雪碧汽水(X1)", back.getGoo_name());
        GoodsHandlers.Goods g = goodsNamed(phone, "雪碧汽水");
        assertEquals("3", g.retail_price);
        assertEquals("罐", g.unit());
    }

    /** Saving an edit only goes back to the list, it opens no second goods list. */
    @Test
    public void editSaveOpensNoOtherList() {
        String id = addGoods(token, "可乐", "3", "瓶");
        CommodityAddActivity a = form(3, id);
        click(a, R.id.btn_right);
        waitFor(a::isFinishing);
        // No activity was started, so nextStarted gives null.
        assertEquals(null, nextStarted(a));
    }

    /** View and edit show the goods' own stock, and an edit hands it back to the list. */
    @Test
    public void ownStockInViewAndEdit() {
        // The company's default warehouse id, where 9 units of stock are seeded.
        String wh = read(phone, co -> SupplierHandlers.defaultWarehouse(TestServer.store(), co).warehouse_id);
        String id = addGoods(token, "橡皮", "1", "块", "warehouse", "[{\"warehouse_id\":\"" + wh + "\",\"number\":\"9\"}]");
        assertEquals("9", text(form(2, id), R.id.tv_stock_number));
        CommodityAddActivity a = form(3, id);
        assertEquals("9", text(a, R.id.tv_stock_number));
        click(a, R.id.btn_right);
        waitFor(() -> a.isFinishing());
        // The edit's result carries the stock as the string 9, and the stored stock stays 9.
        assertEquals("9", ((CommodityData.InfoBean) shadowOf(a).getResultIntent().getParcelableExtra("result")).getStock());
        assertEquals(9.0, read(phone, co -> GoodsHandlers.stock(co, id, wh)), 0);
    }

    /**
     * Grants the picture permissions. FileProvider keeps the storage root of the first test that used
     * it in a static cache, and each test has its own storage directory, so the cache is emptied.
     */
    private static void grantPictureAccess() throws Exception {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The private static field is reached by reflection.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A camera picture is compressed, uploaded at save time and previewed. */
    @Test
    public void pictureFromCameraUploadedAndPreviewed() throws Exception {
        grantPictureAccess();
        // A camera activity is registered with the package manager so that ACTION_IMAGE_CAPTURE
        // resolves and the form may start it.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        CommodityAddActivity a = form(1, null);
        click(a, R.id.btn_add);
        clickInDialog(R.id.tv_camera);
        Intent shot = nextStarted(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The form names its output file in EXTRA_OUTPUT. A 40 by 30 JPEG is written to
        // DCIM/Camera under that name before RESULT_OK is answered.
        Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + out.getLastPathSegment());
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        answer(a, shot, Activity.RESULT_OK, null);
        ImageView img = a.findViewById(R.id.iv_img);
        // The test waits until iv_img holds a bitmap.
        waitFor(() -> img.getDrawable() instanceof BitmapDrawable);

        click(a, R.id.iv_img);
        Intent preview = nextStarted(a);
        assertEquals(PicPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // type 2 previews the local picture; after upload, the view mode uses type 1 with a uri
        // instead.
        assertEquals(2, preview.getIntExtra("type", 0));
        start(PicPreviewActivity.class, preview);

        fill(a, "拍照货", "个", "1");
        click(a, R.id.btn_right);
        saved("拍照货");
        // The stored path starts with upload/, and the store holds non-empty bytes under it.
        String path = goodsNamed(phone, "拍照货").goo_imgpath;
        assertTrue(path.startsWith("upload/"));
        assertTrue(read(phone, co -> TestServer.store().pictures.get(path).length > 0));

        // Viewing the goods shows the uploaded picture, which the preview opens by its address.
        CommodityAddActivity view = form(2, goodsNamed(phone, "拍照货").id);
        click(view, R.id.iv_img);
        Intent remote = nextStarted(view);
        assertEquals(1, remote.getIntExtra("type", 0));
        // The uri ends in /zdd/ followed by the stored path.
        assertTrue(remote.getStringExtra("uri").endsWith("/zdd/" + path));
    }

    /** An album picture small enough to be sent as it is gets uploaded, and the user's file stays. */
    @Test
    public void smallAlbumPictureKept() throws Exception {
        grantPictureAccess();
        CommodityAddActivity a = form(1, null);
        click(a, R.id.btn_add);
        clickInDialog(R.id.tv_location);
        Intent pick = nextStarted(a);
        // The album answer's data is a file uri to a 20 by 20 JPEG under Pictures.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File own = new File(Environment.getExternalStorageDirectory(), "Pictures/own.jpg");
        own.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "jpg", own);
        answer(a, pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(own)));
        waitFor(() -> ((ImageView) a.findViewById(R.id.iv_img)).getDrawable() instanceof BitmapDrawable);
        fill(a, "相册货", "个", "1");
        click(a, R.id.btn_right);
        waitFor(() -> a.isFinishing());
        assertTrue(goodsNamed(phone, "相册货").goo_imgpath.startsWith("upload/"));
        assertTrue(own.exists());
    }

    /** Up to four units; a unit's price is the retail price times its base-unit count. */
    @Test
    public void fourUnitsAtMost() {
        CommodityAddActivity a = form(1, null);
        fill(a, "矿泉水", "瓶", "2");
        click(a, R.id.btn_add_pick);
        type(a, R.id.l2_et_price_01, "瓶");
        // A second unit named like the first is refused as soon as it is typed.
        type(a, R.id.l2_et_price_02, "12");
        waitForToast("单位2和单位1的计量单位不能相同");
        // 箱 of 12 bottles at retail price 2 gives 12 × 2 = 24, and the pack text reads 1箱 * 12瓶.
        type(a, R.id.l2_et_price_01, "箱");
        assertEquals("24", text(a, R.id.l2_et_price_03));
        assertEquals("1箱 * 12瓶", text(a, R.id.et_pack));
        // Units 2 to 4 are now shown, and the third click here goes past the three extra units
        // allowed.
        click(a, R.id.btn_add_pick);
        click(a, R.id.btn_add_pick);
        click(a, R.id.btn_add_pick);
        waitForToast("最多添加3个单位");
        click(a, R.id.btn_price3);
        click(a, R.id.btn_price4);
        click(a, R.id.btn_right);
        saved("矿泉水");
        // Stored: 12 bottles per 箱, the second unit priced 24, and the third unit with status 0.
        GoodsHandlers.Goods g = goodsNamed(phone, "矿泉水");
        assertEquals(12, g.pacCount("箱"), 0);
        assertEquals("24", g.units.get(1).price);
        assertEquals("0", g.units.get(2).status);
    }

    /** The units of an earlier goods are copied into the form. */
    @Test
    public void copyUnitsOfEarlierGoods() {
        // The earlier goods has 瓶 as its base unit and 箱 of 24 at 96.
        addGoods(token, "啤酒", "4", "瓶", "goo_spacount", "1箱 * 24瓶", "packArray",
                "[{\"unit\":\"瓶\",\"pac_count\":1,\"price\":\"4\",\"order\":0,\"status\":\"1\"},"
                        + "{\"unit\":\"箱\",\"pac_count\":24,\"price\":\"96\",\"order\":1,\"status\":\"1\"}]");
        CommodityAddActivity a = form(1, null);
        // btn_pick is clicked again until its dialog lists the one earlier goods, as the list may
        // arrive after the form opens.
        waitFor(() -> {
            click(a, R.id.btn_pick);
            return dialog() != null && ((ListView) dialog().findViewById(R.id.listView)).getCount() == 1;
        });
        pickInDialog(0);
        // Copying fills unit 2 as 箱 of 24, shows layout2 and sets unit 1 to 瓶.
        waitFor(() -> text(a, R.id.l2_et_price_01).equals("箱"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout2).getVisibility());
        assertEquals("24", text(a, R.id.l2_et_price_02));
        assertEquals("瓶", text(a, R.id.l1_et_price_01));
    }

    /** A recently used name is put into the form. */
    @Test
    public void reuseRecentName() {
        addGoods(token, "绿茶", "3", "瓶");
        CommodityAddActivity a = form(1, null);
        // Retried the same way until the recent-name list holds 绿茶.
        waitFor(() -> {
            click(a, R.id.btn_name_add_pick);
            return dialog() != null && ((ListView) dialog().findViewById(R.id.listView)).getCount() == 1;
        });
        pickInDialog(0);
        assertEquals("绿茶", text(a, R.id.et_name));
    }

    /** Prices per customer level come back from their screen and are stored with the goods. */
    @Test
    public void levelPrices() {
        // A 批发 level makes the level screen list the default level, at the form's price 6, and 批发,
        // with no price yet.
        String level = TestServer.post("f_zddapp_customer_tag_save.do", "login_name", token, "id", "", "discount", "批发")
                .getAsJsonObject("info").get("id").getAsString();
        CommodityAddActivity a = form(1, null);
        fill(a, "饼干", "包", "6");
        click(a, R.id.btn_price1);
        Intent started = nextStarted(a);
        CustomerMoneyActivity m = start(CustomerMoneyActivity.class, started);
        waitRows(m, R.id.xListView, 2);
        assertEquals("6", rowText(m, R.id.xListView, 0, R.id.tv_type_price));
        row(m.findViewById(R.id.xListView), 1).findViewById(R.id.view_show).performClick();
        inDialog(R.id.et_input, "5");
        confirm();
        click(m, R.id.btn_right);
        // The level prices come back to the form and are saved with the goods, so levelPrice reads
        // 5 for 批发.
        answer(a, started, m);
        click(a, R.id.btn_right);
        saved("饼干");
        String id = goodsNamed(phone, "饼干").id;
        assertEquals("5", read(phone, co -> CustomerHandlers.levelPrice(co, id, level)));
    }

    /** A camera scan fills the barcode field when no goods has the code, and asks when one has. */
    @Test
    public void scanBarcodeIntoForm() {
        addGoods(token, "可乐", "3", "瓶", "goo_barcode", "6901");
        CommodityAddActivity a = form(1, null);
        click(a, R.id.btn_scan);
        Intent scan = nextStarted(a);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // CaptureActivity answers with the code in result. No goods has 7777, so it fills the
        // field.
        answer(a, scan, Activity.RESULT_OK, new Intent().putExtra("result", "7777"));
        waitFor(() -> text(a, R.id.et_barcode).equals("7777"));
        // The field is cleared so the next check sees the scan put 6901 in. 6901 belongs to 可乐, so
        // a dialog asks first, and confirming fills the field.
        type(a, R.id.et_barcode, "");
        answer(a, scan, Activity.RESULT_OK, new Intent().putExtra("result", "6901"));
        waitFor(() -> dialog() != null);
        confirm();
        assertEquals("6901", text(a, R.id.et_barcode));
    }

    /** The initial stock per warehouse is entered on its screen and stored per warehouse (specs off: no spec row). */
    @Test
    public void initialStockPerWarehouse() {
        // A second, non-default warehouse makes the stock screen list two rows.
        TestServer.post("f_zddapp_warehouse_add.do", "login_name", token, "warehouse_name", "二号库", "enable", "1",
                "default", "0", "comment", "");
        CommodityAddActivity a = form(1, null);
        assertEquals(View.GONE, a.findViewById(R.id.rl_standards).getVisibility());
        fill(a, "大米", "袋", "50");
        click(a, R.id.rl_stock);
        Intent started = nextStarted(a);
        CommodityStockActivity s = start(CommodityStockActivity.class, started);
        waitRows(s, R.id.xListview, 2);
        // Row 0 gets 3.5 and row 1 gets 4, and the form shows their sum, 7.5.
        for (int i = 0; i < 2; i++) {
            View row = row(s.findViewById(R.id.xListview), i);
            ((TextView) row.findViewById(R.id.et_number)).setText(i == 0 ? "3.5" : "4");
        }
        click(s, R.id.btn_right);
        answer(a, started, s);
        assertEquals("7.5", text(a, R.id.tv_stock_number));
        click(a, R.id.btn_right);
        saved("大米");
        String id = goodsNamed(phone, "大米").id;
        // The default warehouse holds 3.5, and an empty warehouse id gives the total over both,
        // 7.5.
        assertEquals(3.5, read(phone, co -> GoodsHandlers.stock(co,
                id, SupplierHandlers.defaultWarehouse(TestServer.store(), co).warehouse_id)), 0);
        assertEquals(7.5, read(phone, co -> GoodsHandlers.stock(co, id, "")), 0);
    }
}
