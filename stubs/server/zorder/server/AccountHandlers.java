// Stand-in for the shop's backend (which can't be had): accounts, staff users, permissions, the
// platform administrator's companies, company info and settings (server-api.md §1, §2).
package zorder.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zorder.server.Routes.Req;
import zorder.server.Store.Company;
import zorder.server.Store.Session;
import zorder.server.Store.User;

public final class AccountHandlers {
    private AccountHandlers() {}

    static void register(Routes r) {
        r.open("f_zddapp_login.do", AccountHandlers::login);
        r.open("f_zddapp_verify_code.do", AccountHandlers::verifyCode);
        r.open("f_zddapp_register.do", AccountHandlers::register);
        r.open("f_zddapp_reset_password.do", AccountHandlers::resetPassword);
        r.open("f_zddapp_role.do", AccountHandlers::role);
        r.company("f_zddapp_password.do", AccountHandlers::changePassword);
        r.company("f_zddapp_user_list.do", AccountHandlers::userList);
        r.company("f_zddapp_user_count.do", AccountHandlers::userCount);
        r.company("f_zddapp_user_edit.do", AccountHandlers::userEdit);
        r.company("f_zddapp_user_save.do", AccountHandlers::userSave);
        r.company("f_zddapp_user_delete.do", AccountHandlers::userDelete);
        r.company("f_zddapp_user.do", AccountHandlers::pushId);
        r.admin("f_zddapp_dep_list.do", AccountHandlers::depList);
        r.admin("f_zddapp_dep_edit.do", AccountHandlers::depEdit);
        r.admin("f_zddapp_dep_delete.do", AccountHandlers::depDelete);
        // The app sends the company's account here, not the administrator's token.
        r.open("f_zddapp_dep_save.do", AccountHandlers::depSave);
        r.company("f_zddapp_company_info.do", AccountHandlers::companyInfo);
        // Carries the company account, not a token; an SMS code must have been issued to it.
        r.open("f_zddapp_company_cancel.do", AccountHandlers::companyCancel);
        r.company("f_zddapp_use_setup_get.do", AccountHandlers::userSetupGet);
        r.company("f_zddapp_sys_setup_get.do", AccountHandlers::sysSetupGet);
        r.company("f_zddapp_sys_setup_set.do", AccountHandlers::sysSetupSet);
    }

    // ---- login, codes, passwords ----

    static Object login(Req r) {
        String phone = r.s("login_name"), password = r.s("password");
        Store st = r.store;
        if (phone.equals(st.adminPhone) && password.equals(st.adminPassword)) {
            String token = st.newSession(null, r.s("android_id"));
            return Json.obj("state", "4", "info", Json.obj("login_name", token, "user_name", "平台管理员"));
        }
        User u = st.userByPhone(phone);
        if (u == null || u.password.isEmpty() || !u.password.equals(password)) return Json.state("0");
        String expired = Store.expiry(u.co);
        if (expired != null) return Json.state(expired);
        String token = st.newSession(u, r.s("android_id"));
        return Json.obj("state", "1", "info", Json.obj("login_name", token, "user_name", u.co.corp_name));
    }

    /** type "1": register (account must be free); "2": reset password / company account (must exist). */
    static Object verifyCode(Req r) {
        String phone = r.s("login_name"), type = r.s("type");
        String error = null;
        if (phone.isEmpty()) error = "请输入账号";
        else if (type.equals("1") && r.store.accountUsed(phone)) error = "账号已被使用";
        else if (type.equals("2") && r.store.userByPhone(phone) == null) error = "账户不存在";
        else if (!type.equals("1") && !type.equals("2")) error = "发送失败";
        if (error != null) return Json.obj("state", "0", "info", Json.obj("verify_code", error));
        return Json.obj("state", "1", "info", Json.obj("verify_code", r.store.issueCode(phone, type)));
    }

    /** A new company whose period is unset: it cannot log in until the administrator sets it. */
    static Object register(Req r) {
        String phone = r.s("login_name");
        if (phone.isEmpty() || r.s("corp_name").isEmpty() || r.s("password").isEmpty()) return Json.state("0");
        if (r.store.accountUsed(phone)) return Json.state("2");
        if (!r.store.takeCode(phone, "1")) return Json.state("0");
        Company co = r.store.newCompany(r.s("corp_name"), phone, "", "", "", "", "0");
        co.owner().password = r.s("password");
        return Json.state("1");
    }

