/*
 * Drives the print settings screen against the test server. Each test logs in a new company, seeds
 * stored settings or templates through server helpers, then clicks, types and sends Bluetooth
 * broadcasts to the screen, and checks both the views and what the server stored. Bluetooth is
 * faked through the Robolectric shadow adapter: tests set its enabled, bonded and discovering
 * state before opening the screen and read it back after clicks. Every test opens the screen
 * through openSettings, which waits for the loaded settings to hide one of the two paper-dependent
 * rows before any assertion runs.
 */
package com.galbemex.zorder.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.PrintActivity;
import com.galbemex.zorder.activity.PrintStencilListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.Collections;

import zorder.server.PrintHandlers;

/** The printer, the paper, the 80 mm header/footer and the templates of the print settings. */
public class PrintSettingsTest extends PrintScreens {

    /**
     * Starts the screen and blocks until its settings have loaded; asserting earlier would read
     * the layout's default visibilities rather than those set by the stored paper size.
     */
    static PrintActivity openSettings() {
        PrintActivity a = start(PrintActivity.class);
        // the loaded settings decide which rows show (a fresh company has no paper size: templates)
        waitFor(() -> a.findViewById(R.id.ll_80_header).getVisibility() == View.GONE
                || a.findViewById(R.id.ll_sale_stencil).getVisibility() == View.GONE);
        return a;
    }

    /** Once the settings are closed, Bluetooth switched on opens no printer dialog. */
    @Test
    public void closedSettingsIgnoreBluetoothOn() {
        loginNewCompany("13130001421");
        // setup() takes the activity through create, start and resume, so any receiver it
        // registers while visible is in place before teardown.
        ActivityController<PrintActivity> c = Robolectric.buildActivity(PrintActivity.class).setup();
        settle();
        // Pause, stop and destroy run in order, so the screen goes through its full teardown; the
        // broadcast that follows can only reach a receiver still registered after it.
        c.pause().stop().destroy();
        // Sent through the application context because the activity is gone; a dialog here would
        // mean the destroyed screen still reacted to Bluetooth turning on.
        context().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        settle();
        assertNull(dialog());
    }

