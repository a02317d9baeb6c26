// Stand-in for the shop's backend (which can't be had): sales orders and the money received on them
// (server-api.md §8): the per-customer draft, orders, pay records, shipping, voiding, modifying,
// cloud (online) orders.
package zorder.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zorder.server.CustomerHandlers.Customer;
import zorder.server.GoodsHandlers.Goods;
import zorder.server.GoodsHandlers.Unit;
import zorder.server.Routes.Req;
import zorder.server.Store.Company;
import zorder.server.SupplierHandlers.Warehouse;

/**
 * A customer's draft is the lines of table "order_draft_line" with its cus_id (and the level set
 * for it in "order_draft"); saving it makes an Order that keeps its lines. Quantities of lines
 * are in the line's unit (count) with pac_count base units each; stock moves in base units when
 * an order ships (status "4" → "5") and back when a shipped order is voided ("7"). A cloud order
 * comes in through {@code online_order_place.do} (the online channel) as unaudited with status
 * "1" and becomes a normal order when the shop saves it. (The remote-print queue is PrintHandlers'.)
 */
public final class OrderHandlers {
    private OrderHandlers() {}

    static void register(Routes r) {
        r.company("f_zddapp_order_dnf.do", OrderHandlers::draftList);
        r.company("f_zddapp_order_goods_get.do", OrderHandlers::lineGet);
        r.company("f_zddapp_order_goods_save.do", OrderHandlers::lineSave);
        r.company("f_zddapp_order_unaudited_goods_save.do", OrderHandlers::cloudLineSave);
        r.company("f_zddapp_order_goods_delete.do", OrderHandlers::lineDelete);
        r.company("f_zddapp_order_delete.do", OrderHandlers::draftClear);
        r.company("f_zddapp_order_dnf_update.do", OrderHandlers::draftLevel);
        r.company("f_zddapp_order_end.do", OrderHandlers::end);
        r.company("f_zddapp_order_save.do", OrderHandlers::save);
        r.company("f_zddapp_order_list.do", OrderHandlers::orderList);
        r.company("f_zddapp_order_addPayrecord.do", OrderHandlers::addPayrecord);
        r.company("f_zddapp_order_purchase_goods_all.do", OrderHandlers::ship);
        r.company("f_zddapp_order_cancle.do", OrderHandlers::cancel);
        r.company("f_zddapp_bill_order_id.do", OrderHandlers::detail);
        r.company("f_zddapp_bill_order_list.do", OrderHandlers::lines);
        r.company("f_zddapp_order_copy.do", OrderHandlers::copy);
        r.company("f_zddapp_bill_goods_order.do", OrderHandlers::soldLines);
        r.company("f_zddapp_order_update.do", OrderHandlers::update);
        r.company("f_zddapp_order_unaudited_save.do", OrderHandlers::cloudSave);
        r.company("f_zddapp_order_unaudited_list.do", OrderHandlers::cloudList);
        // Stands in for the online ordering channel (WeChat/PC) through which customers place
        // orders: corp = the shop's company account, cus_id, lines = [{goo_id, unit, count}], remark.
        r.open("online_order_place.do", OrderHandlers::cloudIntake);
    }

    // ---- rows ----

    /** A row of table "order". Amounts in yuan, kept to cents. */
    public static final class Order {
        public String id, ord_id, cus_id, cus_name, ord_time, create_time, seller = "", logistics = "";
        public String cus_type_id = "1", emy_name = "", cus_linkmobile = "", cus_address = "", pay_type = "",
                remark = "", ord_discount = "100", distribution = "0";
        /** "0" when saved on credit (欠款 ticked), else "1". */
        public String paystatus = "1";
        /** "0" WeChat (online), "1" PC, "2" this app. */
        public String ord_type = "2";
        /** "4" 待出库, "5" 已出库, "7" 已作废; a cloud order waits with "1". */
        public String ord_statuscode = "4";
        /** A cloud order not approved yet. */
        public boolean unaudited;
        public long seq;
        /** 应收 after the whole-order discount, 减免, and all received on it (when saved and later). */
        public double ord_receivable, reduce, ord_money;
        /** Σ line money before the whole-order discount; Σ line quantities; received out of 预存款. */
        public double summoney, sumcount, prepaid;
        public final List<Line> lines = new ArrayList<>();

        /** What is still owed; nothing on a voided or unapproved order. */
        public double arrears() {
            return unaudited || "7".equals(ord_statuscode) ? 0 : owed();
        }

        /** What the order leaves unpaid, approved or not. */
        public double owed() {
            return "7".equals(ord_statuscode) ? 0 : money(ord_receivable - reduce - ord_money);
        }

        public boolean hasReturns() {
            for (Line l : lines) if (l.count < 0) return true;
            return false;
        }
    }

    /**
     * A line of a draft (table "order_draft_line", cus_id set) or of an order (Order.lines): count
     * units of unit, pac_count base units each, at price per unit less discount percent.
     */
    public static final class Line {
        public String id, cus_id = "", goo_id, goo_name, goo_code = "", goo_cost = "0", warehouse_id, unit = "",
                discount = "100", remark = "", create_time;
        public double price, count, pac_count = 1, money;
        public long seq;

        public double baseCount() {
            return BigDecimal.valueOf(count).multiply(BigDecimal.valueOf(pac_count)).doubleValue();
        }
    }

    /** A row of table "order_draft": the level a customer's draft is priced at. */
    public static final class Draft {
        public String cus_id, cus_type_id;
    }

    /** A row of table "last_sale_price": what a customer last paid for a goods in a unit. */
    public static final class LastPrice {
        public String cus_id, goo_id, unit, discount;
        public double price;
        public long seq;
    }

    /** A row of table "customer_payment": money received from a customer on orders. */
    public static final class Payment {
        public String id, cus_id, cus_name, pay_type, remark, create_time, seller;
        public final List<String> ord_ids = new ArrayList<>();
        public double money;
        /** "单据" received with the order itself (save, modify), "收款" collected later (addPayrecord). */
        public String kind = "单据";
    }

