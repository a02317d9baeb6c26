/*
 * Exercises the screens used before sign-in against the test server: LoginActivity,
 * RegisterActivity and ForgetpasswordActivity. Each test seeds accounts through TestServer and
 * drives a screen through the AppTest helpers. It then checks the toast, the next started screen,
 * the stored preferences, and the server's session and code tables. Codes are read from the
 * server's codes map under keys of the form phone/type, with type 1 for registration and 2 for a
 * password reset.
 */
package com.galbemex.zorder.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.ForgetpasswordActivity;
import com.galbemex.zorder.activity.LoginActivity;
import com.galbemex.zorder.activity.MainActivity;
import com.galbemex.zorder.activity.ManagerActivity;
import com.galbemex.zorder.activity.RegisterActivity;

import org.junit.Test;

import zorder.server.TestServer;

/** Log in, register with a code, call customer service, reset a forgotten password. */
public class LoginTest extends AccountScreens {

    /**
     * A fresh LoginActivity for each attempt, so every call returns the screen that made it; click
     * waits for the reply.
     */
    private static LoginActivity signIn(String phone, String password) {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_password, password);
        click(a, R.id.btn_signin);
        return a;
    }

    /** State "1" stores the account, not its password, and opens the main screen, "0" refuses, "4" opens the admin console. */
    @Test
    public void loginAnswersByState() {
        TestServer.newCompany("登录商店", "13500000021", "abc123");

        LoginActivity wrong = signIn("13500000021", "abc124");
        waitForToast("账户或密码不正确");

        LoginActivity ok = signIn("13500000021", "abc123");
        waitForToast("登录成功");
        started(ok, MainActivity.class);
        assertTrue(ok.isFinishing());
        // The token the successful login stored is the server's session key, and its user must be
        // the typed phone.
        String token = prefs().getAndroid_id();
        assertEquals("登录商店", prefs().getCorpName());
        assertEquals("", prefs().getPwd());
        assertEquals("13500000021", stored(st -> st.session(token).user.emy_code));

        // The admin login writes the same preferences, and the token now stored must map to an
        // admin session.
        LoginActivity admin = signIn(TestServer.ADMIN_PHONE, TestServer.ADMIN_PASSWORD);
        started(admin, ManagerActivity.class);
        assertTrue(stored(st -> st.session(prefs().getAndroid_id()).admin()));
    }

    /**
     * The code comes back in the reply and must be typed; the new company has no period,
     * so the automatic login is refused ("02"). The service number is dialled.
     */
    @Test
    public void registerWithCodeThenExpiryRefusesLogin() {
        RegisterActivity a = start(RegisterActivity.class);
        click(a, R.id.btn_tel);
        // The dial intent is read straight after the click.
        Intent dial = nextStarted(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        type(a, R.id.et_name, "新注册店");
        type(a, R.id.et_phone, "13500000031");
        click(a, R.id.tv_code);
        waitForToast("发送成功");
        // Registration codes are kept under phone/1.
        String code = stored(st -> st.codes.get("13500000031/1"));
        type(a, R.id.et_pwd, "abc123");
        // The chosen code always differs from the real one: 111111 if the real code is 000000,
        // else 000000.
        type(a, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        click(a, R.id.btn_right);
        assertEquals("验证码错误", toast());

        type(a, R.id.et_code, code);
        click(a, R.id.btn_right);
        waitForToast("注册成功");
        // Registration then logs in by itself. With no period the refusal toast follows 注册成功, the
        // company stays at status "0", and no token is stored.
        waitFor(() -> toast().startsWith("使用期限过期"));
        assertEquals("0", stored(st -> st.userByPhone("13500000031").co.status));
        assertEquals("", prefs().getAndroid_id());

        // A second code request for the same phone is refused now that the account exists.
        click(a, R.id.tv_code);
        waitForToast("账号已被使用");
    }

    /** A code for the account, two equal passwords; then the new password logs in. */
    @Test
    public void resetForgottenPassword() {
        TestServer.newCompany("忘记密码店", "13500000061", "abc123");
        ForgetpasswordActivity a = start(ForgetpasswordActivity.class);
        // An unknown phone is refused before any code is sent.
        type(a, R.id.et_phone, "13500000069");
        click(a, R.id.tv_code);
        waitForToast("账户不存在");

        type(a, R.id.et_phone, "13500000061");
        click(a, R.id.tv_code);
        waitForToast("发送成功");
        type(a, R.id.et_code, stored(st -> st.codes.get("13500000061/2")));
        type(a, R.id.et_new_password, "new456");
        // Mismatched passwords are caught on the screen, so the toast is read at once.
        type(a, R.id.et_check_password, "new457");
        click(a, R.id.btn_right);
        assertEquals("两次输入密码不一致", toast());

        type(a, R.id.et_check_password, "new456");
        click(a, R.id.btn_right);
        waitForToast("密码重置成功");
        assertTrue(a.isFinishing());
        // TestServer.login with the new password confirms the reset on the server.
        TestServer.login("13500000061", "new456");
    }
}