    /** Bluetooth off → switched on → the dialog lists the bonded printer, a scan finds another, which is picked. */
    @Test
    public void pickBluetoothPrinter() {
        loginNewCompany("13130001341");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter sa = shadowOf(adapter);
        // Starting with the adapter off makes the title click take the enable path instead of
        // going straight to the device dialog.
        sa.setEnabled(false);
        sa.setBondedDevices(Collections.singleton(device(PRINTER, "柜台打印机", BluetoothDevice.BOND_BONDED)));
        PrintActivity a = openSettings();
        // With Bluetooth off, the click switches the adapter on but opens nothing yet; the dialog
        // waits for the state-change broadcast sent below.
        click(a, R.id.et_bluetooth_title);
        assertEquals(true, adapter.isEnabled());
        assertNull(dialog());
        // Robolectric does not broadcast adapter state changes by itself, so the test delivers the
        // STATE_ON the screen is waiting for.
        a.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        waitFor(() -> dialog() != null);
        Dialog d = dialog();
        ListView paired = d.findViewById(R.id.listView_pair), found = d.findViewById(R.id.listView_new);
        // The bonded device set above fills the paired list, which shows it by name.
        assertEquals("柜台打印机", rowText(paired, 0, R.id.tv_name));

        // The dialog's button starts a discovery, which the shadow adapter then reports as
        // running.
        d.findViewById(R.id.tv_ensure).performClick();
        assertEquals(true, adapter.isDiscovering());
        BluetoothDevice other = device("66:77:88:99:AA:BB", "仓库打印机", BluetoothDevice.BOND_NONE);
        a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
        // The bonded printer is also reported as found, yet only the unbonded device ends up in
        // the new-devices list, so bonded printers are kept out of it.
        a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE,
                adapter.getRemoteDevice(PRINTER)));
        a.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        waitFor(() -> rows(found).getCount() == 1);
        // Once discovery finishes, the button label returns to 扫描 (scan), ready for another
        // search.
        assertEquals("扫描", ((TextView) d.findViewById(R.id.tv_ensure)).getText().toString());
        assertEquals("66:77:88:99:AA:BB", rowText(found, 0, R.id.tv_address));

        // Picking the found row closes the dialog and writes that device's name and address into
        // the screen.
        found.performItemClick(null, 0, 0);
        assertEquals(false, d.isShowing());
        assertEquals("仓库打印机", text(a, R.id.tv_bluetooth));
        assertEquals("66:77:88:99:AA:BB", text(a, R.id.tv_macaddress));

        // With Bluetooth reported as unsupported, the same title click ends in a toast instead of
        // a dialog.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        click(a, R.id.et_bluetooth_title);
        waitForToast("设备不支持蓝牙");
    }

    /** A scan already running when the dialog opens lists each printer it finds once. */
    @Test
    public void scanRunningListsPrinterOnce() {
        loginNewCompany("13130001342");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        PrintActivity a = openSettings();
        // Discovery is already running before the dialog opens, so the running scan and the
        // dialog's own handling could both add to the list; one found device must still make
        // exactly one row.
        adapter.startDiscovery();
        click(a, R.id.et_bluetooth_title);
        ListView found = dialog().findViewById(R.id.listView_new);
        a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE,
                device("66:77:88:99:AA:BB", "仓库打印机", BluetoothDevice.BOND_NONE)));
        settle();
        assertEquals(1, rows(found).getCount());
    }

    /** A paper size is needed; 80 mm shows its header and footer text, which are saved with the printer. */
    @Test
    public void choosePaperAndThermalHeaderFooter() {
        String phone = "13130001351";
        // Stored settings with a printer address but an empty paper size and no templates.
        settings(loginNewCompany(phone), "", PRINTER, "", "");
        PrintActivity a = openSettings();
        assertEquals("打印机", text(a, R.id.tv_bluetooth));
        // Saving before a paper size is chosen is refused with a toast asking for one.
        click(a, R.id.btn_right);
        waitForToast("请选择纸张尺寸");

        click(a, R.id.tv_width);
        ListView sizes = dialog().findViewById(R.id.listView);
        // Item 1 of the size list is the multi-part paper; item 0, clicked next, is the 80 mm
        // paper, as the width label then shows.
        assertEquals(MULTI, sizes.getAdapter().getItem(1));
        sizes.performItemClick(null, 0, 0);
        assertEquals(THERMAL, text(a, R.id.tv_width));
        // Choosing 80 mm shows the header and footer rows and hides the sales template row.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_80_header).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_sale_stencil).getVisibility());
        type(a, R.id.et_80_header_name, "平安商行");
        type(a, R.id.et_80_footer_name, "欢迎再来");
        click(a, R.id.btn_right);
        waitForToast("保存成功");
        // A successful save also closes the screen.
        assertEquals(true, a.isFinishing());
        PrintHandlers.Settings s = stored(phone);
        assertEquals(THERMAL, s.width);
        assertEquals("平安商行", s.header);
        // The footer text is stored in the field named footert.
        assertEquals("欢迎再来", s.footert);
        assertEquals(PRINTER, s.blueToothAddress);

        // Reopening loads the stored settings back: the header text returns, and with 80 mm paper
        // the stock template row stays hidden as well.
        PrintActivity again = openSettings();
        assertEquals("平安商行", text(again, R.id.et_80_header_name));
        assertEquals(View.GONE, again.findViewById(R.id.ll_stock_stencil).getVisibility());
    }

    /** On multi-part paper the sales and the stock template are picked from their lists and saved. */
    @Test
    public void chooseSalesAndStockTemplates() {
        String phone = "13130001361";
        String token = loginNewCompany(phone);
        // Type 0 makes sales templates and type 1 makes stock templates. The two sales templates
        // are named 销售模版1 and 销售模版2 in creation order, and the stock template is named 入库模版1, as
        // asserted below.
        String sale1 = stencil(token, "0", "甲店"), sale2 = stencil(token, "0", "乙店"), stock = stencil(token, "1", "甲店");
        // Multi-part paper, with sale1 already chosen as the sales template and no stock template.
        settings(token, MULTI, PRINTER, sale1, "");
        PrintActivity a = openSettings();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_sale_stencil).getVisibility());

        click(a, R.id.ll_sale_stencil);
        // The template list is opened with the id of the current choice, here sale1.
        Intent pick = nextStarted(a);
        assertEquals(sale1, pick.getStringExtra("stencil_id"));
        PrintStencilListActivity list = start(PrintStencilListActivity.class, pick);
        ListView rows = list.findViewById(R.id.xlistView);
        waitFor(() -> rows(rows).getCount() == 2);
        assertEquals("销售模版2", rowText(rows, 1, R.id.tv_name));
        // Tapping the check area of row 1 chooses 销售模版2 and closes the list at once.
        content(row(rows, 1)).findViewById(R.id.rl_check).performClick();
        assertEquals(true, list.isFinishing());
        // answer hands the list's result to the settings screen as the reply to the pick intent,
        // which fills in the chosen name.
        answer(a, pick, list);
        assertEquals("销售模版2", text(a, R.id.tv_sale_stencil_name));

        click(a, R.id.ll_stock_stencil);
        pick = nextStarted(a);
        list = start(PrintStencilListActivity.class, pick);
        ListView stockRows = list.findViewById(R.id.xlistView);
        waitFor(() -> rows(stockRows).getCount() == 1);
        // The same list screen, opened from the stock row, titles itself for stock templates and
        // shows only the one stock template.
        assertEquals("入库模版", text(list, R.id.tv_title));
        content(row(stockRows, 0)).findViewById(R.id.rl_check).performClick();
        answer(a, pick, list);
        assertEquals("入库模版1", text(a, R.id.tv_stock_stencil_name));

        click(a, R.id.btn_right);
        waitForToast("保存成功");
        PrintHandlers.Settings s = stored(phone);
        // The save stores the chosen sales template's id and name, and the stock template's id.
        assertEquals(sale2, s.sale_stencil_id);
        assertEquals("销售模版2", s.sale_stencil_name);
        assertEquals(stock, s.stock_stencil_id);
        assertEquals(MULTI, s.width);
    }
}
