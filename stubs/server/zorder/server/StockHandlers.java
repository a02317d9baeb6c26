// Stand-in for the shop's backend (which can't be had): stock takes and warehouse transfers
// (server-api.md §9, §10.6–10.8). Stock itself is GoodsHandlers' table, moved through its helpers.
package zorder.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import zorder.server.GoodsHandlers.Goods;
import zorder.server.Routes.Req;
import zorder.server.Store.Company;
import zorder.server.SupplierHandlers.Warehouse;

/**
 * A warehouse has at most one open stock take (table "stock_take"), made by its first counted line.
 * While it is open the book stock of a line is read live; committing it (save_Inventory) sets each
 * counted goods' stock to the counted number, freezes book stock and cost into the lines and closes
 * it as a history record. A transfer (table "allocation") moves stock between two warehouses at once.
 */
public final class StockHandlers {
    private StockHandlers() {}

    static void register(Routes r) {
        r.company("f_zddapp_inventory_get_goodsList.do", StockHandlers::goodsList);
        r.company("f_zddapp_save_goods_stockNum.do", StockHandlers::countSave);
        r.company("f_zddapp_getInventoryList.do", StockHandlers::countList);
        r.company("f_zddapp_delete_goods_Inventory.do", StockHandlers::countDelete);
        r.company("f_zddapp_save_Inventory.do", StockHandlers::commit);
        r.company("f_zddapp_get_history_Inventory.do", StockHandlers::history);
        r.company("f_zddapp_get_history_detail.do", StockHandlers::historyDetail);
        r.company("f_zddapp_allocation_save.do", StockHandlers::allocationSave);
        r.company("f_zddapp_allocation_list.do", StockHandlers::allocationList);
        r.company("f_zddapp_allocation_detail.do", StockHandlers::allocationDetail);
    }

    // ---- rows ----

    public static final class StockTake {
        public String inventory_id, warehouse_id, warehouse_name = "", zdr = "", create_time = "";
        public boolean open = true;
        public long seq;
        public final List<CountLine> lines = new ArrayList<>();
    }

    /** A counted goods; pre_stock_num and goo_cost are set when the take is committed. */
    public static final class CountLine {
        public String detail_id, goo_id, goo_name = "", create_time;
        public double pre_stock_num, stock_num, goo_cost;
    }

    public static final class Allocation {
        public String allocation_id, from_warehouse_id, to_warehouse_id, from_warehouse_name, to_warehouse_name,
                zdr, create_time;
        public long seq;
        public final List<AllocationLine> lines = new ArrayList<>();
    }

    public static final class AllocationLine {
        public String goo_id;
        public double before_num, allocation_num;
    }

    public static List<StockTake> takes(Company co) { return co.table("stock_take"); }

    public static List<Allocation> allocations(Company co) { return co.table("allocation"); }

    private static StockTake openTake(Company co, String warehouseId) {
        for (StockTake t : takes(co)) if (t.open && t.warehouse_id.equals(warehouseId)) return t;
        return null;
    }

    /** The open take's lines whose goods still exist. */
    private static List<CountLine> liveLines(Company co, StockTake t) {
        List<CountLine> l = new ArrayList<>();
        if (t != null) for (CountLine x : t.lines) if (GoodsHandlers.goods(co, x.goo_id) != null) l.add(x);
        return l;
    }

    private static String text(double d) { return GoodsHandlers.text(d); }

    // ---- stock take ----

    /**
     * The goods to count in a warehouse: like goods_list (condition on name, item no., barcodes),
     * with the warehouse's book stock and stockNum, what the open take has counted ("" if nothing).
     */
    static Object goodsList(Req r) {
        Company co = r.co;
        String wh = r.s("warehouse_id"), c = r.s("condition");
        List<Goods> rows = new ArrayList<>();
        for (Goods g : GoodsHandlers.goods(co)) if (GoodsHandlers.matches(co, g, c)) rows.add(g);
        rows.sort(GoodsHandlers.order(r.s("order")));
        List<CountLine> counted = liveLines(co, openTake(co, wh));
        List<Object> info = new ArrayList<>();
        for (Goods g : Store.page(rows, r.s("page"))) {
            Map<String, Object> row = GoodsHandlers.listRow(co, g, wh);
            String n = "";
            for (CountLine x : counted) if (x.goo_id.equals(g.id)) n = text(x.stock_num);
            row.put("stockNum", n);
            info.add(row);
        }
        if (info.isEmpty()) return Json.obj("state", "0", "info", info);
        return Json.obj("state", "1", "totalCount", String.valueOf(rows.size()), "info", info);
    }

