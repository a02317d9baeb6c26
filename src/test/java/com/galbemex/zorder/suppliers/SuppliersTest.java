/*
 * Tests the supplier list screen: ordering, sorting, paging and search; adding, viewing and
 * editing through the shared add screen; deleting under permission flags; pinning a row; and using
 * the list as a picker from the purchase screen. Each test logs in a new company, creates
 * suppliers through the save request and adds bills with arrears through addBill. openSuppliers
 * waits until both the record count and the delete permission flag are in, because the swipe menu
 * changes with the flags. The test starts each screen the list launches from the intent the list
 * asked for, and reads the stored records afterwards.
 */
package com.galbemex.zorder.suppliers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.PurchaseActivity;
import com.galbemex.zorder.activity.SupplierActivity;
import com.galbemex.zorder.activity.SupplierAddActivity;
import com.galbemex.zorder.module.SupplierListData;

import org.junit.Test;

import java.util.Arrays;

import zorder.server.SupplierHandlers;
import zorder.server.TestServer;

/** The supplier list and what its buttons, rows and swipe menu do. */
public class SuppliersTest extends SupplierScreens {

    /** The list with n suppliers, after the role reply has stored the permission flags. */
    static SupplierActivity openSuppliers(Intent intent, int n) {
        // The count and the permission flag are both waited for because each can appear without
        // the other.
        SupplierActivity a = start(SupplierActivity.class, intent);
        waitFor(() -> text(a, R.id.tv_all_count).equals("记录:" + n)
                && !prefs().getSupplierdelete().isEmpty());
        return a;
    }

    /**
     * Starts the list in its normal mode with a plain intent.
     */
    static SupplierActivity openSuppliers(int n) {
        return openSuppliers(new Intent(context(), SupplierActivity.class), n);
    }

    /**
     * Returns null once the supplier is deleted, as deleteSupplierWithoutEditPermission relies on.
     */
    static SupplierHandlers.Supplier supplier(String phone, String id) {
        return read(phone, co -> SupplierHandlers.supplier(co, id));
    }

    /** Newest first with the arrears of each and in all; 欠款 sorts by arrears; a search (also after a second page) filters. */
    @Test
    public void listSearchAndSortSuppliers() {
        String phone = "13700000621";
        String token = loginNewCompany(phone);
        addSupplier(token, "甲厂", "13911110001");
        // 乙厂 owes 120 - 20 = 100 and 丙厂 owes 30.5, so the total is 130.5; 甲厂 has no bill and owes
        // nothing.
        addBill(phone, addSupplier(token, "乙厂", "13911110002"), "CG_621", 120, 20);
        addBill(phone, addSupplier(token, "丙厂", "13911110003"), "CG_622", 30.5, 0);
        SupplierActivity a = openSuppliers(3);
        assertEquals("欠款:130.5", text(a, R.id.tv_all_money));
        // 丙厂, added last, is row 0, with its arrears shown in yuan.
        assertEquals("丙厂", rowText(a, R.id.listview, 0, R.id.tv_name));
        assertEquals("30.5元", rowText(a, R.id.listview, 0, R.id.tv_qkmoney));

        // Sorting by arrears puts 甲厂 (0) first and 乙厂 (100) last, so the sort is ascending.
        click(a, R.id.btn_money);
        waitFor(() -> rowText(a, R.id.listview, 0, R.id.tv_name).equals("甲厂"));
        assertEquals("乙厂", rowText(a, R.id.listview, 2, R.id.tv_name));

        // Fifteen more suppliers make 18, more than one page holds. onRefresh reloads the count,
        // and onLoadMore brings in all 18 rows.
        for (int i = 0; i < 15; i++) addSupplier(token, "供应商" + i, "");
        a.onRefresh();
        waitFor(() -> text(a, R.id.tv_all_count).equals("记录:18"));
        a.onLoadMore();
        waitRows(a, R.id.listview, 18);
        // 0002 matches only 乙厂's mobile, even after the second page was loaded, and the total
        // arrears follow the filter to 100.
        type(a, R.id.et_name, "0002");
        waitFor(() -> text(a, R.id.tv_all_count).equals("记录:1"));
        assertEquals("乙厂", rowText(a, R.id.listview, 0, R.id.tv_name));
        assertEquals("欠款:100", text(a, R.id.tv_all_money));
    }