    static Object resetPassword(Req r) {
        User u = r.store.userByPhone(r.s("login_name"));
        if (u == null) return Json.state("2");
        if (r.s("password").isEmpty() || !r.store.takeCode(u.emy_code, "2")) return Json.state("0");
        u.password = r.s("password");
        r.store.endSessions(u);
        return Json.state("1");
    }

    static Object changePassword(Req r) {
        if (!r.user.password.equals(r.s("password")) || r.s("newpassword").isEmpty()) return Json.state("0");
        r.user.password = r.s("newpassword");
        r.store.endSessions(r.user);
        return Json.state("1");
    }

    /** The acting user's permission flags; "0" for an unknown token, "2" when the period is unset or past. */
    static Object role(Req r) {
        Session s = r.store.session(r.token());
        if (s == null || s.admin()) return Json.state("0");
        if (Store.expiry(s.user.co) != null) return Json.state("2");
        return Json.obj("state", "1", "info", s.user.flags);
    }

    // ---- staff users ----

    static Object userList(Req r) {
        List<User> rows = new ArrayList<>();
        for (User u : r.co.users) if (Store.matches(r.s("condition"), u.emy_name, u.emy_code)) rows.add(u);
        rows.sort(Store.order(r.s("order"),
                Comparator.comparingLong((User u) -> u.seq),
                Comparator.comparing((User u) -> u.emy_name),
                Comparator.comparing((User u) -> u.emy_code)));
        List<Object> info = new ArrayList<>();
        for (User u : Store.page(rows, r.s("page")))
            info.add(Json.obj("id", u.id, "emy_code", u.emy_code, "emy_name", u.emy_name,
                    "create_time", u.create_time, "rowcount", String.valueOf(rows.size())));
        return Json.obj("state", "1", "info", info);
    }

    /** "1" while the company has fewer users than its user_count. */
    static Object userCount(Req r) {
        return Json.state(r.co.users.size() < r.co.userLimit() ? "1" : "0");
    }

    static Object userEdit(Req r) {
        User u = r.co.user(r.s("id"));
        if (u == null) return Json.state("0");
        Map<String, Object> info = Json.obj("id", u.id, "emy_code", u.emy_code, "emy_name", u.emy_name,
                "password", u.password);
        info.putAll(u.flags);
        return Json.obj("state", "1", "info", info);
    }

    /** id "" adds a user ("2" over the company's user_count); an account used anywhere gives "3". */
    static Object userSave(Req r) {
        String phone = r.s("emy_code");
        if (phone.isEmpty() || r.s("emy_name").isEmpty() || r.s("password").isEmpty()) return Json.state("0");
        User u;
        if (r.s("id").isEmpty()) {
            if (r.co.users.size() >= r.co.userLimit()) return Json.state("2");
            if (r.store.accountUsed(phone)) return Json.state("3");
            u = r.store.newUser(r.co, phone, r.s("emy_name"));
        } else {
            u = r.co.user(r.s("id"));
            if (u == null) return Json.state("0");
            if (!phone.equals(u.emy_code)) {
                if (r.store.accountUsed(phone)) return Json.state("3");
                if (u.emy_code.equals(r.co.login_name)) r.co.login_name = phone;
                u.emy_code = phone;
            }
            u.emy_name = r.s("emy_name");
        }
        u.password = r.s("password");
        for (String f : Store.FLAGS) u.flags.put(f, "1".equals(r.s(f)) ? "1" : "0");
        return Json.state("1");
    }

    /** By login account; the company account itself stays. */
    static Object userDelete(Req r) {
        for (User u : r.co.users) {
            if (u.emy_code.equals(r.s("emy_code")) && !u.emy_code.equals(r.co.login_name)) {
                r.store.deleteUser(u);
                return Json.state("1");
            }
        }
        return Json.state("0");
    }

    static Object pushId(Req r) {
        r.user.push_id = r.s("push_id");
        return Json.state("1");
    }

    // ---- platform administrator: companies ----

    static Object depList(Req r) {
        List<Company> rows = new ArrayList<>();
        for (Company c : r.store.companies.values())
            if (Store.matches(r.s("condition"), c.corp_name, c.login_name, c.corp_phone)) rows.add(c);
        rows.sort(Store.order(r.s("order"),
                Comparator.comparingLong((Company c) -> c.seq),
                Comparator.comparing((Company c) -> c.corp_name),
                Comparator.comparing((Company c) -> c.login_name)));
        List<Object> info = new ArrayList<>();
        for (Company c : Store.page(rows, r.s("page"))) info.add(company(c));
        return Json.obj("state", "1", "info", info);
    }

