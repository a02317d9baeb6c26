/*
 * Checks the customer list screen from start to finish. It covers ordering, name sort, the delayed
 * search, paging, and each swipe-menu action, plus the add, view and edit screen and picker mode.
 * Customers and orders are seeded through CustomerScreens helpers. Each action is verified both on
 * screen, through row text, the record counter and toasts, and in the server store. openCustomers
 * waits for both the record count and the customerdelete preference, so swipe menus are built from
 * permissions already loaded.
 */
package com.galbemex.zorder.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CustomerActivity;
import com.galbemex.zorder.activity.CustomerAddActivity;
import com.galbemex.zorder.module.CustomerListData;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

import zorder.server.CustomerHandlers;
import zorder.server.TestServer;

/** The customer list and what its buttons, rows and swipe menu do. */
public class CustomersTest extends CustomerScreens {

    /** The list with n customers, after the role reply has stored the permission flags. */
    static CustomerActivity openCustomers(int n) {
        CustomerActivity a = start(CustomerActivity.class);
        // Both checks are needed: the count shows the list loaded, and a non-empty preference
        // shows the permission reply arrived, which decides the swipe menu items.
        waitFor(() -> text(a, R.id.tv_all_count).equals("记录:" + n) && !prefs().getCustomerdelete().isEmpty());
        return a;
    }

    /** Newest first, then by name on 名称, and the search box filters. */
    @Test
    public void listSearchAndSortCustomers() {
        String token = loginNewCompany("13600000461");
        addCustomer(token, "张三", "13911110001");
        addCustomer(token, "李四", "13911110002");
        addCustomer(token, "王五", "13911110003");
        CustomerActivity a = openCustomers(3);
        // Newest first: 王五 was added last.
        assertEquals("王五", rowText(a, R.id.listview, 0, R.id.tv_name));

        click(a, R.id.btn_name);
        waitFor(() -> rowText(a, R.id.listview, 0, R.id.tv_name).equals("张三"));
        // After the name sort 张三 heads the list and 王五 is last of three.
        assertEquals("王五", rowText(a, R.id.listview, 2, R.id.tv_name));

        // The filter also matches mobiles: 0002 occurs only in 李四's number.
        type(a, R.id.et_name, "0002");
        // The search fires after a delay, so the main looper is advanced 600 ms before waiting for
        // the filtered count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> text(a, R.id.tv_all_count).equals("记录:1"));
        assertEquals("李四", rowText(a, R.id.listview, 0, R.id.tv_name));
    }

    /** A search after loading page 2 shows the matches from page 1. */
    @Test
    public void searchAfterSecondPage() {
        String token = loginNewCompany("13600000462");
        addCustomer(token, "甲乙一", "");
        addCustomer(token, "甲乙二", "");
        // Two matches plus 15 others give 17 customers. Newest first, page 1 holds the 15 客户 rows
        // and load-more adds both 甲乙 rows.
        for (int i = 0; i < 15; i++) addCustomer(token, "客户" + i, "");
        CustomerActivity a = openCustomers(17);
        a.onLoadMore();
        waitRows(a, R.id.listview, 17);
        // Both matches were only on page 2; the search must restart at page 1 and show exactly 2
        // rows, not add them to the 17.
        type(a, R.id.et_name, "甲乙");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
        assertEquals("记录:2", text(a, R.id.tv_all_count));
        assertEquals(2, rows(a, R.id.listview).getCount());
        // Within the result the newer 甲乙二 comes first.
        assertEquals("甲乙二", rowText(a, R.id.listview, 0, R.id.tv_name));
    }

