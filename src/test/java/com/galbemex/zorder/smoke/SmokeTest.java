package com.galbemex.zorder.smoke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;

import com.galbemex.zorder.AppTest;
import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.*;
import com.galbemex.zorder.module.*;
import com.galbemex.zorder.utils.OkgoUtils;
import com.galbemex.zorder.utils.SharedPreferenceutils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import zorder.server.*;

/** THROW-AWAY smoke run: opens every screen with the extras its starters pass and lists every failure. */
public class SmokeTest extends AppTest {
    static final String PHONE = "19900000001";
    static String token, wh, wh2, cus, goods, sup, coId, staff, typeId, dimId, stencil, inventory, tag, logi, pur;
    static OrderHandlers.Order order, cloud;
    static final List<String> fails = new ArrayList<>(), ok = new ArrayList<>(), warn = new ArrayList<>();
    static final Gson GSON = new Gson();

    static JsonObject post(String name, String... kv) {
        String[] all = new String[kv.length + 2];
        all[0] = "login_name";
        all[1] = token;
        System.arraycopy(kv, 0, all, 2, kv.length);
        return TestServer.post(name, all);
    }

    static <T> T read(Function<Store.Company, T> f) {
        Store st = TestServer.store();
        synchronized (st) {
            return f.apply(st.userByPhone(PHONE).co);
        }
    }

    static String id(JsonObject o) { return o.getAsJsonObject("info").get("id").getAsString(); }

    static void seed() throws Exception {
        token = loginNewCompany(PHONE);
        coId = read(co -> co.id);
        wh = read(co -> SupplierHandlers.defaultWarehouse(TestServer.store(), co).warehouse_id);
        post("f_zddapp_warehouse_add.do", "warehouse_name", "二号库", "enable", "1", "default", "0", "comment", "");
        wh2 = post("f_zddapp_warehouse_list.do").getAsJsonArray("info").get(1).getAsJsonObject().get("warehouse_id").getAsString();
        tag = id(post("f_zddapp_customer_tag_save.do", "id", "", "discount", "VIP"));
        cus = id(post("f_zddapp_customer_save.do", "id", "", "cus_name", "张三", "cus_district", "", "cus_linkmobile", "13800000000",
                "cus_address", "北街1号", "cus_type", "1", "remark", ""));
        post("f_zddapp_goods_type_save.do", "goo_type", "饮料", "goo_parent", "0", "id", "");
        typeId = read(co -> GoodsHandlers.types(co).get(0).id);
        goods = id(post("f_zddapp_goods_save.do", "id", "", "goo_name", "可乐", "goo_unit", "瓶", "retail_price", "10",
                "goo_cost", "6", "goo_barcode", "6901", "goo_typeid", typeId, "isSave", "false",
                "packArray", "[{\"unit\":\"箱\",\"pac_count\":\"12\",\"price\":\"100\",\"order\":1,\"status\":\"1\"}]",
                "warehouse", "[{\"warehouse_id\":\"" + wh + "\",\"number\":\"50\"}]"));
        sup = id(post("f_zddapp_supplier_save.do", "id", "", "sup_name", "大华", "sup_district", "", "sup_linkmobile", "13700000000",
                "sup_address", "", "remark", ""));
        draftLine("3");
        post("f_zddapp_order_save.do", "id", "", "cus_id", cus, "outStock", "0", "ord_paystatus", "0", "pay_type", "现金",
                "ord_discount", "100", "reduce", "0", "ord_money", "10", "ord_time", LocalDate.now().toString(), "remark", "",
                "logistics", "", "negativeStock", "0");
        order = read(co -> OrderHandlers.orders(co).get(0));
        draftLine("2");
        TestServer.post("online_order_place.do", "corp", PHONE, "cus_id", cus, "lines", "[{\"goo_id\":\"" + goods + "\",\"count\":\"2\"}]");
        cloud = read(co -> OrderHandlers.orders(co).get(OrderHandlers.orders(co).size() - 1));
        TestServer.post("online_customer_register.do", "corp", PHONE, "cus_name", "李四", "cus_LinkMan", "李先生",
                "cus_linkmobile", "13800001111", "cus_address", "西湖路3号");
        purLine("5");
        pur = id(post("f_zddapp_purchase_save.do", "pay_type", "现金", "summoney", "", "sumcount", "", "pur_money", "10",
                "remark", "", "id", "", "sup_id", sup, "sup_name", ""));
        purLine("4");
        post("f_zddapp_save_goods_stockNum.do", "warehouse_id", wh, "detail_id", "", "goo_id", goods, "pre_stock_num", "", "stock_num", "60");
        post("f_zddapp_save_Inventory.do", "warehouse_id", wh);
        inventory = read(co -> StockHandlers.takes(co).get(0).inventory_id);
        post("f_zddapp_save_goods_stockNum.do", "warehouse_id", wh, "detail_id", "", "goo_id", goods, "pre_stock_num", "", "stock_num", "61");
        post("f_zddapp_allocation_save.do", "from_warehouse_id", wh, "to_warehouse_id", wh2,
                "info", "[{\"goo_id\":\"" + goods + "\",\"before_num\":\"60\",\"allocation_num\":\"1\"}]");
        post("f_zddapp_logistic_save.do", "id", "", "logistics_name", "顺风", "logistics_tel", "123", "logistics_address", "");
        logi = read(co -> SupplierHandlers.logistics(co).get(0).id);
        post("f_zddapp_user_save.do", "id", "", "emy_code", "19900000002", "emy_name", "小王", "password", "abc123", "billing", "1");
        staff = read(co -> co.users.get(co.users.size() - 1).id);
        post("f_zddapp_spec_add.do", "dimension_name", "颜色");
        dimId = post("f_zddapp_spec_get.do").getAsJsonArray("info").get(0).getAsJsonObject().get("dimension_id").getAsString();
        String group = post("f_zddapp_spec_group_add.do", "dimension_id", dimId, "group_name", "颜色组").get("group_id").getAsString();
        post("f_zddapp_spec_detail_add.do", "group_id", group, "detail_name", "红");
        JSONObject info = new PrintStencilDefaultData().saleJson.getJSONObject("info");
        stencil = "";
        for (String section : new String[]{"header", "list", "footer"})
            stencil = post("f_zddapp_print_save.do", section, info.getJSONObject(section).toString(), "stencil_id", stencil, "type", "0")
                    .get("stencil_id").getAsString();
    }

