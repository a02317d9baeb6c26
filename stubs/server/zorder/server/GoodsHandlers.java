// Stand-in for the shop's backend (which can't be had): goods with their units, barcodes, labels,
// categories and specs, and the stock table (server-api.md §6, §13).
package zorder.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zorder.server.Routes.Req;
import zorder.server.Store.Company;

/**
 * Stock (table "stock") is kept in base units per goods, warehouse and spec combination ("" when the
 * goods has no specs; else the detail ids joined by "&amp;"). Other domains read and move it with
 * {@link #stock}, {@link #move} and {@link #setStock}; the stock value is {@link Goods#cost} × stock.
 * A goods whose stock was moved by a bill, or that {@link #markUsed} names (draft lines), is in use
 * and can't be deleted.
 */
public final class GoodsHandlers {
    private GoodsHandlers() {}

    static void register(Routes r) {
        r.company("f_zddapp_goods_list.do", GoodsHandlers::list);
        r.company("f_zddapp_goods_save.do", GoodsHandlers::save);
        r.company("f_zddapp_goods_edit.do", GoodsHandlers::edit);
        r.company("f_zddapp_goods_delete.do", GoodsHandlers::delete);
        r.company("f_zddapp_barcode_exist.do", GoodsHandlers::barcodeExist);
        r.company("f_zddapp_goods_barcode_get.do", GoodsHandlers::barcodeList);
        r.company("f_zddapp_commodity_barcode_is.do", GoodsHandlers::barcodeFree);
        r.company("f_zddapp_add_commodity_barcode.do", GoodsHandlers::barcodeSave);
        r.company("f_zddapp_goods_delete_barcode.do", GoodsHandlers::barcodeDelete);
        r.company("f_zddapp_goods_label_list.do", GoodsHandlers::labelList);
        r.company("f_zddapp_goods_unit_his_list.do", GoodsHandlers::unitHistory);
        r.company("f_zddapp_goods_add_names.do", GoodsHandlers::recentNames);
        r.company("f_zddapp_goods_type_tree.do", GoodsHandlers::typeTree);
        r.company("f_zddapp_goods_type_save.do", GoodsHandlers::typeSave);
        r.company("f_zddapp_goods_type_delete.do", GoodsHandlers::typeDelete);
        r.company("f_zddapp_goods_type_get.do", GoodsHandlers::typeChildren);
        r.company("f_zddapp_spec_get.do", GoodsHandlers::specTree);
        r.company("f_zddapp_spec_add.do", GoodsHandlers::specAdd);
        r.company("f_zddapp_spec_update.do", GoodsHandlers::specUpdate);
        r.company("f_zddapp_spec_delete.do", GoodsHandlers::specDelete);
        r.company("f_zddapp_spec_group_list.do", GoodsHandlers::groupList);
        r.company("f_zddapp_spec_group_add.do", GoodsHandlers::groupAdd);
        r.company("f_zddapp_spec_group_update.do", GoodsHandlers::groupUpdate);
        r.company("f_zddapp_spec_group_delete.do", GoodsHandlers::groupDelete);
        r.company("f_zddapp_spec_detail_add.do", GoodsHandlers::detailAdd);
        r.company("f_zddapp_spec_detail_update.do", GoodsHandlers::detailUpdate);
        r.company("f_zddapp_spec_detail_delete.do", GoodsHandlers::detailDelete);
        r.company("f_zddapp_spec_detail_move.do", GoodsHandlers::detailMove);
    }

    // ---- rows ----

    public static final class Goods {
        public String id, goo_name, goo_number = "", goo_code, goo_barcode = "", goo_intr = "", retail_price = "0",
                trade_price = "", goo_cost = "0", spacount = "", goo_typeid = "0", goo_type = "", goo_imgpath = "",
                create_time;
        public long seq;
        public boolean used;
        /** Units by order 0..3; order 0 is the base unit (pac_count 1). */
        public final List<Unit> units = new ArrayList<>();
        public final List<String> labels = new ArrayList<>();
        /** Spec detail ids the goods' stock is kept under. */
        public final Set<String> specDetails = new LinkedHashSet<>();

        public String unit() { return units.isEmpty() ? "" : units.get(0).unit; }

        public double cost() { return num(goo_cost); }

        /** Base units in one of unit name (1 for the base unit or an unknown name). */
        public double pacCount(String unit) {
            for (Unit u : units) if (u.status.equals("1") && u.unit.equals(unit)) return u.pac_count;
            return 1;
        }

        /** The name as lists show it: name(item no.). */
        public String listName() { return goo_number.isEmpty() ? goo_name : goo_name + "(" + goo_number + ")"; }
    }

    public static final class Unit {
        public String unit = "", price = "0", status = "0";
        public double pac_count = 1;
        public int order;
    }

    public static final class Barcode { public String id, goods_id, goo_barcode, goo_unit; }

    public static final class Label { public String id, title = ""; }

    public static final class GoodsType { public String id, goo_type, parent; }

