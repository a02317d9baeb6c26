/*
 * Tests the remote print screen against the test server. Orders are queued for the shop with the
 * push request, and the screen's switch starts or stops this user's pulling of that queue. A print
 * batch runs in a Bluetooth service that the screen starts and the test then runs by hand. The
 * static helpers read the server's store directly, so tests can check the stored queue state as
 * well as the screen. A fake printer, registered by address before each print, collects the text
 * the service sends, and the tests compare it with the expected layout.
 */
package com.galbemex.zorder.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.RemotePrintActivity;
import com.galbemex.zorder.print.RemoteBluetoothLeService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.CompletableFuture;

import zorder.server.OrderHandlers;
import zorder.server.PrintHandlers;
import zorder.server.Store;
import zorder.server.TestServer;

/** The remote print switch, and printing the queued orders in one batch. */
public class RemotePrintTest extends PrintScreens {

    /**
     * Queues one order for remote printing; the server's state "1" is asserted so that a failed
     * push stops the test here, not later at a missing row.
     */
    static void push(Shop s, OrderHandlers.Order o) {
        assertEquals("1", TestServer.post("f_zddapp_remote_push.do", "login_name", s.token, "ord_id", o.ord_id)
                .get("state").getAsString());
    }

    /**
     * True while this user's id is in the company's remote_pull table, that is, while the switch
     * is on for them. The store is read under its own lock so the check does not race server code
     * that updates it.
     */
    static boolean pulling(Shop s) {
        Store st = TestServer.store();
        synchronized (st) {
            Store.User u = st.userByPhone(s.phone);
            return u.co.<String>table("remote_pull").contains(u.id);
        }
    }

    /**
     * The stored print_success of the queued order with this id, or null when no queued order has
     * it; the tests wait for "1" once an order has printed.
     */
    static String printStatus(Shop s, String ordId) {
        return read(s.phone, co -> {
            for (PrintHandlers.RemoteOrder q : co.<PrintHandlers.RemoteOrder>table("remote_print")) if (q.ord_id.equals(ordId)) return q.print_success;
            return null;
        });
    }

    /** The remote print screen with the switch on, once its n queued orders are listed. */
    static RemotePrintActivity queue(Shop s, int n) {
        // The switch is turned on at the server before the screen starts, so the screen opens with
        // the queue already being pulled.
        TestServer.post("f_zddapp_remote_setting.do", "login_name", s.token, "state", "1");
        RemotePrintActivity a = start(RemotePrintActivity.class);
        waitFor(() -> rows(a.<ListView>findViewById(R.id.xListView)).getCount() == n);
        return a;
    }

    /** Runs the remote print service the screen started, as the system would. */
    static ServiceController<RemoteBluetoothLeService> remotePrint() {
        // Robolectric only records a started service's intent. The test waits for that intent,
        // checks that it targets the remote service, and then runs the service itself.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RemoteBluetoothLeService.class.getName(), job.getComponent().getClassName());
        // create and startCommand run onCreate and then onStartCommand with flags 0 and start id
        // 1, which begins the print job.
        return Robolectric.buildService(RemoteBluetoothLeService.class, job).create().startCommand(0, 1);
    }

    /** Switched on, this user sees the queue; switched off, the list empties. */
    @Test
    public void switchRemotePrinting() {
        Shop s = shop("13130001401");
        OrderHandlers.Order o = order(s, "2", "50");
        push(s, o);
        RemotePrintActivity a = start(RemotePrintActivity.class);
        CheckedTextView toggle = a.findViewById(R.id.btn_remote);
        ListView rows = a.findViewById(R.id.xListView);
        // The switch starts off, so the queued order is not listed until it is clicked.
        assertEquals(false, toggle.isChecked());
        click(a, R.id.btn_remote);
        // One click turns the switch on and loads the queue; both the checked state and the row
        // are awaited because the list fills from a server reply.
        waitFor(() -> rows(rows).getCount() == 1 && toggle.isChecked());
        assertTrue(pulling(s));
        assertEquals(o.ord_id, rowText(rows, 0, R.id.tv_ord_id));
        // A pushed order not yet printed shows 等待打印 (waiting to print).
        assertEquals("等待打印", rowText(rows, 0, R.id.tv_tips));

        // A second click turns the switch off, empties the list and removes the user from the pull
        // table.
        click(a, R.id.btn_remote);
        waitFor(() -> !toggle.isChecked() && rows(rows).getCount() == 0);
        assertEquals(false, pulling(s));
    }