    static void draftLine(String n) {
        post("f_zddapp_order_goods_save.do", "warehouse_id", wh, "cus_id", cus, "detail_id", "", "goo_id", goods, "price", "10",
                "discount", "100", "count", n, "sp_unit", "瓶", "remark", "", "cus_type_id", "");
    }

    static void purLine(String n) {
        post("f_zddapp_purchase_goods_save.do", "sup_id", sup, "warehouse_id", "", "detail_id", "", "goo_id", goods, "goo_name", "",
                "price", "6", "count", n, "summoney", "", "remark", "", "sp_unit", "瓶", "stock_initial", "0");
    }

    // ---- beans as the app gets them ----
    static CustomerListData.InfoBean cusBean() {
        CustomerListData.InfoBean b = GSON.fromJson(post("f_zddapp_customer_list.do", "condition", "", "page", "1", "order", "1"),
                CustomerListData.class).getInfo().get(0);
        b.setCus_id(b.getId());
        return b;
    }

    static SupplierListData.InfoBean supBean() {
        return GSON.fromJson(post("f_zddapp_supplier_list.do", "condition", "", "page", "1", "order", "1"), SupplierListData.class).getInfo().get(0);
    }

    static CommodityData.InfoBean goodsBean() {
        return GSON.fromJson(post("f_zddapp_goods_list.do", "warehouse_id", "", "goo_type_id", "all", "condition", "6901", "page", "1",
                "order", "1", "type", "1"), CommodityData.class).getInfo().get(0);
    }

