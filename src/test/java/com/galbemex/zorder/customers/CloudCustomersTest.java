/*
 * Exercises the flow where customers sign up through the online register request and wait in the
 * 云客户 list for the shop to approve them. Tests register customers directly on TestServer and open
 * the waiting list. They approve either as registered, after editing and picking a level on the
 * save screen, or by linking to an existing customer. Results are checked in the company's
 * customer table and in its cloud_customer table, whose status and cus_id record how each request
 * was resolved.
 */
package com.galbemex.zorder.customers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CloudCustomerListActivity;
import com.galbemex.zorder.activity.CloudCustomerSaveActivity;
import com.galbemex.zorder.activity.CustomerActivity;
import com.galbemex.zorder.activity.TagActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zorder.server.CustomerHandlers;
import zorder.server.TestServer;

/** Customers who registered online, waiting for the shop's approval. */
public class CloudCustomersTest extends CustomerScreens {

    /** A customer registering through the online channel (the stand-in's intake route). */
    private static void register(String shop, String name, String linkMan) {
        // The shop's phone is sent as corp. Every registration uses the same mobile and address,
        // so tests tell customers apart only by name and link man.
        TestServer.post("online_customer_register.do", "corp", shop, "cus_name", name, "cus_LinkMan", linkMan,
                "cus_linkmobile", "13800001111", "cus_address", "西湖路3号");
    }

    private static CloudCustomerListActivity openCloud(int n) {
        // Waits until the counter reads 记录:n, the screen's count of pending customers.
        CloudCustomerListActivity a = start(CloudCustomerListActivity.class);
        waitFor(() -> text(a, R.id.tv_all_count).equals("记录:" + n));
        return a;
    }

    /** name → level id of the shop's customers. */
    private static List<String> customers(String phone) {
        // Each entry is name:level id in the store's customer order, so asserts compare both the
        // name and the level assigned on approval.
        return read(phone, co -> {
            List<String> l = new ArrayList<>();
            for (CustomerHandlers.Customer c : CustomerHandlers.customers(co)) l.add(c.cus_name + ":" + c.cus_type_id);
            return l;
        });
    }

    /** The customer list shows the badge; 云客户 lists those waiting; the box searches them. */
    @Test
    public void reviewCloudCustomers() {
        String phone = "13600000591";
        loginNewCompany(phone);
        register(phone, "沈记", "沈先生");
        register(phone, "杨记", "杨女士");
        CustomerActivity list = start(CustomerActivity.class);
        // The cloud badge on the customer list becomes visible once pending registrations exist.
        waitFor(() -> list.findViewById(R.id.btn_cloud_icon).getVisibility() == View.VISIBLE);
        click(list, R.id.rl_cloud);
        CloudCustomerListActivity a = start(CloudCustomerListActivity.class, nextStarted(list));
        waitFor(() -> text(a, R.id.tv_all_count).equals("记录:2"));
        // 杨记 registered second and sits at row 1, so this list is oldest first, unlike the
        // customer list.
        assertEquals("杨女士", rowText(a, R.id.listview, 1, R.id.tv_linkman));
        type(a, R.id.et_name, "沈");
        waitFor(() -> text(a, R.id.tv_all_count).equals("记录:1"));
        assertEquals("沈记", rowText(a, R.id.listview, 0, R.id.tv_name));
    }

    /** 通过 makes the customer as registered (default level); a name in use is refused. */
    @Test
    public void approveAsIs() {
        String phone = "13600000601";
        String token = loginNewCompany(phone);
        // 朱记 already exists, so approving a registration with the same name must fail.
        addCustomer(token, "朱记", "");
        register(phone, "秦记", "秦先生");
        register(phone, "朱记", "朱先生");
        CloudCustomerListActivity a = openCloud(2);
        // Row 0 is 秦记; approving it drops the count to 1 and leaves 朱记 at row 0.
        swipe(a, R.id.listview, 0, "通过");
        waitFor(() -> text(a, R.id.tv_all_count).equals("记录:1"));
        swipe(a, R.id.listview, 0, "通过");
        waitForToast("名称已被使用");
        // The clash is refused, so the table holds only the existing 朱记 and the approved 秦记, both
        // at level 1.
        assertEquals(Arrays.asList("朱记:1", "秦记:1"), customers(phone));
    }

    /** Approve after editing and picking a level, or by linking to an existing customer. */
    @Test
    public void approveAfterEditingOrLinking() {
        String phone = "13600000611";
        String token = loginNewCompany(phone);
        // Creates a customer level named VIP and keeps its id to check the level set on approval.
        String vip = TestServer.post("f_zddapp_customer_tag_save.do", "login_name", token, "id", "", "discount", "VIP")
                .getAsJsonObject("info").get("id").getAsString();
        String known = addCustomer(token, "许氏商行", "");
        register(phone, "何记", "何先生");
        register(phone, "许老板", "许先生");
        CloudCustomerListActivity list = openCloud(2);

        tapRow(list, R.id.listview, 0);
        // Row 0 is 何记, opened on the save screen with the registered link man prefilled.
        CloudCustomerSaveActivity a = start(CloudCustomerSaveActivity.class, nextStarted(list));
        assertEquals("何先生", text(a, R.id.et_name_gs));
        type(a, R.id.et_name, "何记商店");
        click(a, R.id.btn_tag);
        // Robolectric only records the startActivityForResult intent; the test starts TagActivity
        // with it and later feeds its result back through receiveResult.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        TagActivity tags = start(TagActivity.class, pick);
        waitRows(tags, R.id.xListView, 2);
        // Row 1 of the two levels is VIP, the default level being row 0.
        tapRow(tags, R.id.xListView, 1);
        shadowOf(a).receiveResult(pick, 1, shadowOf(tags).getResultIntent());
        click(a, R.id.btn_right);
        waitFor(a::isFinishing);
        // The approved customer is stored under the edited name with the VIP id, after the
        // existing 许氏商行.
        assertEquals(Arrays.asList("许氏商行:1", "何记商店:" + vip), customers(phone));

        tapRow(list, R.id.listview, 1);
        CloudCustomerSaveActivity b = start(CloudCustomerSaveActivity.class, nextStarted(list));
        // Linking: tv_contact opens the customer list as a picker, which now holds 许氏商行 and 何记商店.
        click(b, R.id.tv_contact);
        Intent choose = shadowOf(b).getNextStartedActivityForResult().intent;
        CustomerActivity c = start(CustomerActivity.class, choose);
        waitFor(() -> text(c, R.id.tv_all_count).equals("记录:2"));
        // Newest first, row 1 is 许氏商行.
        tapRow(c, R.id.listview, 1);
        shadowOf(b).receiveResult(choose, 1, shadowOf(c).getResultIntent());
        assertEquals("许氏商行", text(b, R.id.tv_contact));
        click(b, R.id.btn_right);
        waitFor(b::isFinishing);
        // Linking creates no new customer, so the table still has two entries.
        assertEquals(2, customers(phone).size());
        synchronized (TestServer.store()) {
            List<CustomerHandlers.CloudCustomer> cloud = TestServer.store().userByPhone(phone).co.table("cloud_customer");
            // The second cloud entry, 许老板, ends with status "1" and cus_id pointing at 许氏商行.
            assertEquals(Arrays.asList("1", known), Arrays.asList(cloud.get(1).status, cloud.get(1).cus_id));
        }
    }
}
