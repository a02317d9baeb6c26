// Stand-in for the shop's backend (which can't be had): purchases (server-api.md §7).
package zorder.server;

import java.util.List;

import zorder.server.Store.Company;

public final class PurchaseHandlers {
    private PurchaseHandlers() {}

    /**
     * A row of table "purchase_bill". Its id and its number pur_id are the same text (the arrears list
     * hands pur_id on as id). What it still owes is SupplierHandlers.arrears: summoney less the
     * supplier_payment rows on its pur_id (the money paid when saving it is one such row).
     */
    public static final class PurchaseBill {
        public String id, pur_id, supplier_id, sup_name, pur_time;
        public double summoney;
    }

    public static List<PurchaseBill> bills(Company co) { return co.table("purchase_bill"); }

    public static PurchaseBill bill(Company co, String id) {
        for (PurchaseBill b : bills(co)) if (b.id.equals(id) || b.pur_id.equals(id)) return b;
        return null;
    }
}
