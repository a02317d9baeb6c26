// Stand-in for the shop's backend (which can't be had): printing (server-api.md §11): the company's
// print settings, print templates ("stencils"), the print data of sales orders and purchase bills,
// and remote printing (each user's switch, the company's queue of orders and their print status).
package zorder.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import zorder.server.GoodsHandlers.Goods;
import zorder.server.PurchaseHandlers.PurchaseBill;
import zorder.server.PurchaseHandlers.PurchaseLine;
import zorder.server.Routes.Req;
import zorder.server.Store.Company;
import zorder.server.Store.User;
import zorder.server.SupplierHandlers.Supplier;

public final class PrintHandlers {
    private PrintHandlers() {}

    static void register(Routes r) {
        r.company("f_zddapp_print_templet_get.do", PrintHandlers::settings);
        r.company("f_zddapp_print_bluetooth_get.do", PrintHandlers::settings);
        r.company("f_zddapp_print_templet_set.do", PrintHandlers::saveSettings);
        r.company("f_zddapp_print_stencil_List.do", PrintHandlers::stencilList);
        r.company("f_zddapp_print_stencil_data.do", PrintHandlers::stencilData);
        r.company("f_zddapp_print_save.do", PrintHandlers::stencilSave);
        r.company("f_zddapp_print_stencil_delete.do", PrintHandlers::stencilDelete);
        r.company("f_zddapp_order_print.do", PrintHandlers::orderPrint);
        r.company("f_zddapp_purchase_print.do", PrintHandlers::purchasePrint);
        r.company("f_zddapp_remote_setting.do", PrintHandlers::remoteSetting);
        r.company("f_zddapp_remote_getting.do", PrintHandlers::remoteGetting);
        r.company("f_zddapp_remote_push.do", PrintHandlers::remotePush);
        r.company("f_zddapp_order_remote_print_status_change.do", PrintHandlers::printStatus);
    }

    /** The company's print settings (table "print_settings", one row); width "" until one is saved. */
    public static final class Settings {
        public String width = "", header = "", footert = "", blueToothName = "", blueToothAddress = "", isPay = "",
                sale_stencil_id = "", sale_stencil_name = "", stock_stencil_id = "", stock_stencil_name = "";
    }

    /** A row of table "print_stencil": type "0" sales, "1" stock-in; each section as the app sent it, null until saved. */
    public static final class Stencil {
        public String stencil_id, type, stencil_name;
        public JsonElement header, list, footer;
    }

    /** A row of table "remote_print": an order queued for remote printing. */
    public static final class RemoteOrder {
        public String ord_id, print_success = "0";
        public long seq;
    }

    public static Settings settings(Company co) {
        List<Settings> l = co.table("print_settings");
        if (l.isEmpty()) l.add(new Settings());
        return l.get(0);
    }

    static List<Stencil> stencils(Company co) { return co.table("print_stencil"); }

    static Stencil stencil(Company co, String id) {
        for (Stencil s : stencils(co)) if (s.stencil_id.equals(id)) return s;
        return null;
    }

    static List<RemoteOrder> queue(Company co) { return co.table("remote_print"); }

    static RemoteOrder queued(Company co, String ordId) {
        for (RemoteOrder o : queue(co)) if (o.ord_id.equals(ordId)) return o;
        return null;
    }

    // ---- settings ----

    static Object settings(Req r) {
        return Json.obj("state", "1", "info", settings(r.co));
    }

    static Object saveSettings(Req r) {
        Settings s = settings(r.co);
        s.width = r.s("width");
        s.header = r.s("header");
        s.footert = r.s("footert");
        s.blueToothName = r.s("blueToothName");
        s.blueToothAddress = r.s("blueToothAddress");
        s.isPay = r.s("isPay");
        s.sale_stencil_id = r.s("sale_stencil_id");
        s.sale_stencil_name = r.s("sale_stencil_name");
        s.stock_stencil_id = r.s("stock_stencil_id");
        s.stock_stencil_name = r.s("stock_stencil_name");
        return Json.state("1");
    }

