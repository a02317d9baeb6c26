// Stand-in for the shop's backend (which can't be had): the statistics (server-api.md §12), computed
// from the stored orders and their lines, customer receipts and supplier payments in a date range.
package zorder.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zorder.server.CustomerHandlers.Customer;
import zorder.server.GoodsHandlers.Goods;
import zorder.server.OrderHandlers.Line;
import zorder.server.OrderHandlers.Order;
import zorder.server.OrderHandlers.Payment;
import zorder.server.Routes.Req;
import zorder.server.Store.Company;
import zorder.server.SupplierHandlers.SupplierPayment;

/**
 * Sales count the lines of orders neither voided nor waiting for approval whose date (ord_time)
 * lies in [beginTime, endTime]: quantity in base units, money = Σ line money, profit = money −
 * goo_cost × base quantity. Receipts are the customer_payment / supplier_payment rows made in the
 * range. A salesman is known by his login account (the orders' seller): the report hands on the
 * viewer's token and that account as android_id ("token/account"), and the salesman screens send it
 * back as login_name, so they answer only a live session of a company whose period is valid. Sort codes: n / 2 picks the
 * column (name, count, money), odd descending; the report and supplier payments count money "4"
 * descending, "5" ascending.
 */
public final class StatisticsHandlers {
    private StatisticsHandlers() {}

    static void register(Routes r) {
        r.company("f_zddapp_statistics_get.do", StatisticsHandlers::report);
        r.company("f_zddapp_statistics_goods_by_customer.do.do", StatisticsHandlers::goodsByCustomer);
        r.company("f_zddapp_statistics_customers_by_good.do", StatisticsHandlers::customersByGoods);
        r.company("f_zddapp_statistics_orders_by_customer_good.do", StatisticsHandlers::ordersByCustomerGoods);
        r.open("f_zddapp_statistics_orders_by_employee.do", r2 -> bySalesman(r2, false));
        r.open("f_zddapp_statistics_goods_by_employee.do", r2 -> bySalesman(r2, true));
        r.company("f_zddapp_sup_money_statistics.do", StatisticsHandlers::supplierPayments);
    }

    /** One row of a report: a goods, customer or salesman and what was sold under it. */
    static final class Agg {
        String key, title;
        Line last;
        Order lastOrder;
        double count, money, profit;
        final Set<String> orders = new LinkedHashSet<>();

        void add(Order o, Line l) {
            count = GoodsHandlers.add(count, l.baseCount());
            money = GoodsHandlers.add(money, l.money);
            profit = GoodsHandlers.add(profit, l.money - GoodsHandlers.num(l.goo_cost) * l.baseCount());
            orders.add(o.id);
            if (lastOrder == null || OrderHandlers.byTime().compare(o, lastOrder) >= 0) {
                last = l;
                lastOrder = o;
            }
        }
    }

    static boolean inRange(Req r, String time) {
        String day = time.length() > 10 ? time.substring(0, 10) : time;
        return (r.s("beginTime").isEmpty() || day.compareTo(r.s("beginTime")) >= 0)
                && (r.s("endTime").isEmpty() || day.compareTo(r.s("endTime")) <= 0);
    }

    /** The orders that count as sold in the range. */
    static List<Order> sold(Req r, Company co) {
        List<Order> l = new ArrayList<>();
        for (Order o : OrderHandlers.orders(co))
            if (!o.unaudited && !o.ord_statuscode.equals("7") && inRange(r, o.ord_time)) l.add(o);
        return l;
    }

    static Agg agg(Map<String, Agg> m, String key, String title) {
        return m.computeIfAbsent(key, k -> {
            Agg a = new Agg();
            a.key = k;
            a.title = title;
            return a;
        });
    }

    /** Sorts by name (rows of orders of: by order time), count, money; with moneyDown "4" is money descending. */
    static List<Agg> sorted(Map<String, Agg> m, String order, boolean moneyDown, Map<String, Order> of) {
        List<Agg> rows = new ArrayList<>(m.values());
        Comparator<Agg> money = Comparator.comparingDouble((Agg a) -> a.money);
        rows.sort(Store.order(order, of == null ? Comparator.comparing((Agg a) -> a.title)
                        : Comparator.comparing((Agg a) -> of.get(a.key), OrderHandlers.byTime()),
                Comparator.comparingDouble((Agg a) -> a.count), moneyDown ? money.reversed() : money));
        return rows;
    }

