/*
 * Exercises the warehouse list and add/edit screens against the in-process TestServer. Each test
 * registers a fresh company with loginNewCompany, seeds warehouses either by posting to the server
 * or by calling handler methods on TestServer.store(), then drives WarehouseListActivity and
 * WarehouseAddActivity with the helpers inherited from SupplierScreens. Results are checked
 * through toasts, list rows and the stored records that stored() renders. Direct store calls are
 * made inside a synchronized block on the store object.
 */
package com.galbemex.zorder.suppliers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.WarehouseAddActivity;
import com.galbemex.zorder.activity.WarehouseListActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import zorder.server.GoodsHandlers;
import zorder.server.SupplierHandlers;
import zorder.server.TestServer;

/** Warehouses and their rules. */
public class WarehousesTest extends SupplierScreens {

    /**
     * Always sends default "0" and an empty comment, and ignores the server reply, so a failed add
     * only shows up in later assertions.
     */
    static void addWarehouse(String token, String name, String enable) {
        TestServer.post("f_zddapp_warehouse_add.do", "login_name", token, "warehouse_name", name, "enable", enable,
                "default", "0", "comment", "");
    }

    static WarehouseListActivity openWarehouses(int n) {
        WarehouseListActivity a = start(WarehouseListActivity.class);
        // Blocks until the list holds n rows, so callers can read rows without racing the screen's
        // load.
        waitRows(a, R.id.listview, n);
        return a;
    }

    /** Each warehouse as name/enable/default/comment. */
    static List<String> stored(String phone) {
        // Each entry reads name/enable/default/comment; for example, "默认仓库/1/1/" is an enabled
        // default warehouse with no comment.
        return read(phone, co -> {
            List<String> l = new ArrayList<>();
            for (SupplierHandlers.Warehouse w : SupplierHandlers.warehouses(TestServer.store(), co))
                l.add(w.warehouse_name + "/" + w.enable + "/" + w.isDefault + "/" + w.comment);
            return l;
        });
    }

    /** Picks 启用 or 停用 in the state dialog. */
    static void pickState(WarehouseAddActivity a, String state) {
        click(a, R.id.img_state);
        ListView states = dialog().findViewById(R.id.listView);
        // The state list has 启用 at position 0; any other string selects position 1, which is 停用.
        states.performItemClick(null, state.equals("启用") ? 0 : 1, 0);
    }

    /** A new company has its default warehouse; marks show default and disabled. */
    @Test
    public void listWarehouses() {
        // The new company already has 默认仓库, so this gives two rows; enable "0" makes 旧仓 disabled,
        // which row 1 marks with tv_enable.
        addWarehouse(loginNewCompany("13700000751"), "旧仓", "0");
        WarehouseListActivity a = openWarehouses(2);
        assertEquals("默认仓库", rowText(a, R.id.listview, 0, R.id.tv_name));
        assertEquals(View.VISIBLE, row(a, R.id.listview, 0).findViewById(R.id.tv_default).getVisibility());
        assertEquals(View.GONE, row(a, R.id.listview, 0).findViewById(R.id.tv_enable).getVisibility());
        assertEquals(View.GONE, row(a, R.id.listview, 1).findViewById(R.id.tv_default).getVisibility());
        assertEquals(View.VISIBLE, row(a, R.id.listview, 1).findViewById(R.id.tv_enable).getVisibility());
    }