    // ---- templates ----

    static Object stencilList(Req r) {
        String type = r.s("type");
        if (!type.equals("0") && !type.equals("1")) return Json.obj("state", "0", "msg", "模版类型错误");
        List<Object> info = new ArrayList<>();
        for (Stencil s : stencils(r.co))
            if (s.type.equals(type)) info.add(Json.obj("stencil_id", s.stencil_id, "stencil_name", s.stencil_name));
        return Json.obj("state", "1", "msg", "", "info", info);
    }

    static Object stencilData(Req r) {
        Stencil s = stencil(r.co, r.s("stencil_id"));
        if (s == null) return Json.obj("state", "0", "msg", "模版不存在");
        return Json.obj("state", "1", "msg", "", "info", Json.obj("header", s.header, "list", s.list, "footer", s.footer));
    }

    /**
     * Saves one section (key header, list or footer: the section's JSON text) of template stencil_id,
     * or of a new one named after its type and number ("销售模版1", "入库模版2") when stencil_id is "".
     * The section must hold its entries: header {info:[…], QR_code:{…}}, list {list:[…]}, footer {footer:[…]}.
     */
    static Object stencilSave(Req r) {
        String key = r.p.containsKey("header") ? "header" : r.p.containsKey("list") ? "list" : "footer";
        JsonObject section;
        try {
            section = JsonParser.parseString(r.s(key)).getAsJsonObject();
            section.get(key.equals("header") ? "info" : key).getAsJsonArray();
            if (key.equals("header")) section.get("QR_code").getAsJsonObject();
        } catch (RuntimeException e) {
            return Json.obj("state", "0", "msg", "保存失败");
        }
        Stencil s = stencil(r.co, r.s("stencil_id"));
        if (s == null && !r.s("stencil_id").isEmpty()) return Json.obj("state", "0", "msg", "模版不存在");
        if (s == null) {
            String type = r.s("type");
            if (!type.equals("0") && !type.equals("1")) return Json.obj("state", "0", "msg", "模版类型错误");
            String prefix = type.equals("0") ? "销售模版" : "入库模版";
            int n = 0;
            for (Stencil o : stencils(r.co))
                if (o.stencil_name.startsWith(prefix)) n = Math.max(n, (int) GoodsHandlers.num(o.stencil_name.substring(prefix.length())));
            s = new Stencil();
            s.stencil_id = r.store.nextId();
            s.type = type;
            s.stencil_name = prefix + (n + 1);
            stencils(r.co).add(s);
        }
        if (key.equals("header")) s.header = section;
        else if (key.equals("list")) s.list = section;
        else s.footer = section;
        return Json.obj("state", "1", "stencil_id", s.stencil_id, "msg", "保存成功");
    }

    /** "3" while the print settings use it. */
    static Object stencilDelete(Req r) {
        Stencil s = stencil(r.co, r.s("stencil_id"));
        if (s == null) return Json.state("0");
        Settings set = settings(r.co);
        if (s.stencil_id.equals(set.sale_stencil_id) || s.stencil_id.equals(set.stock_stencil_id)) return Json.state("3");
        stencils(r.co).remove(s);
        return Json.state("1");
    }

    // ---- print data ----

    /** The print settings every bill's print data carries (the width verbatim). */
    static Map<String, Object> printHead(Company co, String tablename) {
        Settings s = settings(co);
        return Json.obj("state", "1", "tablename", tablename, "width", s.width, "header", s.header,
                "footert", s.footert, "blueToothName", s.blueToothName, "blueToothAddress", s.blueToothAddress);
    }

    static String userName(Company co, String phone) {
        for (User u : co.users) if (u.emy_code.equals(phone)) return u.emy_name;
        return "";
    }