    public static final class Stock {
        public String goods_id, warehouse_id, spec = "";
        public double num;
    }

    public static final class Dimension { public String dimension_id, dimension_name; }

    public static final class SpecGroup { public String group_id, dimension_id, group_name; public long seq; }

    public static final class SpecDetail { public String detail_id, group_id, detail_name; public long position; }

    public static List<Goods> goods(Company co) { return co.table("goods"); }

    public static Goods goods(Company co, String id) {
        for (Goods g : goods(co)) if (g.id.equals(id)) return g;
        return null;
    }

    public static List<Barcode> barcodes(Company co) { return co.table("goods_barcode"); }

    public static List<GoodsType> types(Company co) { return co.table("goods_type"); }

    // ---- stock, for every domain ----

    static List<Stock> stocks(Company co) { return co.table("stock"); }

    /** Stock of a goods in base units in a warehouse ("" = all warehouses), all specs together. */
    public static double stock(Company co, String goodsId, String warehouseId) {
        double n = 0;
        for (Stock s : stocks(co))
            if (s.goods_id.equals(goodsId) && (warehouseId.isEmpty() || s.warehouse_id.equals(warehouseId))) n += s.num;
        return n;
    }

    private static Stock stockRow(Company co, String goodsId, String warehouseId, String spec) {
        for (Stock s : stocks(co))
            if (s.goods_id.equals(goodsId) && s.warehouse_id.equals(warehouseId) && s.spec.equals(spec)) return s;
        Stock s = new Stock();
        s.goods_id = goodsId;
        s.warehouse_id = warehouseId;
        s.spec = spec;
        stocks(co).add(s);
        return s;
    }

    /** Adds baseQty (negative takes away) to a goods' stock in a warehouse; the goods is then in use. */
    public static void move(Company co, String goodsId, String warehouseId, double baseQty) {
        Stock s = stockRow(co, goodsId, warehouseId, "");
        s.num = add(s.num, baseQty);
        markUsed(co, goodsId);
    }

    /** Sets a goods' stock in a warehouse to baseQty (a stock take), whatever its specs held. */
    public static void setStock(Company co, String goodsId, String warehouseId, double baseQty) {
        stocks(co).removeIf(s -> s.goods_id.equals(goodsId) && s.warehouse_id.equals(warehouseId));
        stockRow(co, goodsId, warehouseId, "").num = baseQty;
        markUsed(co, goodsId);
    }

    /** A goods named on a bill or draft line can no longer be deleted. */
    public static void markUsed(Company co, String goodsId) {
        Goods g = goods(co, goodsId);
        if (g != null) g.used = true;
    }

    public static boolean warehouseHoldsStock(Company co, String warehouseId) {
        for (Stock s : stocks(co)) if (s.warehouse_id.equals(warehouseId) && s.num != 0) return true;
        return false;
    }

    static double add(double a, double b) { return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue(); }