    /** A name is required, the supplier is stored, a name in use is refused. */
    @Test
    public void addSupplier() {
        String phone = "13700000631";
        loginNewCompany(phone);
        SupplierActivity list = openSuppliers(0);
        click(list, R.id.btn_right);
        // The add intent is kept so that a second add screen can be started from it later.
        Intent add = nextStarted(list);
        SupplierAddActivity a = start(SupplierAddActivity.class, add);
        click(a, R.id.btn_right);
        waitForToast("请输入名称");
        // The name is typed with spaces around it and stored trimmed.
        type(a, R.id.et_name, " 华南纸业 ");
        type(a, R.id.et_name_gs, "刘经理");
        type(a, R.id.et_phone, "13912345678");
        type(a, R.id.et_address, "广州");
        click(a, R.id.btn_right);
        waitFor(a::isFinishing);
        synchronized (TestServer.store()) {
            SupplierHandlers.Supplier s = SupplierHandlers.suppliers(company(phone)).get(0);
            assertEquals(Arrays.asList("华南纸业", "刘经理", "13912345678", "广州"),
                    Arrays.asList(s.sup_name, s.sup_district, s.sup_linkmobile, s.sup_address));
        }

        // A second add with the same name is refused with 名称已被使用.
        SupplierAddActivity again = start(SupplierAddActivity.class, add);
        type(again, R.id.et_name, "华南纸业");
        click(again, R.id.btn_right);
        waitForToast("名称已被使用");
    }

    /** A row tap shows the supplier read-only. */
    @Test
    public void viewSupplier() {
        addSupplier(loginNewCompany("13700000641"), "东方五金", "13911112222");
        SupplierActivity list = openSuppliers(1);
        // A plain tap opens the add screen read-only, titled 供应商查看, with its fields filled but
        // disabled.
        tapRow(list, R.id.listview, 0);
        SupplierAddActivity a = start(SupplierAddActivity.class, nextStarted(list));
        waitFor(() -> text(a, R.id.et_name).equals("东方五金"));
        assertEquals("供应商查看", text(a, R.id.tv_title));
        assertEquals("13911112222", text(a, R.id.et_phone));
        assertFalse(a.findViewById(R.id.et_name).isEnabled());
    }

    /** 修改 loads the supplier and saves the change. */
    @Test
    public void editSupplier() {
        String phone = "13700000651";
        String id = addSupplier(loginNewCompany(phone), "西山木材", "13911113333");
        SupplierActivity list = openSuppliers(1);
        // 修改 opens the same screen titled 供应商编辑. Only the remark changes, and the mobile saved
        // earlier is kept.
        swipe(list, R.id.listview, 0, "修改");
        SupplierAddActivity a = start(SupplierAddActivity.class, nextStarted(list));
        waitFor(() -> text(a, R.id.et_name).equals("西山木材"));
        assertEquals("供应商编辑", text(a, R.id.tv_title));
        type(a, R.id.et_remark, "月结");
        click(a, R.id.btn_right);
        waitFor(a::isFinishing);
        assertEquals("月结", supplier(phone, id).remark);
        assertEquals("13911113333", supplier(phone, id).sup_linkmobile);
    }

