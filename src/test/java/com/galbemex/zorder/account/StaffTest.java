/*
 * Drives the staff-management and system-settings screens against TestServer, checking both what
 * the screens show and what the server store ends up holding. Each test creates a company and
 * login token, seeds extra users through the same save request the app sends, then starts
 * activities. It waits on list rows, toasts or checked states rather than sleeping. Results are
 * read back from the store with stored and from local preferences, so each assertion pairs a UI
 * action with its persisted effect.
 */
package com.galbemex.zorder.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.AddUserActivity;
import com.galbemex.zorder.activity.MenuActivity;
import com.galbemex.zorder.activity.SystemActivity;
import com.galbemex.zorder.activity.UserManagerActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Map;

import zorder.server.TestServer;

/** Staff users with their permissions and the user limit, and the system settings. */
public class StaffTest extends AccountScreens {

    private static void addUser(String token, String phone, String name) {
        // Posts the user-save request with an empty id, which creates a new user. Every seeded
        // user gets password abc123 and billing 1 but no user flag, so it can log in later without
        // user-management rights.
        TestServer.post("f_zddapp_user_save.do", "login_name", token, "id", "", "emy_code", phone,
                "emy_name", name, "password", "abc123", "billing", "1");
    }

    private static UserManagerActivity users(int rows) {
        // Starts the user list and blocks until it shows exactly rows entries, so callers pass the
        // first-page count they expect, for example 15 when 17 users exist.
        UserManagerActivity a = start(UserManagerActivity.class);
        waitRows(a, R.id.listview, rows);
        return a;
    }

    private static Map<String, String> flags(String phone) {
        // Reads the permission map of the user with this phone from the server store. Keys such as
        // billing, purchaseedit, user and storage hold "1" or "0".
        return stored(st -> st.userByPhone(phone).flags);
    }

    private static boolean checked(Activity a, int id) {
        // Permission and setting toggles are CheckedTextViews, so the checked state is the
        // toggle's value.
        return ((CheckedTextView) a.findViewById(id)).isChecked();
    }