    /** The new customer gets the default level; a name in use is refused. */
    @Test
    public void addCustomer() {
        loginNewCompany("13600000471");
        CustomerActivity list = openCustomers(0);
        click(list, R.id.btn_right);
        Intent add = nextStarted(list);
        CustomerAddActivity a = start(CustomerAddActivity.class, add);
        // Waiting for 普通 makes sure the default level is loaded before saving.
        waitFor(() -> text(a, R.id.btn_tag).equals("普通"));
        // Spaces around the name are trimmed, as the stored 赵六 shows.
        type(a, R.id.et_name, " 赵六 ");
        type(a, R.id.et_name_gs, "赵先生");
        type(a, R.id.et_phone, "13912345678");
        click(a, R.id.btn_right);
        waitFor(a::isFinishing);
        synchronized (TestServer.store()) {
            CustomerHandlers.Customer c = CustomerHandlers.customers(TestServer.store().userByPhone("13600000471").co).get(0);
            // Level "1" is the default 普通.
            assertEquals(Arrays.asList("赵六", "赵先生", "13912345678", "1"),
                    Arrays.asList(c.cus_name, c.contact, c.cus_linkmobile, c.cus_type_id));
        }

        // Reusing the same intent opens a fresh add screen; saving the same name again is refused.
        CustomerAddActivity again = start(CustomerAddActivity.class, add);
        waitFor(() -> text(again, R.id.btn_tag).equals("普通"));
        type(again, R.id.et_name, "赵六");
        click(again, R.id.btn_right);
        waitForToast("名称已被使用");
    }

    /** A row tap shows the customer read-only. */
    @Test
    public void viewCustomer() {
        String token = loginNewCompany("13600000481");
        addCustomer(token, "孙七", "13911112222");
        CustomerActivity list = openCustomers(1);
        tapRow(list, R.id.listview, 0);
        CustomerAddActivity a = start(CustomerAddActivity.class, nextStarted(list));
        waitFor(() -> text(a, R.id.et_name).equals("孙七"));
        // A row tap opens the add screen in view mode, with the title 客户查看 and a disabled name
        // field.
        assertEquals("客户查看", text(a, R.id.tv_title));
        assertEquals("13911112222", text(a, R.id.et_phone));
        assertEquals("普通", text(a, R.id.btn_tag));
        assertFalse(a.findViewById(R.id.et_name).isEnabled());
    }

    /** 修改 loads the customer and saves the change. */
    @Test
    public void editCustomer() {
        String token = loginNewCompany("13600000491");
        String id = addCustomer(token, "周八", "13911113333");
        CustomerActivity list = openCustomers(1);
        swipe(list, R.id.listview, 0, "修改");
        CustomerAddActivity a = start(CustomerAddActivity.class, nextStarted(list));
        waitFor(() -> text(a, R.id.et_name).equals("周八"));
        // Only the address changes; the mobile must survive the save unchanged.
        type(a, R.id.et_address, "南京路2号");
        click(a, R.id.btn_right);
        waitFor(a::isFinishing);
        assertEquals("南京路2号", customer("13600000491", id).cus_address);
        assertEquals("13911113333", customer("13600000491", id).cus_linkmobile);
    }

    /**
     * With money "1", customeredit "0" and customerdelete "1" the menu
     * has no 修改, and 删除 asks to delete (rather than opening the edit screen). A customer with
     * orders is refused.
     */
    @Test
    public void deleteCustomerWithoutEditPermission() {
        String phone = "13600000501";
        String token = loginNewCompany(phone);
        String used = addCustomer(token, "吴九", "");
        String id = addCustomer(token, "郑十", "");
        // 吴九 gets an order owing 10, which is what makes its deletion fail later.
        addOrder(phone, used, "DD_501", 10);
        synchronized (TestServer.store()) {
            // Clears customeredit on the server before the list opens, so the permission reply it
            // loads carries "0".
            TestServer.store().userByPhone(phone).flags.put("customeredit", "0");
        }
        CustomerActivity list = openCustomers(2);
        // The menu shows no 修改 item.
        assertEquals(Arrays.asList("置顶", "存钱", "收取\n欠款", "删除"), menu(list, R.id.listview, 0));
        swipe(list, R.id.listview, 0, "删除");
        // 删除 starts no activity; it asks for confirmation.
        assertNull(nextStarted(list));
        confirm();
        // Row 0 is the newer 郑十; confirming drops the count to 1 and removes it from the store.
        waitFor(() -> text(list, R.id.tv_all_count).equals("记录:1"));
        assertNull(customer(phone, id));

        // Row 0 is now 吴九, whose order makes the server refuse deletion.
        swipe(list, R.id.listview, 0, "删除");
        confirm();
        waitForToast("删除失败，当前信息已被使用");
        assertNotNull(customer(phone, used));
    }

