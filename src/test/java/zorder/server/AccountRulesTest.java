package zorder.server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import java.time.LocalDate;

import org.junit.BeforeClass;
import org.junit.Test;

/** The backend stand-in's account rules: the licence period at login and role, and the user limit. */
public class AccountRulesTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    private static String state(JsonObject reply) {
        return reply.get("state").getAsString();
    }

    private static String login(String phone, String password) {
        return state(TestServer.post("f_zddapp_login.do", "login_name", phone, "password", password, "android_id", ""));
    }

    @Test
    public void registeredCompanyIsRefusedUntilTheAdministratorSetsItsPeriod() {
        assertEquals("1", state(TestServer.post("f_zddapp_verify_code.do", "login_name", "13100000001", "type", "1")));
        assertEquals("1", state(TestServer.post("f_zddapp_register.do", "corp_name", "新店", "login_name", "13100000001",
                "password", "abc123", "rk_time", "", "end_time", "", "status", "0")));
        assertEquals("02", login("13100000001", "abc123"));
        assertEquals("0", login("13100000001", "wrong1"));

        String admin = TestServer.adminLogin();
        JsonObject list = TestServer.post("f_zddapp_dep_list.do", "login_name", admin, "condition", "13100000001", "page", "1", "order", "1");
        String id = list.getAsJsonArray("info").get(0).getAsJsonObject().get("id").getAsString();
        TestServer.post("f_zddapp_dep_save.do", "id", id, "corp_name", "新店", "login_name", "13100000001", "user_count", "2",
                "corp_phone", "", "rk_time", LocalDate.now().toString(), "end_time", LocalDate.now().toString(), "status", "1");
        assertEquals("1", login("13100000001", "abc123"));
    }

    @Test
    public void pastPeriodIsRefusedAtLoginAndAtRole() {
        String token = TestServer.newCompany("旧店", "13100000002", "abc123", 3, LocalDate.now().plusDays(10));
        assertEquals("1", state(TestServer.post("f_zddapp_role.do", "login_name", token)));

        String admin = TestServer.adminLogin();
        String id = TestServer.post("f_zddapp_dep_list.do", "login_name", admin, "condition", "13100000002", "page", "1", "order", "1")
                .getAsJsonArray("info").get(0).getAsJsonObject().get("id").getAsString();
        TestServer.post("f_zddapp_dep_save.do", "id", id, "corp_name", "旧店", "login_name", "13100000002", "user_count", "3",
                "corp_phone", "", "rk_time", "2020-01-01", "end_time", LocalDate.now().minusDays(1).toString(), "status", "1");

        assertEquals("2", state(TestServer.post("f_zddapp_role.do", "login_name", token)));
        assertEquals("0", state(TestServer.post("f_zddapp_user_count.do", "login_name", token)));
        assertEquals("03", login("13100000002", "abc123"));
        assertEquals("0", state(TestServer.post("f_zddapp_role.do", "login_name", "no-such-token")));
    }

    @Test
    public void usersAreLimitedToTheCompanysUserCount() {
        String token = TestServer.newCompany("小店", "13100000003", "abc123", 2, LocalDate.now().plusDays(30));
        assertEquals("1", state(TestServer.post("f_zddapp_user_count.do", "login_name", token)));
        assertEquals("1", state(saveUser(token, "13100000004")));
        assertEquals("0", state(TestServer.post("f_zddapp_user_count.do", "login_name", token)));
        assertEquals("2", state(saveUser(token, "13100000005")));

        assertEquals("1", state(TestServer.post("f_zddapp_user_delete.do", "login_name", token, "emy_code", "13100000004")));
        assertEquals("1", state(TestServer.post("f_zddapp_user_count.do", "login_name", token)));
    }

    private static JsonObject saveUser(String token, String phone) {
        return TestServer.post("f_zddapp_user_save.do", "login_name", token, "id", "", "emy_code", phone,
                "emy_name", "店员", "password", "abc123", "billing", "1");
    }
}
