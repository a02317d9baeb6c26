// Stand-in for the shop's backend (which can't be had): customers, customer levels and their goods
// prices, prepaid money, and customers who registered online awaiting approval (server-api.md §3).
package zorder.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import zorder.server.Routes.Req;
import zorder.server.Store.Company;

public final class CustomerHandlers {
    private CustomerHandlers() {}

    static void register(Routes r) {
        r.company("f_zddapp_customer_list.do", CustomerHandlers::list);
        r.company("f_zddapp_customer_save.do", CustomerHandlers::save);
        r.company("f_zddapp_customer_edit.do", CustomerHandlers::edit);
        r.company("f_zddapp_customer_top.do", CustomerHandlers::top);
        r.company("f_zddapp_customer_delete.do", CustomerHandlers::delete);
        r.company("f_zddapp_customer_save_money.do", CustomerHandlers::saveMoney);
        r.company("f_zddapp_customer_tag_get.do", CustomerHandlers::levelGet);
        r.company("f_zddapp_customer_tag_list.do", CustomerHandlers::levelList);
        r.company("f_zddapp_customer_tag_save.do", CustomerHandlers::levelSave);
        r.company("f_zddapp_customer_tag_edit.do", CustomerHandlers::levelEdit);
        r.company("f_zddapp_customer_tag_delete.do", CustomerHandlers::levelDelete);
        r.company("f_zddapp_customer_cus_type_list.do", CustomerHandlers::cusTypeList);
        r.company("f_zddapp_cutomer_tag_tree.do", CustomerHandlers::levelTree);
        r.company("f_zddapp_customer_tag_good_list.do", CustomerHandlers::goodsLevelPrices);
        r.company("f_zddapp_unaudited_customer_list.do", CustomerHandlers::cloudList);
        r.company("f_zddapp_unaudited_customer_save.do", CustomerHandlers::cloudSave);
        // Stands in for the online ordering channel (WeChat/PC) through which customers register
        // themselves: corp = the shop's company account, plus the customer's own details.
        r.open("online_customer_register.do", CustomerHandlers::cloudIntake);
    }

    // ---- rows ----

    /** A row of table "customer"; money = prepaid balance (预存款), top = when pinned (0: not pinned). */
    public static final class Customer {
        public String id, cus_name, contact = "", cus_linkmobile = "", cus_address = "", cus_type_id = "1",
                remark = "", last_search = "", create_time;
        public double money;
        public long seq, top;
    }

    /** A row of table "customer_level"; id "1" is the default level, which stays. */
    public static final class Level {
        public String id, name;
    }

    /** A row of table "goods_level_price": a goods' price per base unit for a customer level. */
    public static final class LevelPrice {
        public String goods_id, cus_type_id, goo_price;
    }

    /** A row of table "cloud_customer"; status "0" waits, "1" approved into customer cus_id. */
    public static final class CloudCustomer {
        public String id, cus_name, cus_LinkMan = "", cus_linkmobile = "", cus_address = "", cus_type_id = "1",
                status = "0", cus_id = "";
    }

    public static List<Customer> customers(Company co) {
        return co.table("customer");
    }

    public static Customer customer(Company co, String id) {
        for (Customer c : customers(co)) if (c.id.equals(id)) return c;
        return null;
    }

    /** What the customer owes: the sum of its orders' arrears. */
    public static double arrears(Company co, String cusId) {
        double sum = 0;
        for (OrderHandlers.Order o : OrderHandlers.orders(co)) if (o.cus_id.equals(cusId)) sum += o.arrears();
        return OrderHandlers.money(sum);
    }

    /** The company's levels, the default one (普通, id "1") first; it is there from the start. */
    public static List<Level> levels(Company co) {
        List<Level> l = co.table("customer_level");
        if (l.isEmpty()) {
            Level d = new Level();
            d.id = "1";
            d.name = "普通";
            l.add(d);
        }
        return l;
    }

    public static Level level(Company co, String id) {
        for (Level l : levels(co)) if (l.id.equals(id)) return l;
        return null;
    }

    /** A goods' price for a level ("" when none is set). */
    public static String levelPrice(Company co, String goodsId, String levelId) {
        for (LevelPrice p : co.<LevelPrice>table("goods_level_price"))
            if (p.goods_id.equals(goodsId) && p.cus_type_id.equals(levelId)) return p.goo_price;
        return "";
    }

    public static void setLevelPrice(Company co, String goodsId, String levelId, String price) {
        List<LevelPrice> l = co.table("goods_level_price");
        l.removeIf(p -> p.goods_id.equals(goodsId) && p.cus_type_id.equals(levelId));
        LevelPrice p = new LevelPrice();
        p.goods_id = goodsId;
        p.cus_type_id = levelId;
        p.goo_price = price;
        l.add(p);
    }

    static List<CloudCustomer> waiting(Company co, String condition) {
        List<CloudCustomer> l = new ArrayList<>();
        for (CloudCustomer c : co.<CloudCustomer>table("cloud_customer"))
            if (c.status.equals("0") && Store.matches(condition, c.cus_name, c.cus_LinkMan, c.cus_linkmobile)) l.add(c);
        return l;
    }

