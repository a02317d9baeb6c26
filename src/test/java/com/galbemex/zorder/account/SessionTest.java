/*
 * Covers what a signed-in account does on MenuActivity, MainActivity and their sub-screens, plus
 * the server's expiry check on the role request. Each test logs in a fresh company with
 * loginNewCompany, so the stored token belongs to a new account. It then starts the screen and
 * checks toasts, started intents, preferences and the server's records. The version test changes
 * the shared version record and restores it in finally, so later tests see no update.
 */
package com.galbemex.zorder.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.AboutActivity;
import com.galbemex.zorder.activity.CompanyActivity;
import com.galbemex.zorder.activity.HelpActivity;
import com.galbemex.zorder.activity.LoginActivity;
import com.galbemex.zorder.activity.MainActivity;
import com.galbemex.zorder.activity.MenuActivity;
import com.galbemex.zorder.activity.SetPasswordActivity;
import com.galbemex.zorder.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.time.LocalDate;

import zorder.server.Store;
import zorder.server.TestServer;

/** The signed-in account's own jobs, and the expiry check of the role request. */
public class SessionTest extends AccountScreens {

    /**
     * Waits until the loading dialog is gone, so taps act on a loaded menu.
     */
    private static MenuActivity menu() {
        MenuActivity m = start(MenuActivity.class);
        waitFor(() -> dialog() == null);
        return m;
    }

    /** The old password goes with the new one; success logs out, and the new password logs in. */
    @Test
    public void changePassword() {
        loginNewCompany("13500000071");
        SetPasswordActivity a = start(SetPasswordActivity.class);
        assertEquals("13500000071", text(a, R.id.tv_phone));
        // With the fields empty, the old password is asked for on the screen before anything is
        // sent.
        click(a, R.id.btn_right);
        assertEquals("请输入旧密码", toast());

        type(a, R.id.et_old_password, "abc123");
        type(a, R.id.et_new_password, "xyz789");
        type(a, R.id.et_check_password, "xyz789");
        click(a, R.id.btn_right);
        waitForToast("修改密码成功,请使用新密码登录");
        // Success clears the stored token and opens the login screen; TestServer.login then shows
        // the new password works on the server.
        started(a, LoginActivity.class);
        assertEquals("", prefs().getAndroid_id());
        TestServer.login("13500000071", "xyz789");
    }

    /** Company info shows; the account is moved to another (unused) account with a code. */
    @Test
    public void companyInfoAndBindAnotherAccount() {
        loginNewCompany("13500000081");
        CompanyActivity a = start(CompanyActivity.class);
        // The fields fill from a reply, so the test waits on the phone text.
        waitFor(() -> text(a, R.id.tv_phone).equals("13500000081"));
        assertEquals("测试商店13500000081", text(a, R.id.tv_name));

        click(a, R.id.tv_code);
        waitForToast("发送成功");
        // Binding uses a type-2 code, stored under phone/2.
        type(a, R.id.et_code, stored(st -> st.codes.get("13500000081/2")));
        // Binding the account to its own phone is refused.
        type(a, R.id.et_number, "13500000081");
        click(a, R.id.btn_right);
        assertEquals("绑定账号不能为注销账号", toast());

        type(a, R.id.et_number, "13500000082");
        click(a, R.id.btn_right);
        waitForToast("绑定成功");
        // The company's login_name moves to the new phone, and the old password still logs in
        // under it.
        assertEquals("13500000082", stored(st -> st.userByPhone("13500000082").co.login_name));
        TestServer.login("13500000082", "abc123");
    }

    /** 退出登录 forgets the token and opens the login screen with the phone kept. */
    @Test
    public void logOut() {
        loginNewCompany("13500000091");
        MenuActivity m = menu();
        click(m, R.id.btn_exit);
        started(m, LoginActivity.class);
        assertTrue(m.isFinishing());
        assertEquals("", prefs().getAndroid_id());
        // Logging out clears the token but keeps the phone.
        assertEquals("13500000091", prefs().getPhone());
    }

