package com.galbemex.zorder.account;

import com.galbemex.zorder.AppTest;

import java.util.function.Function;

import zorder.server.Store;
import zorder.server.TestServer;

/** What the account, admin and staff tests share: the stand-in's tables. */
abstract class AccountScreens extends AppTest {

    /** Reads the stand-in's tables under its lock. */
    static <T> T stored(Function<Store, T> read) {
        Store st = TestServer.store();
        synchronized (st) {
            return read.apply(st);
        }
    }
}