    static double num(String s) {
        try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    /** A number as the app shows it: 10 → "10", 2.50 → "2.5". */
    public static String text(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    // ---- goods ----

    /** One row of goods_list (CommodityData.InfoBean); stock is that of warehouseId ("" = all). */
    public static Map<String, Object> listRow(Company co, Goods g, String warehouseId) {
        List<Object> barcodes = new ArrayList<>();
        if (!g.goo_barcode.isEmpty()) barcodes.add(Json.obj("goo_barcode", g.goo_barcode));
        for (Barcode b : barcodes(co)) if (b.goods_id.equals(g.id)) barcodes.add(Json.obj("goo_barcode", b.goo_barcode));
        return Json.obj("id", g.id, "goo_name", g.listName(), "goo_type", g.goo_type, "goo_intr", g.goo_intr,
                "retail_price", g.retail_price, "goo_cost", g.goo_cost, "stock", text(stock(co, g.id, warehouseId)),
                "goo_imgpath", g.goo_imgpath, "create_time", g.create_time, "unit", g.unit(), "spacount", g.spacount,
                "packArray", packArray(g), "goo_number", g.goo_number, "goo_barcode", barcodes,
                "cus_type_list", levelPrices(co, g));
    }

    /** Extra units, orders 1..3, as JSON text. */
    static String packArray(Goods g) {
        JsonArray a = new JsonArray();
        for (Unit u : g.units) {
            if (u.order == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("unit", u.unit);
            o.addProperty("pac_count", text(u.pac_count));
            o.addProperty("price", u.price);
            o.addProperty("order", u.order);
            o.addProperty("status", u.status);
            a.add(o);
        }
        return a.toString();
    }

    /**
     * goo_type_id "all" = every goods, "" = unclassified, else a category (a first-level one takes in
     * its sub-categories); condition matches name, item no., barcodes and description. type "0"
     * adds the stock totals. No rows (or a page past the end): state "0".
     */
    static Object list(Req r) {
        Company co = r.co;
        String typeId = r.s("goo_type_id"), wh = r.s("warehouse_id"), c = r.s("condition");
        List<Goods> rows = new ArrayList<>();
        for (Goods g : goods(co)) {
            if (typeId.isEmpty() ? !(g.goo_typeid.isEmpty() || g.goo_typeid.equals("0"))
                    : !typeId.equals("all") && !g.goo_typeid.equals(typeId) && !isChild(co, g.goo_typeid, typeId)) continue;
            if (matches(co, g, c)) rows.add(g);
        }
        rows.sort(order(r.s("order")));
        double totalNum = 0, totalCost = 0;
        for (Goods g : rows) {
            double s = stock(co, g.id, wh);
            totalNum = add(totalNum, s);
            totalCost = add(totalCost, g.cost() * s);
        }
        List<Object> info = new ArrayList<>();
        for (Goods g : Store.page(rows, r.s("page"))) {
            Map<String, Object> row = listRow(co, g, wh);
            row.put("rowcount", String.valueOf(rows.size()));
            info.add(row);
        }
        if (info.isEmpty()) return Json.obj("state", "0", "info", info);
        return Json.obj("state", "1", "totalCount", String.valueOf(rows.size()), "totalCostPrice", text(totalCost),
                "totalNum", text(totalNum), "info", info);
    }

    /** The search of the goods lists: name, item no., barcodes (main and extra) and description. */
    static boolean matches(Company co, Goods g, String condition) {
        boolean hit = Store.matches(condition, g.goo_name, g.goo_number, g.goo_barcode, g.goo_intr);
        for (Barcode b : barcodes(co)) if (b.goods_id.equals(g.id) && Store.matches(condition, b.goo_barcode)) hit = true;
        return hit;
    }

    /** The goods lists' sort codes: time "0"/"1", name "2"/"3", retail price "4"/"5". */
    static Comparator<Goods> order(String code) {
        return Store.order(code, Comparator.comparingLong((Goods g) -> g.seq), Comparator.comparing((Goods g) -> g.goo_name),
                Comparator.comparingDouble((Goods g) -> num(g.retail_price)));
    }

    /** The units in use, as the line forms read them (unitArray, JSON text). */
    static String unitArray(Goods g) {
        JsonArray units = new JsonArray();
        for (Unit u : g.units) {
            if (!u.status.equals("1")) continue;
            JsonObject o = new JsonObject();
            o.addProperty("unit", u.unit);
            o.addProperty("price", u.price);
            o.addProperty("pac_count", text(u.pac_count));
            units.add(o);
        }
        return units.toString();
    }

    /** The enabled warehouses with the goods' stock in each, as the line forms read them. */
    static List<Object> warehouseStock(Store store, Company co, Goods g) {
        List<Object> l = new ArrayList<>();
        for (SupplierHandlers.Warehouse w : SupplierHandlers.warehouses(store, co))
            if (w.enable.equals("1"))
                l.add(Json.obj("warehouse_id", w.warehouse_id, "warehouse_name", w.warehouse_name,
                        "default", w.isDefault, "stock", text(stock(co, g.id, w.warehouse_id))));
        return l;
    }

    private static boolean isChild(Company co, String typeId, String parentId) {
        for (GoodsType t : types(co)) if (t.id.equals(typeId)) return t.parent.equals(parentId);
        return false;
    }

    /**
     * New goods (id "") or edited. "05" name, barcode and item no. all taken by one goods; "06" name
     * and item no. taken; with isSave "true" also "07" the name is taken, "08" the barcode is taken
     * (the app then sends again with isSave "false", which saves).
     */
    static Object save(Req r) {
        Company co = r.co;
        String id = r.s("id"), name = r.s("goo_name").trim(), number = r.s("goo_number").trim(), barcode = r.s("goo_barcode").trim();
        Goods g = id.isEmpty() ? new Goods() : goods(co, id);
        if (g == null || name.isEmpty() || r.s("goo_unit").isEmpty()) return Json.state("0");
        String warn = null;
        for (Goods o : goods(co)) {
            if (o == g) continue;
            if (o.goo_name.equals(name) && o.goo_number.equals(number) && o.goo_barcode.equals(barcode)) return Json.state("05");
            if (o.goo_name.equals(name) && !number.isEmpty() && o.goo_number.equals(number)) return Json.state("06");
            if (o.goo_name.equals(name) && warn == null) warn = "07";
        }
        if (warn == null && !barcode.isEmpty() && barcodeOwner(co, barcode) != null && barcodeOwner(co, barcode) != g) warn = "08";
        if (warn != null && r.s("isSave").equals("true")) return Json.state(warn);
        g.goo_name = name;
        g.goo_number = number;
        g.goo_barcode = barcode;
        g.goo_intr = r.s("goo_intr");
        g.retail_price = r.s("retail_price").isEmpty() ? "0" : r.s("retail_price");
        if (!r.s("trade_price").isEmpty()) g.trade_price = r.s("trade_price");
        g.goo_cost = r.s("goo_cost").isEmpty() ? "0" : r.s("goo_cost");
        g.spacount = r.s("goo_spacount");
        g.goo_typeid = r.s("goo_typeid").isEmpty() ? "0" : r.s("goo_typeid");
        g.goo_type = g.goo_typeid.equals("0") ? "" : r.s("goo_type");
        g.goo_imgpath = r.s("goo_imgpath");
        saveUnits(g, r.s("goo_unit"), r.s("packArray"));
        if (id.isEmpty()) {
            g.seq = r.store.seq();
            g.id = String.valueOf(g.seq);
            g.goo_code = "SP" + g.id;
            g.create_time = Store.now();
            goods(co).add(g);
            initialStock(r, g);
        }
        if (!r.s("labelArray").isEmpty()) {
            g.labels.clear();
            for (JsonElement e : array(r.s("labelArray"))) {
                JsonObject o = e.getAsJsonObject();
                Label l = label(r, str(o, "id"));
                if (l == null) continue;
                l.title = str(o, "title");
                g.labels.add(l.id);
            }
        }
        for (JsonElement e : array(r.s("barcodeArray"))) {
            JsonObject o = e.getAsJsonObject();
            putBarcode(r, g, str(o, "goo_barcode"), str(o, "goo_unit"));
        }
        for (JsonElement e : array(r.s("priceList"))) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "id").equals("1")) CustomerHandlers.setLevelPrice(co, g.id, str(o, "id"), text(num(str(o, "goo_type"))));
        }
        return Json.obj("state", "1", "info", Json.obj("id", g.id));
    }

