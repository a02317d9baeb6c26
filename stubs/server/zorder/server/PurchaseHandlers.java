// Stand-in for the shop's backend (which can't be had): purchases (server-api.md §7): each supplier's
// draft, the purchase bills made from it and their lines. Stock moves through GoodsHandlers (with the
// goods' moving average cost); money paid goes to SupplierHandlers' supplier_payment rows.
package zorder.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import zorder.server.GoodsHandlers.Goods;
import zorder.server.Routes.Req;
import zorder.server.Store.Company;
import zorder.server.SupplierHandlers.Supplier;
import zorder.server.SupplierHandlers.Warehouse;

public final class PurchaseHandlers {
    private PurchaseHandlers() {}

    static void register(Routes r) {
        r.company("f_zddapp_purchase_dnf.do", PurchaseHandlers::lines);
        r.company("f_zddapp_purchase_goods_get.do", PurchaseHandlers::lineForm);
        r.company("f_zddapp_purchase_goods_save.do", PurchaseHandlers::lineSave);
        r.company("f_zddapp_purchase_goods_delete.do", PurchaseHandlers::lineDelete);
        r.company("f_zddapp_purchase_delete.do", PurchaseHandlers::delete);
        r.company("f_zddapp_purchase_end.do", PurchaseHandlers::end);
        r.company("f_zddapp_purchase_save.do", PurchaseHandlers::save);
        r.company("f_zddapp_purchase_list.do", PurchaseHandlers::list);
        r.company("f_zddapp_bill_purchase_id.do", PurchaseHandlers::billInfo);
        r.company("f_zddapp_bill_purchase_list.do", PurchaseHandlers::billDetail);
    }

    /**
     * A row of table "purchase_bill". Its id and its number pur_id are the same text (the arrears list
     * hands pur_id on as id). What it still owes is SupplierHandlers.arrears: summoney less the
     * supplier_payment rows on its pur_id (the money paid when saving it is one such row).
     */
    public static final class PurchaseBill {
        public String id, pur_id, supplier_id, sup_name, pur_time;
        public double summoney;
        public String pay_type = "", remark = "", seller = "";
        public double sumcount;
        public long seq;
    }

    /**
     * A line of a supplier's draft (table "purchase_draft_line") or of a bill (table
     * "purchase_bill_line", bill_id set). count is in the line's unit (negative = returned), pac_count
     * is base units per that unit; stock_initial "1" books the line as the goods' opening stock.
     * cost_was and stock_was keep the goods' cost and (opening stock) the warehouse's stock before booking.
     */
    public static final class PurchaseLine {
        public String id, supplier_id, bill_id, goods_id, goo_name, warehouse_id, unit, remark = "",
                stock_initial = "0", create_time, cost_was;
        public double price, count, pac_count = 1, money, stock_was;
        public long seq;
    }

    public static List<PurchaseBill> bills(Company co) { return co.table("purchase_bill"); }

    /** Whether b was made between datebeg and dateend (either may be ""). */
    static boolean inPeriod(Req r, PurchaseBill b) {
        String day = b.pur_time.substring(0, 10);
        return (r.s("datebeg").isEmpty() || day.compareTo(r.s("datebeg")) >= 0)
                && (r.s("dateend").isEmpty() || day.compareTo(r.s("dateend")) <= 0);
    }

    public static PurchaseBill bill(Company co, String id) {
        for (PurchaseBill b : bills(co)) if (b.id.equals(id) || b.pur_id.equals(id)) return b;
        return null;
    }

    static List<PurchaseLine> drafts(Company co) { return co.table("purchase_draft_line"); }

    public static List<PurchaseLine> billLines(Company co) { return co.table("purchase_bill_line"); }

    public static List<PurchaseLine> draftOf(Company co, String supplierId) {
        List<PurchaseLine> l = new ArrayList<>();
        for (PurchaseLine x : drafts(co)) if (x.supplier_id.equals(supplierId)) l.add(x);
        return l;
    }

    public static List<PurchaseLine> linesOf(Company co, PurchaseBill b) {
        List<PurchaseLine> l = new ArrayList<>();
        for (PurchaseLine x : billLines(co)) if (x.bill_id.equals(b.id)) l.add(x);
        return l;
    }

    static PurchaseLine line(List<PurchaseLine> lines, String id) {
        for (PurchaseLine x : lines) if (x.id.equals(id)) return x;
        return null;
    }

    /** Sort codes of the line lists: time "0"/"1", count "2"/"3", name "4"/"5". */
    static Comparator<PurchaseLine> lineOrder(String code) {
        return Store.order(code, Comparator.comparingLong((PurchaseLine l) -> l.seq),
                Comparator.comparingDouble((PurchaseLine l) -> l.count), Comparator.comparing((PurchaseLine l) -> l.goo_name));
    }