    /** A base quantity in the goods' largest units first: 90 袋 with 1包=80袋 → "1包10袋". */
    static String packConvert(Goods g, double baseQty) {
        List<GoodsHandlers.Unit> units = new ArrayList<>();
        for (GoodsHandlers.Unit u : g.units) if (u.status.equals("1") || u.order == 0) units.add(u);
        units.sort(Comparator.comparingDouble((GoodsHandlers.Unit u) -> u.pac_count).reversed());
        StringBuilder sb = new StringBuilder(baseQty < 0 ? "-" : "");
        double left = Math.abs(baseQty);
        for (GoodsHandlers.Unit u : units) {
            double n = u.pac_count == 1 ? left : Math.floor(left / u.pac_count + 1e-9);
            if (n <= 0) continue;
            sb.append(GoodsHandlers.text(n)).append(u.unit);
            left = GoodsHandlers.add(left, -n * u.pac_count);
        }
        return sb.toString();
    }

    /**
     * A sales order (row id or number) laid out for printing: its lines (price after the line discount,
     * per the line's unit), the whole-order discount, 减免, what was received and what it and the
     * customer still owe.
     */
    static Object orderPrint(Req r) {
        OrderHandlers.Order o = OrderHandlers.find(r.co, r.s("id"));
        if (o == null) return Json.state("0");
        double sumunitcount = 0, sumcount = 0;
        List<Object> info = new ArrayList<>();
        for (OrderHandlers.Line l : o.lines) {
            Goods g = GoodsHandlers.goods(r.co, l.goo_id);
            SupplierHandlers.Warehouse w = SupplierHandlers.warehouse(r.store, r.co, l.warehouse_id);
            sumcount = GoodsHandlers.add(sumcount, l.baseCount());
            sumunitcount = GoodsHandlers.add(sumunitcount, l.count);
            info.add(Json.obj("row", info.size() + 1, "goods_name", l.goo_name,
                    "goo_name", l.remark.isEmpty() ? l.goo_name : l.goo_name + " " + l.remark, "goods_code", l.goo_code,
                    "goo_barcode", g.goo_barcode, "goo_intr", g.goo_intr, "goo_type", g.goo_type, "spacountA", g.spacount,
                    "det_unit", l.unit, "det_count", GoodsHandlers.text(l.count), "count", GoodsHandlers.text(l.baseCount()),
                    "price", OrderHandlers.money(l.price * GoodsHandlers.num(l.discount) / 100), "det_orderprice", l.price,
                    "discount", l.discount, "money", l.money, "pack_convert", packConvert(g, l.baseCount()),
                    "det_goodsremarks", l.remark, "warehouse_name", w == null ? "" : w.warehouse_name));
        }
        Map<String, Object> m = printHead(r.co, "销售单");
        m.putAll(Json.obj("ord_id", o.ord_id, "cus_name", o.cus_name, "linkmobile", o.cus_linkmobile,
                "cus_address", o.cus_address, "cus_info", "客户名称:" + o.cus_name + "、联系电话:" + o.cus_linkmobile
                        + "、地址:" + o.cus_address,
                "reduce", GoodsHandlers.text(o.reduce), "ord_money", o.ord_money, "ord_mode", o.pay_type,
                "amountowed", o.arrears(), "ysMoney", o.ord_receivable,
                "qkMoney", GoodsHandlers.text(OrderHandlers.money(CustomerHandlers.arrears(r.co, o.cus_id))),
                "ord_discount", o.ord_discount, "ordTotalCount", sumcount, "ordTotalMoney", o.summoney,
                "ord_time", o.ord_time, "emy_name", o.emy_name, "remark", o.remark, "logistics_name", o.logistics,
                "sumcount", sumcount, "summoney", o.summoney, "sumunitcount", sumunitcount, "info", info));
        return m;
    }