    private static void saveUnits(Goods g, String baseUnit, String packArray) {
        g.units.clear();
        Unit base = new Unit();
        base.unit = baseUnit;
        base.price = g.retail_price;
        base.status = "1";
        g.units.add(base);
        for (JsonElement e : array(packArray)) {
            JsonObject o = e.getAsJsonObject();
            int order = (int) num(str(o, "order"));
            if (order < 1 || order > 3) continue;
            Unit u = new Unit();
            u.order = order;
            u.unit = str(o, "unit");
            u.price = str(o, "price");
            u.pac_count = num(str(o, "pac_count"));
            u.status = "1".equals(str(o, "status")) && !u.unit.isEmpty() && u.pac_count > 0 ? "1" : "0";
            g.units.add(u);
        }
    }

    /** A new goods' stock: per warehouse from "warehouse", or per warehouse and spec from "specStock". */
    private static void initialStock(Req r, Goods g) {
        JsonArray spec = array(r.s("specStock"));
        if (spec.size() > 0) {
            for (JsonElement e : spec) {
                JsonObject w = e.getAsJsonObject();
                for (JsonElement d : w.getAsJsonArray("detailList")) {
                    JsonObject o = d.getAsJsonObject();
                    String combo = str(o, "detail_id");
                    for (String detail : combo.split("&")) g.specDetails.add(detail);
                    double n = num(str(o, "detail_number"));
                    if (n != 0) stockRow(r.co, g.id, str(w, "warehouse_id"), combo).num = n;
                }
            }
            return;
        }
        for (JsonElement e : array(r.s("warehouse"))) {
            JsonObject o = e.getAsJsonObject();
            double n = num(str(o, "number"));
            if (n != 0) stockRow(r.co, g.id, str(o, "warehouse_id"), "").num = n;
        }
    }

    /**
     * One goods for the form. labelArray: the five labels as JSON text when the goods has labels
     * (goo_label names them), else "" (the label screen then loads them afresh).
     */
    static Object edit(Req r) {
        Company co = r.co;
        Goods g = goods(co, r.s("id"));
        if (g == null) return Json.state("0");
        StringBuilder titles = new StringBuilder();
        JsonArray labels = new JsonArray();
        for (Label l : labels(r)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", l.id);
            o.addProperty("title", l.title);
            o.addProperty("goo_label_id", g.labels.contains(l.id) ? "1" : "");
            labels.add(o);
            if (g.labels.contains(l.id)) titles.append(titles.length() == 0 ? "" : " ").append(l.title);
        }
        List<Object> warehouses = new ArrayList<>();
        for (SupplierHandlers.Warehouse w : SupplierHandlers.warehouses(r.store, co))
            warehouses.add(Json.obj("warehouse_id", w.warehouse_id, "warehouse_name", w.warehouse_name,
                    "stock", text(stock(co, g.id, w.warehouse_id))));
        return Json.obj("state", "1", "info", Json.obj("goo_name", g.goo_name, "goo_number", g.goo_number,
                "goo_code", g.goo_code, "unit", g.unit(), "retail_price", g.retail_price, "goo_barcode", g.goo_barcode,
                "stock", text(stock(co, g.id, "")), "goo_cost", g.goo_cost, "goo_intr", g.goo_intr,
                "goo_imgpath", g.goo_imgpath, "goo_type", g.goo_type, "goo_typeid", g.goo_typeid, "spacount", g.spacount,
                "goo_label", titles.toString(), "labelArray", g.labels.isEmpty() ? "" : labels.toString(), "warehouse", warehouses,
                "packArray", packArray(g), "specList", specList(r, g), "gooStockList", gooStockList(r, g)));
    }

