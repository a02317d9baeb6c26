/*
 * Drives the administrator's company screens against the test server. ManagerActivity lists and
 * searches companies, ManagerAddActivity creates or edits one, and each row's swipe menu offers 修改
 * and 删除. The helpers log in as administrator, seed companies with direct save posts, and read the
 * server's company records back under its lock. Owner logins show how status and period decide
 * access. Each test keeps to its own phone range, so companies left by earlier tests fall outside
 * its search.
 */
package com.galbemex.zorder.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckedTextView;
import android.widget.DatePicker;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.LoginActivity;
import com.galbemex.zorder.activity.ManagerActivity;
import com.galbemex.zorder.activity.ManagerAddActivity;

import org.junit.Test;

import java.time.LocalDate;

import zorder.server.Store;
import zorder.server.TestServer;

/** The platform administrator's companies (login state "4"). */
public class AdminTest extends AccountScreens {

    /** The admin's console with the companies whose account contains `search`. */
    private static ManagerActivity console(String search, int rows) {
        // Stores the admin token where the app reads its login, so the console's requests go out
        // as administrator.
        prefs().setAndroid_id(TestServer.adminLogin());
        ManagerActivity a = start(ManagerActivity.class);
        // Waits until no dialog shows, so the typed search is not mixed with the first load.
        waitFor(() -> dialog() == null);
        // No search button is pressed here; the rows are expected to follow the typed text.
        type(a, R.id.et_name, search);
        waitRows(a, R.id.mListView, rows);
        return a;
    }

    private static void addCompany(String name, String phone) {
        // The save post needs an administrator session. The company gets 3 users, an end date 30
        // days from today, and status "1", which the edit test expects to show as btn_type2
        // checked.
        TestServer.adminLogin();
        TestServer.post("f_zddapp_dep_save.do", "id", "", "corp_name", name, "login_name", phone, "user_count", "3",
                "corp_phone", "", "rk_time", Store.today(), "end_time", LocalDate.now().plusDays(30).toString(), "status", "1");
    }

    private static Store.Company company(String phone) {
        // Returns null when no user has that phone, which deleteCompany relies on.
        return stored(st -> st.userByPhone(phone) == null ? null : st.userByPhone(phone).co);
    }

    private static void pickEnd(ManagerAddActivity a, LocalDate d) {
        // Clicking the field opens the date dialog. DatePicker months are zero-based, hence
        // getMonthValue() - 1: month 6 is passed as 5.
        click(a, R.id.tv_end_time);
        ((DatePicker) dialog().findViewById(R.id.data_picker)).updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        // Confirms without waiting on requests, so the check on a refused date is read straight
        // after.
        dialog().findViewById(R.id.tv_ensure).performClick();
    }

    /** The company's owner sets a password through "forgot password" and logs in; returns the login state. */
    private static String ownerLogin(String phone) {
        // Requests a type-2 code, resets the password and logs in, then returns the reply's state
        // field. It is "1" for the active company below and "02" for the one saved without a
        // status button.
        TestServer.post("f_zddapp_verify_code.do", "login_name", phone, "type", "2");
        TestServer.post("f_zddapp_reset_password.do", "login_name", phone, "password", "abc123");
        return TestServer.post("f_zddapp_login.do", "login_name", phone, "password", "abc123", "android_id", "")
                .get("state").getAsString();
    }

    /** The search box filters, newest first; 单位 sorts by name. */
    @Test
    public void listSearchAndSortCompanies() {
        // The insertion order differs from both sorts: newest first puts 丙店 at the top, and 单位
        // puts 甲店 there.
        addCompany("乙店", "13500016001");
        addCompany("甲店", "13500016002");
        addCompany("丙店", "13500016003");
        ManagerActivity a = console("1350001600", 3);
        assertEquals("丙店", rowText(a, R.id.mListView, 0, R.id.tv_name));
        assertEquals("账号:13500016003", rowText(a, R.id.mListView, 0, R.id.tv_account));

        // The row count does not change with the sort, so the test waits for the first row's text
        // instead.
        click(a, R.id.btn_company);
        waitFor(() -> rowText(a, R.id.mListView, 0, R.id.tv_name).equals("甲店"));
        assertEquals("丙店", rowText(a, R.id.mListView, 2, R.id.tv_name));
    }

    /** Past one page: a sort or a search after load-more shows page 1 of its own list. */
    @Test
    public void sortAndSearchAfterLoadMore() {
        // Sixteen companies, 13500016110 to 13500016125, are one more than a 15-row page.
        for (int i = 10; i < 26; i++) addCompany("店" + i, "135000161" + i);
        ManagerActivity a = console("135000161", 15);
        settle();
        // Page 2 brings the rows to 16, and the sort that follows must drop back to its own first
        // 15.
        a.onLoadMore();
        waitRows(a, R.id.mListView, 16);
        click(a, R.id.btn_company);
        waitRows(a, R.id.mListView, 15);
        assertEquals("店25", rowText(a, R.id.mListView, 0, R.id.tv_name));

        a.onLoadMore();
        waitRows(a, R.id.mListView, 16);
        // A search after another load-more must also drop the 16 rows and show only the single
        // match.
        type(a, R.id.et_name, "13500016125");
        waitRows(a, R.id.mListView, 1);
    }