    /**
     * With supplieredit "0" and supplierdelete "1" the menu has no 修改,
     * and 删除 asks to delete rather than opening the edit screen.
     */
    @Test
    public void deleteSupplierWithoutEditPermission() {
        String phone = "13700000661";
        String token = loginNewCompany(phone);
        String kept = addSupplier(token, "北方粮油", "");
        String id = addSupplier(token, "南方茶叶", "");
        // The flag is changed on the stored user before the list opens, so the role reply carries
        // it. The store's lock is held while the user's flags change.
        synchronized (TestServer.store()) {
            TestServer.store().userByPhone(phone).flags.put("supplieredit", "0");
        }
        SupplierActivity list = openSuppliers(2);
        // Without 修改, 删除 is the third item in row 0's menu.
        assertEquals(Arrays.asList("置顶", "支付\n欠款", "删除"), menu(list, R.id.listview, 0));
        swipe(list, R.id.listview, 0, "删除");
        // No screen is started; instead, the delete waits for a confirmation.
        assertNull(nextStarted(list));
        confirm();
        waitForToast("删除成功");
        waitFor(() -> text(list, R.id.tv_all_count).equals("记录:1"));
        assertNull(supplier(phone, id));
        assertEquals("北方粮油", supplier(phone, kept).sup_name);
    }

    /** A delete after loading page 2 shows page 1 again, without the deleted row or rows twice. */
    @Test
    public void deleteAfterSecondPage() {
        String token = loginNewCompany("13700000662");
        // Seventeen suppliers are more than one page, so all 17 show only after onLoadMore.
        for (int i = 0; i < 17; i++) addSupplier(token, "厂" + i, "");
        SupplierActivity list = openSuppliers(17);
        list.onLoadMore();
        waitRows(list, R.id.listview, 17);
        // Deleting 厂16 at the top reloads the first page alone: 15 rows starting at 厂15, with page
        // 2 dropped rather than kept or duplicated.
        swipe(list, R.id.listview, 0, "删除");
        confirm();
        waitForToast("删除成功");
        settle();
        assertEquals(Arrays.asList(15, "厂15"), Arrays.asList(rows(list, R.id.listview).getCount(),
                rowText(list, R.id.listview, 0, R.id.tv_name)));
    }

    /** 置顶 puts the supplier first, whatever the order. */
    @Test
    public void pinSupplier() {
        String token = loginNewCompany("13700000671");
        addSupplier(token, "一号厂", "");
        addSupplier(token, "二号厂", "");
        addSupplier(token, "三号厂", "");
        SupplierActivity list = openSuppliers(3);
        // Row 1 is 二号厂 (the list is newest first: 三, 二, 一), and pinning moves it above 三号厂.
        swipe(list, R.id.listview, 1, "置顶");
        waitFor(() -> rowText(list, R.id.listview, 0, R.id.tv_name).equals("二号厂"));
        assertEquals("三号厂", rowText(list, R.id.listview, 1, R.id.tv_name));
        // After switching to the time sort, the pinned 二号厂 stays first and 一号厂 is row 1, so the
        // rest are oldest first.
        click(list, R.id.btn_time);
        waitFor(() -> rowText(list, R.id.listview, 1, R.id.tv_name).equals("一号厂"));
        assertEquals("二号厂", rowText(list, R.id.listview, 0, R.id.tv_name));
    }

    /** 供应商 on the purchase screen opens the list as a picker; the tapped supplier comes back. */
    @Test
    public void pickSupplierForPurchase() {
        String id = addSupplier(loginNewCompany("13700000701"), "新华批发", "");
        PurchaseActivity purchase = start(PurchaseActivity.class);
        click(purchase, R.id.btn_user);
        // The purchase screen asks for a result, and that intent starts the list in picker mode.
        Intent pick = shadowOf(purchase).getNextStartedActivityForResult().intent;
        SupplierActivity a = openSuppliers(pick, 1);
        tapRow(a, R.id.listview, 0);
        // In picker mode a row tap sets result code 1 and puts the row's data under result instead
        // of opening the view screen.
        assertEquals(1, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(id, ((SupplierListData.InfoBean) result.getSerializableExtra("result")).getId());
        // Handing the result back to the purchase screen makes it show the picked supplier's name.
        shadowOf(purchase).receiveResult(pick, 1, result);
        assertEquals("新华批发", text(purchase, R.id.tv_name));
    }
}
