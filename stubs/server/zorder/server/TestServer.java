// Stand-in for the shop's backend (which can't be had): starts it inside the test JVM.
package zorder.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.UUID;

/**
 * One stand-in per JVM on a free loopback port. {@link #start()} also sets the system properties
 * {@code zorder.url_head} and {@code zorder.update_url}; the app reads them into static fields when
 * OkgoUtils is first loaded, so call it (e.g. in {@code @BeforeClass}) before any app class runs.
 */
public final class TestServer {
    public static final String ADMIN_PHONE = "13900000000";
    public static final String ADMIN_PASSWORD = "admin123";

    private static Server server;
    private static String base;

    private TestServer() {}

    /** Starts the stand-in once; returns its base URL {@code http://<loopback address>:<port>/zdd/}. */
    public static synchronized String start() {
        if (server == null) {
            try {
                InetAddress lo = InetAddress.getLoopbackAddress();
                server = new Server(new Store(ADMIN_PHONE, ADMIN_PASSWORD), lo, 0);
                base = "http://" + lo.getHostAddress() + ":" + server.port() + "/zdd/";
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("zorder.url_head", base);
        System.setProperty("zorder.update_url", base + "version.txt");
        return base;
    }

    /** The tables, to check what a request stored. Lock it while reading: {@code synchronized (store()) {…}}. */
    public static Store store() {
        start();
        return server.store;
    }

    /** POSTs a request the way the app does (JSON object of strings); kv = key, value, key, value… */
    public static JsonObject post(String name, String... kv) {
        JsonObject body = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) body.addProperty(kv[i], kv[i + 1]);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(start() + name + "?").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != 200) throw new IllegalStateException(name + ": HTTP " + c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
                return JsonParser.parseString(b.toString("UTF-8")).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Logs the platform administrator in; returns the admin token. */
    public static String adminLogin() {
        JsonObject r = post("f_zddapp_login.do", "login_name", ADMIN_PHONE, "password", ADMIN_PASSWORD, "android_id", newAndroidId());
        return r.getAsJsonObject("info").get("login_name").getAsString();
    }

    /**
     * Creates a company the way the app does (administrator's dep_save with a period running to
     * endTime, then "forgot password" with a verify code to set the account's password), logs in
     * as its account and returns the session token (the app's {@code login_name}).
     */
    public static String newCompany(String corpName, String phone, String password, int userCount, LocalDate endTime) {
        adminLogin();
        JsonObject saved = post("f_zddapp_dep_save.do", "id", "", "corp_name", corpName, "login_name", phone,
                "user_count", String.valueOf(userCount), "corp_phone", "", "rk_time", LocalDate.now().toString(),
                "end_time", endTime.toString(), "status", "1");
        if (!saved.get("state").getAsString().equals("1")) throw new IllegalStateException("dep_save: " + saved);
        post("f_zddapp_verify_code.do", "login_name", phone, "type", "2");
        post("f_zddapp_reset_password.do", "login_name", phone, "password", password);
        return login(phone, password);
    }

    /** A company valid for a year with 5 users. */
    public static String newCompany(String corpName, String phone, String password) {
        return newCompany(corpName, phone, password, 5, LocalDate.now().plusYears(1));
    }

    /** Logs in; returns the token, or throws with the state when refused. */
    public static String login(String phone, String password) {
        JsonObject r = post("f_zddapp_login.do", "login_name", phone, "password", password, "android_id", newAndroidId());
        if (!r.get("state").getAsString().equals("1")) throw new IllegalStateException("login state " + r.get("state"));
        return r.getAsJsonObject("info").get("login_name").getAsString();
    }

    private static String newAndroidId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