    /**
     * Nothing picked is refused; the two picked orders go to the printer in one connection,
     * each laid out by the sales template, and each is reported printed.
     */
    @Test
    public void printQueuedOrdersInOneBatch() {
        Shop s = shop("13130001411");
        OrderHandlers.Order first = order(s, "2", "50"), second = order(s, "5", "0");
        push(s, first);
        push(s, second);
        // The sales template made here lays out both orders on the multi-part paper.
        settings(s.token, MULTI, PRINTER, stencil(s.token, "0", "好运来商行"), "");
        RemotePrintActivity a = queue(s, 2);
        ListView rows = a.findViewById(R.id.xListView);
        // The order pushed last heads the list.
        assertEquals(second.ord_id, rowText(rows, 0, R.id.tv_ord_id));
        // the screen's own 打印 (the rows' check boxes share its id)
        View print = ((ViewGroup) rows.getParent()).getChildAt(3);
        print.performClick();
        // With no row ticked, the screen's print button only shows the toast asking for bills to
        // be chosen.
        waitForToast("请选择要打印的单据");

        // Each row's btn_print ticks that order; both orders are picked.
        row(rows, 0).findViewById(R.id.btn_print).performClick();
        row(rows, 1).findViewById(R.id.btn_print).performClick();
        // The fake printer is registered before the print click so that it catches the service's
        // connection.
        CompletableFuture<String> printer = printer(PRINTER);
        print.performClick();
        ServiceController<RemoteBluetoothLeService> service = remotePrint();
        // printed returns the text of the fake printer's single future, so finding both order
        // numbers in it shows they were sent over one connection.
        String paper = printed(printer);
        waitFor(() -> "1".equals(printStatus(s, first.ord_id)) && "1".equals(printStatus(s, second.ord_id)));
        assertTrue(paper.contains("单号：" + first.ord_id) && paper.contains("单号：" + second.ord_id));
        // Each order's goods rows follow the template's column layout, with the 序 column first.
        assertTrue(paper.contains("│2 │绿茶"));
        waitForToast("远程打印完成");
        // The service stops itself after the batch, but the screen's static dialog stays up until
        // the service is destroyed, as the next lines show.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(RemotePrintActivity.mWeiboDialog.isShowing());
        service.destroy();
        assertEquals(false, RemotePrintActivity.mWeiboDialog.isShowing());
    }

    /**
     * On 80 mm paper: the picked order prints as the other 80 mm receipts do, is reported
     * printed, and the wait ends.
     */
    @Test
    public void printQueuedOrderOnThermalPaper() {
        Shop s = shop("13130001412");
        OrderHandlers.Order o = order(s, "2", "50");
        push(s, o);
        // 80 mm paper with a printer address and no templates.
        settings(s.token, THERMAL, PRINTER, "", "");
        RemotePrintActivity a = queue(s, 1);
        ListView rows = a.findViewById(R.id.xListView);
        row(rows, 0).findViewById(R.id.btn_print).performClick();
        CompletableFuture<String> printer = printer(PRINTER);
        ((ViewGroup) rows.getParent()).getChildAt(3).performClick();
        ServiceController<RemoteBluetoothLeService> service = remotePrint();
        String paper = printed(printer);
        // On 80 mm paper each expected line ends in a newline, so both its exact spacing and where
        // it ends are checked.
        assertTrue(paper.contains("单号：" + o.ord_id + "\n"));
        assertTrue(paper.contains("2.绿茶\n2瓶                           10              20\n"));
        assertTrue(paper.contains("折扣：90  应付：108  减免：1  实付：50\n"));
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertEquals(false, RemotePrintActivity.mWeiboDialog.isShowing());
        // onRefresh reloads the queue, whose row now shows 打印完成 (printed) for the order.
        a.onRefresh();
        waitFor(() -> "打印完成".equals(rowText(rows, 0, R.id.tv_tips)));
    }

    /** Without a printer in the print settings: the batch is refused with a hint and the wait ends. */
    @Test
    public void printQueuedOrderWithoutPrinter() {
        Shop s = shop("13130001413");
        push(s, order(s, "2", "50"));
        // No settings are saved for this shop, so the print settings have no Bluetooth device.
        RemotePrintActivity a = queue(s, 1);
        ListView rows = a.findViewById(R.id.xListView);
        row(rows, 0).findViewById(R.id.btn_print).performClick();
        ((ViewGroup) rows.getParent()).getChildAt(3).performClick();
        // The batch is refused with a hint to set the device in the print settings, and the static
        // dialog is not left showing.
        waitForToast("请在打印设置里设置蓝牙设备");
        assertEquals(false, RemotePrintActivity.mWeiboDialog.isShowing());
    }
}