    static String userName(Company co, String phone) {
        for (Store.User u : co.users) if (u.emy_code.equals(phone)) return u.emy_name;
        return phone;
    }

    static boolean payTypeOk(String filter, String payType) {
        return filter.trim().isEmpty() || filter.equals("全部") || filter.trim().equals(payType.trim());
    }

    // ---- the report (stype 0 goods, 1 customers, 2 salesmen, 3 customer receipts) ----

    static Object report(Req r) {
        if (r.s("stype").equals("3")) return receipts(r);
        Company co = r.co;
        String stype = r.s("stype"), kw = r.s("keyword");
        Map<String, Agg> m = new LinkedHashMap<>();
        for (Order o : sold(r, co)) {
            Customer c = CustomerHandlers.customer(co, o.cus_id);
            if (stype.equals("1") && (!Store.matches(kw, o.cus_name)
                    || !r.s("keyword1").isEmpty() && (c == null || !c.cus_type_id.equals(r.s("keyword1"))))) continue;
            String seller = userName(co, o.seller);
            if (stype.equals("2") && !Store.matches(kw, seller, o.seller)) continue;
            for (Line l : o.lines) {
                Goods g = GoodsHandlers.goods(co, l.goo_id);
                if (stype.equals("0") && !Store.matches(kw, l.goo_name, g == null ? "" : g.goo_number, l.goo_code)
                        && (kw.isEmpty() || g == null || g != GoodsHandlers.barcodeOwner(co, kw.trim()))) continue;
                agg(m, stype.equals("0") ? l.goo_id : stype.equals("1") ? o.cus_id : o.seller,
                        stype.equals("0") ? l.goo_name : stype.equals("1") ? o.cus_name : seller).add(o, l);
            }
        }
        List<Agg> rows = sorted(m, r.s("order"), true, null);
        double count = 0, money = 0, profit = 0;
        for (Agg a : rows) {
            count += stype.equals("0") ? a.count : a.orders.size();
            money += a.money;
            profit += a.profit;
        }
        List<Object> info = new ArrayList<>();
        for (Agg a : Store.page(rows, r.s("page"))) {
            Goods g = GoodsHandlers.goods(co, a.key);
            info.add(Json.obj("stype", Integer.parseInt(stype), "title", a.title, "col", a.key, "goo_id", a.key,
                    "goo_code", g == null ? "" : g.goo_number, "goo_imgpath", g == null ? "" : g.goo_imgpath,
                    "count", stype.equals("0") ? GoodsHandlers.text(a.count) : String.valueOf(a.orders.size()),
                    "money", OrderHandlers.money(a.money), "costPrice", OrderHandlers.text(a.profit),
                    "android_id", stype.equals("2") ? r.token() + "/" + a.key : a.key));
        }
        return Json.obj("state", "1", "totalNum", rows.size(), "totalCount", count, "totalMoney", OrderHandlers.money(money),
                "totalCostPrice", OrderHandlers.money(profit), "info", info);
    }

    /** Money received from customers: level (keyword1), 单据/收款 (goo_type) and pay type (fk_type) filters. */
    static Object receipts(Req r) {
        List<Payment> rows = new ArrayList<>();
        String kind = r.s("goo_type");
        double sum = 0;
        for (Payment p : r.co.<Payment>table("customer_payment")) {
            Customer c = CustomerHandlers.customer(r.co, p.cus_id);
            if (!inRange(r, p.create_time) || !Store.matches(r.s("keyword"), p.cus_name, String.join(",", p.ord_ids))) continue;
            if (!r.s("keyword1").isEmpty() && (c == null || !c.cus_type_id.equals(r.s("keyword1")))) continue;
            if (!kind.isEmpty() && !kind.equals("全部") && !kind.equals(p.kind) || !payTypeOk(r.s("fk_type"), p.pay_type)) continue;
            rows.add(p);
            sum += p.money;
        }
        Comparator<Payment> money = Comparator.comparingDouble((Payment p) -> p.money);
        rows.sort(Store.order(r.s("order"), Comparator.comparing((Payment p) -> p.create_time).thenComparingLong(p -> Long.parseLong(p.id)),
                Comparator.comparing((Payment p) -> p.cus_name), money.reversed()));
        List<Object> info = new ArrayList<>();
        for (Payment p : Store.page(rows, r.s("page")))
            info.add(Json.obj("stype", 3, "title", p.cus_name, "goo_code", p.create_time, "money", p.money,
                    "ord_id", String.join(",", p.ord_ids), "count", p.pay_type, "remark", p.remark));
        return Json.obj("state", "1", "totalNum", rows.size(), "totalCount", rows.size(), "totalMoney", OrderHandlers.money(sum),
                "totalCostPrice", 0, "info", info);
    }

