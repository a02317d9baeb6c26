package com.galbemex.zorder.start;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galbemex.zorder.AppTest;
import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.LoginActivity;
import com.galbemex.zorder.activity.WelcomActivity;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

public class StartTest extends AppTest {

    /** The start and the login's input check: with no stored account the start leads to login, which wants a phone. */
    @Test
    public void startReachesLoginAndAsksForPhone() {
        WelcomActivity welcome = start(WelcomActivity.class);
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> {
            next.compareAndSet(null, nextStarted(welcome));
            return next.get() != null;
        });
        assertEquals(LoginActivity.class.getName(), next.get().getComponent().getClassName());

        LoginActivity login = start(LoginActivity.class, next.get());
        click(login, R.id.btn_signin);
        assertEquals("请输入手机号", toast());
    }
}