    /** "2" while the goods is in use (bills, drafts). */
    static Object delete(Req r) {
        Goods g = goods(r.co, r.s("id"));
        if (g == null) return Json.state("0");
        if (g.used) return Json.state("2");
        goods(r.co).remove(g);
        barcodes(r.co).removeIf(b -> b.goods_id.equals(g.id));
        stocks(r.co).removeIf(s -> s.goods_id.equals(g.id));
        r.co.<CustomerHandlers.LevelPrice>table("goods_level_price").removeIf(p -> p.goods_id.equals(g.id));
        return Json.state("1");
    }

    static Object recentNames(Req r) {
        List<Goods> rows = new ArrayList<>(goods(r.co));
        rows.sort(Comparator.comparingLong((Goods g) -> g.seq).reversed());
        Set<String> names = new LinkedHashSet<>();
        for (Goods g : rows) if (names.size() < 10) names.add(g.goo_name);
        List<Object> info = new ArrayList<>();
        for (String n : names) info.add(Json.obj("goo_name", n));
        return Json.obj("state", "1", "info", info);
    }

    /** One goods (the newest) for each distinct set of units in use. */
    static Object unitHistory(Req r) {
        List<Goods> rows = new ArrayList<>(goods(r.co));
        rows.sort(Comparator.comparingLong((Goods g) -> g.seq).reversed());
        Set<String> seen = new LinkedHashSet<>();
        List<Object> info = new ArrayList<>();
        for (Goods g : rows) {
            StringBuilder key = new StringBuilder();
            for (Unit u : g.units) if (u.status.equals("1")) key.append(u.unit).append('/').append(text(u.pac_count)).append(';');
            if (seen.add(key.toString()))
                info.add(Json.obj("id", g.id, "goo_name", g.goo_name, "unit", g.unit(), "spacount", g.spacount,
                        "packArray", packArray(g)));
        }
        return Json.obj("state", "1", "info", info);
    }

    // ---- level prices (levels and their prices are CustomerHandlers' tables) ----

    /** cus_type_list: level "1" sells at the retail price, other levels at the price set for them. */
    static List<Object> levelPrices(Company co, Goods g) {
        List<Object> l = new ArrayList<>();
        for (CustomerHandlers.Level v : CustomerHandlers.levels(co)) {
            String p = v.id.equals("1") ? g.retail_price : CustomerHandlers.levelPrice(co, g.id, v.id);
            if (!p.isEmpty()) l.add(Json.obj("cus_type_id", v.id, "goo_price", p));
        }
        return l;
    }

    // ---- barcodes ----

    /** The goods whose main or extra barcode is code, or null. */
    static Goods barcodeOwner(Company co, String code) {
        for (Goods g : goods(co)) if (g.goo_barcode.equals(code)) return g;
        for (Barcode b : barcodes(co)) if (b.goo_barcode.equals(code)) return goods(co, b.goods_id);
        return null;
    }

    /** "1" a goods has it as main barcode, "2" as an extra barcode, "0" free. */
    static Object barcodeExist(Req r) {
        String code = r.s("barcode");
        for (Goods g : goods(r.co)) if (!code.isEmpty() && g.goo_barcode.equals(code)) return Json.state("1");
        return Json.state(barcodeOwner(r.co, code) != null ? "2" : "0");
    }

    /** The extra barcodes of a saved goods; units that are no longer the goods' (updateunit "1") become unit_a. */
    static Object barcodeList(Req r) {
        Goods g = goods(r.co, r.s("goo_id"));
        if (g == null) return Json.state("0");
        List<String> units = new ArrayList<>();
        for (String k : new String[] {"unit_a", "unit_b", "unit_c", "unit_d"}) if (!r.s(k).isEmpty()) units.add(r.s(k));
        List<Object> info = new ArrayList<>();
        for (Barcode b : barcodes(r.co)) {
            if (!b.goods_id.equals(g.id)) continue;
            if (r.s("updateunit").equals("1") && !units.isEmpty() && !units.contains(b.goo_unit)) b.goo_unit = units.get(0);
            info.add(Json.obj("id", b.id, "goo_barcode", b.goo_barcode, "goo_unit", b.goo_unit));
        }
        return Json.obj("state", "1", "info", info);
    }

    /** "1" when no goods has the barcode yet, "0" when one has. */
    static Object barcodeFree(Req r) {
        return Json.state(barcodeOwner(r.co, r.s("goo_barcode").trim()) == null ? "1" : "0");
    }

    static Object barcodeSave(Req r) {
        Goods g = goods(r.co, r.s("goo_id"));
        if (g == null || r.s("goo_barcode").trim().isEmpty()) return Json.state("0");
        putBarcode(r, g, r.s("goo_barcode").trim(), r.s("goo_unit"));
        return Json.state("1");
    }