    static boolean nameTaken(Company co, String name, Customer self) {
        for (Customer c : customers(co)) if (c != self && c.cus_name.equals(name)) return true;
        return false;
    }

    // ---- customers ----

    /** Pinned customers first (last pinned on top), then by the sort code: time, name, arrears, prepaid. */
    static Object list(Req r) {
        List<Customer> rows = new ArrayList<>();
        double total = 0, totalOwed = 0;
        for (Customer c : customers(r.co)) {
            if (!Store.matches(r.s("condition"), c.cus_name, c.contact, c.cus_linkmobile, c.cus_address)) continue;
            rows.add(c);
            total += c.money;
            totalOwed += arrears(r.co, c.id);
        }
        rows.sort(Comparator.comparingLong((Customer c) -> -c.top).thenComparing(Store.order(r.s("order"),
                Comparator.comparingLong((Customer c) -> c.seq),
                Comparator.comparing((Customer c) -> c.cus_name),
                Comparator.comparingDouble((Customer c) -> arrears(r.co, c.id)),
                Comparator.comparingDouble((Customer c) -> c.money))));
        List<Object> info = new ArrayList<>();
        for (Customer c : Store.page(rows, r.s("page")))
            info.add(Json.obj("id", c.id, "cus_name", c.cus_name, "cus_linkmobile", c.cus_linkmobile,
                    "cus_address", c.cus_address, "cus_type_id", c.cus_type_id, "create_time", c.create_time,
                    "money", OrderHandlers.text(c.money), "qkMoney", arrears(r.co, c.id), "last_search", c.last_search,
                    "rowcount", String.valueOf(rows.size())));
        return Json.obj("state", info.isEmpty() ? "0" : "1", "totalCount", String.valueOf(rows.size()),
                "totalMoney", OrderHandlers.text(total), "totalQkMoney", OrderHandlers.text(totalOwed),
                "icon_count", String.valueOf(waiting(r.co, "").size()), "info", info);
    }

    /** id "" adds; "2" when another customer has the name; cus_district is the contact person. */
    static Object save(Req r) {
        String name = r.s("cus_name").trim();
        Customer c = r.s("id").isEmpty() ? new Customer() : customer(r.co, r.s("id"));
        if (c == null || name.isEmpty() || level(r.co, r.s("cus_type")) == null) return Json.state("0");
        if (nameTaken(r.co, name, c)) return Json.state("2");
        if (c.id == null) {
            c.seq = r.store.seq();
            c.id = String.valueOf(c.seq);
            c.create_time = Store.now();
            customers(r.co).add(c);
        }
        c.cus_name = name;
        c.contact = r.s("cus_district");
        c.cus_linkmobile = r.s("cus_linkmobile");
        c.cus_address = r.s("cus_address");
        c.cus_type_id = r.s("cus_type");
        c.remark = r.s("remark");
        return Json.obj("state", "1", "info", Json.obj("id", c.id));
    }

    static Object edit(Req r) {
        Customer c = customer(r.co, r.s("id"));
        if (c == null) return Json.state("0");
        Level l = level(r.co, c.cus_type_id);
        return Json.obj("state", "1", "info", Json.obj("cus_name", c.cus_name, "cus_LinkMan", c.contact,
                "cus_linkmobile", c.cus_linkmobile, "cus_address", c.cus_address, "remark", c.remark,
                "cus_type", l == null ? "" : l.name, "cus_type_id", c.cus_type_id));
    }

    static Object top(Req r) {
        Customer c = customer(r.co, r.s("id"));
        if (c == null) return Json.state("0");
        c.top = r.store.seq();
        return Json.state("1");
    }

    /** "2" (in use) while the customer has orders. */
    static Object delete(Req r) {
        Customer c = customer(r.co, r.s("id"));
        if (c == null) return Json.state("0");
        for (OrderHandlers.Order o : OrderHandlers.orders(r.co)) if (o.cus_id.equals(c.id)) return Json.state("2");
        customers(r.co).remove(c);
        return Json.state("1");
    }

    /** Adds money (negative: takes it out) to the prepaid balance, which may not go below 0. */
    static Object saveMoney(Req r) {
        Customer c = customer(r.co, r.s("cus_id"));
        double m;
        try {
            m = OrderHandlers.money(Double.parseDouble(r.s("money")));
        } catch (RuntimeException e) {
            return Json.state("0");
        }
        if (c == null || c.money + m < 0) return Json.state("0");
        c.money = OrderHandlers.money(c.money + m);
        return Json.state("1");
    }

    // ---- levels ----

    static Object levelGet(Req r) {
        Level l = level(r.co, r.s("id"));
        return l == null ? Json.state("0") : Json.obj("state", "1", "info", Json.obj("id", l.id, "cus_type", l.name));
    }

    static Object levelList(Req r) {
        List<Object> info = new ArrayList<>();
        for (Level l : levels(r.co)) info.add(Json.obj("id", l.id, "discount", l.name));
        return Json.obj("state", "1", "info", info);
    }

