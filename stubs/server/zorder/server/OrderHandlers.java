// Stand-in for the shop's backend (which can't be had): sales orders and the money received on them
// (server-api.md §8). Begun with what ReceivablesActivity sends (a customer's orders, pay records);
// the orders domain adds the rest.
package zorder.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import zorder.server.Routes.Req;
import zorder.server.Store.Company;

public final class OrderHandlers {
    private OrderHandlers() {}

    static void register(Routes r) {
        r.company("f_zddapp_order_list.do", OrderHandlers::orderList);
        r.company("f_zddapp_order_addPayrecord.do", OrderHandlers::addPayrecord);
    }

    /** A row of table "order". Amounts in yuan, kept to cents. */
    public static final class Order {
        public String id, ord_id, cus_id, cus_name, ord_time, create_time, seller = "", logistics = "";
        /** "4" 待出库, "5" 已出库, "7" 已作废. */
        public String ord_statuscode = "4";
        /** A cloud order not approved yet. */
        public boolean unaudited;
        public long seq;
        /** 应收 after the whole-order discount, 减免, and all received on it (when saved and later). */
        public double ord_receivable, reduce, ord_money;

        /** What is still owed; nothing on a voided or unapproved order. */
        public double arrears() {
            return unaudited || "7".equals(ord_statuscode) ? 0 : money(ord_receivable - reduce - ord_money);
        }
    }

    /** A row of table "customer_payment": money received from a customer on orders. */
    public static final class Payment {
        public String id, cus_id, cus_name, pay_type, remark, create_time, seller;
        public final List<String> ord_ids = new ArrayList<>();
        public double money;
    }

    public static List<Order> orders(Company co) {
        return co.table("order");
    }

    /** The order with this number (ord_id), or null. */
    public static Order order(Company co, String ordId) {
        for (Order o : orders(co)) if (o.ord_id.equals(ordId)) return o;
        return null;
    }

    /** Whether an order names this carrier (logistics). */
    public static boolean usesLogistics(Company co, String name) {
        for (Order o : orders(co)) if (o.logistics.equals(name)) return true;
        return false;
    }

    /** An amount rounded to cents. */
    public static double money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** An amount as text with two decimals: 19.8 → "19.80". */
    public static String text(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** "2" all, "1" yes, "0" no. */
    static boolean tri(String filter, boolean yes) {
        return !filter.equals("1") && !filter.equals("0") || yes == filter.equals("1");
    }

    /**
     * Orders, 15 a page. ReceivablesActivity sends cus_id with arrears "1": that customer's orders
     * still owing, and top-level money = the customer's prepaid balance (for paying with 预存款).
     * type_state: "0" all, "1" voided, "2" not shipped, "3" shipped.
     */
    static Object orderList(Req r) {
        String cus = r.s("cus_id"), ts = r.s("type_state");
        String status = ts.equals("1") ? "7" : ts.equals("2") ? "4" : ts.equals("3") ? "5" : "";
        List<Order> rows = new ArrayList<>();
        double sumArrears = 0;
        for (Order o : orders(r.co)) {
            if (o.unaudited || !cus.isEmpty() && !cus.equals(o.cus_id)) continue;
            if (!Store.matches(r.s("condition"), o.ord_id, o.cus_name) || !tri(r.s("arrears"), o.arrears() > 0)) continue;
            if (!status.isEmpty() && !status.equals(o.ord_statuscode)) continue;
            rows.add(o);
            sumArrears += o.arrears();
        }
        rows.sort(Store.order(r.s("order"),
                Comparator.comparingLong((Order o) -> o.seq),
                Comparator.comparing((Order o) -> o.cus_name),
                Comparator.comparingDouble(Order::arrears)));
        List<Object> info = new ArrayList<>();
        for (Order o : Store.page(rows, r.s("page")))
            info.add(Json.obj("id", o.id, "ord_id", o.ord_id, "cus_id", o.cus_id, "cus_name", o.cus_name,
                    "ord_time", o.ord_time, "money", text(o.ord_receivable), "arrears", text(o.arrears()),
                    "ord_statuscode", o.ord_statuscode, "seller", o.seller));
        CustomerHandlers.Customer c = CustomerHandlers.customer(r.co, cus);
        return Json.obj("state", "1", "money", c == null ? 0 : c.money, "rowcount", String.valueOf(rows.size()),
                "sumarrears", text(sumArrears), "info", info);
    }

    /**
     * Money received on one or more orders of a customer (orderList = [{"ord_id":…}]): saveMoney
     * goes to the orders in the order given, each up to what it owes; it may not exceed their
     * arrears. Paid with 预存款 it comes out of the customer's prepaid balance, which must cover it.
     */
    static Object addPayrecord(Req r) {
        double amount;
        List<Order> paid = new ArrayList<>();
        try {
            amount = money(Double.parseDouble(r.s("saveMoney")));
            for (JsonElement e : JsonParser.parseString(r.s("orderList")).getAsJsonArray()) {
                Order o = order(r.co, e.getAsJsonObject().get("ord_id").getAsString());
                if (o == null || o.arrears() <= 0 || paid.contains(o)) return Json.state("0");
                paid.add(o);
            }
        } catch (RuntimeException e) {
            return Json.state("0");
        }
        double owed = 0;
        for (Order o : paid) owed += o.arrears();
        if (paid.isEmpty() || amount <= 0 || amount > money(owed)) return Json.state("0");
        String cusId = paid.get(0).cus_id;
        CustomerHandlers.Customer c = CustomerHandlers.customer(r.co, cusId);
        boolean prepaid = r.s("pay_type").equals("预存款");
        if (prepaid && (c == null || c.money < amount)) return Json.state("0");
        if (prepaid) c.money = money(c.money - amount);
        Payment p = new Payment();
        p.id = r.store.nextId();
        p.cus_id = cusId;
        p.cus_name = c == null ? r.s("cus_name") : c.cus_name;
        p.pay_type = r.s("pay_type");
        p.remark = r.s("remark");
        p.create_time = Store.now();
        p.seller = r.user.emy_code;
        p.money = amount;
        double left = amount;
        for (Order o : paid) {
            double part = Math.min(left, o.arrears());
            o.ord_money = money(o.ord_money + part);
            left = money(left - part);
            p.ord_ids.add(o.ord_id);
        }
        r.co.<Payment>table("customer_payment").add(p);
        return Json.state("1");
    }
}
