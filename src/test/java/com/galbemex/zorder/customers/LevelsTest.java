/*
 * Drives the customer-level screens under Robolectric against the in-process TestServer. Each test
 * logs in a new company, seeds levels or customers by posting straight to the server's endpoints,
 * then works the activities and checks both what they show and what the server stored. A new
 * company already has one level, 普通, so every level list here holds one row more than the levels a
 * test adds. A screen started for a result is driven by taking the started intent, starting the
 * target with it by hand and feeding its answer back to the caller with answer.
 */
package com.galbemex.zorder.customers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CustomerAddActivity;
import com.galbemex.zorder.activity.CustomerMoneyActivity;
import com.galbemex.zorder.activity.TagActivity;
import com.galbemex.zorder.activity.TagAddActivity;
import com.galbemex.zorder.module.CustomerMoneyData;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import zorder.server.CustomerHandlers;
import zorder.server.TestServer;

/** Customer levels, and a goods' price per level. */
public class LevelsTest extends CustomerScreens {

    /**
     * Saves a level through the tag-save endpoint. The empty id makes the server create a new
     * level, and the level's name travels in the discount field. Returns the id the server gives
     * back in info.id.
     */
    private static String addLevel(String token, String name) {
        return TestServer.post("f_zddapp_customer_tag_save.do", "login_name", token, "id", "", "discount", name)
                .getAsJsonObject("info").get("id").getAsString();
    }

    /**
     * Lists the names of the levels stored for the company of phone, in CustomerHandlers.levels
     * order. addAndEditLevel and deleteLevel compare this with what the list shows.
     */
    private static List<String> levelNames(String phone) {
        return read(phone, co -> {
            List<String> l = new java.util.ArrayList<>();
            for (CustomerHandlers.Level v : CustomerHandlers.levels(co)) l.add(v.name);
            return l;
        });
    }

    /**
     * Starts the level list with tagTitle as the level shown as current, then waits for rows
     * entries. The default level counts, so a company with no added level gives 1.
     */
    private static TagActivity openLevels(String current, int rows) {
        TagActivity a = start(TagActivity.class, new Intent(context(), TagActivity.class).putExtra("tagTitle", current));
        waitRows(a, R.id.xListView, rows);
        return a;
    }

    /** 客户级别 on the new-customer form lists the levels (current one ticked) and a tap picks one. */
    @Test
    public void listAndPickLevel() {
        String phone = "13600000561";
        String token = loginNewCompany(phone);
        String vip = addLevel(token, "VIP");
        // type 1 opens the form for a new customer. Its level button starts on the default level,
        // and the wait holds until that text has arrived before the button is used.
        CustomerAddActivity add = start(CustomerAddActivity.class, new Intent(context(), CustomerAddActivity.class).putExtra("type", 1));
        waitFor(() -> text(add, R.id.btn_tag).equals("普通"));
        click(add, R.id.btn_tag);
        // The form starts the level list for a result. Robolectric does not run started
        // activities, so the intent is started here and its answer is fed back later with answer.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        TagActivity tags = start(TagActivity.class, pick);
        waitRows(tags, R.id.xListView, 2);
        assertEquals(Arrays.asList("普通", "VIP"),
                Arrays.asList(rowText(tags, R.id.xListView, 0, R.id.tv_name), rowText(tags, R.id.xListView, 1, R.id.tv_name)));
        // Row 1 is VIP, the level just added, which follows the default level.
        tapRow(tags, R.id.xListView, 1);
        answer(add, pick, tags);
        assertEquals("VIP", text(add, R.id.btn_tag));

        type(add, R.id.et_name, "蒋记");
        click(add, R.id.btn_right);
        waitFor(add::isFinishing);
        // The store is read under its lock. The new customer is the company's only one, hence
        // index 0, and it must carry the VIP level's id.
        synchronized (TestServer.store()) {
            assertEquals(vip, CustomerHandlers.customers(TestServer.store().userByPhone(phone).co).get(0).cus_type_id);
        }
    }

