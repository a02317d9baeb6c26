// Stand-in for the shop's backend (which can't be had): suppliers, supplier payments, logistics
// companies and warehouses (server-api.md §4, §5, §10.1–10.5).
package zorder.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import zorder.server.PurchaseHandlers.PurchaseBill;
import zorder.server.Routes.Req;
import zorder.server.Store.Company;

public final class SupplierHandlers {
    private SupplierHandlers() {}

    static void register(Routes r) {
        r.company("f_zddapp_supplier_list.do", SupplierHandlers::supplierList);
        r.company("f_zddapp_supplier_save.do", SupplierHandlers::supplierSave);
        r.company("f_zddapp_supplier_edit.do", SupplierHandlers::supplierEdit);
        r.company("f_zddapp_supplier_delete.do", SupplierHandlers::supplierDelete);
        r.company("f_zddapp_supplier_top.do", SupplierHandlers::supplierTop);
        r.company("f_zddapp_supplier_last_search_update.do", SupplierHandlers::supplierLastSearch);
        r.company("f_zddapp_supplier_arrears_order_list.do", SupplierHandlers::arrearsList);
        r.company("f_zddapp_purchase_addPayrecord.do", SupplierHandlers::payArrears);
        r.company("f_zddapp_logistic_list.do", SupplierHandlers::logisticsList);
        r.company("f_zddapp_logistic_save.do", SupplierHandlers::logisticsSave);
        r.company("f_zddapp_logistic_edit.do", SupplierHandlers::logisticsEdit);
        r.company("f_zddapp_logistic_delete.do", SupplierHandlers::logisticsDelete);
        r.company("f_zddapp_warehouse_list.do", SupplierHandlers::warehouseList);
        r.company("f_zddapp_warehouse_add.do", SupplierHandlers::warehouseAdd);
        r.company("f_zddapp_warehouse_get.do", SupplierHandlers::warehouseGet);
        r.company("f_zddapp_warehouse_modify.do", SupplierHandlers::warehouseModify);
        r.company("f_zddapp_warehouse_delete.do", SupplierHandlers::warehouseDelete);
    }