    static Object depEdit(Req r) {
        Company c = r.store.companies.get(r.s("id"));
        return c == null ? Json.state("0") : Json.obj("state", "1", "info", company(c));
    }

    static Object depDelete(Req r) {
        Company c = r.store.companies.get(r.s("id"));
        if (c == null) return Json.state("0");
        r.store.deleteCompany(c);
        return Json.state("1");
    }

    /**
     * Adds (id "") or edits a company with its period and user limit. The request carries no token,
     * so it is taken only while the platform administrator is logged in. A new company's account has
     * no password yet: its owner sets one through "forgot password".
     */
    static Object depSave(Req r) {
        Store st = r.store;
        if (!st.adminLoggedIn()) return Json.state("0");
        String account = r.s("login_name");
        if (r.s("corp_name").isEmpty() || account.isEmpty()) return Json.state("0");
        Company c;
        if (r.s("id").isEmpty()) {
            if (st.accountUsed(account)) return Json.state("05");
            c = st.newCompany(r.s("corp_name"), account, r.s("corp_phone"), r.s("user_count"),
                    r.s("rk_time"), r.s("end_time"), r.s("status"));
        } else {
            c = st.companies.get(r.s("id"));
            if (c == null) return Json.state("0");
            if (!account.equals(c.login_name)) {
                if (st.accountUsed(account)) return Json.state("05");
                User owner = c.owner();
                if (owner != null) owner.emy_code = account;
                c.login_name = account;
            }
            c.corp_name = r.s("corp_name");
            c.corp_phone = r.s("corp_phone");
            c.user_count = r.s("user_count");
            c.rk_time = r.s("rk_time");
            c.end_time = r.s("end_time");
            c.status = r.s("status");
        }
        return Json.obj("state", "1", "info", Json.obj("id", c.id));
    }

    private static Map<String, Object> company(Company c) {
        return Json.obj("id", c.id, "corp_name", c.corp_name, "login_name", c.login_name,
                "user_count", c.user_count, "corp_phone", c.corp_phone, "rk_time", c.rk_time,
                "end_time", c.end_time, "status", c.status, "create_time", c.create_time);
    }

    // ---- company info and settings ----

    static Object companyInfo(Req r) {
        return Json.obj("state", "1", "info", Json.obj("corp_name", r.co.corp_name, "login_name", r.co.login_name));
    }

    /**
     * Moves the company account to new_login_name (a code of type "2" must have been issued to the
     * old account). A staff user of the company with that account becomes the company account and the
     * old account is cancelled ("1"); an unused account is bound to the company's account user ("2").
     */
    static Object companyCancel(Req r) {
        Store st = r.store;
        User old = st.userByPhone(r.s("login_name"));
        String account = r.s("new_login_name");
        if (old == null || !old.emy_code.equals(old.co.login_name) || account.isEmpty()
                || account.equals(old.emy_code) || !st.takeCode(old.emy_code, "2")) return Json.state("0");
        Company co = old.co;
        User other = st.userByPhone(account);
        if (other != null && other.co == co) {
            for (String f : Store.FLAGS) other.flags.put(f, "1");
            co.login_name = account;
            st.deleteUser(old);
            return Json.state("1");
        }
        if (st.accountUsed(account)) return Json.state("0");
        old.emy_code = account;
        co.login_name = account;
        st.endSessions(old);
        return Json.state("2");
    }

    static Object userSetupGet(Req r) {
        return Json.obj("state", "1", "info", Json.obj("distvoice", r.user.distvoice));
    }

    static Object sysSetupGet(Req r) {
        Map<String, Object> info = new LinkedHashMap<>(r.co.settings);
        info.put("distvoice", r.user.distvoice);
        return Json.obj("state", "1", "info", info);
    }

    /** Company switches, and the acting user's own distvoice. */
    static Object sysSetupSet(Req r) {
        for (String k : Store.SETTINGS) r.co.settings.put(k, "1".equals(r.s(k)) ? "1" : "0");
        r.user.distvoice = "1".equals(r.s("distvoice")) ? "1" : "0";
        return Json.state("1");
    }
}
