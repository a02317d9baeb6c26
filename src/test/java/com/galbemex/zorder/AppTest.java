package com.galbemex.zorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.galbemex.zorder.xlistviewswipemenu.swipemenu.view.SwipeMenuLayout;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import okhttp3.Dispatcher;
import zorder.server.Store;
import zorder.server.TestServer;

/**
 * Base of the app's tests: the backend stand-in runs in-process on a loopback port and the app
 * (through the zorder.url_head setting) talks to it over real HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static int phones;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * Lets the replies still on their way land now, and stops the app's own threads (the code
     * countdowns post every second for a minute), so nothing lands in the next test's screens:
     * Robolectric keeps the main thread and clears its queue only between tests.
     */
    @After
    public void settleRequests() throws InterruptedException {
        settle();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (t != Thread.currentThread() && e.getClassName().startsWith("com.galbemex.zorder.")) {
                    t.interrupt();
                    t.join(5000);
                    break;
                }
            }
        }
    }

    /** Creates a company through the administrator, logs in, and stores the account as LoginActivity does. */
    protected static String loginNewCompany(String phone) {
        String token = TestServer.newCompany("测试商店" + phone, phone, "abc123");
        SharedPreferenceutils prefs = prefs();
        prefs.setAndroid_id(token);
        prefs.setPhone(phone);
        return token;
    }

    /** A fresh 11-digit account under a test class's 7-digit prefix (the stand-in lives as long as the JVM). */
    protected static String nextPhone(String prefix) {
        return prefix + String.format("%04d", ++phones);
    }

    protected static SharedPreferenceutils prefs() {
        return new SharedPreferenceutils(context(), "account");
    }

    /** Posts a request as the app does, logged in with token (kv: the other keys and values). */
    protected static JsonObject postAs(String token, String name, String... kv) {
        String[] all = new String[kv.length + 2];
        all[0] = "login_name";
        all[1] = token;
        System.arraycopy(kv, 0, all, 2, kv.length);
        return TestServer.post(name, all);
    }

    /** Reads the company's tables under the stand-in's lock. */
    protected static <T> T read(String phone, Function<Store.Company, T> f) {
        Store st = TestServer.store();
        synchronized (st) {
            return f.apply(st.userByPhone(phone).co);
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(context(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    /**
     * Waits until every request the app has sent is answered and its reply handled (a new request
     * counts too), as a user waits for the loading dialog: start, answer and the taps below wait so
     * before they act and after.
     */
    protected static void settle() {
        Dispatcher d = OkGo.getOkHttpClient().dispatcher();
        waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds (replies arrive from the stand-in on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast with this text is shown. */
    protected static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        settle();
        View view = activity.findViewById(id);
        view.performClick();
        settle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the screen has started the next screen and returns its intent. */
    protected static Intent waitStarted(Activity a) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(a)) != null);
        return next[0];
    }

    /** Waits until the screen starts another; checks which. */
    protected static Intent started(Activity from, Class<?> cls) {
        Intent next = waitStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts the screen that from started, which must be cls. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> cls) {
        return start(cls, started(from, cls));
    }

    /** Hands a started screen's result back to the activity that started it. */
    protected static void answer(Activity a, Intent started, int resultCode, Intent data) {
        shadowOf(a).receiveResult(started, resultCode, data);
        settle();
    }

    /** Hands the result the child screen set back to the screen that started it. */
    protected static void answer(Activity parent, Intent started, Activity child) {
        answer(parent, started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The screen's own adapter behind the list's header/footer wrappers. */
    protected static ListAdapter rows(ListView list) {
        ListAdapter ad = list.getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    protected static ListAdapter rows(Activity a, int listId) {
        return rows((ListView) a.findViewById(listId));
    }

    /** Waits until the list shows n rows. */
    protected static void waitRows(Activity a, int listId, int n) {
        waitFor(() -> rows(a, listId) != null && rows(a, listId).getCount() == n);
    }

    /** Row i as the screen's adapter draws it (a SwipeMenuLayout in swipe-menu lists). */
    protected static View row(ListView list, int i) {
        return rows(list).getView(i, null, list);
    }

    /** A row's own view inside a swipe-menu row. */
    protected static View content(View row) {
        return row instanceof SwipeMenuLayout ? ((SwipeMenuLayout) row).getContentView() : row;
    }

    /** Text of view textId in row i as the screen's adapter draws it. */
    protected static String rowText(ListView list, int i, int textId) {
        return ((TextView) content(row(list, i)).findViewById(textId)).getText().toString();
    }

    protected static String rowText(Activity a, int listId, int i, int textId) {
        return rowText((ListView) a.findViewById(listId), i, textId);
    }

    protected static void tapRow(Activity a, int listId, int i) {
        settle();
        ListView list = a.findViewById(listId);
        list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
        settle();
    }

    /** The swipe menu titles of row i, as built now (with the current permission flags). */
    protected static List<String> menu(Activity a, int listId, int i) {
        List<String> titles = new ArrayList<>();
        for (TextView t : menuItems(a.findViewById(listId), i)) titles.add(t.getText().toString());
        return titles;
    }

    /** Clicks the swipe-menu item with this title in row i. */
    protected static void swipe(ListView list, int i, String title) {
        settle();
        List<String> titles = new ArrayList<>();
        for (TextView t : menuItems(list, i)) {
            if (t.getText().toString().equals(title)) {
                t.performClick();
                settle();
                return;
            }
            titles.add(t.getText().toString());
        }
        fail("no " + title + " in " + titles);
    }

    protected static void swipe(Activity a, int listId, int i, String title) {
        swipe((ListView) a.findViewById(listId), i, title);
    }

    private static List<TextView> menuItems(ListView list, int i) {
        ViewGroup items = (ViewGroup) ((SwipeMenuLayout) row(list, i)).getChildAt(1);
        List<TextView> l = new ArrayList<>();
        for (int k = 0; k < items.getChildCount(); k++) l.add((TextView) items.getChildAt(k));
        return l;
    }

    /** The last dialog still showing (loading dialogs close when the reply lands), or null. */
    protected static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    protected static void inDialog(int id, String text) {
        ((TextView) dialog().findViewById(id)).setText(text);
    }

    protected static void clickInDialog(int id) {
        settle();
        dialog().findViewById(id).performClick();
        settle();
    }

    /** Confirms the message dialog showing. */
    protected static void confirm() {
        clickInDialog(R.id.tv_ensure);
    }

    /** Picks entry i of the list in the dialog showing (unit, warehouse, level pickers). */
    protected static void pickInDialog(int i) {
        settle();
        ((ListView) dialog().findViewById(R.id.listView)).performItemClick(null, i, 0);
        settle();
    }
}