    /** Back on the home tab asks to press again; the second press ends the process. */
    @Test
    public void backTwiceLeavesTheApp() {
        loginNewCompany("13500000101");
        MainActivity main = start(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only shows the prompt toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出掌单宝", toast());

        // A SecurityManager that allows every permission but refuses exit turns System.exit into a
        // SecurityException, so the test JVM keeps running. The previous manager is put back in
        // finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the process should end");
        } catch (SecurityException e) {
            // The message shows the second press called exit with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // finish() must come before the exit call, since the exception stops the method there.
        assertTrue(main.isFinishing());
    }

    /** The main screen rebuilt from saved state (a rotation) still switches tabs. */
    @Test
    public void tabsSwitchAfterRecreate() {
        loginNewCompany("13500000102");
        // The storage and camera permissions are granted before setup, so MainActivity's
        // permission checks pass.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // recreate() rebuilds the activity from its saved instance state, and the new instance
        // must still switch tabs.
        MainActivity main = c.recreate().get();
        settle();
        click(main, R.id.radiobutton_main_tj);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_statistics).getVisibility());
    }

    /** A newer version in version.txt shows the update dialog; forced, it cannot be cancelled. */
    @Test
    public void newerVersionShowsUpdateDialog() {
        loginNewCompany("13500000111");
        synchronized (TestServer.store()) {
            // Version 9999 with the flag "1" makes the update forced. The apk address is built on
            // the value TestServer.start() returns.
            TestServer.store().setVersion("9999", TestServer.start() + "zorder.apk", "1");
        }
        try {
            start(MainActivity.class);
            waitFor(() -> dialog() != null && dialog().findViewById(R.id.content) != null);
            Dialog d = dialog();
            assertEquals("掌单宝有更新", ((TextView) d.findViewById(R.id.content)).getText().toString());
            // The forced update hides the finish button, so the dialog cannot be dismissed.
            assertEquals(View.INVISIBLE, d.findViewById(R.id.finish).getVisibility());
        } finally {
            synchronized (TestServer.store()) {
                // Restores the version record so other tests see no update.
                TestServer.store().setVersion("0", "", "0");
            }
        }
    }

    /** The main screen sends the phone as push id. */
    @Test
    public void mainScreenSendsPushId() {
        loginNewCompany("13500000121");
        start(MainActivity.class);
        // The push id reaches the server through a request, so the test polls the stored user.
        waitFor(() -> stored(st -> st.userByPhone("13500000121").push_id).equals("13500000121"));
    }

    /** Only the app's own download asks to install the update: another app's installApk broadcast does nothing. */
    @Test
    public void installAskedOnlyByTheApp() {
        loginNewCompany("13500000171");
        MainActivity main = start(MainActivity.class);
        // A global broadcast is ignored; only the LocalBroadcastManager one, which stays inside
        // the app's process, shows the install dialog.
        main.sendBroadcast(new Intent("installApk"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("installApk"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("安装应用需要打开未知来源权限，请去设置中开启权限",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** A help row opens WebActivity with its title and page. */
    @Test
    public void helpRowOpensWebPage() {
        loginNewCompany("13500000141");
        MenuActivity m = menu();
        click(m, R.id.btn_helpmanual);
        HelpActivity help = start(HelpActivity.class, nextStarted(m));
        ListView list = help.findViewById(R.id.listview);
        // Row 2 opens WebActivity titled 销售开单 with an https url.
        list.performItemClick(null, 2, 0);
        Intent web = nextStarted(help);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = start(WebActivity.class, web);
        assertEquals("销售开单", text(page, R.id.tv_title));
        assertTrue(web.getStringExtra("url").startsWith("https://"));
    }

    /** 关于我们 shows the app's name and version. */
    @Test
    public void aboutShowsVersion() {
        loginNewCompany("13500000151");
        MenuActivity m = menu();
        click(m, R.id.btn_about);
        AboutActivity about = start(AboutActivity.class, nextStarted(m));
        assertEquals(about.getString(R.string.app_name), text(about, R.id.tv_name));
        assertTrue(text(about, R.id.tv_version).startsWith("版本号："));
    }

    /** The expiry check: once the period has passed, the role request ends the session and login is refused ("03"). */
    @Test
    public void passedPeriodEndsSessionAndRefusesLogin() {
        loginNewCompany("13500000161");
        // An administrator session is needed to save the company with yesterday as its end date
        // while keeping status "1".
        TestServer.adminLogin();
        String id = stored(st -> st.userByPhone("13500000161").co.id);
        TestServer.post("f_zddapp_dep_save.do", "id", id, "corp_name", "过期店", "login_name", "13500000161",
                "user_count", "5", "corp_phone", "", "rk_time", "2020-01-01",
                "end_time", LocalDate.now().minusDays(1).toString(), "status", "1");

        // The menu's role request meets the passed period, so the toast shows and the login screen
        // follows.
        MenuActivity m = start(MenuActivity.class);
        waitForToast("使用期限过期，请缴纳服务费用");
        started(m, LoginActivity.class);

        LoginActivity login = start(LoginActivity.class);
        // Only the password is typed, and the phone comes from what the form shows.
        type(login, R.id.et_password, "abc123");
        click(login, R.id.btn_signin);
        waitFor(() -> toast().startsWith("使用期限过期，请联系"));
        // Store.expiry gives "03" for the passed end date, matching the login refusal.
        assertEquals("03", stored(st -> Store.expiry(st.userByPhone("13500000161").co)));
    }
}