    /** Add a level from the list's 新增, a name in use is refused; 修改 renames it. */
    @Test
    public void addAndEditLevel() {
        String phone = "13600000571";
        loginNewCompany(phone);
        // Empty current level and one row: only the default level exists yet.
        TagActivity tags = openLevels("", 1);
        click(tags, R.id.btn_right);
        Intent add = nextStarted(tags);
        TagAddActivity a = start(TagAddActivity.class, add);
        // The name is typed with spaces around it. The later save of 批发 without them is refused as
        // a name in use, and the edit form shows 批发, so the stored name is trimmed.
        type(a, R.id.et_tag, " 批发 ");
        click(a, R.id.btn_right);
        waitForToast("保存成功");
        // The same add intent starts a second form, whose save must be refused because its name
        // matches the first after trimming.
        TagAddActivity again = start(TagAddActivity.class, add);
        type(again, R.id.et_tag, "批发");
        click(again, R.id.btn_right);
        waitForToast("级别名称已使用不能保存");

        // A new list is opened to load the saved level as row 1, after the default level.
        TagActivity list = openLevels("", 2);
        // The swipe menu's 修改 starts the edit form for a result; the form must show the current
        // name before it is changed.
        swipe(list, R.id.xListView, 1, "修改");
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        TagAddActivity e = start(TagAddActivity.class, edit);
        waitFor(() -> text(e, R.id.et_tag).equals("批发"));
        type(e, R.id.et_tag, "大客户");
        click(e, R.id.btn_right);
        waitFor(e::isFinishing);
        // Feeding the edit form's result back must update row 1; levelNames then checks the names
        // the server holds.
        answer(list, edit, e);
        assertEquals("大客户", rowText(list, R.id.xListView, 1, R.id.tv_name));
        assertEquals(Arrays.asList("普通", "大客户"), levelNames(phone));
    }

    /** The default level is protected, a level customers have is refused, others go. */
    @Test
    public void deleteLevel() {
        String phone = "13600000581";
        String token = loginNewCompany(phone);
        // 零售 is given to a customer below, so it becomes the used level, while 团购 stays unused.
        String used = addLevel(token, "零售");
        addLevel(token, "团购");
        // The customer is saved on the server directly, with cus_type set to the id of 零售.
        TestServer.post("f_zddapp_customer_save.do", "login_name", token, "id", "", "cus_name", "韩记",
                "cus_district", "", "cus_linkmobile", "", "cus_address", "", "cus_type", used, "remark", "");
        // Three rows in this order: the default level, 零售, 团购.
        TagActivity tags = openLevels("", 3);
        // Deleting row 0, the default level, is refused by a toast with no confirmation dialog.
        swipe(tags, R.id.xListView, 0, "删除");
        waitForToast("删除失败，默认级别不允许删除");
        swipe(tags, R.id.xListView, 1, "删除");
        confirm();
        waitForToast("该级别已被使用");
        // Only the unused 团购 may go, which leaves two rows on screen and the same two names
        // stored.
        swipe(tags, R.id.xListView, 2, "删除");
        confirm();
        waitForToast("删除成功");
        assertEquals(2, rows(tags, R.id.xListView).getCount());
        assertEquals(Arrays.asList("普通", "零售"), levelNames(phone));
    }

    /** A goods' level prices; the default level shows the retail price; a price is edited and handed back. */
    @Test
    @SuppressWarnings("unchecked")
    public void levelPricesOfGoods() {
        // One added level gives two rows, the default level and VIP.
        addLevel(loginNewCompany("13600000381"), "VIP");
        // goodId is empty, as for goods not yet saved. vipPrice 12 is the retail price, which the
        // default level's row displays, while VIP has no price yet.
        Intent i = new Intent(context(), CustomerMoneyActivity.class).putExtra("goodId", "").putExtra("type", 1)
                .putExtra("vipPrice", "12");
        CustomerMoneyActivity a = start(CustomerMoneyActivity.class, i);
        waitRows(a, R.id.xListView, 2);
        assertEquals(Arrays.asList("普通", "12", "VIP", ""), Arrays.asList(
                rowText(a, R.id.xListView, 0, R.id.btn_type), rowText(a, R.id.xListView, 0, R.id.tv_type_price),
                rowText(a, R.id.xListView, 1, R.id.btn_type), rowText(a, R.id.xListView, 1, R.id.tv_type_price)));
        // Tapping VIP's row opens the price dialog, where 10.5 is entered and confirmed.
        row(a.findViewById(R.id.xListView), 1).findViewById(R.id.view_show).performClick();
        inDialog(R.id.et_input, "10.5");
        confirm();
        // The right button returns the rows as a serializable list under result. Each row's
        // goo_type holds its price, so the list reads 12 then 10.5.
        click(a, R.id.btn_right);
        List<CustomerMoneyData.InfoBean> back = (List<CustomerMoneyData.InfoBean>) shadowOf(a).getResultIntent().getSerializableExtra("result");
        assertEquals(Arrays.asList("12", "10.5"), Arrays.asList(back.get(0).getGoo_type(), back.get(1).getGoo_type()));
    }
}