    /** A purchase bill (id or pur_id) laid out for printing: its lines, what was paid and is owed. */
    static Object purchasePrint(Req r) {
        PurchaseBill b = PurchaseHandlers.bill(r.co, r.s("id"));
        if (b == null) return Json.state("0");
        Supplier s = SupplierHandlers.supplier(r.co, b.supplier_id);
        double owed = SupplierHandlers.arrears(r.co, b), sumcount = 0, sumunitcount = 0;
        List<Object> info = new ArrayList<>();
        for (PurchaseLine l : PurchaseHandlers.linesOf(r.co, b)) {
            Goods g = GoodsHandlers.goods(r.co, l.goods_id);
            double base = l.count * l.pac_count;
            sumcount = GoodsHandlers.add(sumcount, base);
            sumunitcount = GoodsHandlers.add(sumunitcount, l.count);
            info.add(Json.obj("row", info.size() + 1, "goods_name", l.goo_name, "price", l.price,
                    "det_orderprice", l.price, "count", GoodsHandlers.text(base), "det_count", GoodsHandlers.text(l.count),
                    "det_unit", l.unit, "money", l.money, "comment", l.remark, "goo_barcode", g.goo_barcode,
                    "goo_spacount", g.spacount, "pur_real_price", GoodsHandlers.text(l.price),
                    "pack_convert", packConvert(g, base),
                    "warehouse_name", PurchaseHandlers.warehouseName(r, l.warehouse_id)));
        }
        Map<String, Object> m = printHead(r.co, "入库单");
        m.putAll(Json.obj("pur_id", b.pur_id, "pur_time", b.pur_time,
                "pur_money", SupplierHandlers.num(b.summoney - owed), "amountowed", owed,
                "qkMoney", s == null ? "0" : SupplierHandlers.num(SupplierHandlers.arrears(r.co, s)),
                "pur_type", b.pay_type, "sup_info", b.sup_name, "emy_name", userName(r.co, b.seller),
                "address", s == null ? "" : s.sup_address, "phone", s == null ? "" : s.sup_linkmobile,
                "remark", b.remark, "sumcount", sumcount, "summoney", b.summoney, "sumunitcount", sumunitcount,
                "info", info));
        return m;
    }

    // ---- remote printing ----

    /** The acting user's switch (table "remote_pull": ids of users pulling the queue). */
    static Object remoteSetting(Req r) {
        List<String> on = r.co.table("remote_pull");
        on.remove(r.user.id);
        if (r.s("state").equals("1")) on.add(r.user.id);
        else if (!r.s("state").equals("0")) return Json.state("0");
        return Json.state("1");
    }

    /** The queue, newest first, for a user whose switch is on; empty otherwise. */
    static Object remoteGetting(Req r) {
        boolean pull = r.co.<String>table("remote_pull").contains(r.user.id);
        List<Object> list = new ArrayList<>();
        if (pull) {
            List<RemoteOrder> rows = new ArrayList<>(queue(r.co));
            rows.sort(Comparator.comparingLong((RemoteOrder o) -> o.seq).reversed());
            for (RemoteOrder q : rows) {
                OrderHandlers.Order o = OrderHandlers.order(r.co, q.ord_id);
                if (o != null) list.add(Json.obj("id", o.id, "ord_id", o.ord_id, "print_success", q.print_success));
            }
        }
        return Json.obj("state", "1", "is_pull", pull ? "1" : "0", "orderList", list);
    }

    /** Queues an order (by number) once: "2" when it is queued already; a voided order is refused. */
    static Object remotePush(Req r) {
        OrderHandlers.Order o = OrderHandlers.order(r.co, r.s("ord_id"));
        if (o == null || o.unaudited || "7".equals(o.ord_statuscode)) return Json.state("0");
        if (queued(r.co, o.ord_id) != null) return Json.state("2");
        RemoteOrder q = new RemoteOrder();
        q.ord_id = o.ord_id;
        q.seq = r.store.seq();
        queue(r.co).add(q);
        return Json.state("1");
    }

    /** What the remote printer reports for a queued order: status "1" printed, "0" not. */
    static Object printStatus(Req r) {
        RemoteOrder q = queued(r.co, r.s("ord_id"));
        if (q == null) return Json.state("0");
        q.print_success = r.s("status").equals("1") ? "1" : "0";
        return Json.state("1");
    }
}