    // ---- drill-downs ----

    /** The goods a customer bought (cus_id), with the last sale of each. */
    static Object goodsByCustomer(Req r) {
        Map<String, Agg> m = new LinkedHashMap<>();
        for (Order o : sold(r, r.co))
            if (o.cus_id.equals(r.s("cus_id")))
                for (Line l : o.lines)
                    if (Store.matches(r.s("condition"), l.goo_name, l.goo_code)) agg(m, l.goo_id, l.goo_name).add(o, l);
        List<Object> info = new ArrayList<>();
        for (Agg a : Store.page(sorted(m, r.s("order"), false, null), r.s("page"))) {
            Goods g = GoodsHandlers.goods(r.co, a.key);
            info.add(Json.obj("goo_id", a.key, "goo_name", a.title, "goo_number", g == null ? "" : g.goo_number,
                    "goo_imgpath", g == null ? "" : g.goo_imgpath, "goo_buy_count", a.count,
                    "goo_buy_sumprice", OrderHandlers.money(a.money), "goo_last_buy_price", GoodsHandlers.text(a.last.price),
                    "goo_last_buy_unit_name", a.last.unit, "goo_last_buy_count", GoodsHandlers.text(a.last.count),
                    "goo_last_buy_time", a.lastOrder.ord_time, "goo_min_package_unit_name", g == null ? "" : g.unit()));
        }
        return Json.obj("state", "1", "info", info);
    }

    /** The customers who bought a goods (goo_id). */
    static Object customersByGoods(Req r) {
        Map<String, Agg> m = new LinkedHashMap<>();
        for (Order o : sold(r, r.co))
            if (Store.matches(r.s("condition"), o.cus_name))
                for (Line l : o.lines) if (l.goo_id.equals(r.s("goo_id"))) agg(m, o.cus_id, o.cus_name).add(o, l);
        List<Object> info = new ArrayList<>();
        for (Agg a : Store.page(sorted(m, r.s("order"), false, null), r.s("page")))
            info.add(Json.obj("cus_id", a.key, "cus_name", a.title, "cus_sell_total_count", GoodsHandlers.text(a.count),
                    "cus_sell_total_money", OrderHandlers.money(a.money), "cus_sell_total_gross_profit", OrderHandlers.money(a.profit)));
        return Json.obj("state", "1", "record_count", String.valueOf(m.size()), "info", info);
    }

    /** The orders of a customer (cus_id) holding a goods (goo_id): its quantity and money in each. */
    static Object ordersByCustomerGoods(Req r) {
        Map<String, Agg> m = new LinkedHashMap<>();
        Map<String, Order> of = new LinkedHashMap<>();
        for (Order o : sold(r, r.co)) {
            if (!o.cus_id.equals(r.s("cus_id")) || !Store.matches(r.s("condition"), o.ord_id)) continue;
            for (Line l : o.lines)
                if (l.goo_id.equals(r.s("goo_id"))) {
                    agg(m, o.id, o.ord_id).add(o, l);
                    of.put(o.id, o);
                }
        }
        List<Agg> rows = sorted(m, r.s("order"), false, of);
        List<Object> info = new ArrayList<>();
        for (Agg a : Store.page(rows, r.s("page")))
            info.add(Json.obj("id", a.key, "ord_id", a.title, "create_time", of.get(a.key).ord_time,
                    "goo_count_in_order", GoodsHandlers.text(a.count), "goo_sumprice_in_order", OrderHandlers.money(a.money)));
        return Json.obj("state", "1", "order_count", String.valueOf(rows.size()), "info", info);
    }

