/*
 * Exercises the logistics-company list, its search, the shared add/view/edit screen and deletion,
 * checking the server's stored records after each change. Companies are seeded through the same
 * save request the add screen uses. The list is started directly and waited on until it shows the
 * expected number of rows. The test starts each screen the list launches from the intent the list
 * asked for, and a company named by an order is placed straight into the store to test the delete
 * refusal.
 */
package com.galbemex.zorder.suppliers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.LogisticsActivity;
import com.galbemex.zorder.activity.LogisticsAddActivity;

import org.junit.Test;

import java.util.Arrays;

import zorder.server.OrderHandlers;
import zorder.server.SupplierHandlers;
import zorder.server.TestServer;

/** Logistics companies. */
public class LogisticsTest extends SupplierScreens {

    /**
     * Saves with an empty id and returns the new record's id taken from the reply's info object.
     */
    static String addLogistics(String token, String name, String tel) {
        return TestServer.post("f_zddapp_logistic_save.do", "login_name", token, "id", "", "logistics_name", name,
                "logistics_tel", tel, "logistics_address", "").getAsJsonObject("info").get("id").getAsString();
    }

    /**
     * Blocks until the list shows n rows, so callers can read rows straight away; with n 0 it
     * waits for an empty list.
     */
    static LogisticsActivity openLogistics(int n) {
        LogisticsActivity a = start(LogisticsActivity.class);
        waitRows(a, R.id.listview, n);
        return a;
    }

    /**
     * Returns the i-th stored logistics company of the company logged in under phone, read through
     * read rather than from the screens.
     */
    static SupplierHandlers.Logistics logistics(String phone, int i) {
        return read(phone, co -> SupplierHandlers.logistics(co).get(i));
    }

    /** Newest first; the search box filters by name or phone. */
    @Test
    public void listAndSearchLogistics() {
        String token = loginNewCompany("13700000711");
        addLogistics(token, "顺丰速运", "95338");
        addLogistics(token, "中通快递", "95311");
        LogisticsActivity a = openLogistics(2);
        // 中通快递, saved second, is row 0, so the list is newest first.
        assertEquals("中通快递", rowText(a, R.id.listview, 0, R.id.tv_name));
        assertEquals("95311", rowText(a, R.id.listview, 0, R.id.tv_phone));
        // Typing a phone number into the name box still finds 顺丰速运, so the search matches the
        // phone as well as the name.
        type(a, R.id.et_name, "95338");
        waitRows(a, R.id.listview, 1);
        assertEquals("顺丰速运", rowText(a, R.id.listview, 0, R.id.tv_name));
    }

    /** A name is required; the company is stored. */
    @Test
    public void addLogistics() {
        String phone = "13700000721";
        loginNewCompany(phone);
        // The empty list is opened only to reach its add button.
        LogisticsActivity list = openLogistics(0);
        click(list, R.id.btn_right);
        LogisticsAddActivity a = start(LogisticsAddActivity.class, nextStarted(list));
        assertEquals("物流新增", text(a, R.id.tv_title));
        click(a, R.id.btn_right);
        waitForToast("请输入物流名称");
        type(a, R.id.et_name, "德邦物流");
        type(a, R.id.et_phone, "95353");
        type(a, R.id.et_address, "上海");
        click(a, R.id.btn_right);
        // The screen finishes once the save succeeds, and the stored fields are checked only after
        // that.
        waitFor(a::isFinishing);
        SupplierHandlers.Logistics l = logistics(phone, 0);
        assertEquals(Arrays.asList("德邦物流", "95353", "上海"), Arrays.asList(l.logistics_name, l.logistics_tel, l.logistics_address));
    }

    /** A row tap shows the company read-only; 修改 saves a change. */
    @Test
    public void viewAndEditLogistics() {
        String phone = "13700000731";
        addLogistics(loginNewCompany(phone), "圆通速递", "95554");
        LogisticsActivity list = openLogistics(1);
        // A plain tap opens the add screen in view mode, titled 物流查看 and with its fields disabled.
        tapRow(list, R.id.listview, 0);
        LogisticsAddActivity view = start(LogisticsAddActivity.class, nextStarted(list));
        waitFor(() -> text(view, R.id.et_name).equals("圆通速递"));
        assertEquals("物流查看", text(view, R.id.tv_title));
        assertFalse(view.findViewById(R.id.et_phone).isEnabled());

        // 修改 on the swipe menu opens the same screen in edit mode. The test waits until the stored
        // phone has loaded, so the typed 95555 replaces it.
        swipe(list, R.id.listview, 0, "修改");
        LogisticsAddActivity edit = start(LogisticsAddActivity.class, nextStarted(list));
        waitFor(() -> text(edit, R.id.et_phone).equals("95554"));
        type(edit, R.id.et_phone, "95555");
        click(edit, R.id.btn_right);
        waitFor(edit::isFinishing);
        // Only the phone changed, and the name is saved as it was.
        assertEquals("95555", logistics(phone, 0).logistics_tel);
        assertEquals("圆通速递", logistics(phone, 0).logistics_name);
    }

    /** A company an order names is not deleted; another one is. */
    @Test
    public void deleteLogisticsRefusedWhileInUse() {
        String phone = "13700000741";
        String token = loginNewCompany(phone);
        addLogistics(token, "韵达快递", "");
        addLogistics(token, "申通快递", "");
        // An order naming 申通快递 is added straight to the company's orders. The store's lock is held
        // while its list changes.
        synchronized (TestServer.store()) {
            OrderHandlers.Order o = new OrderHandlers.Order();
            o.id = o.ord_id = "DD_741";
            o.logistics = "申通快递";
            OrderHandlers.orders(company(phone)).add(o);
        }
        LogisticsActivity list = openLogistics(2);
        // Row 0 is 申通快递, the newer company, and deleting it is refused because the order names it.
        swipe(list, R.id.listview, 0, "删除");
        confirm();
        waitForToast("删除失败,当前信息已被使用");
        // Row 1, 韵达快递, is named by no order and is deleted, leaving one row on screen and one
        // stored record.
        swipe(list, R.id.listview, 1, "删除");
        confirm();
        waitForToast("删除成功");
        assertEquals(1, rows(list, R.id.listview).getCount());
        assertEquals("申通快递", logistics(phone, 0).logistics_name);
        synchronized (TestServer.store()) {
            assertEquals(1, SupplierHandlers.logistics(company(phone)).size());
        }
    }
}
