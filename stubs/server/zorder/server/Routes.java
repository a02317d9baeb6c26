// Stand-in for the shop's backend (which can't be had): which handler answers which request.
package zorder.server;

import java.util.HashMap;
import java.util.Map;

/**
 * The one map from request name ({@code f_zddapp_….do}, the last part of the path) to its handler.
 *
 * <p>How to add a domain: write a class {@code XxxHandlers} with {@code static void register(Routes r)}
 * that registers each of its requests, e.g. {@code r.company("f_zddapp_customer_list.do", XxxHandlers::list);},
 * and add one line {@code XxxHandlers.register(r);} to {@link #all()}. A handler takes a {@link Req}
 * and returns the reply object (Maps/Lists/Strings, built with {@link Json}); it is turned into JSON
 * with Gson. Use {@link #company} for requests a logged-in shop user makes (the usual case): the
 * token must be live and the company's period valid, else the reply is {"state":"0"} and the handler
 * is not called; {@code r.co}/{@code r.user} are then set. Use {@link #admin} for the platform
 * administrator's requests and {@link #open} for requests that carry no session token.
 */
public final class Routes {

    /** One request as the handler sees it. */
    public static final class Req {
        public final Store store;
        /** The request's JSON body (all values are text; null values read as ""). */
        public final Map<String, String> p;
        /** For company routes: the acting user and their company; null otherwise. */
        public Store.User user;
        public Store.Company co;

        public Req(Store store, Map<String, String> p) {
            this.store = store;
            this.p = p;
        }

        /** The value of key, "" when absent or null. */
        public String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        public String token() { return s("login_name"); }
    }

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private enum Kind { OPEN, COMPANY, ADMIN }

    private static final class Route {
        final Kind kind;
        final Handler handler;
        Route(Kind kind, Handler handler) { this.kind = kind; this.handler = handler; }
    }

    private final Map<String, Route> routes = new HashMap<>();

    /** Every domain of the stand-in. */
    public static Routes all() {
        Routes r = new Routes();
        AccountHandlers.register(r);
        FileHandlers.register(r);
        SupplierHandlers.register(r);
        CustomerHandlers.register(r);
        OrderHandlers.register(r);
        GoodsHandlers.register(r);
        PurchaseHandlers.register(r);
        StockHandlers.register(r);
        PrintHandlers.register(r);
        StatisticsHandlers.register(r);
        return r;
    }

    public void open(String name, Handler h) { put(name, Kind.OPEN, h); }

    public void company(String name, Handler h) { put(name, Kind.COMPANY, h); }

    public void admin(String name, Handler h) { put(name, Kind.ADMIN, h); }

    private void put(String name, Kind kind, Handler h) {
        if (routes.put(name, new Route(kind, h)) != null) throw new IllegalStateException("route twice: " + name);
    }

    public boolean has(String name) { return routes.containsKey(name); }

    /** Answers one request (the caller holds the store's monitor). */
    public Object dispatch(String name, Req r) throws Exception {
        Route route = routes.get(name);
        Store.Session s = r.store.session(r.token());
        switch (route.kind) {
            case COMPANY:
                if (s == null || s.admin() || Store.expiry(s.user.co) != null) return Json.state("0");
                r.user = s.user;
                r.co = s.user.co;
                break;
            case ADMIN:
                if (s == null || !s.admin()) return Json.state("0");
                break;
            default:
                break;
        }
        return route.handler.handle(r);
    }
}