    // ---- a salesman's orders or goods (login_name = the viewer's token "/" the salesman's account) ----

    static Object bySalesman(Req r, boolean goods) {
        int cut = r.token().lastIndexOf('/');
        Store.Session s = r.store.session(cut < 0 ? null : r.token().substring(0, cut));
        if (s == null || s.admin() || Store.expiry(s.user.co) != null) return Json.state("0");
        Company co = s.user.co;
        String seller = r.token().substring(cut + 1);
        Map<String, Agg> m = new LinkedHashMap<>();
        Map<String, Order> of = new LinkedHashMap<>();
        for (Order o : sold(r, co)) {
            if (!o.seller.equals(seller) || !goods && !Store.matches(r.s("condition"), o.cus_name, o.ord_id)) continue;
            for (Line l : o.lines)
                if (!goods || Store.matches(r.s("condition"), l.goo_name, l.goo_code))
                    agg(m, goods ? l.goo_id : o.id, goods ? l.goo_name : o.cus_name).add(o, l);
            of.put(o.id, o);
        }
        List<Agg> rows = sorted(m, r.s("order"), false, goods ? null : of);
        double count = 0, money = 0, profit = 0;
        for (Agg a : rows) {
            count += a.count;
            money += a.money;
            profit += a.profit;
        }
        List<Object> info = new ArrayList<>();
        for (Agg a : Store.page(rows, r.s("page"))) {
            Goods g = goods ? GoodsHandlers.goods(co, a.key) : null;
            Order o = of.get(a.key);
            info.add(goods
                    ? Json.obj("goo_id", a.key, "goo_name", a.title, "goo_imgpath", g == null ? "" : g.goo_imgpath,
                            "goo_number", g == null ? "" : g.goo_number, "goo_count", Math.round(a.count),
                            "goo_total_money", OrderHandlers.money(a.money), "gross_profit", OrderHandlers.money(a.profit))
                    : Json.obj("id", o.id, "ord_id", o.ord_id, "cus_name", o.cus_name, "ord_time", o.ord_time,
                            "money", OrderHandlers.text(a.money)));
        }
        return goods
                ? Json.obj("state", "1", "sell_total_count", Math.round(count), "sell_total_money", OrderHandlers.money(money),
                        "gross_profit_total_money", OrderHandlers.money(profit), "info", info)
                : Json.obj("state", "1", "ord_count", String.valueOf(rows.size()), "ord_total_money", OrderHandlers.money(money),
                        "info", info);
    }

    // ---- supplier payments ----

    /** Payments made to suppliers in the range, by supplier name or bill number, with a pay-type filter. */
    static Object supplierPayments(Req r) {
        List<SupplierPayment> rows = new ArrayList<>();
        double sum = 0;
        for (SupplierPayment p : SupplierHandlers.payments(r.co))
            if (inRange(r, p.create_time) && Store.matches(r.s("condition"), p.sup_name, p.pur_id) && payTypeOk(r.s("pay_type"), p.pay_type)) {
                rows.add(p);
                sum += p.pay_money;
            }
        Comparator<SupplierPayment> money = Comparator.comparingDouble((SupplierPayment p) -> p.pay_money);
        rows.sort(Store.order(r.s("order"), Comparator.comparing((SupplierPayment p) -> p.create_time).thenComparingLong(p -> Long.parseLong(p.id)),
                Comparator.comparing((SupplierPayment p) -> p.sup_name), money.reversed()));
        List<Object> info = new ArrayList<>();
        for (SupplierPayment p : Store.page(rows, r.s("page")))
            info.add(Json.obj("sup_name", p.sup_name, "pay_type", p.pay_type, "pay_money", p.pay_money, "pur_id", p.pur_id,
                    "create_time", p.create_time));
        return Json.obj("state", "1", "pay_count", String.valueOf(rows.size()), "pay_total_money", OrderHandlers.money(sum),
                "info", info);
    }
}