    /** The bean OrderListActivity (swipe 修改) / CloudOrderListActivity (row) build from a list row. */
    static CustomerListData.InfoBean orderBean(OrderHandlers.Order o) {
        CustomerListData.InfoBean b = new CustomerListData.InfoBean();
        if (o == cloud) {
            CloudOrderData.InfoBean d = GSON.fromJson(post("f_zddapp_order_unaudited_list.do", "condition", "", "datebeg", "",
                    "dateend", "", "arrears", "", "type_return", "", "page", "1", "order", "1"), CloudOrderData.class).getInfo().get(0);
            b.setId(d.getId());
            b.setCus_id(d.getCus_id());
            b.setOrd_id(d.getOrd_id());
            b.setCus_name(d.getCus_name());
            b.setCus_type_id(d.getId());
            b.setArrears(d.getArrears());
            b.setOrd_receivable(d.getOrd_receivable());
            b.setOrd_receive(d.getOrd_receive());
            b.setComments(d.getComments());
            b.setOrd_logistics(d.getOrd_logistics());
            return b;
        }
        OrderListData.InfoBean d = null;
        for (OrderListData.InfoBean x : GSON.fromJson(post("f_zddapp_order_list.do", "condition", "", "datebeg", "", "dateend", "",
                "payway", "", "distribution", "", "arrears", "", "type_return", "", "type_state", "", "page", "1", "order", "1"),
                OrderListData.class).getInfo()) if (x.getId().equals(o.id)) d = x;
        b.setId(d.getId());
        b.setCus_id(d.getCus_id());
        b.setOrd_id(d.getOrd_id());
        b.setCus_name(d.getCus_name());
        b.setCus_type_id(d.getCus_type_id());
        b.setArrears(Double.parseDouble(d.getArrears()));
        b.setOrd_receivable(d.getOrd_receivable());
        if (d.getOrd_statuscode().equals("4")) b.setDistribution("0");
        else if (d.getOrd_statuscode().equals("5")) b.setDistribution("1");
        b.setOrd_receive(d.getOrd_receive());
        b.setComments(d.getComments());
        b.setOrd_logistics(d.getOrd_logistics());
        return b;
    }

    static final class PList {
        final ArrayList<? extends Parcelable> l;
        PList(ArrayList<? extends Parcelable> l) { this.l = l; }
    }