    /** id "" adds; the name comes as discount; "2" when another level has it; the default level stays. */
    static Object levelSave(Req r) {
        String name = r.s("discount").trim();
        Level l = r.s("id").isEmpty() ? new Level() : level(r.co, r.s("id"));
        if (l == null || name.isEmpty() || "1".equals(l.id)) return Json.state("0");
        for (Level o : levels(r.co)) if (o != l && o.name.equals(name)) return Json.state("2");
        if (l.id == null) {
            l.id = r.store.nextId();
            levels(r.co).add(l);
        }
        l.name = name;
        return Json.obj("state", "1", "info", Json.obj("id", l.id));
    }

    static Object levelEdit(Req r) {
        Level l = level(r.co, r.s("id"));
        return l == null ? Json.state("0") : Json.obj("state", "1", "info", Json.obj("discount", l.name));
    }

    /** Refused (with the reason as info) for the default level and for a level customers have. */
    static Object levelDelete(Req r) {
        Level l = level(r.co, r.s("id"));
        if (l == null) return Json.obj("state", "0", "info", "删除失败");
        if (l.id.equals("1")) return Json.obj("state", "0", "info", "默认级别不允许删除");
        for (Customer c : customers(r.co))
            if (c.cus_type_id.equals(l.id)) return Json.obj("state", "0", "info", "该级别已被使用");
        levels(r.co).remove(l);
        r.co.<LevelPrice>table("goods_level_price").removeIf(p -> p.cus_type_id.equals(l.id));
        return Json.state("1");
    }

    static Object cusTypeList(Req r) {
        List<Object> l = new ArrayList<>();
        for (Level v : levels(r.co)) l.add(Json.obj("id", v.id, "cus_type", v.name));
        return Json.obj("state", "1", "cusTypeList", l);
    }

    static Object levelTree(Req r) {
        List<Object> l = new ArrayList<>();
        for (Level v : levels(r.co)) l.add(Json.obj("id", v.id, "goo_type", v.name));
        return Json.obj("state", "1", "info", l);
    }

    /** Every level with this goods' price for it (good_id "": a goods not saved yet, no prices). */
    static Object goodsLevelPrices(Req r) {
        List<Object> l = new ArrayList<>();
        for (Level v : levels(r.co))
            l.add(Json.obj("id", v.id, "discount", v.name, "goo_type", levelPrice(r.co, r.s("good_id"), v.id)));
        return Json.obj("state", "1", "info", l);
    }

    // ---- customers registered online ----

    static Object cloudList(Req r) {
        List<Object> info = new ArrayList<>();
        for (CloudCustomer c : waiting(r.co, r.s("condition")))
            info.add(Json.obj("id", c.id, "cus_name", c.cus_name, "cus_LinkMan", c.cus_LinkMan,
                    "cus_linkmobile", c.cus_linkmobile, "cus_address", c.cus_address, "cus_type_id", c.cus_type_id));
        return Json.obj("state", "1", "info", info);
    }

    /**
     * Approves a waiting online customer: linked to the existing customer contact_man, or made a
     * new customer from the details sent ("2" when that name is taken).
     */
    static Object cloudSave(Req r) {
        CloudCustomer cc = null;
        for (CloudCustomer c : r.co.<CloudCustomer>table("cloud_customer"))
            if (c.id.equals(r.s("cus_id")) && c.status.equals("0")) cc = c;
        String name = r.s("cus_name").trim();
        if (cc == null || name.isEmpty()) return Json.state("0");
        Customer c;
        if (!r.s("contact_man").isEmpty()) {
            c = customer(r.co, r.s("contact_man"));
            if (c == null) return Json.state("0");
        } else {
            if (nameTaken(r.co, name, null)) return Json.state("2");
            c = new Customer();
            c.seq = r.store.seq();
            c.id = String.valueOf(c.seq);
            c.create_time = Store.now();
            c.cus_name = name;
            c.contact = r.s("cus_linkMan");
            c.cus_linkmobile = r.s("cus_linkmobile");
            c.cus_address = r.s("cus_address");
            c.cus_type_id = level(r.co, r.s("cus_type_id")) == null ? "1" : r.s("cus_type_id");
            c.remark = r.s("remark");
            customers(r.co).add(c);
        }
        cc.status = "1";
        cc.cus_id = c.id;
        return Json.state("1");
    }

    /** A customer registering through the online channel; it waits for the shop's approval. */
    static Object cloudIntake(Req r) {
        Company co = r.store.companyByAccount(r.s("corp"));
        if (co == null || r.s("cus_name").trim().isEmpty()) return Json.state("0");
        CloudCustomer cc = new CloudCustomer();
        cc.id = r.store.nextId();
        cc.cus_name = r.s("cus_name").trim();
        cc.cus_LinkMan = r.s("cus_LinkMan");
        cc.cus_linkmobile = r.s("cus_linkmobile");
        cc.cus_address = r.s("cus_address");
        co.<CloudCustomer>table("cloud_customer").add(cc);
        return Json.obj("state", "1", "info", Json.obj("id", cc.id));
    }
}