    public static List<Order> orders(Company co) {
        return co.table("order");
    }

    /** The order with this number (ord_id), or null. */
    public static Order order(Company co, String ordId) {
        for (Order o : orders(co)) if (o.ord_id.equals(ordId)) return o;
        return null;
    }

    /** The order with this row id or number, or null. */
    public static Order find(Company co, String key) {
        for (Order o : orders(co)) if (o.id.equals(key) || o.ord_id.equals(key)) return o;
        return null;
    }

    /** Whether an order names this carrier (logistics). */
    public static boolean usesLogistics(Company co, String name) {
        for (Order o : orders(co)) if (o.logistics.equals(name)) return true;
        return false;
    }

    static List<Line> draftLines(Company co) {
        return co.table("order_draft_line");
    }

    static List<Line> draftLines(Company co, String cusId) {
        List<Line> l = new ArrayList<>();
        for (Line x : draftLines(co)) if (x.cus_id.equals(cusId)) l.add(x);
        return l;
    }

    static Draft draft(Company co, String cusId) {
        for (Draft d : co.<Draft>table("order_draft")) if (d.cus_id.equals(cusId)) return d;
        Customer c = CustomerHandlers.customer(co, cusId);
        Draft d = new Draft();
        d.cus_id = cusId;
        d.cus_type_id = c == null ? "1" : c.cus_type_id;
        co.<Draft>table("order_draft").add(d);
        return d;
    }

    /** Empties a customer's draft; the next one starts at the customer's own level. */
    static void clearDraft(Company co, String cusId) {
        draftLines(co).removeIf(l -> l.cus_id.equals(cusId));
        co.<Draft>table("order_draft").removeIf(d -> d.cus_id.equals(cusId));
    }

    /** The level a request prices at: the one it names, else the customer's draft level. */
    static String level(Company co, String wanted, String cusId) {
        return wanted.isEmpty() ? draft(co, cusId).cus_type_id : wanted;
    }

    // ---- numbers ----

