package com.galbemex.zorder.customers;

import com.galbemex.zorder.AppTest;

import zorder.server.CustomerHandlers;
import zorder.server.OrderHandlers;
import zorder.server.Store;
import zorder.server.TestServer;

/** What the customer screens' tests share: seeding through the app's requests. */
abstract class CustomerScreens extends AppTest {

    /** Saves a customer of level "1" the way CustomerAddActivity does; returns its id. */
    static String addCustomer(String token, String name, String mobile) {
        return TestServer.post("f_zddapp_customer_save.do", "login_name", token, "id", "", "cus_name", name,
                "cus_district", "", "cus_linkmobile", mobile, "cus_address", "", "cus_type", "1", "remark", "")
                .getAsJsonObject("info").get("id").getAsString();
    }

    /** An order owing `receivable` (orders come from the sales screens; here only its money matters). */
    static OrderHandlers.Order addOrder(String phone, String cusId, String ordId, double receivable) {
        Store st = TestServer.store();
        synchronized (st) {
            Store.Company co = st.userByPhone(phone).co;
            OrderHandlers.Order o = new OrderHandlers.Order();
            o.seq = st.seq();
            o.id = String.valueOf(o.seq);
            o.ord_id = ordId;
            o.cus_id = cusId;
            o.cus_name = CustomerHandlers.customer(co, cusId).cus_name;
            o.ord_time = Store.today();
            o.create_time = Store.now();
            o.ord_receivable = receivable;
            OrderHandlers.orders(co).add(o);
            return o;
        }
    }

    static CustomerHandlers.Customer customer(String phone, String id) {
        return read(phone, co -> CustomerHandlers.customer(co, id));
    }
}
