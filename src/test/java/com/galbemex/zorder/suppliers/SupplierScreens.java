package com.galbemex.zorder.suppliers;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.galbemex.zorder.AppTest;

import zorder.server.PurchaseHandlers;
import zorder.server.Store;
import zorder.server.SupplierHandlers;
import zorder.server.TestServer;

/** What the supplier, logistics and warehouse tests share: seeding, list rows. */
abstract class SupplierScreens extends AppTest {

    /** Saves a supplier the way SupplierAddActivity does; returns its id. */
    static String addSupplier(String token, String name, String mobile) {
        return TestServer.post("f_zddapp_supplier_save.do", "login_name", token, "id", "", "sup_name", name,
                "sup_district", "", "sup_linkmobile", mobile, "sup_address", "", "remark", "")
                .getAsJsonObject("info").get("id").getAsString();
    }

    /** A purchase bill of `summoney` with `paid` paid when saved (bills come from the purchase screens). */
    static void addBill(String phone, String supId, String purId, double summoney, double paid) {
        Store st = TestServer.store();
        synchronized (st) {
            Store.Company co = st.userByPhone(phone).co;
            PurchaseHandlers.PurchaseBill b = new PurchaseHandlers.PurchaseBill();
            b.id = b.pur_id = purId;
            b.supplier_id = supId;
            b.sup_name = SupplierHandlers.supplier(co, supId).sup_name;
            b.pur_time = Store.now();
            b.summoney = summoney;
            PurchaseHandlers.bills(co).add(b);
            if (paid != 0) SupplierHandlers.pay(st, co, b, paid, "现金", "");
        }
    }

    static Store.Company company(String phone) {
        return TestServer.store().userByPhone(phone).co;
    }

    /** Row i's own view as the screen's adapter draws it. */
    static View row(Activity a, int listId, int i) {
        return content(row((ListView) a.findViewById(listId), i));
    }
}