    /** Money as the app shows it: "150", "12.5". */
    public static String num(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    // ---- suppliers ----

    /** A row of table "supplier"; its arrears are computed from its purchase bills ({@link #arrears}). */
    public static final class Supplier {
        public String id, sup_name, sup_district, sup_linkmobile, sup_address, remark, last_search = "";
        public long seq, top;
    }

    /** A row of table "supplier_payment": money paid to a supplier for one purchase bill (pur_id). */
    public static final class SupplierPayment {
        public String id, supplier_id, sup_name, pur_id, pay_type, remark, create_time;
        public double pay_money;
    }

    public static List<Supplier> suppliers(Company co) { return co.table("supplier"); }

    public static Supplier supplier(Company co, String id) {
        for (Supplier s : suppliers(co)) if (s.id.equals(id)) return s;
        return null;
    }

    public static List<SupplierPayment> payments(Company co) { return co.table("supplier_payment"); }

    /** Records a payment on a purchase bill (also what purchase_save calls for the money paid at once). */
    public static SupplierPayment pay(Store store, Company co, PurchaseBill b, double money, String payType, String remark) {
        SupplierPayment p = new SupplierPayment();
        p.id = store.nextId();
        p.supplier_id = b.supplier_id;
        p.sup_name = b.sup_name;
        p.pur_id = b.pur_id;
        p.pay_money = money;
        p.pay_type = payType;
        p.remark = remark;
        p.create_time = Store.now();
        payments(co).add(p);
        return p;
    }

    /** What a purchase bill still owes: its amount less every payment recorded on it. */
    public static double arrears(Company co, PurchaseBill b) {
        BigDecimal owed = BigDecimal.valueOf(b.summoney);
        for (SupplierPayment p : payments(co))
            if (p.pur_id.equals(b.pur_id)) owed = owed.subtract(BigDecimal.valueOf(p.pay_money));
        return owed.doubleValue();
    }

    /** What the company owes a supplier: Σ arrears of its purchase bills. */
    public static double arrears(Company co, Supplier s) {
        BigDecimal sum = BigDecimal.ZERO;
        for (PurchaseBill b : PurchaseHandlers.bills(co))
            if (b.supplier_id.equals(s.id)) sum = sum.add(BigDecimal.valueOf(arrears(co, b)));
        return sum.doubleValue();
    }

    /** Search by name, contact or phone; pinned suppliers first (latest pin on top), then the chosen order. */
    static Object supplierList(Req r) {
        List<Supplier> rows = new ArrayList<>();
        for (Supplier s : suppliers(r.co))
            if (Store.matches(r.s("condition"), s.sup_name, s.sup_district, s.sup_linkmobile)) rows.add(s);
        rows.sort(Store.order(r.s("order"),
                Comparator.comparingLong((Supplier s) -> s.seq),
                Comparator.comparing((Supplier s) -> s.sup_name),
                Comparator.comparingDouble((Supplier s) -> arrears(r.co, s))));
        rows.sort(Comparator.comparingLong((Supplier s) -> s.top).reversed());
        double total = 0;
        for (Supplier s : rows) total += arrears(r.co, s);
        List<Object> info = new ArrayList<>();
        for (Supplier s : Store.page(rows, r.s("page")))
            info.add(Json.obj("id", s.id, "sup_name", s.sup_name, "sup_district", s.sup_district,
                    "sup_linkmobile", s.sup_linkmobile, "sup_address", s.sup_address, "remark", s.remark,
                    "money", num(arrears(r.co, s)), "last_search", s.last_search));
        return Json.obj("state", "1", "totalCount", String.valueOf(rows.size()), "totalMoney", num(total), "info", info);
    }

    /** New (id "") or changed supplier; "2" when another supplier has the name. */
    static Object supplierSave(Req r) {
        String name = r.s("sup_name").trim();
        Supplier s = r.s("id").isEmpty() ? new Supplier() : supplier(r.co, r.s("id"));
        if (name.isEmpty() || s == null) return Json.state("0");
        for (Supplier o : suppliers(r.co)) if (o != s && o.sup_name.equals(name)) return Json.state("2");
        s.sup_name = name;
        s.sup_district = r.s("sup_district");
        s.sup_linkmobile = r.s("sup_linkmobile");
        s.sup_address = r.s("sup_address");
        s.remark = r.s("remark");
        if (s.id == null) {
            s.seq = r.store.seq();
            s.id = String.valueOf(s.seq);
            suppliers(r.co).add(s);
        }
        return Json.obj("state", "1", "info", Json.obj("id", s.id));
    }

    static Object supplierEdit(Req r) {
        Supplier s = supplier(r.co, r.s("id"));
        if (s == null) return Json.state("0");
        return Json.obj("state", "1", "info", Json.obj("sup_name", s.sup_name, "sup_district", s.sup_district,
                "sup_linkmobile", s.sup_linkmobile, "sup_address", s.sup_address, "remark", s.remark));
    }

    static Object supplierDelete(Req r) {
        return Json.state(suppliers(r.co).remove(supplier(r.co, r.s("id"))) ? "1" : "0");
    }

    static Object supplierTop(Req r) {
        Supplier s = supplier(r.co, r.s("id"));
        if (s == null) return Json.state("0");
        s.top = r.store.seq();
        return Json.state("1");
    }

    static Object supplierLastSearch(Req r) {
        Supplier s = supplier(r.co, r.s("id"));
        if (s == null) return Json.state("0");
        s.last_search = r.s("last_search");
        return Json.state("1");
    }

    // ---- supplier arrears and payments ----

    /**
     * The supplier's purchase bills that still owe money, made between datebeg and dateend (either
     * may be ""), matching condition on number or supplier; 15 a page.
     */
    static Object arrearsList(Req r) {
        List<PurchaseBill> rows = new ArrayList<>();
        for (PurchaseBill b : PurchaseHandlers.bills(r.co))
            if (b.supplier_id.equals(r.s("supplier_id")) && arrears(r.co, b) > 0.005 && PurchaseHandlers.inPeriod(r, b)
                    && Store.matches(r.s("condition"), b.pur_id, b.sup_name)) rows.add(b);
        // Code "3" (the name button's first tap) is ascending, "2" descending.
        rows.sort(Store.order(r.s("order"),
                Comparator.comparing((PurchaseBill b) -> b.pur_time),
                Comparator.comparing((PurchaseBill b) -> b.pur_id).reversed(),
                Comparator.comparingDouble((PurchaseBill b) -> arrears(r.co, b))));
        List<Object> info = new ArrayList<>();
        for (PurchaseBill b : Store.page(rows, r.s("page")))
            info.add(Json.obj("pur_id", b.pur_id, "pur_time", b.pur_time, "qk_money", num(arrears(r.co, b)),
                    "sup_name", b.sup_name));
        return Json.obj("state", "1", "info", info);
    }

    /** Pays saveMoney off the listed bills in turn; more than they owe is refused. */
    static Object payArrears(Req r) {
        List<Map<String, String>> list;
        double money;
        try {
            list = new Gson().fromJson(r.s("orderList"), new TypeToken<List<Map<String, String>>>() {}.getType());
            money = Double.parseDouble(r.s("saveMoney"));
        } catch (RuntimeException e) {
            return Json.state("0");
        }
        if (list == null) return Json.state("0");
        List<PurchaseBill> bills = new ArrayList<>();
        BigDecimal owed = BigDecimal.ZERO;
        for (Map<String, String> m : list) {
            PurchaseBill b = PurchaseHandlers.bill(r.co, m.get("pur_id"));
            if (b == null || !b.supplier_id.equals(r.s("sup_id"))) return Json.state("0");
            bills.add(b);
            owed = owed.add(BigDecimal.valueOf(arrears(r.co, b)));
        }
        BigDecimal left = BigDecimal.valueOf(money);
        if (bills.isEmpty() || money < 0 || left.compareTo(owed) > 0) return Json.state("0");
        for (PurchaseBill b : bills) {
            BigDecimal part = left.min(BigDecimal.valueOf(arrears(r.co, b)));
            if (part.signum() > 0) pay(r.store, r.co, b, part.doubleValue(), r.s("pay_type"), r.s("remark"));
            left = left.subtract(part);
        }
        return Json.state("1");
    }

    // ---- logistics companies ----

    /** A row of table "logistics"; orders keep the carrier's name. */
    public static final class Logistics {
        public String id, logistics_name, logistics_tel, logistics_address;
        public long seq;
    }

    public static List<Logistics> logistics(Company co) { return co.table("logistics"); }

    static Logistics logisticsRow(Company co, String id) {
        for (Logistics l : logistics(co)) if (l.id.equals(id)) return l;
        return null;
    }

    /** Newest first. */
    static Object logisticsList(Req r) {
        List<Logistics> rows = new ArrayList<>();
        for (Logistics l : logistics(r.co))
            if (Store.matches(r.s("condition"), l.logistics_name, l.logistics_tel, l.logistics_address)) rows.add(l);
        rows.sort(Comparator.comparingLong((Logistics l) -> l.seq).reversed());
        List<Object> info = new ArrayList<>();
        for (Logistics l : Store.page(rows, r.s("page")))
            info.add(Json.obj("id", l.id, "logistics_name", l.logistics_name, "logistics_tel", l.logistics_tel,
                    "logistics_address", l.logistics_address));
        return Json.obj("state", "1", "info", info);
    }

    static Object logisticsSave(Req r) {
        String name = r.s("logistics_name").trim();
        Logistics l = r.s("id").isEmpty() ? new Logistics() : logisticsRow(r.co, r.s("id"));
        if (name.isEmpty() || l == null) return Json.state("0");
        l.logistics_name = name;
        l.logistics_tel = r.s("logistics_tel");
        l.logistics_address = r.s("logistics_address");
        if (l.id == null) {
            l.seq = r.store.seq();
            l.id = String.valueOf(l.seq);
            logistics(r.co).add(l);
        }
        return Json.obj("state", "1", "info", Json.obj("id", l.id));
    }

    static Object logisticsEdit(Req r) {
        Logistics l = logisticsRow(r.co, r.s("id"));
        if (l == null) return Json.state("0");
        return Json.obj("state", "1", "info", Json.obj("logistics_name", l.logistics_name,
                "logistics_tel", l.logistics_tel, "logistics_address", l.logistics_address));
    }

    /** "-1" while an order names the carrier. */
    static Object logisticsDelete(Req r) {
        Logistics l = logisticsRow(r.co, r.s("id"));
        if (l == null) return Json.state("0");
        if (OrderHandlers.usesLogistics(r.co, l.logistics_name)) return Json.state("-1");
        logistics(r.co).remove(l);
        return Json.state("1");
    }

    // ---- warehouses ----

    /** A row of table "warehouse"; JSON names as the app reads them ({@code default} is a Java keyword). */
    public static final class Warehouse {
        public String warehouse_id, warehouse_name, enable = "1", isDefault = "0", comment = "";

        Object json() {
            return Json.obj("warehouse_id", warehouse_id, "warehouse_name", warehouse_name, "enable", enable,
                    "default", isDefault, "comment", comment);
        }
    }

    /** The company's warehouses; a company starts with one enabled default warehouse, 默认仓库. */
    public static List<Warehouse> warehouses(Store store, Company co) {
        List<Warehouse> l = co.table("warehouse");
        if (l.isEmpty()) {
            Warehouse w = new Warehouse();
            w.warehouse_id = store.nextId();
            w.warehouse_name = "默认仓库";
            w.isDefault = "1";
            l.add(w);
        }
        return l;
    }

    public static Warehouse warehouse(Store store, Company co, String id) {
        for (Warehouse w : warehouses(store, co)) if (w.warehouse_id.equals(id)) return w;
        return null;
    }

    /** The default warehouse (there is always exactly one). */
    public static Warehouse defaultWarehouse(Store store, Company co) {
        for (Warehouse w : warehouses(store, co)) if (w.isDefault.equals("1")) return w;
        return warehouses(store, co).get(0);
    }

    static Object warehouseList(Req r) {
        List<Object> info = new ArrayList<>();
        for (Warehouse w : warehouses(r.store, r.co)) info.add(w.json());
        return Json.obj("state", "1", "info", info);
    }

    static Object warehouseGet(Req r) {
        Warehouse w = warehouse(r.store, r.co, r.s("warehouse_id"));
        return w == null ? Json.state("0") : Json.obj("state", "1", "info", w.json());
    }

    static Object warehouseAdd(Req r) {
        return saveWarehouse(r, new Warehouse());
    }

    static Object warehouseModify(Req r) {
        Warehouse w = warehouse(r.store, r.co, r.s("warehouse_id"));
        return w == null ? Json.state("0") : saveWarehouse(r, w);
    }

    /** Add or modify: "2" name taken, "3" it would leave no enabled warehouse, "0" other refusals. */
    private static Object saveWarehouse(Req r, Warehouse w) {
        String name = r.s("warehouse_name").trim(), enable = r.s("enable"), def = r.s("default");
        if (name.isEmpty() || !enable.matches("[01]") || !def.matches("[01]")) return Json.state("0");
        List<Warehouse> all = warehouses(r.store, r.co);
        for (Warehouse o : all) if (o != w && o.warehouse_name.equals(name)) return Json.state("2");
        boolean otherEnabled = false;
        for (Warehouse o : all) if (o != w && o.enable.equals("1")) otherEnabled = true;
        if (enable.equals("0") && w.warehouse_id != null && !otherEnabled) return Json.state("3");
        // A disabled warehouse can't be the default, and the default can only be moved, not cleared.
        if (enable.equals("0") && (def.equals("1") || w.isDefault.equals("1"))) return Json.state("0");
        if (w.isDefault.equals("1") && def.equals("0")) return Json.state("0");
        if (def.equals("1")) for (Warehouse o : all) o.isDefault = "0";
        w.warehouse_name = name;
        w.enable = enable;
        w.isDefault = def;
        w.comment = r.s("comment");
        if (w.warehouse_id == null) {
            w.warehouse_id = r.store.nextId();
            all.add(w);
        }
        return Json.state("1");
    }

    /** "2" while any goods has stock in it, "3" for the default warehouse. */
    static Object warehouseDelete(Req r) {
        Warehouse w = warehouse(r.store, r.co, r.s("warehouse_id"));
        if (w == null) return Json.state("0");
        if (w.isDefault.equals("1")) return Json.state("3");
        if (GoodsHandlers.warehouseHoldsStock(r.co, w.warehouse_id)) return Json.state("2");
        warehouses(r.store, r.co).remove(w);
        return Json.state("1");
    }
}