    /** A disabled warehouse can't be default; a new default replaces the old; names are unique. */
    @Test
    public void addWarehouse() {
        String phone = "13700000761";
        loginNewCompany(phone);
        WarehouseListActivity list = openWarehouses(1);
        click(list, R.id.btn_right);
        WarehouseAddActivity a = start(WarehouseAddActivity.class, nextStarted(list));
        type(a, R.id.et_name, "二号库");
        type(a, R.id.et_comment, "城东");
        pickState(a, "停用");
        assertEquals("停用", text(a, R.id.tv_state));
        // Asks for a disabled warehouse to become default, which the save on the next line must
        // refuse.
        click(a, R.id.btn_default);
        click(a, R.id.btn_right);
        waitForToast("停用状态的仓库不可设置成默认仓库");
        pickState(a, "启用");
        click(a, R.id.btn_right);
        waitForToast("保存成功");
        // The new 二号库 took default 1 and 默认仓库 dropped to 0, so only one default remains.
        assertEquals("[默认仓库/1/0/, 二号库/1/1/城东]", stored(phone).toString());

        // Reuses the list's last start intent to open a fresh add screen for the duplicate-name
        // check.
        WarehouseAddActivity again = start(WarehouseAddActivity.class, nextStarted(list));
        type(again, R.id.et_name, "默认仓库");
        click(again, R.id.btn_right);
        waitForToast("仓库名称重复");
    }

    /** A row tap shows the warehouse; 修改 saves name, state and note; the last enabled one stays enabled. */
    @Test
    public void viewAndEditWarehouse() {
        String phone = "13700000771";
        String token = loginNewCompany(phone);
        addWarehouse(token, "二号库", "1");
        WarehouseListActivity list = openWarehouses(2);
        // A plain row tap opens the screen read-only: the name field is disabled, as the next
        // lines check.
        tapRow(list, R.id.listview, 0);
        WarehouseAddActivity view = start(WarehouseAddActivity.class, nextStarted(list));
        waitFor(() -> text(view, R.id.et_name).equals("默认仓库"));
        assertEquals("启用", text(view, R.id.tv_state));
        assertFalse(view.findViewById(R.id.et_name).isEnabled());

        swipe(list, R.id.listview, 1, "修改");
        WarehouseAddActivity edit = start(WarehouseAddActivity.class, nextStarted(list));
        waitFor(() -> text(edit, R.id.et_name).equals("二号库"));
        type(edit, R.id.et_name, "退货库");
        type(edit, R.id.et_comment, "只放退货");
        pickState(edit, "停用");
        click(edit, R.id.btn_right);
        waitForToast("修改成功");
        // Disabling 退货库 leaves 默认仓库 as the only enabled warehouse, which sets up the refusal
        // below.
        assertEquals("[默认仓库/1/1/, 退货库/0/0/只放退货]", stored(phone).toString());

        String id;
        synchronized (TestServer.store()) {
            id = SupplierHandlers.defaultWarehouse(TestServer.store(), company(phone)).warehouse_id;
        }
        // Trying to disable the default, now the last enabled warehouse, gives state "3" instead
        // of success.
        assertEquals("3", TestServer.post("f_zddapp_warehouse_modify.do", "login_name", token, "warehouse_id", id,
                "warehouse_name", "默认仓库", "enable", "0", "default", "0", "comment", "").get("state").getAsString());
    }

    /** The default warehouse and one holding stock are kept; an empty one is deleted. */
    @Test
    public void deleteWarehouse() {
        String phone = "13700000781";
        addWarehouse(loginNewCompany(phone), "二号库", "1");
        String id;
        synchronized (TestServer.store()) {
            id = SupplierHandlers.warehouses(TestServer.store(), company(phone)).get(1).warehouse_id;
            GoodsHandlers.move(company(phone), "1", id, 5);
        }
        WarehouseListActivity list = openWarehouses(2);
        // Row 0 is the default warehouse, so its delete is refused.
        swipe(list, R.id.listview, 0, "删除");
        waitForToast("默认仓库不允许删除");
        swipe(list, R.id.listview, 1, "删除");
        waitForToast("有商品关联该仓库，并且库存数不为0，不允许删除");
        synchronized (TestServer.store()) {
            GoodsHandlers.move(company(phone), "1", id, -5);
        }
        swipe(list, R.id.listview, 1, "删除");
        waitForToast("删除成功");
        // After the delete the list has only the default warehouse left, and the store agrees.
        assertEquals(1, rows(list, R.id.listview).getCount());
        assertEquals("[默认仓库/1/1/]", stored(phone).toString());
    }
}