    private static void putBarcode(Req r, Goods g, String code, String unit) {
        if (code.isEmpty()) return;
        for (Barcode b : barcodes(r.co)) {
            if (b.goods_id.equals(g.id) && b.goo_barcode.equals(code)) {
                b.goo_unit = unit;
                return;
            }
        }
        Barcode b = new Barcode();
        b.id = r.store.nextId();
        b.goods_id = g.id;
        b.goo_barcode = code;
        b.goo_unit = unit;
        barcodes(r.co).add(b);
    }

    static Object barcodeDelete(Req r) {
        return Json.state(barcodes(r.co).removeIf(b -> b.id.equals(r.s("id"))) ? "1" : "0");
    }

    // ---- labels: five per company ----

    static List<Label> labels(Req r) {
        List<Label> l = r.co.table("goods_label");
        while (l.size() < 5) {
            Label x = new Label();
            x.id = r.store.nextId();
            l.add(x);
        }
        return l;
    }

    private static Label label(Req r, String id) {
        for (Label l : labels(r)) if (l.id.equals(id)) return l;
        return null;
    }

    /** totalNum is the five labels as JSON text. */
    static Object labelList(Req r) {
        JsonArray a = new JsonArray();
        for (Label l : labels(r)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", l.id);
            o.addProperty("title", l.title);
            o.addProperty("goo_label_id", "");
            a.add(o);
        }
        return Json.obj("state", "1", "totalNum", a.toString());
    }

    // ---- categories: two levels ----

    static Object typeTree(Req r) {
        List<Object> info = new ArrayList<>();
        for (GoodsType t : types(r.co)) {
            if (!t.parent.equals("0")) continue;
            info.add(Json.obj("id", t.id, "goo_type", t.goo_type, "level", "1", "info", children(r.co, t.id)));
        }
        return Json.obj("state", "1", "info", info);
    }

    private static List<Object> children(Company co, String parent) {
        List<Object> l = new ArrayList<>();
        for (GoodsType t : types(co)) if (t.parent.equals(parent)) l.add(Json.obj("id", t.id, "goo_type", t.goo_type));
        return l;
    }

    static Object typeChildren(Req r) {
        return Json.obj("state", "1", "info", children(r.co, r.s("id")));
    }

    /** Adds (id "") or renames; "2" when the name is taken under the same parent. */
    static Object typeSave(Req r) {
        String name = r.s("goo_type").trim(), parent = r.s("goo_parent").isEmpty() ? "0" : r.s("goo_parent");
        if (name.isEmpty()) return Json.state("0");
        GoodsType t = null;
        for (GoodsType o : types(r.co)) if (o.id.equals(r.s("id"))) t = o;
        if (t == null && !r.s("id").isEmpty()) return Json.state("0");
        for (GoodsType o : types(r.co)) if (o != t && o.parent.equals(parent) && o.goo_type.equals(name)) return Json.state("2");
        if (t == null) {
            t = new GoodsType();
            t.id = r.store.nextId();
            t.parent = parent;
            types(r.co).add(t);
        }
        t.goo_type = name;
        for (Goods g : goods(r.co)) if (g.goo_typeid.equals(t.id)) g.goo_type = name;
        return Json.state("1");
    }

    /** "2" while a first-level category has sub-categories; "0" while goods are in the category. */
    static Object typeDelete(Req r) {
        String id = r.s("id");
        for (GoodsType o : types(r.co)) if (o.parent.equals(id)) return Json.state("2");
        for (Goods g : goods(r.co)) if (g.goo_typeid.equals(id)) return Json.state("0");
        return Json.state(types(r.co).removeIf(t -> t.id.equals(id)) ? "1" : "0");
    }

    // ---- specs: dimension → group → detail ----

    public static List<Dimension> dimensions(Company co) { return co.table("spec_dimension"); }

    public static List<SpecGroup> groups(Company co) { return co.table("spec_group"); }

    static List<SpecDetail> details(Company co) { return co.table("spec_detail"); }

    /** A dimension's groups, newest first (the app puts a new group on top). */
    private static List<SpecGroup> groupsOf(Company co, String dimensionId) {
        List<SpecGroup> l = new ArrayList<>();
        for (SpecGroup g : groups(co)) if (g.dimension_id.equals(dimensionId)) l.add(g);
        l.sort(Comparator.comparingLong((SpecGroup g) -> g.seq).reversed());
        return l;
    }

    private static List<SpecDetail> detailsOf(Company co, String groupId) {
        List<SpecDetail> l = new ArrayList<>();
        for (SpecDetail d : details(co)) if (d.group_id.equals(groupId)) l.add(d);
        l.sort(Comparator.comparingLong((SpecDetail d) -> d.position));
        return l;
    }

    private static boolean detailUsed(Company co, String detailId) {
        for (Goods g : goods(co)) if (g.specDetails.contains(detailId)) return true;
        return false;
    }

    private static boolean groupUsed(Company co, String groupId) {
        for (SpecDetail d : detailsOf(co, groupId)) if (detailUsed(co, d.detail_id)) return true;
        return false;
    }