    @SuppressWarnings("unchecked")
    static Intent it(Class<?> cls, Object... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof String) b.putString(k, (String) v);
            else if (v instanceof Integer) b.putInt(k, (Integer) v);
            else if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
            else if (v instanceof PList) b.putParcelableArrayList(k, (ArrayList<Parcelable>) ((PList) v).l);
            else if (v instanceof Serializable) b.putSerializable(k, (Serializable) v);
            else if (v instanceof Parcelable) b.putParcelable(k, (Parcelable) v);
        }
        Intent i = new Intent(context(), cls);
        if (kv.length > 0) i.putExtras(b);
        return i;
    }

    // ---- running a screen ----
    static final ByteArrayOutputStream err = new ByteArrayOutputStream();

    static void settle() {
        okhttp3.Dispatcher d = com.lzy.okgo.OkGo.getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 8000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 6) {
            shadowOf(Looper.getMainLooper()).idle();
            toastSeen();
            quiet = d.runningCallsCount() + d.queuedCallsCount() == 0 ? quiet + 1 : 0;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(Looper.getMainLooper()).idle();
        toastSeen();
    }

    static int toastCount;
    static final List<String> toasts = new ArrayList<>();

    static void toastSeen() {
        if (ShadowToast.shownToastCount() != toastCount) {
            toastCount = ShadowToast.shownToastCount();
            toasts.add(ShadowToast.getTextOfLatestToast());
        }
    }

    static String where(Throwable t) {
        Throwable root = t;
        while (root.getCause() != null && root.getCause() != root) root = root.getCause();
        StringBuilder s = new StringBuilder(t.toString());
        if (root != t) s.append(" / root ").append(root);
        int n = 0;
        for (StackTraceElement e : root.getStackTrace())
            if (e.getClassName().startsWith("com.galbemex") && n++ < 4) s.append("\n      at ").append(e);
        return s.toString();
    }

    /** Opens a screen; also(a) runs after it settled (e.g. clicks). */
    static Activity open(String label, Supplier<Intent> make) {
        String only = System.getProperty("smoke.only");
        if (only != null && !label.matches(only)) return null;
        err.reset();
        toasts.clear();
        int logs = org.robolectric.shadows.ShadowLog.getLogs().size();
        Activity a = null;
        String stage = "intent";
        try {
            Intent i = make.get();
            stage = "create";
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, i).setup();
            a = c.get();
            stage = "replies";
            settle();
            stage = "rows";
            rows(a.getWindow().getDecorView());
            nullViews(label, a);
            if (a instanceof android.support.v4.app.FragmentActivity)
                for (Object f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments())
                    nullViews(label + " / " + f.getClass().getSimpleName(), f);
            stage = "pause/resume";
            c.pause().stop().restart().start().resume();
            settle();
            if (!label.endsWith("(parent)")) {
                stage = "destroy";
                c.pause().stop().destroy();
                settle();
            }
            settle();
            ok.add(label);
        } catch (Throwable t) {
            fails.add(label + " [" + stage + "] " + where(t));
            t.printStackTrace(realErr);
            try { settle(); } catch (Throwable t2) { fails.add(label + " [after] " + where(t2)); }
        }
        StringBuilder w = new StringBuilder();
        if (!toasts.isEmpty()) w.append(" toasts: ").append(toasts);
        List<org.robolectric.shadows.ShadowLog.LogItem> li = org.robolectric.shadows.ShadowLog.getLogs();
        for (int k = logs; k < li.size(); k++)
            if (li.get(k).type >= android.util.Log.WARN && !li.get(k).tag.equals("WindowOnBackDispatcher")
                    && !String.valueOf(li.get(k).msg).contains("/zdd/ with size"))
                w.append("\n      log: ").append(li.get(k).tag).append(" ").append(li.get(k).msg)
                    .append(li.get(k).throwable == null ? "" : " " + li.get(k).throwable);
        for (String line : err.toString().split("\n"))
            if ((line.contains("Exception") || line.contains("Error")) && !line.startsWith("\tat")) w.append("\n      err: ").append(line.trim());
        if (w.length() > 0) warn.add(label + ":" + w);
        return a;
    }

    static final List<String> nulls = new ArrayList<>();

    /** View fields still null after the screen opened (a findViewById that found nothing?). */
    static void nullViews(String label, Object o) throws IllegalAccessException {
        List<String> n = new ArrayList<>();
        for (Class<?> c = o.getClass(); c.getName().startsWith("com.galbemex"); c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (View.class.isAssignableFrom(f.getType()) && !java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    if (f.get(o) == null) n.add(f.getName());
                }
        if (!n.isEmpty()) nulls.add(label + ": " + n);
    }

    /** Builds every row of every list on the screen (adapters and row layouts). */
    static void rows(View v) {
        if (v instanceof android.widget.ExpandableListView) {
            android.widget.ExpandableListView e = (android.widget.ExpandableListView) v;
            android.widget.ExpandableListAdapter ad = e.getExpandableListAdapter();
            if (ad != null)
                for (int g = 0; g < ad.getGroupCount(); g++) {
                    ad.getGroupView(g, true, null, e);
                    for (int c = 0; c < ad.getChildrenCount(g); c++) ad.getChildView(g, c, c == ad.getChildrenCount(g) - 1, null, e);
                }
        } else if (v instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> l = (android.widget.AdapterView<?>) v;
            android.widget.Adapter ad = l.getAdapter();
            if (ad != null) for (int i = 0; i < ad.getCount(); i++) ad.getView(i, null, l);
        }
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) rows(((android.view.ViewGroup) v).getChildAt(i));
    }

    /** The intent a screen starts when control id is clicked (the starter's own extras). */
    static Intent via(String label, Supplier<Intent> parent, int id) {
        Activity p = open(label + " (parent)", parent);
        if (p == null) throw new IllegalStateException("parent failed");
        shadowOf(p).getNextStartedActivity();
        p.findViewById(id).performClick();
        settle();
        Intent next = shadowOf(p).getNextStartedActivity();
        if (next == null) throw new IllegalStateException("parent started nothing");
        return next;
    }

    static PrintStream realErr;

    @Test
    public void everyScreenOpens() throws Exception {
        realErr = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            @Override public void write(int b) { err.write(b); realErr.write(b); }
        }, true));
        seed();
        String today = LocalDate.now().toString(), begin = LocalDate.now().minusDays(7).toString();

        open("WelcomActivity", () -> it(WelcomActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        open("LoginActivity", () -> it(LoginActivity.class));
        open("RegisterActivity", () -> it(RegisterActivity.class));
        open("ForgetpasswordActivity", () -> it(ForgetpasswordActivity.class));
        Activity main = open("MainActivity", () -> it(MainActivity.class));
        if (main != null) {
            int[] tabs = {R.id.radiobutton_main_xs, R.id.radiobutton_main_kc, R.id.radiobutton_main_zl, R.id.radiobutton_main_tj,
                    R.id.radiobutton_main_sy};
            for (int tab : tabs) {
                String label = "MainActivity tab " + main.getResources().getResourceEntryName(tab);
                try {
                    main.findViewById(tab).performClick();
                    settle();
                    rows(main.getWindow().getDecorView());
                    ok.add(label);
                } catch (Throwable t) {
                    fails.add(label + " " + where(t));
                }
            }
        }
        open("MainActivity event 1", () -> it(MainActivity.class, "event", "1"));
        open("MainActivity event 2", () -> it(MainActivity.class, "event", "2"));

        SharedPreferenceutils prefs = new SharedPreferenceutils(context(), "account");
        prefs.setAndroid_id(TestServer.adminLogin());
        open("ManagerActivity", () -> it(ManagerActivity.class));
        open("ManagerAddActivity type 1", () -> it(ManagerAddActivity.class, "type", 1));
        open("ManagerAddActivity type 2", () -> it(ManagerAddActivity.class, "type", 2, "id", coId));
        prefs.setAndroid_id(token);

        open("MenuActivity", () -> it(MenuActivity.class));
        open("UserManagerActivity", () -> it(UserManagerActivity.class));
        open("AddUserActivity type 1", () -> it(AddUserActivity.class, "type", 1));
        open("AddUserActivity type 2", () -> it(AddUserActivity.class, "type", 2, "id", staff));
        open("SetPasswordActivity", () -> it(SetPasswordActivity.class));
        open("PrintActivity", () -> it(PrintActivity.class));
        open("RemotePrintActivity", () -> it(RemotePrintActivity.class));
        open("SystemActivity", () -> it(SystemActivity.class));
        open("HelpActivity", () -> it(HelpActivity.class));
        open("WebActivity", () -> it(WebActivity.class, "title", "开单", "url", "about:blank"));
        open("AboutActivity", () -> it(AboutActivity.class));
        open("CompanyActivity", () -> it(CompanyActivity.class));

        open("CreateActivity", () -> it(CreateActivity.class));
        open("CreateActivity result", () -> it(CreateActivity.class, "result", cusBean()));
        open("CreateCommodityEndActivity", () -> it(CreateCommodityEndActivity.class, "infoBean", cusBean()));
        open("CreatStorageActivity type 0", () -> it(CreatStorageActivity.class, "type", 0, "result", goodsBean(), "Customer", cusBean(),
                "cus_type_id", "1", "state", 0));
        String line = read(co -> { for (OrderHandlers.Line l : co.<OrderHandlers.Line>table("order_draft_line")) return l.id; return null; });
        open("CreatStorageActivity type 1", () -> it(CreatStorageActivity.class, "type", 1, "delita_id", line, "goo_id", goods,
                "Customer", cusBean(), "cus_type_id", "1", "state", 0));
        open("CreatStorageActivity modify", () -> it(CreatStorageActivity.class, "type", 1, "delita_id", order.lines.get(0).id,
                "goo_id", goods, "Customer", orderBean(order), "cus_type_id", "1", "state", 1, "ordId", order.ord_id));
        open("OrderListActivity", () -> it(OrderListActivity.class));
        open("OrderDetailActivity", () -> it(OrderDetailActivity.class, "id", order.id, "ord_id", order.ord_id));
        open("OrderDetailedActivity type 1", () -> it(OrderDetailedActivity.class, "id", order.id, "type", 1));
        open("OrderDetailedActivity type 2", () -> it(OrderDetailedActivity.class, "id", order.id, "type", 2));
        open("OrderModifyActivity", () -> it(OrderModifyActivity.class, "result", orderBean(order)));
        open("OrderModifyActivity cloud", () -> it(OrderModifyActivity.class, "result", orderBean(cloud), "type", "cloud", "ord_id", cloud.ord_id));
        open("OrderModifyEndActivity", () -> via("OrderModifyEndActivity", () -> it(OrderModifyActivity.class, "result", orderBean(order)), R.id.btn_right));
        open("OrderModifyEndActivity cloud", () -> via("OrderModifyEndActivity cloud", () -> it(OrderModifyActivity.class, "result",
                orderBean(cloud), "type", "cloud", "ord_id", cloud.ord_id), R.id.btn_right));
        open("CloudOrderListActivity", () -> it(CloudOrderListActivity.class));
        open("CloudCustomerListActivity", () -> it(CloudCustomerListActivity.class));
        open("CloudCustomerSaveActivity", () -> it(CloudCustomerSaveActivity.class, "customer",
                GSON.fromJson(post("f_zddapp_unaudited_customer_list.do", "condition", ""), CloudCustomerData.class).getInfo().get(0)));

        open("PurchaseActivity", () -> it(PurchaseActivity.class));
        open("CommodityEndActivity", () -> it(CommodityEndActivity.class, "infoBean", supBean()));
        open("CommodityStorageActivity type 0", () -> it(CommodityStorageActivity.class, "type", 0, "result", goodsBean(), "Supplier", supBean(), "state", 0));
        String pline = read(co -> { for (PurchaseHandlers.PurchaseLine l : co.<PurchaseHandlers.PurchaseLine>table("purchase_draft_line")) return l.id; return null; });
        open("CommodityStorageActivity type 1", () -> it(CommodityStorageActivity.class, "type", 1, "delita_id", pline, "goo_id", goods,
                "Supplier", supBean(), "state", 0));
        open("PurchaseListActivity", () -> it(PurchaseListActivity.class));
        open("PurchaseInfoActivity", () -> it(PurchaseInfoActivity.class, "id", pur));
        String purId = read(co -> PurchaseHandlers.bills(co).get(0).pur_id);
        open("PurchaseModityActivity", () -> it(PurchaseModityActivity.class, "result", supBean(), "pur_id", pur));
        open("PurchaseSeeActivity", () -> it(PurchaseSeeActivity.class));
        open("CommodityDetailActivity", () -> it(CommodityDetailActivity.class, "id", pur));
        open("LibraryActivity", () -> it(LibraryActivity.class));
        open("LibraryCommodityListActivity", () -> it(LibraryCommodityListActivity.class, "warehouse_id", wh));
        open("LibraryCommodityListActivity scan", () -> it(LibraryCommodityListActivity.class, "warehouse_id", wh, "scanCode", "6901"));
        open("HistoryLibraryActivity", () -> it(HistoryLibraryActivity.class));
        open("InventoryDetailActivity", () -> it(InventoryDetailActivity.class, "inventory_id", inventory));

        open("CommodityActivity type 0", () -> it(CommodityActivity.class, "type", 0));
        open("CommodityActivity type 4", () -> it(CommodityActivity.class, "type", 4, "Supplier", supBean(), "state", 0));
        open("CommodityActivity type 5", () -> it(CommodityActivity.class, "type", 5, "Customer", cusBean(), "cus_type_id", "1", "state", 0));
        open("CommodityAddActivity type 1", () -> it(CommodityAddActivity.class, "type", 1));
        open("CommodityAddActivity type 0 code", () -> it(CommodityAddActivity.class, "type", 0, "code", "7777"));
        open("CommodityAddActivity type 2", () -> it(CommodityAddActivity.class, "type", 2, "result", goodsBean()));
        open("CommodityAddActivity type 3", () -> it(CommodityAddActivity.class, "type", 3, "result", goodsBean()));
        open("CommodityAddActivity type 4", () -> it(CommodityAddActivity.class, "type", 4, "code", "7778", "Supplier", supBean(), "state", 0));
        open("CommodityAddActivity type 5", () -> it(CommodityAddActivity.class, "type", 5, "code", "7779", "Customer", cusBean(),
                "cus_type_id", "1", "state", 0));
        Supplier<Intent> edit = () -> it(CommodityAddActivity.class, "type", 3, "result", goodsBean());
        Supplier<Intent> add = () -> it(CommodityAddActivity.class, "type", 1);
        open("CustomerMoneyActivity", () -> via("CustomerMoneyActivity", edit, R.id.btn_price1));
        open("CustomerMoneyActivity add", () -> via("CustomerMoneyActivity add", add, R.id.btn_price1));
        open("CommodityBarcodeActivity", () -> via("CommodityBarcodeActivity", edit, R.id.btn_barcode));
        open("CommodityBarcodeActivity add", () -> via("CommodityBarcodeActivity add", add, R.id.btn_barcode));
        open("CommodityLabelActivity", () -> via("CommodityLabelActivity", edit, R.id.btn_tag));
        open("ClassifyActivity", () -> via("ClassifyActivity", edit, R.id.btn_classify));
        open("CommodityStockActivity", () -> via("CommodityStockActivity", edit, R.id.rl_stock));
        open("CommodityStockActivity add", () -> via("CommodityStockActivity add", add, R.id.rl_stock));
        open("CommoditySpecStockActivity", () -> it(CommoditySpecStockActivity.class, "type", 3, "standardsList", new ArrayList<>(),
                "gooStockListBeans", new ArrayList<>()));
        open("ClassifyAddFirstActivity", () -> it(ClassifyAddFirstActivity.class));
        open("ClassifyAddSecondActivity", () -> it(ClassifyAddSecondActivity.class, "goo_parent", typeId));

        open("CustomerActivity type 0", () -> it(CustomerActivity.class, "type", 0));
        open("CustomerActivity type 4", () -> it(CustomerActivity.class, "type", 4));
        open("CustomerActivity type 1", () -> it(CustomerActivity.class, "type", 1));
        open("CustomerAddActivity type 1", () -> it(CustomerAddActivity.class, "type", 1));
        open("CustomerAddActivity type 2", () -> it(CustomerAddActivity.class, "type", 2, "id", cus));
        open("CustomerAddActivity type 3", () -> it(CustomerAddActivity.class, "type", 3, "id", cus));
        open("ReceivablesActivity", () -> it(ReceivablesActivity.class, "cus_id", cus));
        open("TagActivity", () -> it(TagActivity.class, "tagTitle", "VIP"));
        open("TagAddActivity type 1", () -> it(TagAddActivity.class, "type", 1));
        open("TagAddActivity type 2", () -> it(TagAddActivity.class, "type", 2, "id", tag));

        open("SupplierActivity type 0", () -> it(SupplierActivity.class, "type", 0));
        open("SupplierActivity type 4", () -> it(SupplierActivity.class, "type", 4));
        open("SupplierAddActivity type 1", () -> it(SupplierAddActivity.class, "type", 1));
        open("SupplierAddActivity type 2", () -> it(SupplierAddActivity.class, "type", 2, "id", sup));
        open("SupplierAddActivity type 3", () -> it(SupplierAddActivity.class, "type", 3, "id", sup));
        open("PaymentArrearsActivity", () -> it(PaymentArrearsActivity.class, "supplier_id", sup));
        open("LogisticsActivity", () -> it(LogisticsActivity.class));
        open("LogisticsAddActivity type 1", () -> it(LogisticsAddActivity.class, "type", 1));
        open("LogisticsAddActivity type 2", () -> it(LogisticsAddActivity.class, "type", 2, "id", logi));
        open("LogisticsAddActivity type 3", () -> it(LogisticsAddActivity.class, "type", 3, "id", logi));
        open("WarehouseListActivity", () -> it(WarehouseListActivity.class));
        open("WarehouseAddActivity add", () -> it(WarehouseAddActivity.class));
        open("WarehouseAddActivity type 0", () -> it(WarehouseAddActivity.class, "type", "0", "id", wh2));
        open("WarehouseAddActivity type 1", () -> it(WarehouseAddActivity.class, "type", "1", "id", wh2));

        for (int t = 0; t < 4; t++) {
            int type = t;
            open("ToStatisticsActivity type " + t, () -> it(ToStatisticsActivity.class, "type", type));
        }
        open("CommoditySalesActivity", () -> it(CommoditySalesActivity.class, "goo_id", goods, "beginTime", begin, "endTime", today,
                "goo_name", "可乐", "goo_code", "6901", "goo_imgPath", ""));
        open("CustomerSalesActivity", () -> it(CustomerSalesActivity.class, "cus_id", cus, "beginTime", begin, "endTime", today, "cus_name", "张三"));
        open("CustomerSalesRecordActivity type 0", () -> it(CustomerSalesRecordActivity.class, "cus_id", cus, "goo_id", goods,
                "beginTime", begin, "endTime", today, "type", 0));
        open("CustomerSalesRecordActivity type 1", () -> it(CustomerSalesRecordActivity.class, "cus_id", cus, "goo_id", goods,
                "beginTime", begin, "endTime", today, "type", 1));
        open("SalesmanStatisticsActivity", () -> it(SalesmanStatisticsActivity.class, "android_id", token, "beginTime", begin, "endTime", today));
        open("SupplierReceiptActivity", () -> it(SupplierReceiptActivity.class));

        open("PrintStencilListActivity 0", () -> it(PrintStencilListActivity.class, "type", "0", "stencil_id", stencil));
        open("PrintStencilListActivity 1", () -> it(PrintStencilListActivity.class, "type", "1", "stencil_id", ""));
        Supplier<Intent> st = () -> it(PrintStencilActivity.class, "type", "0", "stencil_id", stencil);
        open("PrintStencilActivity", st);
        open("PrintStencilActivity new", () -> it(PrintStencilActivity.class, "type", "1", "stencil_id", ""));
        open("PrintHeaderActivity", () -> via("PrintHeaderActivity", st, R.id.tv_header));
        open("PrintListActivity", () -> via("PrintListActivity", st, R.id.tv_list));
        open("PrintFooterActivity", () -> via("PrintFooterActivity", st, R.id.tv_footer));
        open("PrintPreviewActivity", () -> via("PrintPreviewActivity", st, R.id.tv_preview));
        open("PicPreviewActivity type 1", () -> it(PicPreviewActivity.class, "type", 1, "uri", OkgoUtils.URL_HEAD + "none.jpg"));
        open("PicPreviewActivity type 2", () -> it(PicPreviewActivity.class, "type", 2, "uri", "/nonexistent/x.jpg"));
        open("CaptureActivity", () -> it(cc.xiaobaicz.qrcode.activity.CaptureActivity.class));

        StockHandlers.Allocation al = read(co -> StockHandlers.allocations(co).get(0));
        open("AllocationActivity", () -> it(AllocationActivity.class));
        open("AllocationAddActivity", () -> it(AllocationAddActivity.class));
        open("AllocationDetailActivity", () -> it(AllocationDetailActivity.class, "allocation_id", al.allocation_id,
                "from_warehouse_name", al.from_warehouse_name, "to_warehouse_name", al.to_warehouse_name));
        open("AllocationCommodityListActivity", () -> it(AllocationCommodityListActivity.class, "warehouse_id", wh));
        open("CommodityDistributionActivity", () -> it(CommodityDistributionActivity.class, "id", order.id, "ord_id", order.ord_id));
        open("StandardsListActivity", () -> it(StandardsListActivity.class));
        open("StandardsActivity", () -> it(StandardsActivity.class, "dimension_id", dimId));
        Supplier<ArrayList<CommodityStandardsData.InfoBean>> dims = () -> new ArrayList<>(
                GSON.fromJson(post("f_zddapp_spec_get.do"), CommodityStandardsData.class).getInfo());
        open("CommodityStandardsListActivity", () -> it(CommodityStandardsListActivity.class, "standardsList", dims.get()));
        open("CommodityStandardsActivity", () -> it(CommodityStandardsActivity.class, "dimension", dims.get().get(0),
                "dimensionCheckList", new ArrayList<>()));
        open("CommodityUnitHisActivity", () -> it(CommodityUnitHisActivity.class));
        open("PurchaseModityEndActivity", () -> it(PurchaseModityEndActivity.class, "infoBean", supBean(), "pur_id", pur, "datalist",
                new PList(new ArrayList<>(GSON.fromJson(post("f_zddapp_purchase_dnf.do", "id", sup, "pur_id", pur, "order", "1"),
                        PurchaseData.class).getInfo()))));

        StringBuilder r = new StringBuilder("\n===== SMOKE: opened " + ok.size() + "\n");
        for (String s : ok) r.append("  ok ").append(s).append('\n');
        r.append("===== FAILURES ").append(fails.size()).append('\n');
        for (String s : fails) r.append("  FAIL ").append(s).append('\n');
        r.append("===== WARNINGS (toasts / printed exceptions)\n");
        for (String s : warn) r.append("  ").append(s).append('\n');
        r.append("===== null View fields after open\n");
        for (String x : nulls) r.append("  ").append(x).append('\n');
        r.append("===== stand-in routes missing for OkgoUtils URLs\n");
        Routes routes = Routes.all();
        for (Field f : OkgoUtils.class.getFields()) {
            if (f.getType() != String.class || !f.getName().startsWith("U")) continue;
            String url = (String) f.get(null);
            String name = url.substring(OkgoUtils.URL_HEAD.length()).replace("?", "");
            if (!name.isEmpty() && !routes.has(name)) r.append("  ").append(f.getName()).append(" ").append(name).append('\n');
        }
        realErr.println(r);
        java.nio.file.Files.write(java.nio.file.Paths.get("/tmp/smoke-report.txt"), r.toString().getBytes("UTF-8"));
        System.setErr(realErr);
    }
}