    /** Counts a goods into the warehouse's open take (made if none); detail_id "" finds the goods' line. */
    static Object countSave(Req r) {
        Company co = r.co;
        String wh = r.s("warehouse_id");
        Goods g = GoodsHandlers.goods(co, r.s("goo_id"));
        double n;
        try { n = Double.parseDouble(r.s("stock_num").trim()); } catch (RuntimeException e) { return Json.state("0"); }
        if (g == null || SupplierHandlers.warehouse(r.store, co, wh) == null) return Json.state("0");
        StockTake t = openTake(co, wh);
        if (t == null) {
            t = new StockTake();
            t.seq = r.store.seq();
            t.inventory_id = String.valueOf(t.seq);
            t.warehouse_id = wh;
            takes(co).add(t);
        }
        CountLine line = null;
        for (CountLine x : t.lines)
            if (r.s("detail_id").isEmpty() ? x.goo_id.equals(g.id) : x.detail_id.equals(r.s("detail_id"))) line = x;
        if (line == null) {
            if (!r.s("detail_id").isEmpty()) return Json.state("0");
            line = new CountLine();
            line.detail_id = r.store.nextId();
            line.goo_id = g.id;
            t.lines.add(line);
        }
        line.stock_num = n;
        line.create_time = Store.now();
        return Json.state("1");
    }

    /** The open take's lines, newest first; book stock is the warehouse's stock now. */
    static Object countList(Req r) {
        Company co = r.co;
        String wh = r.s("warehouse_id");
        List<CountLine> lines = liveLines(co, openTake(co, wh));
        Collections.reverse(lines);
        List<Object> info = new ArrayList<>();
        for (CountLine x : lines) {
            Goods g = GoodsHandlers.goods(co, x.goo_id);
            info.add(Json.obj("detail_id", x.detail_id, "goo_id", g.id, "goo_name", g.listName(), "goo_unit", g.unit(),
                    "pre_stock_num", text(GoodsHandlers.stock(co, g.id, wh)), "stock_num", text(x.stock_num),
                    "create_time", x.create_time));
        }
        return Json.obj("state", info.isEmpty() ? "0" : "1", "info", info);
    }

    static Object countDelete(Req r) {
        StockTake t = openTake(r.co, r.s("warehouse_id"));
        return Json.state(t != null && t.lines.removeIf(x -> x.detail_id.equals(r.s("detail_id"))) ? "1" : "0");
    }

    /** Commits the warehouse's open take: stock := counted; "0" when nothing is counted. */
    static Object commit(Req r) {
        Company co = r.co;
        String wh = r.s("warehouse_id");
        StockTake t = openTake(co, wh);
        List<CountLine> lines = liveLines(co, t);
        if (lines.isEmpty()) return Json.state("0");
        for (CountLine x : lines) {
            Goods g = GoodsHandlers.goods(co, x.goo_id);
            x.goo_name = g.listName();
            x.goo_cost = g.cost();
            x.pre_stock_num = GoodsHandlers.stock(co, g.id, wh);
            GoodsHandlers.setStock(co, g.id, wh, x.stock_num);
        }
        t.lines.retainAll(lines);
        t.open = false;
        t.create_time = Store.now();
        t.zdr = r.user.emy_name;
        t.warehouse_name = SupplierHandlers.warehouse(r.store, co, wh).warehouse_name;
        return Json.state("1");
    }