    /**
     * A dimension's groups and values. For a goods (else null) each says whether the goods' specs
     * hold it (isCheck), and each value carries the goods' stock under it per warehouse.
     */
    private static List<Object> groupJson(Req r, String dimensionId, Goods goods) {
        List<Object> l = new ArrayList<>();
        for (SpecGroup g : groupsOf(r.co, dimensionId)) {
            List<Object> ds = new ArrayList<>();
            String held = "0";
            for (SpecDetail d : detailsOf(r.co, g.group_id)) {
                Map<String, Object> o = Json.obj("detail_id", d.detail_id, "detail_name", d.detail_name);
                if (goods != null) {
                    o.put("isCheck", goods.specDetails.contains(d.detail_id) ? "1" : "0");
                    o.put("warehouseList", detailStock(r, goods, d.detail_id));
                    if (goods.specDetails.contains(d.detail_id)) held = "1";
                }
                ds.add(o);
            }
            Map<String, Object> o = Json.obj("group_id", g.group_id, "group_name", g.group_name, "dimension_id", dimensionId, "detailList", ds);
            if (goods != null) o.put("isCheck", held);
            l.add(o);
        }
        return l;
    }

    /** A goods' stock under one spec value (all combinations holding it), per warehouse. */
    private static List<Object> detailStock(Req r, Goods goods, String detailId) {
        List<Object> l = new ArrayList<>();
        for (SupplierHandlers.Warehouse w : SupplierHandlers.warehouses(r.store, r.co)) {
            double n = 0;
            for (Stock s : stocks(r.co))
                if (s.goods_id.equals(goods.id) && s.warehouse_id.equals(w.warehouse_id)
                        && Arrays.asList(s.spec.split("&")).contains(detailId)) n = add(n, s.num);
            l.add(Json.obj("warehouse_id", w.warehouse_id, "warehouse_name", w.warehouse_name, "stock", text(n)));
        }
        return l;
    }

    /** A goods' spec dimensions (CommodityEditData.specList), in the order its combinations name them. */
    private static List<Object> specList(Req r, Goods goods) {
        List<Object> l = new ArrayList<>();
        Set<String> dims = new LinkedHashSet<>();
        for (String id : goods.specDetails) {
            Dimension d = dimension(r.co, group(r.co, detail(r.co, id).group_id).dimension_id);
            if (dims.add(d.dimension_id))
                l.add(Json.obj("dimension_id", d.dimension_id, "dimension_name", d.dimension_name, "isCheck", "1",
                        "groupList", groupJson(r, d.dimension_id, goods)));
        }
        return l;
    }

    /**
     * A goods' stock per spec combination (CommodityEditData.gooStockList): one entry per enabled
     * warehouse, in the order of the warehouse list (the screens match entries by position), each
     * naming every combination the goods holds, with that warehouse's stock of it.
     */
    private static List<Object> gooStockList(Req r, Goods goods) {
        List<Object> l = new ArrayList<>();
        if (goods.specDetails.isEmpty()) return l;
        Set<String> combos = new LinkedHashSet<>();
        for (Stock s : stocks(r.co)) if (s.goods_id.equals(goods.id) && !s.spec.isEmpty()) combos.add(s.spec);
        for (SupplierHandlers.Warehouse w : SupplierHandlers.warehouses(r.store, r.co)) {
            if (!w.enable.equals("1")) continue;
            List<Object> rows = new ArrayList<>();
            for (String combo : combos) {
                double n = 0;
                for (Stock s : stocks(r.co))
                    if (s.goods_id.equals(goods.id) && s.warehouse_id.equals(w.warehouse_id) && s.spec.equals(combo)) n = add(n, s.num);
                Map<String, Object> o = Json.obj("stock", text(n));
                String[] ids = combo.split("&");
                for (int i = 0; i < ids.length; i++) {
                    o.put((i + 1) + "id", ids[i]);
                    o.put((i + 1) + "name", detail(r.co, ids[i]).detail_name);
                }
                rows.add(o);
            }
            l.add(Json.obj("warehouse_id", w.warehouse_id, "warehouse_name", w.warehouse_name, "stock", rows));
        }
        return l;
    }

    static Object specTree(Req r) {
        List<Object> info = new ArrayList<>();
        for (Dimension d : dimensions(r.co))
            info.add(Json.obj("dimension_id", d.dimension_id, "dimension_name", d.dimension_name,
                    "groupList", groupJson(r, d.dimension_id, null)));
        return Json.obj("state", "1", "info", info);
    }

    private static Dimension dimension(Company co, String id) {
        for (Dimension d : dimensions(co)) if (d.dimension_id.equals(id)) return d;
        return null;
    }

    private static SpecGroup group(Company co, String id) {
        for (SpecGroup g : groups(co)) if (g.group_id.equals(id)) return g;
        return null;
    }

    private static SpecDetail detail(Company co, String id) {
        for (SpecDetail d : details(co)) if (d.detail_id.equals(id)) return d;
        return null;
    }