    static Object barcodes(Company co, Goods g) {
        return GoodsHandlers.listRow(co, g, "").get("goo_barcode");
    }

    static String warehouseName(Req r, String id) {
        Warehouse w = SupplierHandlers.warehouse(r.store, r.co, id);
        return w == null ? "" : w.warehouse_name;
    }

    // ---- the draft ----

    /** The supplier's draft (pur_id "") or a bill's lines (pur_id = bill id), with their total; "0" when none. */
    static Object lines(Req r) {
        PurchaseBill b = bill(r.co, r.s("pur_id"));
        List<PurchaseLine> rows = r.s("pur_id").isEmpty() ? draftOf(r.co, r.s("id"))
                : b == null ? new ArrayList<>() : linesOf(r.co, b);
        if (rows.isEmpty()) return Json.obj("state", "0", "info", rows);
        rows.sort(lineOrder(r.s("order")));
        double sum = 0;
        List<Object> info = new ArrayList<>();
        for (PurchaseLine l : rows) {
            Goods g = GoodsHandlers.goods(r.co, l.goods_id);
            sum = GoodsHandlers.add(sum, l.money);
            info.add(Json.obj("id", l.id, "goo_id", l.goods_id, "goo_name", l.goo_name, "goo_intr", l.remark,
                    "goo_imgpath", g.goo_imgpath, "goo_number", g.goo_number, "goo_barcode", barcodes(r.co, g),
                    "price", l.price, "money", l.money, "unit_count", GoodsHandlers.text(l.count), "unit_name", l.unit,
                    "goo_unit", l.unit, "warehouse_name", warehouseName(r, l.warehouse_id),
                    "count", String.valueOf(Math.round(l.count * l.pac_count)), "create_time", l.create_time));
        }
        return Json.obj("state", "1", "summoney", sum, "sumrow", String.valueOf(rows.size()), "info", info);
    }

    /** Last prices this supplier was paid for the goods, newest first, one per unit. */
    static List<Object> lastPrices(Company co, String supplierId, String goodsId) {
        List<PurchaseLine> lines = new ArrayList<>(billLines(co));
        lines.sort(Comparator.comparingLong((PurchaseLine l) -> bill(co, l.bill_id).seq).reversed());
        List<String> units = new ArrayList<>();
        List<Object> l = new ArrayList<>();
        for (PurchaseLine x : lines)
            if (x.supplier_id.equals(supplierId) && x.goods_id.equals(goodsId) && !units.contains(x.unit)) {
                units.add(x.unit);
                l.add(Json.obj("lastprice", GoodsHandlers.text(x.price), "unit_name", x.unit));
            }
        return l;
    }

    /** The line form: a new line of goo_id (detail_id "") or a draft or bill line being changed. */
    static Object lineForm(Req r) {
        Supplier s = SupplierHandlers.supplier(r.co, r.s("sup_id"));
        PurchaseLine l = line(drafts(r.co), r.s("detail_id"));
        if (l == null) l = line(billLines(r.co), r.s("detail_id"));
        Goods g = GoodsHandlers.goods(r.co, l == null ? r.s("goo_id") : l.goods_id);
        if (s == null || g == null) return Json.state("0");
        List<Object> last = lastPrices(r.co, s.id, g.id);
        double price = last.isEmpty() ? 0 : GoodsHandlers.num((String) ((Map<?, ?>) last.get(0)).get("lastprice"));
        return Json.obj("state", "1", "info", Json.obj("id", l == null ? "" : l.id, "goo_id", g.id,
                "goo_name", g.listName(), "goo_imgpath", g.goo_imgpath, "goo_intr", l == null ? g.goo_intr : l.remark,
                "goo_number", g.goo_number, "goo_barcode", barcodes(r.co, g), "goo_cost", g.goo_cost,
                "stock", GoodsHandlers.text(GoodsHandlers.stock(r.co, g.id, "")), "unitArray", GoodsHandlers.unitArray(g),
                "warehouse", GoodsHandlers.warehouseStock(r.store, r.co, g), "lastpriceInfo", last, "count", l == null ? 1 : l.count,
                "summoney", l == null ? price : l.money, "manualPrice", l == null ? "" : GoodsHandlers.text(l.price),
                "goo_unit", l == null ? g.unit() : l.unit, "unit_count", l == null ? "1" : GoodsHandlers.text(l.count),
                "warehouse_id", l == null ? SupplierHandlers.defaultWarehouse(r.store, r.co).warehouse_id : l.warehouse_id,
                "stock_initial", l == null ? "0" : l.stock_initial));
    }