    /** An amount rounded to cents. */
    public static double money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** An amount as text with two decimals: 19.8 → "19.80". */
    public static String text(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String qty(double v) {
        return GoodsHandlers.text(v);
    }

    static double num(String s) {
        return Double.parseDouble(s.trim());
    }

    /** "2" all, "1" yes, "0" no. */
    static boolean tri(String filter, boolean yes) {
        return !filter.equals("1") && !filter.equals("0") || yes == filter.equals("1");
    }

    // ---- prices ----

    /** A goods' price per base unit at a level: level "1" the retail price, others their own (retail when unset). */
    static double basePrice(Company co, Goods g, String lvl) {
        String p = "1".equals(lvl) ? "" : CustomerHandlers.levelPrice(co, g.id, lvl);
        return GoodsHandlers.num(p.isEmpty() ? g.retail_price : p);
    }

    /** The price of one unit: level "1" sells at the unit's own price, other levels at base price × pac_count. */
    static double unitPrice(Company co, Goods g, String lvl, String unit) {
        if ("1".equals(lvl))
            for (Unit u : g.units) if (u.status.equals("1") && u.unit.equals(unit)) return GoodsHandlers.num(u.price);
        return money(basePrice(co, g, lvl) * g.pacCount(unit));
    }

    static double lineMoney(double price, double count, String discount) {
        return money(BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count))
                .multiply(BigDecimal.valueOf(GoodsHandlers.num(discount))).doubleValue() / 100);
    }

    /** Recomputes an order's sums and its receivable after the whole-order discount. */
    static void totals(Order o) {
        double sum = 0, count = 0;
        for (Line l : o.lines) {
            sum += l.money;
            count += l.count;
        }
        o.summoney = money(sum);
        o.sumcount = count;
        o.ord_receivable = money(o.summoney * GoodsHandlers.num(o.ord_discount) / 100);
    }

    // ---- lines as the app reads them (CreatData, DistributionData, OrderDetailListData) ----

    static Map<String, Object> lineJson(Req r, Line l) {
        Goods g = GoodsHandlers.goods(r.co, l.goo_id);
        Warehouse w = SupplierHandlers.warehouse(r.store, r.co, l.warehouse_id);
        return Json.obj("id", l.id, "goo_id", l.goo_id, "goo_name", l.goo_name, "goo_imgpath", g == null ? "" : g.goo_imgpath,
                "goo_intr", g == null ? "" : g.goo_intr, "goo_code", l.goo_code, "goo_cost", l.goo_cost,
                "count", qty(l.baseCount()), "unit_count", qty(l.count), "money", text(l.money), "price", l.price,
                "discount", l.discount, "goo_unit", l.unit, "warehouse_id", l.warehouse_id,
                "warehouse_name", w == null ? "" : w.warehouse_name, "det_goodsremarks", l.remark,
                "pack_count", qty(l.pac_count), "create_time", l.create_time,
                "cus_type_list", g == null ? new ArrayList<>() : GoodsHandlers.levelPrices(r.co, g));
    }

    /** Time "0"/"1", quantity "2"/"3", name "4"/"5". */
    static void sortLines(List<Line> rows, String order) {
        rows.sort(Store.order(order, Comparator.comparingLong((Line l) -> l.seq),
                Comparator.comparingDouble((Line l) -> l.count), Comparator.comparing((Line l) -> l.goo_name)));
    }

    /** A line's fields from a request (goo_id, warehouse_id, sp_unit, price, count, discount, remark); false when unusable. */
    static boolean fill(Req r, Line l, JsonObject o) {
        Goods g = GoodsHandlers.goods(r.co, o == null ? r.s("goo_id") : GoodsHandlers.str(o, "goo_id"));
        double price, count, discount;
        String wh = o == null ? r.s("warehouse_id") : GoodsHandlers.str(o, "warehouse_id");
        String unit = o == null ? r.s("sp_unit") : GoodsHandlers.str(o, "sp_unit");
        String d = o == null ? r.s("discount") : GoodsHandlers.str(o, "discount");
        try {
            price = num(o == null ? r.s("price") : GoodsHandlers.str(o, "price"));
            count = num(o == null ? r.s("count") : GoodsHandlers.str(o, "count"));
            discount = d.trim().isEmpty() ? 100 : num(d);
        } catch (RuntimeException e) {
            return false;
        }
        if (g == null || count == 0 || SupplierHandlers.warehouse(r.store, r.co, wh) == null) return false;
        l.goo_id = g.id;
        l.goo_name = g.goo_name;
        l.goo_code = g.goo_code;
        l.goo_cost = g.goo_cost;
        l.warehouse_id = wh;
        l.unit = unit.isEmpty() ? g.unit() : unit;
        l.pac_count = g.pacCount(l.unit);
        l.price = price;
        l.count = count;
        l.discount = qty(discount);
        l.money = lineMoney(price, count, l.discount);
        l.remark = o == null ? r.s("remark") : GoodsHandlers.str(o, "remark");
        GoodsHandlers.markUsed(r.co, g.id);
        return true;
    }

    static Line newLine(Req r, String cusId) {
        Line l = new Line();
        l.seq = r.store.seq();
        l.id = String.valueOf(l.seq);
        l.cus_id = cusId;
        l.create_time = Store.now();
        return l;
    }

    // ---- the draft ----

    /** The customer's draft (ord_id "") or an order's lines (ord_id = its row id), with the level it is priced at. */
    static Object draftList(Req r) {
        Order o = r.s("ord_id").isEmpty() ? null : find(r.co, r.s("ord_id"));
        if (!r.s("ord_id").isEmpty() && o == null) return Json.state("0");
        List<Line> rows = o == null ? draftLines(r.co, r.s("id")) : new ArrayList<>(o.lines);
        sortLines(rows, r.s("order"));
        double sum = 0;
        List<Object> info = new ArrayList<>();
        for (Line l : rows) {
            sum += l.money;
            info.add(lineJson(r, l));
        }
        return Json.obj("state", "1", "summoney", text(sum),
                "cus_type_id", o == null ? draft(r.co, r.s("id")).cus_type_id : o.cus_type_id, "info", info);
    }

    /** A draft or order line by id. */
    static Line anyLine(Company co, String id) {
        for (Line l : draftLines(co)) if (l.id.equals(id)) return l;
        for (Order o : orders(co)) for (Line l : o.lines) if (l.id.equals(id)) return l;
        return null;
    }

    /** A goods as a line starts (detail_id "") or an existing line, priced for the customer's level. */
    static Object lineGet(Req r) {
        Company co = r.co;
        Line line = r.s("detail_id").isEmpty() ? null : anyLine(co, r.s("detail_id"));
        Goods g = GoodsHandlers.goods(co, line == null ? r.s("goo_id") : line.goo_id);
        if (g == null) return Json.state("0");
        String lvl = level(co, r.s("cus_type_id"), r.s("cus_id"));
        String base = qty(basePrice(co, g, lvl));
        List<String> names = new ArrayList<>();
        for (Unit u : g.units) if (u.status.equals("1")) names.add(u.unit);
        JsonArray prices = new JsonArray();
        for (CustomerHandlers.Level v : CustomerHandlers.levels(co)) {
            JsonObject o = new JsonObject();
            o.addProperty("discount", v.name);
            o.addProperty("goo_type", qty(basePrice(co, g, v.id)));
            prices.add(o);
        }
        Warehouse def = SupplierHandlers.defaultWarehouse(r.store, co);
        List<LastPrice> last = lastPrices(co, r.s("cus_id"), g.id);
        List<Object> lastInfo = new ArrayList<>();
        for (LastPrice p : last) lastInfo.add(Json.obj("lastprice", qty(p.price), "unit_name", p.unit));
        String stock = qty(GoodsHandlers.stock(co, g.id, ""));
        Map<String, Object> info = Json.obj("id", line == null ? "" : line.id, "goo_id", g.id, "goo_name", g.goo_name,
                "goo_intr", g.goo_intr, "goo_spacount", g.spacount, "goo_imgpath", g.goo_imgpath, "goo_code", g.goo_code,
                "barcode", g.goo_barcode, "goo_cost", g.goo_cost, "stock", stock, "stock_initial", stock,
                "retail_price", g.retail_price, "price", base, "unitArray", GoodsHandlers.unitArray(g), "unit_list", names,
                "priceArray", prices.toString(), "goo_unit", line == null ? g.unit() : line.unit,
                "warehouse_id", line == null ? def.warehouse_id : line.warehouse_id, "warehouse", GoodsHandlers.warehouseStock(r.store, co, g),
                "lastpriceInfo", lastInfo, "cus_type", lvl, "thisPrice", base, "cus_type_price", base,
                "manualPrice", line == null ? base : qty(line.price), "discount", line == null ? "100" : line.discount,
                "count", line == null ? 1.0 : line.count, "summoney", line == null ? 0.0 : line.money,
                "remark", line == null ? "" : line.remark, "basicPrice", GoodsHandlers.num(base),
                "basicCount", line == null ? 1.0 : line.baseCount());
        // The last discount given to this customer pre-fills a new line (an existing line keeps its own).
        if (line == null && !last.isEmpty()) info.put("last_discount", last.get(0).discount);
        return Json.obj("state", "1", "info", info);
    }

    /** New (detail_id "") or changed line of the customer's draft; cus_type_id is the level the draft is priced at. */
    static Object lineSave(Req r) {
        Customer c = CustomerHandlers.customer(r.co, r.s("cus_id"));
        if (c == null) return Json.state("0");
        Line l = r.s("detail_id").isEmpty() ? newLine(r, c.id) : null;
        for (Line x : draftLines(r.co, c.id)) if (x.id.equals(r.s("detail_id"))) l = x;
        if (l == null || !fill(r, l, null)) return Json.state("0");
        if (!draftLines(r.co).contains(l)) draftLines(r.co).add(l);
        if (!r.s("cus_type_id").isEmpty()) draft(r.co, c.id).cus_type_id = r.s("cus_type_id");
        return Json.state("1");
    }

    /**
     * A line of a waiting cloud order: the order named by ord_id (row id or number); without one, the
     * order holding line detail_id, else the customer's latest waiting cloud order.
     */
    static Object cloudLineSave(Req r) {
        Order o = r.s("ord_id").isEmpty() ? null : find(r.co, r.s("ord_id"));
        if (o == null && !r.s("detail_id").isEmpty())
            for (Order x : orders(r.co)) for (Line l : x.lines) if (l.id.equals(r.s("detail_id"))) o = x;
        if (o == null)
            for (Order x : orders(r.co)) if (x.unaudited && x.ord_statuscode.equals("1") && x.cus_id.equals(r.s("cus_id"))) o = x;
        if (o == null || !o.unaudited || !o.ord_statuscode.equals("1")) return Json.state("0");
        Line l = r.s("detail_id").isEmpty() ? newLine(r, "") : null;
        for (Line x : o.lines) if (x.id.equals(r.s("detail_id"))) l = x;
        if (l == null || !fill(r, l, null)) return Json.state("0");
        if (!o.lines.contains(l)) o.lines.add(l);
        totals(o);
        return Json.state("1");
    }

    static Object lineDelete(Req r) {
        return Json.state(draftLines(r.co).removeIf(l -> l.id.equals(r.s("id"))) ? "1" : "0");
    }

    /** id "" with cus_id: empties the customer's draft. */
    static Object draftClear(Req r) {
        if (!r.s("id").isEmpty() || CustomerHandlers.customer(r.co, r.s("cus_id")) == null) return Json.state("0");
        clearDraft(r.co, r.s("cus_id"));
        return Json.state("1");
    }

    /** Prices the customer's draft at another level: every line gets that level's price for its unit. */
    static Object draftLevel(Req r) {
        Customer c = CustomerHandlers.customer(r.co, r.s("cus_id"));
        if (c == null || CustomerHandlers.level(r.co, r.s("cus_type_id")) == null) return Json.state("0");
        draft(r.co, c.id).cus_type_id = r.s("cus_type_id");
        for (Line l : draftLines(r.co, c.id)) {
            Goods g = GoodsHandlers.goods(r.co, l.goo_id);
            if (g == null) continue;
            l.price = unitPrice(r.co, g, r.s("cus_type_id"), l.unit);
            l.money = lineMoney(l.price, l.count, l.discount);
        }
        return Json.state("1");
    }

    static List<LastPrice> lastPrices(Company co, String cusId, String gooId) {
        List<LastPrice> l = new ArrayList<>();
        for (LastPrice p : co.<LastPrice>table("last_sale_price")) if (p.cus_id.equals(cusId) && p.goo_id.equals(gooId)) l.add(p);
        l.sort(Comparator.comparingLong((LastPrice p) -> p.seq).reversed());
        return l;
    }

    static void rememberPrices(Req r, Order o) {
        List<LastPrice> all = r.co.table("last_sale_price");
        for (Line l : o.lines) {
            all.removeIf(p -> p.cus_id.equals(o.cus_id) && p.goo_id.equals(l.goo_id) && p.unit.equals(l.unit));
            LastPrice p = new LastPrice();
            p.cus_id = o.cus_id;
            p.goo_id = l.goo_id;
            p.unit = l.unit;
            p.price = l.price;
            p.discount = l.discount;
            p.seq = r.store.seq();
            all.add(p);
        }
    }

    // ---- checkout ----

    /** Totals of the customer's draft (ord_id absent) or of an order (ord_id = its number), with what checkout offers. */
    static Object end(Req r) {
        Company co = r.co;
        Order o = r.s("ord_id").isEmpty() ? null : find(co, r.s("ord_id"));
        Customer c = CustomerHandlers.customer(co, o == null ? r.s("id") : o.cus_id);
        if (c == null || o == null && !r.s("ord_id").isEmpty()) return Json.state("0");
        List<Line> rows = o == null ? draftLines(co, c.id) : o.lines;
        double sum = 0, count = 0;
        for (Line l : rows) {
            sum += l.money;
            count += l.count;
        }
        String carrier = o == null ? "" : o.logistics;
        Set<String> comments = new LinkedHashSet<>();
        for (int i = orders(co).size() - 1; i >= 0; i--) {
            Order x = orders(co).get(i);
            if (o == null && carrier.isEmpty() && x.cus_id.equals(c.id)) carrier = x.logistics;
            if (!x.remark.isEmpty() && comments.size() < 10) comments.add(x.remark);
        }
        List<String> carriers = new ArrayList<>();
        for (SupplierHandlers.Logistics l : SupplierHandlers.logistics(co)) carriers.add(l.logistics_name);
        return Json.obj("state", "1", "info", Json.obj("sumrow", rows.size(), "sumcount", count, "summoney", money(sum),
                "surplus", CustomerHandlers.arrears(co, c.id), "money", text(c.money),
                "cus_address", o == null ? c.cus_address : o.cus_address,
                "cus_linkmobile", o == null ? c.cus_linkmobile : o.cus_linkmobile, "logisticsName", carrier,
                "logistics_list", carriers, "orderCommentList", new ArrayList<>(comments),
                "ord_statuscode", o == null ? "4" : o.ord_statuscode));
    }

    /** Goods short in a warehouse for these lines (net of returns), as save's "2" reply lists them. */
    static List<Object> shortage(Req r, List<Line> out, List<Line> back) {
        Map<String, Double> need = new LinkedHashMap<>();
        for (Line l : out) need.merge(l.goo_id + "\n" + l.warehouse_id, l.baseCount(), GoodsHandlers::add);
        for (Line l : back) need.merge(l.goo_id + "\n" + l.warehouse_id, -l.baseCount(), GoodsHandlers::add);
        List<Object> missing = new ArrayList<>();
        for (Map.Entry<String, Double> e : need.entrySet()) {
            String[] k = e.getKey().split("\n");
            if (e.getValue() <= 0 || e.getValue() <= GoodsHandlers.stock(r.co, k[0], k[1])) continue;
            Warehouse w = SupplierHandlers.warehouse(r.store, r.co, k[1]);
            missing.add(Json.obj("warehouse_name", w == null ? "" : w.warehouse_name,
                    "good_name", GoodsHandlers.goods(r.co, k[0]).goo_name));
        }
        return missing;
    }

    /** Moves the lines' stock: sign −1 ships them out, +1 takes them back. */
    static void moveStock(Company co, List<Line> lines, int sign) {
        for (Line l : lines) GoodsHandlers.move(co, l.goo_id, l.warehouse_id, sign * l.baseCount());
    }

    /** Records money received from a customer (the caller adds the orders it went to). */
    static Payment payment(Req r, String cusId, String cusName, double amount, String payType, String remark) {
        Payment p = new Payment();
        p.id = r.store.nextId();
        p.cus_id = cusId;
        p.cus_name = cusName;
        p.pay_type = payType;
        p.remark = remark;
        p.create_time = Store.now();
        p.seller = r.user.emy_code;
        p.money = amount;
        r.co.<Payment>table("customer_payment").add(p);
        return p;
    }

    static void pay(Req r, Order o, double amount, String payType, String remark) {
        if (amount == 0) return;
        payment(r, o.cus_id, o.cus_name, amount, payType, remark).ord_ids.add(o.ord_id);
        if (payType.equals("预存款")) o.prepaid = money(o.prepaid + amount);
    }

    /** The next order number of the day: DD_20190409_00011. */
    static String number(Company co) {
        String prefix = "DD_" + LocalDate.now().toString().replace("-", "") + "_";
        int n = 1;
        for (Order o : orders(co)) if (o.ord_id.startsWith(prefix)) n++;
        return prefix + String.format("%05d", n);
    }

    static Order newOrder(Req r, Company co, Customer c) {
        Order o = new Order();
        o.seq = r.store.seq();
        o.id = String.valueOf(o.seq);
        o.ord_id = number(co);
        o.cus_id = c.id;
        o.cus_name = c.cus_name;
        o.cus_type_id = c.cus_type_id;
        o.cus_linkmobile = c.cus_linkmobile;
        o.cus_address = c.cus_address;
        o.create_time = Store.now();
        o.ord_time = Store.today();
        return o;
    }

    /**
     * Makes an order of the customer's draft: shipped at once (stock out, "5") with outStock "1",
     * else "4". "2" + message when stock is short and negativeStock is not "1"; "0" when 预存款
     * does not cover what is received.
     */
    static Object save(Req r) {
        Company co = r.co;
        Customer c = CustomerHandlers.customer(co, r.s("cus_id"));
        List<Line> rows = c == null ? new ArrayList<>() : draftLines(co, c.id);
        double reduce, received;
        try {
            reduce = money(num(r.s("reduce")));
            received = money(num(r.s("ord_money")));
            num(r.s("ord_discount"));
        } catch (RuntimeException e) {
            return Json.state("0");
        }
        if (rows.isEmpty()) return Json.state("0");
        boolean ship = r.s("outStock").equals("1"), prepaid = r.s("pay_type").equals("预存款");
        if (ship && !r.s("negativeStock").equals("1")) {
            List<Object> missing = shortage(r, rows, new ArrayList<>());
            if (!missing.isEmpty()) return Json.obj("state", "2", "message", missing);
        }
        if (prepaid && c.money < received) return Json.state("0");
        Order o = newOrder(r, co, c);
        // The level the draft was priced at (the app sends the customer's own level as cus_type).
        o.cus_type_id = draft(co, c.id).cus_type_id;
        if (!r.s("cus_linkmobile").isEmpty()) o.cus_linkmobile = r.s("cus_linkmobile");
        o.cus_address = r.s("cus_address");
        if (!r.s("ord_time").isEmpty()) o.ord_time = r.s("ord_time");
        o.seller = r.user.emy_code;
        o.emy_name = r.user.emy_name;
        o.ord_discount = qty(num(r.s("ord_discount")));
        o.reduce = reduce;
        o.ord_money = received;
        o.paystatus = r.s("ord_paystatus").equals("0") ? "0" : "1";
        o.pay_type = r.s("pay_type");
        o.remark = r.s("remark");
        o.logistics = r.s("logistics");
        o.lines.addAll(rows);
        totals(o);
        if (ship) {
            moveStock(co, o.lines, -1);
            o.ord_statuscode = "5";
        }
        if (prepaid) c.money = money(c.money - received);
        orders(co).add(o);
        pay(r, o, received, o.pay_type, o.remark);
        rememberPrices(r, o);
        clearDraft(co, c.id);
        return Json.obj("state", "1", "info", Json.obj("id", o.id));
    }

    // ---- orders ----

    static String statusName(String code) {
        return code.equals("4") ? "待出库" : code.equals("5") ? "已出库" : code.equals("7") ? "已作废" : "待审核";
    }

    /** Whether o's date lies in [datebeg, dateend] (either may be absent). */
    static boolean inPeriod(Req r, Order o) {
        return (r.s("datebeg").isEmpty() || o.ord_time.compareTo(r.s("datebeg")) >= 0)
                && (r.s("dateend").isEmpty() || o.ord_time.compareTo(r.s("dateend")) <= 0);
    }

    static Comparator<Order> byTime() {
        return Comparator.comparing((Order o) -> o.ord_time).thenComparingLong(o -> o.seq);
    }

    /**
     * Orders, 15 a page, filtered by search text, period, pay type, arrears, returns and status
     * (type_state "0" all, "1" voided, "2" not shipped, "3" shipped). ReceivablesActivity sends
     * cus_id with arrears "1": that customer's orders still owing, and top-level money = the
     * customer's prepaid balance (for paying with 预存款). Row ord_receivable is what has been paid
     * on the order so far: the modify screen shows it as 已付 and collects the rest.
     */
    static Object orderList(Req r) {
        String cus = r.s("cus_id"), ts = r.s("type_state"), payway = r.s("payway");
        String status = ts.equals("1") ? "7" : ts.equals("2") ? "4" : ts.equals("3") ? "5" : "";
        List<Order> rows = new ArrayList<>();
        double sumArrears = 0, sumReceivable = 0, sumMoney = 0, sumCount = 0;
        int waiting = 0;
        for (Order o : orders(r.co)) {
            if (o.unaudited && o.ord_statuscode.equals("1")) waiting++;
            if (o.unaudited || !cus.isEmpty() && !cus.equals(o.cus_id)) continue;
            if (!Store.matches(r.s("condition"), o.ord_id, o.cus_name, o.cus_linkmobile) || !inPeriod(r, o)) continue;
            if (!tri(r.s("arrears"), o.arrears() > 0) || !tri(r.s("type_return"), o.hasReturns())
                    || !tri(r.s("distribution"), o.distribution.equals("1"))) continue;
            if (!status.isEmpty() && !status.equals(o.ord_statuscode)) continue;
            if (!payway.isEmpty() && !payway.equals("全部") && !payway.equals(o.pay_type)) continue;
            rows.add(o);
            sumArrears += o.arrears();
            sumReceivable += o.ord_receivable;
            sumMoney += o.ord_money;
            sumCount += o.sumcount;
        }
        rows.sort(cus.isEmpty()
                ? Store.order(r.s("order"), byTime(), Comparator.comparingDouble((Order o) -> o.sumcount),
                        Comparator.comparingDouble((Order o) -> o.ord_receivable))
                : Store.order(r.s("order"), byTime(), Comparator.comparing((Order o) -> o.cus_name),
                        Comparator.comparingDouble(Order::arrears)));
        List<Object> info = new ArrayList<>();
        for (Order o : Store.page(rows, r.s("page"))) {
            Customer c = CustomerHandlers.customer(r.co, o.cus_id);
            info.add(Json.obj("id", o.id, "ord_id", o.ord_id, "cus_id", o.cus_id, "cus_name", o.cus_name,
                    "cus_linkmobile", o.cus_linkmobile, "cus_type_id", o.cus_type_id, "money", text(o.ord_receivable),
                    "count", qty(o.sumcount), "ord_time", o.ord_time, "ord_status", statusName(o.ord_statuscode),
                    "ord_statuscode", o.ord_statuscode, "arrears", text(o.arrears()),
                    "yckMoney", text(c == null ? 0 : c.money), "distribution", o.distribution, "seller", o.seller,
                    "ord_receivable", text(o.ord_money), "ord_receive", "1", "comments", o.remark,
                    "ord_logistics", o.logistics, "is_or_not_return", o.hasReturns() ? "1" : "0", "ord_type", o.ord_type));
        }
        Customer c = CustomerHandlers.customer(r.co, cus);
        return Json.obj("state", "1", "money", c == null ? 0 : c.money, "rowcount", String.valueOf(rows.size()),
                "sumcount", qty(sumCount), "sumreceivable", text(sumReceivable), "sumordmoney", text(sumMoney),
                "sumarrears", text(sumArrears), "icon_count", String.valueOf(waiting), "info", info);
    }

    /**
     * Money received on one or more orders of a customer (orderList = [{"ord_id":…}]): saveMoney
     * goes to the orders in the order given, each up to what it owes; it may not exceed their
     * arrears. Paid with 预存款 it comes out of the customer's prepaid balance, which must cover it.
     */
    static Object addPayrecord(Req r) {
        double amount;
        List<Order> paid = new ArrayList<>();
        try {
            amount = money(Double.parseDouble(r.s("saveMoney")));
            for (JsonElement e : JsonParser.parseString(r.s("orderList")).getAsJsonArray()) {
                Order o = order(r.co, e.getAsJsonObject().get("ord_id").getAsString());
                if (o == null || o.arrears() <= 0 || paid.contains(o)) return Json.state("0");
                paid.add(o);
            }
        } catch (RuntimeException e) {
            return Json.state("0");
        }
        double owed = 0;
        for (Order o : paid) owed += o.arrears();
        if (paid.isEmpty() || amount <= 0 || amount > money(owed)) return Json.state("0");
        String cusId = paid.get(0).cus_id;
        CustomerHandlers.Customer c = CustomerHandlers.customer(r.co, cusId);
        boolean prepaid = r.s("pay_type").equals("预存款");
        if (prepaid && (c == null || c.money < amount)) return Json.state("0");
        if (prepaid) c.money = money(c.money - amount);
        Payment p = payment(r, cusId, c == null ? r.s("cus_name") : c.cus_name, amount, r.s("pay_type"), r.s("remark"));
        p.kind = "收款";
        double left = amount;
        for (Order o : paid) {
            double part = Math.min(left, o.arrears());
            o.ord_money = money(o.ord_money + part);
            if (prepaid) o.prepaid = money(o.prepaid + part);
            left = money(left - part);
            p.ord_ids.add(o.ord_id);
        }
        return Json.state("1");
    }

    /** Ships a waiting order ("4" → "5"): its lines leave stock; refused ("0") when short and negativeStock is not "1". */
    static Object ship(Req r) {
        Order o = find(r.co, r.s("id"));
        if (o == null || o.unaudited || !o.ord_statuscode.equals("4")) return Json.state("0");
        if (!r.s("negativeStock").equals("1") && !shortage(r, o.lines, new ArrayList<>()).isEmpty()) return Json.state("0");
        moveStock(r.co, o.lines, -1);
        o.ord_statuscode = "5";
        return Json.state("1");
    }

    /** Voids an order ("7"): a shipped order's stock comes back, what it took from 预存款 goes back, it owes nothing. */
    static Object cancel(Req r) {
        Order o = find(r.co, r.s("id"));
        if (o == null || o.ord_statuscode.equals("7")) return Json.state("0");
        if (o.ord_statuscode.equals("5")) moveStock(r.co, o.lines, 1);
        Customer c = CustomerHandlers.customer(r.co, o.cus_id);
        if (c != null) c.money = money(c.money + o.prepaid);
        o.prepaid = 0;
        o.ord_statuscode = "7";
        return Json.state("1");
    }

    /** One order's amounts (OrderDatailData): receivable is the total before the whole-order discount. */
    static Object detail(Req r) {
        Order o = find(r.co, r.s("id"));
        if (o == null) return Json.state("0");
        return Json.obj("state", "1", "info", Json.obj("id", o.id, "receivable", text(o.summoney),
                "discount", o.ord_discount, "ysMoney", text(o.ord_receivable), "reduce", text(o.reduce),
                "ord_money", text(o.ord_money), "amountowed", o.arrears(),
                "sumamountowed", text(CustomerHandlers.arrears(r.co, o.cus_id)),
                "arrears", o.paystatus.equals("0") ? "1" : "0", "pay_type", o.pay_type, "ord_logistics", o.logistics,
                "outStock", o.ord_statuscode.equals("5") ? "1" : "0", "ord_time", o.ord_time,
                "cus_address", o.cus_address, "remark", o.remark, "distribution", o.distribution,
                "sumrow", o.lines.size(), "sumcount", o.sumcount, "summoney", o.summoney));
    }

    /** One order's lines (DistributionData). */
    static Object lines(Req r) {
        Order o = find(r.co, r.s("id"));
        if (o == null) return Json.state("0");
        List<Line> rows = new ArrayList<>(o.lines);
        sortLines(rows, r.s("order"));
        List<Object> info = new ArrayList<>(), checks = new ArrayList<>();
        for (Line l : rows) {
            info.add(lineJson(r, l));
            checks.add(Json.obj(l.id, "2"));
        }
        return Json.obj("state", "1", "cus_name", o.cus_name, "summoney", o.summoney,
                "sumrow", String.valueOf(rows.size()), "isCheckList", checks, "info", info);
    }

    /** Copies an order's lines into its customer's draft, which then takes the order's level. */
    static Object copy(Req r) {
        Order o = find(r.co, r.s("id"));
        Customer c = o == null ? null : CustomerHandlers.customer(r.co, o.cus_id);
        if (c == null) return Json.state("0");
        for (Line l : o.lines) {
            Line x = newLine(r, c.id);
            x.goo_id = l.goo_id;
            x.goo_name = l.goo_name;
            x.goo_code = l.goo_code;
            x.goo_cost = l.goo_cost;
            x.warehouse_id = l.warehouse_id;
            x.unit = l.unit;
            x.discount = l.discount;
            x.remark = l.remark;
            x.price = l.price;
            x.count = l.count;
            x.pac_count = l.pac_count;
            x.money = l.money;
            draftLines(r.co).add(x);
        }
        draft(r.co, c.id).cus_type_id = o.cus_type_id;
        return Json.obj("state", "1", "info", Json.obj("cus_id", c.id, "cus_name", c.cus_name, "cus_type", o.cus_type_id));
    }

    /** Lines sold in the period (orders not voided), by goods, order number or customer; arrears filters their orders. */
    static Object soldLines(Req r) {
        List<Line> rows = new ArrayList<>();
        Map<Line, Order> of = new LinkedHashMap<>();
        for (Order o : orders(r.co)) {
            if (o.unaudited || o.ord_statuscode.equals("7") || !inPeriod(r, o) || !tri(r.s("arrears"), o.arrears() > 0)) continue;
            for (Line l : o.lines) {
                if (!Store.matches(r.s("condition"), l.goo_name, o.ord_id, o.cus_name)) continue;
                rows.add(l);
                of.put(l, o);
            }
        }
        rows.sort(Store.order(r.s("order"),
                Comparator.comparing((Line l) -> of.get(l).ord_time).thenComparingLong(l -> l.seq),
                Comparator.comparingDouble((Line l) -> l.count), Comparator.comparingDouble((Line l) -> l.money)));
        double sum = 0, count = 0;
        for (Line l : rows) {
            sum += l.money;
            count += l.count;
        }
        List<Object> info = new ArrayList<>();
        for (Line l : Store.page(rows, r.s("page"))) info.add(lineJson(r, l));
        return Json.obj("state", "1", "sumrow", rows.size(), "sumcount", (int) count, "summoney", money(sum), "info", info);
    }

    /** An order saved again from the modify screen (update) or a waiting cloud order approved (cloudSave). */
    static Object update(Req r) {
        Order o = find(r.co, r.s("ord_id"));
        if (o == null || o.unaudited || o.ord_statuscode.equals("7")) return Json.state("0");
        return edit(r, o);
    }

    static Object cloudSave(Req r) {
        Order o = find(r.co, r.s("ord_id"));
        if (o == null || !o.unaudited || !o.ord_statuscode.equals("1")) return Json.state("0");
        return edit(r, o);
    }

    /**
     * Replaces an order's lines and amounts: info = all lines (count in the line's unit), ord_money
     * = received now (added to what was paid). A shipped order's stock follows the change; with
     * outStock "1" a waiting order ships now. A cloud order becomes a normal order.
     */
    static Object edit(Req r, Order o) {
        Company co = r.co;
        Customer c = CustomerHandlers.customer(co, o.cus_id);
        List<Line> rows = new ArrayList<>();
        double reduce, received;
        try {
            for (JsonElement e : GoodsHandlers.array(r.s("info"))) {
                JsonObject j = e.getAsJsonObject();
                Line l = newLine(r, "");
                if (!fill(r, l, j)) return Json.state("0");
                if (!GoodsHandlers.str(j, "create_time").isEmpty()) l.create_time = GoodsHandlers.str(j, "create_time");
                rows.add(l);
            }
            reduce = r.s("reduce").isEmpty() ? 0 : money(num(r.s("reduce")));
            received = r.s("ord_money").isEmpty() ? 0 : money(num(r.s("ord_money")));
            num(r.s("ord_discount"));
        } catch (RuntimeException e) {
            return Json.state("0");
        }
        boolean shipped = o.ord_statuscode.equals("5"), shipNow = !shipped && r.s("outStock").equals("1");
        boolean prepaid = r.s("pay_type").equals("预存款");
        if (rows.isEmpty() || c == null) return Json.state("0");
        if ((shipped || shipNow) && !r.s("negativeStock").equals("1")) {
            List<Object> missing = shortage(r, rows, shipped ? o.lines : new ArrayList<>());
            if (!missing.isEmpty()) return Json.obj("state", "2", "message", missing);
        }
        if (prepaid && c.money < received) return Json.state("0");
        if (shipped) moveStock(co, o.lines, 1);
        if (shipped || shipNow) moveStock(co, rows, -1);
        o.lines.clear();
        o.lines.addAll(rows);
        o.ord_discount = qty(num(r.s("ord_discount")));
        totals(o);
        o.reduce = reduce;
        o.ord_money = money(o.ord_money + received);
        if (received != 0 || o.pay_type.isEmpty()) o.pay_type = r.s("pay_type");
        o.logistics = r.s("logistics");
        o.remark = r.s("remark");
        o.cus_address = r.s("cus_address");
        if (!r.s("cus_type_id").isEmpty()) o.cus_type_id = r.s("cus_type_id");
        if (prepaid) c.money = money(c.money - received);
        if (o.unaudited) {
            o.unaudited = false;
            o.ord_statuscode = "4";
        }
        if (shipNow) o.ord_statuscode = "5";
        pay(r, o, received, r.s("pay_type"), o.remark);
        rememberPrices(r, o);
        return Json.obj("state", "1", "info", Json.obj("id", o.id));
    }

    // ---- cloud orders ----

    /** Cloud orders waiting ("1") or voided while waiting ("7"), filtered and sorted like the order list. */
    static Object cloudList(Req r) {
        List<Order> rows = new ArrayList<>();
        double sumReceivable = 0, sumMoney = 0, sumOwed = 0;
        for (Order o : orders(r.co)) {
            if (!o.unaudited || !Store.matches(r.s("condition"), o.ord_id, o.cus_name) || !inPeriod(r, o)) continue;
            if (!tri(r.s("arrears"), o.owed() > 0) || !tri(r.s("type_return"), o.hasReturns())) continue;
            rows.add(o);
            sumReceivable += o.ord_receivable;
            sumMoney += o.ord_money;
            sumOwed += o.owed();
        }
        rows.sort(Store.order(r.s("order"), byTime(), Comparator.comparingDouble((Order o) -> o.sumcount),
                Comparator.comparingDouble((Order o) -> o.ord_receivable)));
        List<Object> info = new ArrayList<>();
        for (Order o : Store.page(rows, r.s("page"))) {
            Customer c = CustomerHandlers.customer(r.co, o.cus_id);
            info.add(Json.obj("id", o.id, "ord_id", o.ord_id, "cus_id", o.cus_id, "cus_name", o.cus_name,
                    "money", o.ord_receivable, "ord_time", o.ord_time, "arrears", o.owed(), "seller", o.seller,
                    "ord_receivable", text(o.ord_money), "ord_receive", "0", "comments", o.remark,
                    "ord_logistics", o.logistics, "is_or_not_return", o.hasReturns() ? "1" : "0",
                    "yckMoney", text(c == null ? 0 : c.money), "ord_statuscode", o.ord_statuscode, "ord_type", o.ord_type));
        }
        return Json.obj("state", "1", "rowcount", rows.size(), "money", money(sumReceivable),
                "sumreceivable", money(sumReceivable), "sumordmoney", money(sumMoney), "sumarrears", money(sumOwed), "info", info);
    }

    /** An order placed online by a customer of the shop corp, priced at the customer's level; it waits for approval. */
    static Object cloudIntake(Req r) {
        Company co = r.store.companyByAccount(r.s("corp"));
        Customer c = co == null ? null : CustomerHandlers.customer(co, r.s("cus_id"));
        if (c == null) return Json.state("0");
        Order o = newOrder(r, co, c);
        Warehouse def = SupplierHandlers.defaultWarehouse(r.store, co);
        for (JsonElement e : GoodsHandlers.array(r.s("lines"))) {
            JsonObject j = e.getAsJsonObject();
            Goods g = GoodsHandlers.goods(co, GoodsHandlers.str(j, "goo_id"));
            double count = GoodsHandlers.num(GoodsHandlers.str(j, "count"));
            if (g == null || count <= 0) return Json.state("0");
            Line l = newLine(r, "");
            l.goo_id = g.id;
            l.goo_name = g.goo_name;
            l.goo_code = g.goo_code;
            l.goo_cost = g.goo_cost;
            l.warehouse_id = def.warehouse_id;
            l.unit = GoodsHandlers.str(j, "unit").isEmpty() ? g.unit() : GoodsHandlers.str(j, "unit");
            l.pac_count = g.pacCount(l.unit);
            l.count = count;
            l.price = unitPrice(co, g, c.cus_type_id, l.unit);
            l.money = lineMoney(l.price, count, l.discount);
            o.lines.add(l);
        }
        if (o.lines.isEmpty()) return Json.state("0");
        o.unaudited = true;
        o.ord_statuscode = "1";
        o.ord_type = "0";
        o.seller = co.login_name;
        o.remark = r.s("remark");
        totals(o);
        orders(co).add(o);
        return Json.obj("state", "1", "info", Json.obj("id", o.id, "ord_id", o.ord_id));
    }
}
