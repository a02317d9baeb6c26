// Stand-in for the shop's backend (which can't be had): the tables, held in memory.
package zorder.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Every table of the stand-in. Companies (tenants) own their users, settings and the domain tables
 * ({@link Company#table}); sessions map the token that login returns (sent back by the app as
 * {@code login_name}) to a user or to the platform administrator. The server calls handlers while
 * holding this object's monitor, so handlers need no locking of their own.
 */
public final class Store {
    public static final int PAGE_SIZE = 15;
    /** Permission flags of a user, as the app sends them to user_save and reads them from role/user_edit. */
    public static final List<String> FLAGS = Collections.unmodifiableList(Arrays.asList(
            "billing", "ordersedit", "ordersdelete", "ordersdistribution", "ordDelAnybody", "ordCloud",
            "selectOther", "storage", "purchaseview", "purchaseedit", "purchasedelete", "purDelAnybody",
            "goodsedit", "goodsdelete", "costSel", "library", "library_money", "customeredit",
            "customerdelete", "money", "moneyedit", "moneydelete", "supplieredit", "supplierdelete",
            "statistics", "user"));
    /** Company-wide switches of sys_setup_get/set. */
    public static final List<String> SETTINGS = Collections.unmodifiableList(Arrays.asList(
            "stockedit", "packedit", "lastPrice", "negativeStock", "standards"));

    public static final class Company {
        public String id, corp_name, login_name, corp_phone, user_count, rk_time, end_time, status, create_time;
        public long seq;
        public final List<User> users = new ArrayList<>();
        public final Map<String, String> settings = new LinkedHashMap<>();
        private final Map<String, List<?>> tables = new HashMap<>();

        /** A domain table of this company, created empty on first use: {@code List<Customer> l = co.table("customer");} */
        @SuppressWarnings("unchecked")
        public <T> List<T> table(String name) {
            return (List<T>) tables.computeIfAbsent(name, k -> new ArrayList<>());
        }

        public User user(String id) {
            for (User u : users) if (u.id.equals(id)) return u;
            return null;
        }

        /** The user whose login is the company account. */
        public User owner() {
            for (User u : users) if (u.emy_code.equals(login_name)) return u;
            return null;
        }

        public int userLimit() {
            try { return Integer.parseInt(user_count.trim()); } catch (RuntimeException e) { return 0; }
        }
    }

    public static final class User {
        public String id, emy_code, emy_name, password = "", create_time, push_id = "", distvoice = "0";
        public long seq;
        public Company co;
        public final Map<String, String> flags = new LinkedHashMap<>();
    }

    /** A logged-in token: a company user, or the platform administrator (user == null). */
    public static final class Session {
        public final User user;
        Session(User user) { this.user = user; }
        public boolean admin() { return user == null; }
    }

    public final Map<String, Company> companies = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    /** Verify codes issued, key phone + "/" + type. */
    public final Map<String, String> codes = new HashMap<>();
    /** Uploaded pictures by path relative to /zdd/. */
    public final Map<String, byte[]> pictures = new HashMap<>();
    /** What GET /zdd/version.txt answers. */
    public final Map<String, Object> version = Json.obj("version", "0", "url", "", "forcedUpdate", "0");
    public final String adminPhone, adminPassword;
    private long seq;
    private final Random random = new Random();

    public Store(String adminPhone, String adminPassword) {
        this.adminPhone = adminPhone;
        this.adminPassword = adminPassword;
    }

    public void setVersion(String version, String url, String forcedUpdate) {
        this.version.put("version", version);
        this.version.put("url", url);
        this.version.put("forcedUpdate", forcedUpdate);
    }

    /** A fresh number, increasing: row ids and creation order. */
    public long seq() { return ++seq; }

    public String nextId() { return String.valueOf(seq()); }

    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    public static String today() { return LocalDate.now().toString(); }

    // ---- accounts ----

    /** The session of a token, or null when the token is unknown or ended. */
    public Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    public String newSession(User user, String wanted) {
        String token = wanted == null || wanted.isEmpty() || sessions.containsKey(wanted)
                ? UUID.randomUUID().toString().replace("-", "") : wanted;
        sessions.put(token, new Session(user));
        return token;
    }

    public void endSessions(User user) {
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); )
            if (it.next().user == user) it.remove();
    }

    public boolean adminLoggedIn() {
        for (Session s : sessions.values()) if (s.admin()) return true;
        return false;
    }

    /** The user whose login account is phone, in any company, or null. */
    public User userByPhone(String phone) {
        for (Company c : companies.values())
            for (User u : c.users) if (u.emy_code.equals(phone)) return u;
        return null;
    }

    /** The company whose account is this login, or null. */
    public Company companyByAccount(String account) {
        for (Company c : companies.values()) if (c.login_name.equals(account)) return c;
        return null;
    }

    /** Whether an account name is taken (by a user anywhere or by the platform administrator). */
    public boolean accountUsed(String phone) {
        return phone.equals(adminPhone) || userByPhone(phone) != null;
    }

    /**
     * The licence period check: null while the company may work; "02" when its period is not set or
     * it is not enabled (status "0"); "03" when its end date has passed.
     */
    public static String expiry(Company co) {
        if (!"1".equals(co.status)) return "02";
        LocalDate end;
        try {
            end = LocalDate.parse(co.end_time.trim());
        } catch (RuntimeException e) {
            return "02";
        }
        return LocalDate.now().isAfter(end) ? "03" : null;
    }

    public Company newCompany(String corpName, String account, String corpPhone, String userCount,
                              String rkTime, String endTime, String status) {
        Company co = new Company();
        co.seq = seq();
        co.id = String.valueOf(co.seq);
        co.corp_name = corpName;
        co.login_name = account;
        co.corp_phone = corpPhone;
        co.user_count = userCount;
        co.rk_time = rkTime;
        co.end_time = endTime;
        co.status = status;
        co.create_time = now();
        for (String k : SETTINGS) co.settings.put(k, "0");
        companies.put(co.id, co);
        User owner = newUser(co, account, corpName);
        for (String f : FLAGS) owner.flags.put(f, "1");
        return co;
    }

    public User newUser(Company co, String phone, String name) {
        User u = new User();
        u.seq = seq();
        u.id = String.valueOf(u.seq);
        u.emy_code = phone;
        u.emy_name = name;
        u.create_time = now();
        u.co = co;
        for (String f : FLAGS) u.flags.put(f, "0");
        co.users.add(u);
        return u;
    }

    public void deleteUser(User u) {
        u.co.users.remove(u);
        endSessions(u);
    }

    public void deleteCompany(Company co) {
        for (User u : new ArrayList<>(co.users)) endSessions(u);
        companies.remove(co.id);
    }

    /** Issues a 6-digit code for phone and purpose type; no SMS can be sent, so it goes to the log. */
    public String issueCode(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "/" + type, code);
        System.out.println("[zorder-server] verify code for " + phone + " (type " + type + "): " + code);
        return code;
    }

    /** Whether a code of this type was issued to phone; the code is used up. */
    public boolean takeCode(String phone, String type) {
        return codes.remove(phone + "/" + type) != null;
    }

    // ---- lists ----

    /**
     * A comparator for the app's sort codes: code n sorts by {@code keys[n / 2]}, ascending when n is
     * even and descending when odd ("0"/"1" time, "2"/"3" name, ...). An unknown code gives keys[0]
     * descending, like the app's default "1".
     */
    @SafeVarargs
    public static <T> Comparator<T> order(String code, Comparator<T>... keys) {
        int n;
        try { n = Integer.parseInt(code.trim()); } catch (RuntimeException e) { n = 1; }
        if (n < 0 || n / 2 >= keys.length) n = 1;
        Comparator<T> c = keys[n / 2];
        return n % 2 == 0 ? c : c.reversed();
    }

    /** Page {@code page} (1-based text) of rows, 15 a page. */
    public static <T> List<T> page(List<T> rows, String page) {
        int p;
        try { p = Math.max(1, Integer.parseInt(page.trim())); } catch (RuntimeException e) { p = 1; }
        int from = Math.min(rows.size(), (p - 1) * PAGE_SIZE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    /** Case-insensitive "contains" used by search boxes; an empty condition matches everything. */
    public static boolean matches(String condition, String... fields) {
        if (condition == null || condition.trim().isEmpty()) return true;
        String c = condition.trim().toLowerCase();
        for (String f : fields) if (f != null && f.toLowerCase().contains(c)) return true;
        return false;
    }
}