    /** Adds a line to the supplier's draft (detail_id "") or changes one; money = price × count. */
    static Object lineSave(Req r) {
        Supplier s = SupplierHandlers.supplier(r.co, r.s("sup_id"));
        Goods g = GoodsHandlers.goods(r.co, r.s("goo_id"));
        Warehouse w = SupplierHandlers.warehouse(r.store, r.co, r.s("warehouse_id"));
        double price, count;
        try {
            price = Double.parseDouble(r.s("price"));
            count = Double.parseDouble(r.s("count"));
        } catch (RuntimeException e) {
            return Json.state("0");
        }
        PurchaseLine l = r.s("detail_id").isEmpty() ? new PurchaseLine() : line(drafts(r.co), r.s("detail_id"));
        if (s == null || g == null || l == null || count == 0) return Json.state("0");
        if (l.id == null) {
            l.seq = r.store.seq();
            l.id = String.valueOf(l.seq);
            l.supplier_id = s.id;
            l.create_time = Store.now();
            drafts(r.co).add(l);
        }
        l.goods_id = g.id;
        l.goo_name = r.s("goo_name").isEmpty() ? g.listName() : r.s("goo_name");
        l.warehouse_id = (w == null ? SupplierHandlers.defaultWarehouse(r.store, r.co) : w).warehouse_id;
        l.unit = r.s("sp_unit").isEmpty() ? g.unit() : r.s("sp_unit");
        l.pac_count = g.pacCount(l.unit);
        l.price = price;
        l.count = count;
        l.money = OrderHandlers.money(price * count);
        l.remark = r.s("remark");
        l.stock_initial = r.s("stock_initial").equals("1") ? "1" : "0";
        GoodsHandlers.markUsed(r.co, g.id);
        return Json.state("1");
    }

    static Object lineDelete(Req r) {
        return Json.state(drafts(r.co).removeIf(l -> l.id.equals(r.s("id"))) ? "1" : "0");
    }

    /** id "": clears the supplier's draft; else deletes that bill, taking back its stock and payments. */
    static Object delete(Req r) {
        if (r.s("id").isEmpty()) {
            if (SupplierHandlers.supplier(r.co, r.s("sup_id")) == null) return Json.state("0");
            drafts(r.co).removeIf(l -> l.supplier_id.equals(r.s("sup_id")));
            return Json.state("1");
        }
        PurchaseBill b = bill(r.co, r.s("id"));
        if (b == null) return Json.state("0");
        unbook(r.co, b);
        bills(r.co).remove(b);
        return Json.state("1");
    }

    // ---- checkout ----

    /** Σ money and Σ count of lines. */
    static double[] sums(List<PurchaseLine> lines) {
        double sum = 0, count = 0;
        for (PurchaseLine l : lines) {
            sum = GoodsHandlers.add(sum, l.money);
            count = GoodsHandlers.add(count, l.count);
        }
        return new double[] {sum, count};
    }

    /** The draft's total (what is payable) and count, and what the supplier is owed already. */
    static Object end(Req r) {
        Supplier s = SupplierHandlers.supplier(r.co, r.s("id"));
        if (s == null) return Json.state("0");
        double[] sums = sums(draftOf(r.co, s.id));
        return Json.obj("state", "1", "info", Json.obj("summoney", sums[0], "sumcount", sums[1],
                "surplus", SupplierHandlers.num(SupplierHandlers.arrears(r.co, s))));
    }