    /** 置顶 puts the customer first. */
    @Test
    public void pinCustomer() {
        String token = loginNewCompany("13600000511");
        addCustomer(token, "甲店", "");
        addCustomer(token, "乙店", "");
        CustomerActivity list = openCustomers(2);
        assertEquals("乙店", rowText(list, R.id.listview, 0, R.id.tv_name));
        // Pinning 甲店 from row 1 moves it above the newer 乙店.
        swipe(list, R.id.listview, 1, "置顶");
        waitForToast("置顶成功");
        waitFor(() -> rowText(list, R.id.listview, 0, R.id.tv_name).equals("甲店"));
    }

    /** 置顶 after loading page 2 shows page 1 again, the pinned customer first, no row twice. */
    @Test
    public void pinAfterSecondPage() {
        String token = loginNewCompany("13600000512");
        // With 17 customers, newest first, page 1 holds 客户16 down to 客户2, and load-more adds 客户1
        // and 客户0.
        for (int i = 0; i < 17; i++) addCustomer(token, "客户" + i, "");
        CustomerActivity a = openCustomers(17);
        a.onLoadMore();
        waitRows(a, R.id.listview, 17);
        // Row 16 is 客户0, the oldest.
        swipe(a, R.id.listview, 16, "置顶");
        waitForToast("置顶成功");
        settle();
        // After pinning, the list reloads only page 1: 15 rows with 客户0 first, so no row appears
        // twice.
        assertEquals(Arrays.asList(15, "客户0"), Arrays.asList(rows(a, R.id.listview).getCount(),
                rowText(a, R.id.listview, 0, R.id.tv_name)));
    }

    /** 存钱 adds to the prepaid balance; "0" is not sent; the balance cannot go below 0. */
    @Test
    public void prepayment() {
        String phone = "13600000521";
        String id = addCustomer(loginNewCompany(phone), "冯记", "");
        CustomerActivity list = openCustomers(1);
        swipe(list, R.id.listview, 0, "存钱");
        // A zero amount is refused with the enter-amount toast.
        inDialog(R.id.et_input, "0");
        confirm();
        waitForToast("请输入预存款金额");

        swipe(list, R.id.listview, 0, "存钱");
        inDialog(R.id.et_input, "100");
        confirm();
        // A deposit of 100 shows as 100元 and closes the dialog.
        waitFor(() -> rowText(list, R.id.listview, 0, R.id.tv_money).equals("100元"));
        assertNull(dialog());

        swipe(list, R.id.listview, 0, "存钱");
        inDialog(R.id.et_input, "-150");
        confirm();
        // -150 would take 100 below 0, so it fails and the dialog stays open. The next amount,
        // -30.5, leaves 69.5.
        waitForToast("存钱失败");
        inDialog(R.id.et_input, "-30.5");
        confirm();
        waitFor(() -> rowText(list, R.id.listview, 0, R.id.tv_money).equals("69.5元"));
        // The stored balance must match exactly, with delta 0.
        assertEquals(69.5, customer(phone, id).money, 0);
    }

    /** Opened as a picker (type 4, as CreateActivity does), a row tap hands the customer back. */
    @Test
    public void pickCustomer() {
        String token = loginNewCompany("13600000551");
        String id = addCustomer(token, "陈记", "13911114444");
        // Type 4 in the intent opens the list as a picker.
        CustomerActivity a = start(CustomerActivity.class, new Intent(context(), CustomerActivity.class).putExtra("type", 4));
        waitFor(() -> text(a, R.id.tv_all_count).equals("记录:1"));
        tapRow(a, R.id.listview, 0);
        // The pick returns result code 1 and a serialized InfoBean under "result", whose id and
        // cus_id both hold the customer id.
        assertEquals(1, shadowOf(a).getResultCode());
        CustomerListData.InfoBean picked = (CustomerListData.InfoBean) shadowOf(a).getResultIntent().getSerializableExtra("result");
        assertEquals(Arrays.asList(id, id, "陈记", "1"),
                Arrays.asList(picked.getId(), picked.getCus_id(), picked.getCus_name(), picked.getCus_type_id()));
    }
}