    /** Committed takes made between datebeg and dateend (either may be ""), newest first. */
    static Object history(Req r) {
        String beg = r.s("datebeg"), end = r.s("dateend");
        List<StockTake> rows = new ArrayList<>();
        for (StockTake t : takes(r.co)) {
            if (t.open) continue;
            String day = t.create_time.substring(0, 10);
            if ((beg.isEmpty() || day.compareTo(beg) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) rows.add(t);
        }
        rows.sort(Comparator.comparing((StockTake t) -> t.create_time).thenComparingLong(t -> t.seq).reversed());
        List<Object> info = new ArrayList<>();
        for (StockTake t : Store.page(rows, r.s("page")))
            info.add(Json.obj("inventory_id", t.inventory_id, "create_time", t.create_time,
                    "warehouse_name", t.warehouse_name, "zdr", t.zdr));
        return Json.obj("state", info.isEmpty() ? "0" : "1", "info", info);
    }

    static Object historyDetail(Req r) {
        for (StockTake t : takes(r.co)) {
            if (t.open || !t.inventory_id.equals(r.s("inventory_id"))) continue;
            List<Object> info = new ArrayList<>();
            for (CountLine x : t.lines)
                info.add(Json.obj("inventory_id", t.inventory_id, "goo_name", x.goo_name,
                        "pre_stock_num", text(x.pre_stock_num), "stock_num", text(x.stock_num), "goo_cost", text(x.goo_cost)));
            return Json.obj("state", "1", "info", info);
        }
        return Json.state("0");
    }

    // ---- transfers ----

    /**
     * info = [{goo_id, before_num, allocation_num}]: each goods leaves the source warehouse and enters
     * the target. "0" for the same or an unknown warehouse, no lines, an unknown goods, a quantity
     * not above 0, or (unless the company allows negative stock) more than the source holds.
     */
    static Object allocationSave(Req r) {
        Company co = r.co;
        Warehouse from = SupplierHandlers.warehouse(r.store, co, r.s("from_warehouse_id"));
        Warehouse to = SupplierHandlers.warehouse(r.store, co, r.s("to_warehouse_id"));
        if (from == null || to == null || from == to) return Json.state("0");
        Allocation a = new Allocation();
        boolean negativeOk = "1".equals(co.settings.get("negativeStock"));
        for (JsonElement e : GoodsHandlers.array(r.s("info"))) {
            JsonObject o = e.getAsJsonObject();
            AllocationLine l = new AllocationLine();
            l.goo_id = GoodsHandlers.str(o, "goo_id");
            l.allocation_num = GoodsHandlers.num(GoodsHandlers.str(o, "allocation_num"));
            l.before_num = GoodsHandlers.stock(co, l.goo_id, from.warehouse_id);
            if (GoodsHandlers.goods(co, l.goo_id) == null || l.allocation_num <= 0
                    || !negativeOk && l.allocation_num > l.before_num) return Json.state("0");
            a.lines.add(l);
        }
        if (a.lines.isEmpty()) return Json.state("0");
        for (AllocationLine l : a.lines) {
            GoodsHandlers.move(co, l.goo_id, from.warehouse_id, -l.allocation_num);
            GoodsHandlers.move(co, l.goo_id, to.warehouse_id, l.allocation_num);
        }
        a.seq = r.store.seq();
        a.allocation_id = String.valueOf(a.seq);
        a.from_warehouse_id = from.warehouse_id;
        a.to_warehouse_id = to.warehouse_id;
        a.from_warehouse_name = from.warehouse_name;
        a.to_warehouse_name = to.warehouse_name;
        a.zdr = r.user.emy_name;
        a.create_time = Store.now();
        allocations(co).add(a);
        return Json.state("1");
    }

    /** Every transfer, newest first (one reply: the app does not page it). */
    static Object allocationList(Req r) {
        List<Allocation> rows = new ArrayList<>(allocations(r.co));
        rows.sort(Comparator.comparingLong((Allocation a) -> a.seq).reversed());
        List<Object> list = new ArrayList<>();
        for (Allocation a : rows)
            list.add(Json.obj("allocation_id", a.allocation_id, "zdr", a.zdr, "create_time", a.create_time,
                    "from_warehouse_name", a.from_warehouse_name, "to_warehouse_name", a.to_warehouse_name));
        return Json.obj("state", "1", "list", list);
    }

    static Object allocationDetail(Req r) {
        for (Allocation a : allocations(r.co)) {
            if (!a.allocation_id.equals(r.s("allocation_id"))) continue;
            List<Object> list = new ArrayList<>();
            for (AllocationLine l : a.lines) {
                Goods g = GoodsHandlers.goods(r.co, l.goo_id);
                list.add(Json.obj("goo_id", g.id, "goo_name", g.listName(), "goo_imgpath", g.goo_imgpath, "unit", g.unit(),
                        "before_num", text(l.before_num), "allocation_num", text(l.allocation_num)));
            }
            return Json.obj("state", "1", "list", list);
        }
        return Json.state("0");
    }
}