    /**
     * id "": the supplier's draft becomes a new bill CG_yyyyMMdd_nnnnn. id = a bill: that bill is
     * settled again with the lines sent in info (the modify screen's list; a line keeps the warehouse
     * of the bill line it came from, a new one goes to the default warehouse) and its earlier
     * payments are replaced. Stock and cost follow the lines; pur_money is recorded as paid on the
     * bill. Refused ("0") with no lines, or paying more than a positive payable.
     */
    static Object save(Req r) {
        Supplier s = SupplierHandlers.supplier(r.co, r.s("sup_id"));
        PurchaseBill b = r.s("id").isEmpty() ? new PurchaseBill() : bill(r.co, r.s("id"));
        double paid;
        try {
            paid = OrderHandlers.money(Double.parseDouble(r.s("pur_money")));
        } catch (RuntimeException e) {
            return Json.state("0");
        }
        if (s == null || b == null || b.id != null && !b.supplier_id.equals(s.id)) return Json.state("0");
        List<PurchaseLine> lines = b.id == null ? draftOf(r.co, s.id) : sentLines(r, b);
        double[] sums = sums(lines);
        double sum = sums[0];
        if (lines.isEmpty() || sum > 0 && paid > sum) return Json.state("0");
        if (b.id == null) {
            String day = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
            int n = 0;
            for (PurchaseBill o : bills(r.co))
                if (o.pur_id.startsWith("CG_" + day)) n = Math.max(n, Integer.parseInt(o.pur_id.substring(12)));
            b.id = b.pur_id = String.format("CG_%s_%05d", day, n + 1);
            b.seq = r.store.seq();
            b.pur_time = Store.now();
            b.seller = r.user.emy_code;
            bills(r.co).add(b);
        } else {
            unbook(r.co, b);
        }
        b.supplier_id = s.id;
        b.sup_name = s.sup_name;
        b.summoney = sum;
        b.sumcount = sums[1];
        b.pay_type = r.s("pay_type");
        b.remark = r.s("remark");
        for (PurchaseLine l : lines) {
            l.bill_id = b.id;
            book(r.co, l);
            billLines(r.co).add(l);
        }
        drafts(r.co).removeAll(lines);
        if (paid != 0) SupplierHandlers.pay(r.store, r.co, b, paid, b.pay_type, b.remark);
        return Json.obj("state", "1", "info", Json.obj("id", b.id));
    }

    /** The modify screen's lines (PurchaseData.InfoBean as JSON), as new bill lines of b. */
    private static List<PurchaseLine> sentLines(Req r, PurchaseBill b) {
        List<PurchaseLine> old = linesOf(r.co, b), l = new ArrayList<>();
        for (JsonElement e : GoodsHandlers.array(r.s("info"))) {
            JsonObject o = e.getAsJsonObject();
            Goods g = GoodsHandlers.goods(r.co, GoodsHandlers.str(o, "goo_id"));
            PurchaseLine was = line(old, GoodsHandlers.str(o, "id")), n = new PurchaseLine();
            if (g == null) continue;
            n.seq = was == null ? r.store.seq() : was.seq;
            n.id = was == null ? String.valueOf(n.seq) : was.id;
            n.create_time = was == null ? Store.now() : was.create_time;
            n.supplier_id = b.supplier_id;
            n.goods_id = g.id;
            n.goo_name = GoodsHandlers.str(o, "goo_name");
            n.warehouse_id = was == null ? SupplierHandlers.defaultWarehouse(r.store, r.co).warehouse_id : was.warehouse_id;
            n.stock_initial = was == null ? "0" : was.stock_initial;
            n.unit = GoodsHandlers.str(o, "unit_name");
            if (n.unit.isEmpty()) n.unit = GoodsHandlers.str(o, "goo_unit");
            if (n.unit.isEmpty()) n.unit = was == null ? g.unit() : was.unit;
            n.pac_count = g.pacCount(n.unit);
            n.price = GoodsHandlers.num(GoodsHandlers.str(o, "price"));
            n.count = GoodsHandlers.num(GoodsHandlers.str(o, "unit_count"));
            n.money = OrderHandlers.money(n.price * n.count);
            n.remark = GoodsHandlers.str(o, "goo_intr");
            l.add(n);
        }
        return l;
    }

    /**
     * Puts a line's quantity into stock. The goods' cost per base unit moves to the weighted average of
     * the stock held and the units bought (returns leave it); an opening-stock line instead sets the
     * warehouse's stock to its quantity and the cost to its price.
     */
    static void book(Company co, PurchaseLine l) {
        Goods g = GoodsHandlers.goods(co, l.goods_id);
        double qty = l.count * l.pac_count, cost = l.price / l.pac_count, held = GoodsHandlers.stock(co, g.id, "");
        l.cost_was = g.goo_cost;
        if (l.stock_initial.equals("1")) {
            l.stock_was = GoodsHandlers.stock(co, g.id, l.warehouse_id);
            GoodsHandlers.setStock(co, g.id, l.warehouse_id, qty);
            g.goo_cost = cost(cost);
            return;
        }
        if (qty > 0) g.goo_cost = cost(held <= 0 ? cost : (held * g.cost() + qty * cost) / (held + qty));
        GoodsHandlers.move(co, g.id, l.warehouse_id, qty);
    }

    static String cost(double d) {
        return GoodsHandlers.text(BigDecimal.valueOf(d).setScale(4, RoundingMode.HALF_UP).doubleValue());
    }