    /** A new company with its user count, period and status; the status decides whether it may log in. */
    @Test
    public void createCompanyWithPeriodAndStatus() {
        ManagerActivity list = console("13500017", 0);
        // The list screen stays open, so its started intent can be used again later for a second
        // add screen.
        click(list, R.id.btn_right);
        ManagerAddActivity a = start(ManagerAddActivity.class, nextStarted(list));
        type(a, R.id.et_name, "新开店");
        type(a, R.id.et_phone, "13500017001");
        click(a, R.id.btn_right);
        // The toast is read at once, so the missing user count is caught on the screen itself.
        assertEquals("请输入用户数", toast());

        type(a, R.id.et_user, "4");
        // Yesterday is refused by the picker's own check; tv_clean then closes the dialog before a
        // valid date is picked.
        pickEnd(a, LocalDate.now().minusDays(1));
        assertEquals("结束日期必须大于开始日期", toast());
        dialog().findViewById(R.id.tv_clean).performClick();
        pickEnd(a, LocalDate.now().plusMonths(6));
        // btn_type2 gives status "1", as the stored record checked below shows.
        click(a, R.id.btn_type2);
        click(a, R.id.btn_right);
        waitForToast("保存成功");
        assertTrue(a.isFinishing());
        Store.Company c = company("13500017001");
        assertEquals("新开店|4|" + LocalDate.now().plusMonths(6) + "|1",
                c.corp_name + "|" + c.user_count + "|" + c.end_time + "|" + c.status);
        // An active company with a future end date logs in with state "1".
        assertEquals("1", ownerLogin("13500017001"));

        // The first phone is refused as already in use and a fresh one is then saved. No status
        // button is pressed, and that owner's login answers "02".
        ManagerAddActivity off = start(ManagerAddActivity.class, nextStarted(list));
        type(off, R.id.et_name, "停用店");
        type(off, R.id.et_phone, "13500017001");
        type(off, R.id.et_user, "2");
        click(off, R.id.btn_right);
        waitForToast("账户已被使用");
        type(off, R.id.et_phone, "13500017002");
        click(off, R.id.btn_right);
        waitFor(off::isFinishing);
        assertEquals("02", ownerLogin("13500017002"));
    }

    /** 修改 loads the company; a later end date and another user count are saved. */
    @Test
    public void editCompanyPeriod() {
        addCompany("改期店", "13500018001");
        ManagerActivity list = console("13500018001", 1);
        // The row's menu item is clicked by its title; 修改 starts the add screen filled with this
        // company.
        swipe(list, R.id.mListView, 0, "修改");
        ManagerAddActivity a = start(ManagerAddActivity.class, nextStarted(list));
        // The fields fill only after the load reply, so the test waits on the name.
        waitFor(() -> text(a, R.id.et_name).equals("改期店"));
        assertEquals("3", text(a, R.id.et_user));
        // Status "1" from addCompany shows as btn_type2 checked and btn_type1 unchecked.
        assertTrue(((CheckedTextView) a.findViewById(R.id.btn_type2)).isChecked());
        assertFalse(((CheckedTextView) a.findViewById(R.id.btn_type1)).isChecked());

        type(a, R.id.et_user, "8");
        pickEnd(a, LocalDate.now().plusYears(1));
        click(a, R.id.btn_right);
        waitForToast("保存成功");
        Store.Company c = company("13500018001");
        assertEquals("8|" + LocalDate.now().plusYears(1) + "|1", c.user_count + "|" + c.end_time + "|" + c.status);
    }

    /** 删除 asks first, then the company and its accounts are gone. */
    @Test
    public void deleteCompany() {
        addCompany("关门店", "13500019001");
        ManagerActivity list = console("13500019001", 1);
        swipe(list, R.id.mListView, 0, "删除");
        // Confirms the question dialog, then waits for the delete reply's toast.
        dialog().findViewById(R.id.tv_ensure).performClick();
        waitForToast("删除成功");
        // The row leaves the list, and company() finds no user with that phone any more.
        assertEquals(0, rows(list, R.id.mListView).getCount());
        assertNull(company("13500019001"));
    }

    /** 返回 leads to the login screen; the stored token stays. */
    @Test
    public void leaveConsole() {
        ManagerActivity a = console("13500020", 0);
        // The token is read before leaving so it can be compared after 返回.
        String token = prefs().getAndroid_id();
        click(a, R.id.btn_left);
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals(token, prefs().getAndroid_id());
    }
}