    private static boolean dimensionNameTaken(Company co, String name, Dimension self) {
        for (Dimension d : dimensions(co)) if (d != self && d.dimension_name.equals(name)) return true;
        return false;
    }

    static Object specAdd(Req r) {
        String name = r.s("dimension_name").trim();
        if (name.isEmpty() || dimensionNameTaken(r.co, name, null)) return Json.state("0");
        Dimension d = new Dimension();
        d.dimension_id = r.store.nextId();
        d.dimension_name = name;
        dimensions(r.co).add(d);
        return Json.state("1");
    }

    static Object specUpdate(Req r) {
        Dimension d = dimension(r.co, r.s("dimension_id"));
        String name = r.s("dimension_name").trim();
        if (d == null || name.isEmpty() || dimensionNameTaken(r.co, name, d)) return Json.state("0");
        d.dimension_name = name;
        return Json.state("1");
    }

    /** "2" while goods keep stock under one of its values. */
    static Object specDelete(Req r) {
        Dimension d = dimension(r.co, r.s("dimension_id"));
        if (d == null) return Json.state("0");
        for (SpecGroup g : groupsOf(r.co, d.dimension_id)) if (groupUsed(r.co, g.group_id)) return Json.state("2");
        for (SpecGroup g : groupsOf(r.co, d.dimension_id)) {
            details(r.co).removeIf(x -> x.group_id.equals(g.group_id));
            groups(r.co).remove(g);
        }
        dimensions(r.co).remove(d);
        return Json.state("1");
    }

    static Object groupList(Req r) {
        if (dimension(r.co, r.s("dimension_id")) == null) return Json.state("0");
        return Json.obj("state", "1", "info", groupJson(r, r.s("dimension_id"), null));
    }

    static Object groupAdd(Req r) {
        String name = r.s("group_name").trim();
        if (dimension(r.co, r.s("dimension_id")) == null || name.isEmpty()) return Json.state("0");
        SpecGroup g = new SpecGroup();
        g.seq = r.store.seq();
        g.group_id = String.valueOf(g.seq);
        g.dimension_id = r.s("dimension_id");
        g.group_name = name;
        groups(r.co).add(g);
        return Json.obj("state", "1", "group_id", g.group_id, "group_name", g.group_name);
    }

    static Object groupUpdate(Req r) {
        SpecGroup g = group(r.co, r.s("group_id"));
        String name = r.s("group_name").trim();
        if (g == null || name.isEmpty()) return Json.state("0");
        g.group_name = name;
        return Json.obj("state", "1", "group_id", g.group_id, "group_name", g.group_name);
    }

    static Object groupDelete(Req r) {
        SpecGroup g = group(r.co, r.s("group_id"));
        if (g == null) return Json.state("0");
        if (groupUsed(r.co, g.group_id)) return Json.state("2");
        details(r.co).removeIf(d -> d.group_id.equals(g.group_id));
        groups(r.co).remove(g);
        return Json.state("1");
    }

    /** A new value goes after the group's others. */
    static Object detailAdd(Req r) {
        String name = r.s("detail_name").trim();
        if (group(r.co, r.s("group_id")) == null || name.isEmpty()) return Json.state("0");
        SpecDetail d = new SpecDetail();
        d.position = r.store.seq();
        d.detail_id = String.valueOf(d.position);
        d.group_id = r.s("group_id");
        d.detail_name = name;
        details(r.co).add(d);
        return Json.obj("state", "1", "detail_id", d.detail_id, "detail_name", d.detail_name);
    }

    static Object detailUpdate(Req r) {
        SpecDetail d = detail(r.co, r.s("detail_id"));
        String name = r.s("detail_name").trim();
        if (d == null || name.isEmpty()) return Json.state("0");
        d.detail_name = name;
        return Json.obj("state", "1", "detail_id", d.detail_id, "detail_name", d.detail_name);
    }

    static Object detailDelete(Req r) {
        SpecDetail d = detail(r.co, r.s("detail_id"));
        if (d == null || !d.group_id.equals(r.s("group_id"))) return Json.state("0");
        if (detailUsed(r.co, d.detail_id)) return Json.state("2");
        details(r.co).remove(d);
        return Json.state("1");
    }

    /** Swaps the values at positions from and to of the group (as the app does on its side). */
    static Object detailMove(Req r) {
        List<SpecDetail> l = detailsOf(r.co, r.s("group_id"));
        int from = (int) num(r.s("from")), to = (int) num(r.s("to"));
        if (from < 0 || to < 0 || from >= l.size() || to >= l.size() || !l.get(from).detail_id.equals(r.s("detail_id")))
            return Json.state("0");
        long p = l.get(from).position;
        l.get(from).position = l.get(to).position;
        l.get(to).position = p;
        return Json.obj("state", "1", "from", String.valueOf(from), "to", String.valueOf(to));
    }

    // ---- request helpers ----

    /** A JSON array sent as text; "" or not an array gives an empty one. */
    static JsonArray array(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