    /**
     * Takes a bill's lines off the bill, last booked first, undoing what book did: an opening-stock line
     * gives back the stock and cost it replaced; any other line takes its units out of stock and out of
     * the moving average cost (back to the cost before it when nothing else is held). Drops the payments
     * made on the bill.
     */
    static void unbook(Company co, PurchaseBill b) {
        List<PurchaseLine> lines = linesOf(co, b);
        for (int i = lines.size() - 1; i >= 0; i--) {
            PurchaseLine l = lines.get(i);
            Goods g = GoodsHandlers.goods(co, l.goods_id);
            double qty = l.count * l.pac_count, held = GoodsHandlers.stock(co, g.id, ""), rest = held - qty;
            if (l.stock_initial.equals("1")) {
                GoodsHandlers.setStock(co, g.id, l.warehouse_id, l.stock_was);
                g.goo_cost = l.cost_was;
            } else {
                if (qty > 0) g.goo_cost = rest <= 0 ? l.cost_was : cost((held * g.cost() - qty * l.price / l.pac_count) / rest);
                GoodsHandlers.move(co, g.id, l.warehouse_id, -qty);
            }
            billLines(co).remove(l);
        }
        SupplierHandlers.payments(co).removeIf(p -> p.pur_id.equals(b.pur_id));
    }

    // ---- bills ----

    /**
     * Bills made between datebeg and dateend; condition matches number, supplier and note; arrears
     * "1" owing, "0" settled, else all. Totals are over every matching bill. Order: time "0"/"1",
     * count "2"/"3", money "4"/"5".
     */
    static Object list(Req r) {
        String owing = r.s("arrears");
        List<PurchaseBill> rows = new ArrayList<>();
        double payable = 0, owed = 0;
        for (PurchaseBill b : bills(r.co)) {
            double a = SupplierHandlers.arrears(r.co, b);
            if (!inPeriod(r, b)) continue;
            if (!Store.matches(r.s("condition"), b.pur_id, b.sup_name, b.remark)) continue;
            if (owing.equals("1") && Math.abs(a) < 0.005 || owing.equals("0") && Math.abs(a) >= 0.005) continue;
            rows.add(b);
            payable = GoodsHandlers.add(payable, b.summoney);
            owed = GoodsHandlers.add(owed, a);
        }
        rows.sort(Store.order(r.s("order"), Comparator.comparingLong((PurchaseBill b) -> b.seq),
                Comparator.comparingDouble((PurchaseBill b) -> b.sumcount), Comparator.comparingDouble((PurchaseBill b) -> b.summoney)));
        List<Object> info = new ArrayList<>();
        for (PurchaseBill b : Store.page(rows, r.s("page")))
            info.add(Json.obj("id", b.id, "sup_id", b.supplier_id, "sup_name", b.sup_name, "pur_time", b.pur_time,
                    "money", SupplierHandlers.num(b.summoney), "remark", b.remark,
                    "arrears", SupplierHandlers.arrears(r.co, b), "seller", b.seller));
        return Json.obj("state", "1", "rowcount", String.valueOf(rows.size()), "sumreceivable", payable,
                "sumordmoney", OrderHandlers.money(payable - owed), "sumarrears", owed, "info", info);
    }

    static Object billInfo(Req r) {
        PurchaseBill b = bill(r.co, r.s("id"));
        if (b == null) return Json.state("0");
        double owed = SupplierHandlers.arrears(r.co, b);
        return Json.obj("state", "1", "info", Json.obj("id", b.id, "sumrow", linesOf(r.co, b).size(),
                "sumcount", b.sumcount, "summoney", b.summoney, "pur_time", b.pur_time,
                "payables", SupplierHandlers.num(b.summoney), "pur_money", SupplierHandlers.num(b.summoney - owed),
                "amountowed", owed, "arrears", SupplierHandlers.num(owed), "pay_type", b.pay_type, "remark", b.remark));
    }

    static Object billDetail(Req r) {
        PurchaseBill b = bill(r.co, r.s("id"));
        if (b == null) return Json.state("0");
        List<PurchaseLine> rows = linesOf(r.co, b);
        rows.sort(lineOrder(r.s("order")));
        List<Object> info = new ArrayList<>();
        for (PurchaseLine l : rows)
            info.add(Json.obj("goo_name", l.goo_name, "goo_imgpath", GoodsHandlers.goods(r.co, l.goods_id).goo_imgpath,
                    "price", GoodsHandlers.text(l.price), "unit_count", GoodsHandlers.text(l.count), "unit_name", l.unit,
                    "warehouse_name", warehouseName(r, l.warehouse_id), "count", GoodsHandlers.text(l.count), "money", l.money));
        return Json.obj("state", "1", "sup_name", b.sup_name, "summoney", b.summoney, "info", info);
    }
}
