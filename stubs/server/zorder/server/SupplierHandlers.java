// Stand-in for the shop's backend (which can't be had): suppliers, supplier payments, logistics
// companies and warehouses (server-api.md §4, §5, §10.1–10.5).
package zorder.server;

import java.util.ArrayList;
import java.util.List;

import zorder.server.Routes.Req;
import zorder.server.Store.Company;

public final class SupplierHandlers {
    private SupplierHandlers() {}

    static void register(Routes r) {
        r.company("f_zddapp_warehouse_list.do", SupplierHandlers::warehouseList);
        r.company("f_zddapp_warehouse_add.do", SupplierHandlers::warehouseAdd);
        r.company("f_zddapp_warehouse_get.do", SupplierHandlers::warehouseGet);
        r.company("f_zddapp_warehouse_modify.do", SupplierHandlers::warehouseModify);
        r.company("f_zddapp_warehouse_delete.do", SupplierHandlers::warehouseDelete);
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