    /** 用户管理 shows only with the user flag; the list is newest first, sorts by name and filters. */
    @Test
    public void listSearchAndSortUsers() {
        // The owner plus the two seeded users gives the three rows waited for below.
        String token = loginNewCompany("13500021001");
        addUser(token, "13500021002", "王五");
        addUser(token, "13500021003", "李四");
        MenuActivity menu = start(MenuActivity.class);
        // Waits until no dialog is showing before reading the button's visibility.
        waitFor(() -> dialog() == null);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_user).getVisibility());
        click(menu, R.id.btn_user);
        // The click only records an intent; starting the activity from nextStarted(menu) runs the
        // screen the menu asked for.
        UserManagerActivity a = start(UserManagerActivity.class, nextStarted(menu));
        waitRows(a, R.id.listview, 3);
        // The list is newest first: 李四 was added last, so it heads the list before any sort.
        assertEquals("李四", rowText(a, R.id.listview, 0, R.id.tv_name));

        // After the name sort the first row becomes 王五, so the test waits on that text rather than
        // on a row count.
        click(a, R.id.btn_name);
        waitFor(() -> rowText(a, R.id.listview, 0, R.id.tv_name).equals("王五"));
        // Typing 李 filters to one row, and the phone check confirms it is the user added last.
        type(a, R.id.et_name, "李");
        waitRows(a, R.id.listview, 1);
        assertEquals("13500021003", rowText(a, R.id.listview, 0, R.id.tv_phone));

        // Logs in as a seeded user saved without the user flag and stores that token, so the next
        // menu is built from that user's permissions and hides the button.
        prefs().setAndroid_id(TestServer.login("13500021002", "abc123"));
        MenuActivity staff = start(MenuActivity.class);
        waitFor(() -> staff.findViewById(R.id.btn_user).getVisibility() == View.GONE);
    }

    /** Past one page: a sort or a search after load-more shows page 1 of its own list. */
    @Test
    public void sortAndSearchAfterLoadMore() {
        String token = TestServer.newCompany("大店", "13500021101", "abc123", 20, LocalDate.now().plusDays(30));
        prefs().setAndroid_id(token);
        // The loop runs i from 10 to 25, adding 16 users with phones 13500021110 to 13500021125,
        // so with the owner there are 17 users and the limit of 20 is not reached.
        for (int i = 10; i < 26; i++) addUser(token, "135000211" + i, "员工" + i);
        // The first page holds 15 rows; load-more appends the remaining 2 to make 17.
        UserManagerActivity a = users(15);
        a.onLoadMore();
        waitRows(a, R.id.listview, 17);
        // A sort must restart at page 1 of the sorted list, so the count falls back to 15 instead
        // of staying at 17.
        click(a, R.id.btn_name);
        waitRows(a, R.id.listview, 15);

        a.onLoadMore();
        waitRows(a, R.id.listview, 17);
        // Names run 员工10 to 员工25, so 员工12 matches exactly one user even though two pages were
        // loaded.
        type(a, R.id.et_name, "员工12");
        waitRows(a, R.id.listview, 1);
    }

    /** Adding a user and the user limit: a user with the ticked permissions is added until user_count is reached. */
    @Test
    public void addUserUpToTheLimit() {
        // A user_count of 2 leaves room for the owner and one more user.
        prefs().setAndroid_id(TestServer.newCompany("两人店", "13500022001", "abc123", 2, LocalDate.now().plusDays(30)));
        prefs().setPhone("13500022001");
        UserManagerActivity list = users(1);
        click(list, R.id.btn_right);
        AddUserActivity a = start(AddUserActivity.class, waitStarted(list));
        // Ten digits triggers the 11-digit phone-number toast on save.
        type(a, R.id.et_phone, "1350002200");
        click(a, R.id.btn_right);
        assertEquals("请输入11位手机号", toast());

        type(a, R.id.et_phone, "13500022002");
        type(a, R.id.et_name, "店员");
        type(a, R.id.et_password, "abc123");
        // These two toggles are what the flags check below reads back as billing=1 and
        // purchaseedit=1, while user and storage stay 0.
        click(a, R.id.btn_create);
        click(a, R.id.btn_pur_edit);
        click(a, R.id.btn_right);
        waitForToast("保存成功");
        // A successful save finishes the add screen.
        assertTrue(a.isFinishing());
        Map<String, String> f = flags("13500022002");
        assertEquals("1|1|0|0", f.get("billing") + "|" + f.get("purchaseedit") + "|" + f.get("user") + "|" + f.get("storage"));

        // With two users stored, the list refuses to open the add screen and shows the limit
        // toast.
        click(list, R.id.btn_right);
        waitForToast("已达到用户数，如果需要增加请与我们联系");
        // The server enforces the same limit: a direct save for a third user returns state "2".
        assertEquals("2", TestServer.post("f_zddapp_user_save.do", "login_name", prefs().getAndroid_id(), "id", "",
                "emy_code", "13500022003", "emy_name", "多余", "password", "abc123").get("state").getAsString());
    }

    /** Editing yourself loads every flag, saves the change and rewrites the local flags. */
    @Test
    public void editOwnPermissions() {
        // The owner starts with every permission, so both toggles load checked.
        loginNewCompany("13500023001");
        UserManagerActivity list = users(1);
        swipe(list, R.id.listview, 0, "修改");
        AddUserActivity a = start(AddUserActivity.class, nextStarted(list));
        waitFor(() -> text(a, R.id.et_phone).equals("13500023001"));
        assertTrue(checked(a, R.id.btn_user) && checked(a, R.id.btn_money_del));

        // Unticks the user permission; the three-letter password is then rejected with the 6-20
        // character rule toast.
        click(a, R.id.btn_user);
        type(a, R.id.et_password, "abc");
        click(a, R.id.btn_right);
        assertEquals("密码不合法（6-20位字母数字组合）", toast());
        type(a, R.id.et_password, "abc123");
        click(a, R.id.btn_right);
        waitForToast("保存成功");
        // Saving the logged-in user also rewrites the local user preference to "0", not only the
        // server record.
        assertEquals("0", prefs().getUser());
        Map<String, String> f = flags("13500023001");
        // Only user changed; moneydelete and purchaseedit stay "1".
        assertEquals("0|1|1", f.get("user") + "|" + f.get("moneydelete") + "|" + f.get("purchaseedit"));
    }

    /** You cannot delete yourself; another user is deleted after confirming. */
    @Test
    public void deleteUser() {
        String token = loginNewCompany("13500024001");
        addUser(token, "13500024002", "临时工");
        // Newest first puts the temp worker at row 0 and the owner at row 1.
        UserManagerActivity a = users(2);
        swipe(a, R.id.listview, 1, "删除");
        // Confirming deletion of the logged-in owner is refused with a toast.
        dialog().findViewById(R.id.tv_ensure).performClick();
        assertEquals("不能删除当前登录用户", toast());

        swipe(a, R.id.listview, 0, "删除");
        dialog().findViewById(R.id.tv_ensure).performClick();
        waitForToast("删除成功");
        // After deletion the list holds only the owner, and the store no longer finds the user by
        // phone.
        assertEquals(1, rows(a, R.id.listview).getCount());
        assertNull(stored(st -> st.userByPhone("13500024002")));
    }

    /** The switches load and are saved; last price, negative stock and specs are copied to preferences. */
    @Test
    public void saveSystemSettings() {
        String token = loginNewCompany("13500025001");
        // The server starts with standards and distvoice on, which the screen must load as checked
        // before any toggle flips.
        TestServer.post("f_zddapp_sys_setup_set.do", "login_name", token, "standards", "1", "distvoice", "1");
        SystemActivity a = start(SystemActivity.class);
        waitFor(() -> checked(a, R.id.btn_standards) && checked(a, R.id.btn_voice_check));
        // Each click flips one switch, so check, pack, last price and negative stock go from off
        // to on while standards and voice go from on to off, matching the stored map below.
        for (int id : new int[] {R.id.btn_check, R.id.btn_pack, R.id.btn_lastPrice, R.id.btn_negative_stock,
                R.id.btn_standards, R.id.btn_voice_check}) {
            click(a, id);
        }
        click(a, R.id.btn_right);
        waitFor(a::isFinishing);
        // Saving copies last price, negative stock and standards into preferences as well as to
        // the server.
        assertEquals("1|1|0", prefs().getLastPrice() + "|" + prefs().getNegativeStock() + "|" + prefs().getStandards());
        assertEquals("{stockedit=1, packedit=1, lastPrice=1, negativeStock=1, standards=0} 0",
                stored(st -> st.userByPhone("13500025001").co.settings + " " + st.userByPhone("13500025001").distvoice));

        // A fresh screen loads the saved values back, so pack and check come up checked.
        SystemActivity again = start(SystemActivity.class);
        waitFor(() -> checked(again, R.id.btn_pack) && checked(again, R.id.btn_check));
    }
}
