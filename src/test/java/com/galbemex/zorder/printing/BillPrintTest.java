package com.galbemex.zorder.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CreateCommodityEndActivity;
import com.galbemex.zorder.activity.OrderDetailActivity;
import com.galbemex.zorder.activity.PurchaseInfoActivity;
import com.galbemex.zorder.activity.PurchaseModityActivity;
import com.galbemex.zorder.activity.PurchaseModityEndActivity;
import com.galbemex.zorder.module.CustomerListData;
import com.galbemex.zorder.module.SupplierListData;
import com.galbemex.zorder.print.BluetoothLeService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;

import zorder.server.OrderHandlers;
import zorder.server.Store;
import zorder.server.TestServer;

/** The print steps at a sales checkout, of a saved order and of a purchase receipt: a bill's data from the stand-in, laid out, written to the printer. */
public class BillPrintTest extends PrintScreens {

    /** Runs the template print service the screen started, as the system would; returns what the printer got. */
    static String templatePrint(CompletableFuture<String> printer) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BluetoothLeService.class.getName(), job.getComponent().getClassName());
        Robolectric.buildService(BluetoothLeService.class, job).create().startCommand(0, 1);
        return printed(printer);
    }

    /**
     * Without a printer the order is not printed; on 80 mm paper the receipt carries the
     * header and footer text, the lines and the order's money (discount 90 → 应付 108, 减免 1, 50
     * received, 57 owed by the order and by the customer).
     */
    @Test
    public void printOrderOnThermalPaper() {
        Shop s = shop("13130001011");
        OrderHandlers.Order o = order(s, "2", "50");
        OrderDetailActivity a = start(OrderDetailActivity.class,
                new Intent(context(), OrderDetailActivity.class).putExtra("id", o.id).putExtra("ord_id", o.ord_id));
        click(a, R.id.btn_print);
        waitForToast("请在打印设置里设置蓝牙设备");

        settings(s.token, THERMAL, PRINTER, "", "");
        CompletableFuture<String> printer = printer(PRINTER);
        click(a, R.id.btn_print);
        String paper = printed(printer);
        waitForToast("打印完成");
        assertTrue(paper.startsWith("\u001b@"));
        assertTrue(paper.contains("好运来商行\n"));
        assertTrue(paper.contains("单号：" + o.ord_id + "\n日期：2024-05-06\n客户：李四\n电话：13700000000\n地址：东街2号\n"));
        assertTrue(paper.contains("1.绿茶\n1箱                          100             100\n"));
        assertTrue(paper.contains("2.绿茶\n2瓶                           10              20\n"));
        assertTrue(paper.contains("合计 3                                       120\n"));
        assertTrue(paper.contains("折扣：90  应付：108  减免：1  实付：50\n本次欠款：57  总欠款：57  付款方式：现金\n备注：早送\n"));
        assertTrue(paper.contains("谢谢惠顾\n"));
    }

    /** A header too long for one double-size line on 80 mm paper is broken at half the line. */
    @Test
    public void printLongHeaderOnThermalPaper() {
        Shop s = shop("13130001012");
        OrderHandlers.Order o = order(s, "2", "50");
        TestServer.post("f_zddapp_print_templet_set.do", "login_name", s.token, "width", THERMAL,
                "header", "好运来商行欢迎您光临本店批发零售", "footert", "", "blueToothName", "打印机", "isPay", "1",
                "blueToothAddress", PRINTER, "sale_stencil_id", "", "sale_stencil_name", "", "stock_stencil_id", "", "stock_stencil_name", "");
        OrderDetailActivity a = start(OrderDetailActivity.class,
                new Intent(context(), OrderDetailActivity.class).putExtra("id", o.id).putExtra("ord_id", o.ord_id));
        CompletableFuture<String> printer = printer(PRINTER);
        click(a, R.id.btn_print);
        String paper = printed(printer);
        assertTrue(paper.contains("\u001d!\u0011好运来商行欢迎您光临本店\n"));
        assertTrue(paper.contains(" 批发零售\n"));
    }

    /** Printing at checkout saves the order first, then prints it by the sales template. */
    @Test
    public void printOrderAtCheckout() {
        Shop s = shop("13130000911");
        settings(s.token, MULTI, PRINTER, stencil(s.token, "0", "好运来商行"), "");
        draftLine(s, "箱", "100", "1");
        CustomerListData.InfoBean customer = new CustomerListData.InfoBean();
        customer.setId(s.cus);
        customer.setCus_id(s.cus);
        customer.setCus_name("李四");
        customer.setCus_type_id("1");
        CreateCommodityEndActivity a = start(CreateCommodityEndActivity.class,
                new Intent(context(), CreateCommodityEndActivity.class).putExtra("infoBean", customer));
        waitFor(() -> !text(a, R.id.tv_summ).isEmpty());
        CompletableFuture<String> printer = printer(PRINTER);
        click(a, R.id.btn_print);
        String paper = templatePrint(printer);
        Store st = TestServer.store();
        String ordId;
        synchronized (st) {
            assertEquals(1, OrderHandlers.orders(st.userByPhone(s.phone).co).size());
            ordId = OrderHandlers.orders(st.userByPhone(s.phone).co).get(0).ord_id;
        }
        assertTrue(paper.contains("单号：" + ordId));
        assertTrue(paper.contains("│1 │绿茶                            │            │1     │箱  │100     │100       │                │"));
        assertTrue(paper.contains("实付：100  本次欠款：0"));
    }

    /**
     * A purchase receipt prints on 80 mm paper (its own data and layout), and by the stock
     * template on multi-part paper: 3 箱 at 60, 100 paid, 80 owed.
     */
    @Test
    public void printPurchaseReceipt() {
        Shop s = shop("13130001151");
        String bill = purchase(s, "3", "100");
        settings(s.token, THERMAL, PRINTER, "", "");
        Intent open = new Intent(context(), PurchaseInfoActivity.class).putExtra("id", bill);
        PurchaseInfoActivity a = start(PurchaseInfoActivity.class, open);
        waitFor(() -> !text(a, R.id.tv_rq).isEmpty());
        CompletableFuture<String> printer = printer(PRINTER);
        click(a, R.id.btn_print);
        String paper = printed(printer);
        assertTrue(paper.contains("入库单\n单号：" + bill));
        assertTrue(paper.contains("供应商：茶园\n"));
        assertTrue(paper.contains("1.绿茶\n3箱                           60             180\n"));
        assertTrue(paper.contains("应付：180  实付：100  本次欠款：80  累计欠款：80\n付款方式：转账\n备注：月结\n"));

        settings(s.token, MULTI, PRINTER, "", stencil(s.token, "1", "好运来商行"));
        Activity again = start(PurchaseInfoActivity.class, open);
        waitFor(() -> !text(again, R.id.tv_rq).isEmpty());
        printer = printer(PRINTER);
        click(again, R.id.btn_print);
        paper = templatePrint(printer);
        assertTrue(paper.contains("入库单"));
        assertTrue(paper.contains("供应商：茶园\n电话：13600000000  地址：南山1号\n"));
        assertTrue(paper.contains("│1 │绿茶                            │1箱*12瓶    │3     │箱  │60      │180       │新货            │"));
        assertTrue(paper.contains("实付：100  本次欠款：80  付款方式：转账  备注：月结"));
    }

    /** 打印 at the modify checkout, then 完成: the bill is settled again (150 paid) and printed on 80 mm paper. */
    @Test
    public void printModifiedPurchaseOnThermalPaper() {
        Shop s = shop("13130001511");
        String bill = purchase(s, "3", "100");
        settings(s.token, THERMAL, PRINTER, "", "");
        SupplierListData.InfoBean supplier = new SupplierListData.InfoBean();
        supplier.setId(s.sup);
        supplier.setSup_name("茶园");
        PurchaseModityActivity m = start(PurchaseModityActivity.class, new Intent(context(), PurchaseModityActivity.class)
                .putExtra("result", supplier).putExtra("pur_id", bill));
        waitRows(m, R.id.xListview, 1);
        click(m, R.id.btn_right);
        PurchaseModityEndActivity e = startNext(m, PurchaseModityEndActivity.class);
        type(e, R.id.et_sf, "150");
        CompletableFuture<String> printer = printer(PRINTER);
        click(e, R.id.btn_print);
        click(e, R.id.btn_finish);
        String paper = printed(printer);
        assertTrue(paper.contains("入库单\n单号：" + bill));
        assertTrue(paper.contains("1.绿茶\n3箱                           60             180\n"));
        assertTrue(paper.contains("应付：180  实付：150  本次欠款：30  累计欠款：30\n"));
    }
}
