/*
 * Exercises the screens of a single saved order. sample seeds a known order through the server's
 * save route, and detail opens OrderDetailActivity on it and waits for the summary to load. The
 * tests check the summary fields and the lines screen, and copy the order back into the customer's
 * draft. They also share the order to WeChat and queue it for remote printing. Amounts come from
 * one worked order: 3 瓶 sold and 1 瓶 returned at 10.
 */
package com.galbemex.zorder.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CommodityActivity;
import com.galbemex.zorder.activity.CreateActivity;
import com.galbemex.zorder.activity.OrderDetailActivity;
import com.galbemex.zorder.activity.OrderDetailedActivity;
import com.galbemex.zorder.activity.OrderListActivity;
import com.galbemex.zorder.module.CustomerListData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cc.xiaobaicz.view.DrawableCheckedTextView;
import zorder.server.OrderHandlers;
import zorder.server.Store;
import zorder.server.TestServer;

/** One order: its summary, lines, copy, WeChat share and remote print. */
public class OrderDetailTest extends OrderScreens {

    /** An order of 张三: 3 瓶 at 10 less 90% and 2 off, 10 received, shipped by 顺路物流; 2 瓶 returned. */
    static OrderHandlers.Order sample(Shop s) {
        // Sales of 30 and a return of 10 give the order a total of 20.
        draftLine(s, s.goods, "瓶", "10", "3");
        draftLine(s, s.goods, "瓶", "10", "-1");
        // The 90 discount makes 18, the 2 reduction makes 16, and 10 received leaves 6 owed.
        TestServer.post("f_zddapp_order_save.do", "login_name", s.token, "id", "", "cus_id", s.cus, "outStock", "1",
                "ord_paystatus", "0", "pay_type", "现金", "ord_discount", "90", "reduce", "2", "ord_money", "10",
                "ord_time", Store.today(), "remark", "放门口", "logistics", "顺路物流", "cus_address", "北街1号", "negativeStock", "0");
        // The shop has only this order, so its first entry is the one just saved.
        return read(s.phone, co -> OrderHandlers.orders(co).get(0));
    }

    /**
     * Opens the order by both its id and ord_id, and returns only once the summary total is shown.
     */
    static OrderDetailActivity detail(OrderHandlers.Order o) {
        Intent i = new Intent(context(), OrderDetailActivity.class).putExtra("id", o.id).putExtra("ord_id", o.ord_id);
        OrderDetailActivity a = start(OrderDetailActivity.class, i);
        waitFor(() -> !text(a, R.id.tv_summ).isEmpty());
        return a;
    }

    /** A row of the order list opens the order's summary: amounts, credit, delivery, carrier, address, note. */
    @Test
    public void openOrderSummary() {
        Shop s = shop("19000000941");
        OrderHandlers.Order o = sample(s);
        OrderListActivity list = start(OrderListActivity.class);
        waitRows(list, R.id.xListView, 1);
        tapRow(list, R.id.xListView, 0);
        OrderDetailActivity a = startNext(list, OrderDetailActivity.class);
        waitFor(() -> !text(a, R.id.tv_summ).isEmpty());
        // These amounts follow from sample: 20 total, 18 after discount, 2 reduced, 10 received, 6
        // owed. The customer's overall debt is also 6, since this is their only order.
        assertEquals(Arrays.asList("20.00", "90", "18.00", "2.00", "10.00", "6.00", "6.00", "顺路物流", "北街1号", "放门口"),
                Arrays.asList(text(a, R.id.tv_summ), text(a, R.id.tv_discount), text(a, R.id.tv_ys), text(a, R.id.tv_jm),
                        text(a, R.id.tv_sk), text(a, R.id.tv_qk), text(a, R.id.tv_qk_sum), text(a, R.id.tv_logistics),
                        text(a, R.id.tv_dz), text(a, R.id.tv_bz)));
        // Both check marks are set because part of the order is owed and it was saved with
        // outStock 1.
        assertTrue(((DrawableCheckedTextView) a.findViewById(R.id.ctv_qk)).isChecked());
        assertTrue(((DrawableCheckedTextView) a.findViewById(R.id.ctv_sh)).isChecked());
    }

    /** 明细 opens the order's lines (type 1) with sales, returns and total, sortable by name. */
    @Test
    public void openOrderLines() {
        Shop s = shop("19000000951");
        OrderHandlers.Order o = sample(s);
        click(detail(o), R.id.btn_detail);
        OrderDetailedActivity a = startNext(detail(o), OrderDetailedActivity.class);
        waitFor(() -> text(a, R.id.tv_name).equals("张三"));
        // 30 of sales less 10 of returns gives the 20 total.
        assertEquals(Arrays.asList("销售：1", "¥30", "退货：1", "¥10", "¥20"), Arrays.asList(text(a, R.id.tv_sales),
                text(a, R.id.tv_sales_money), text(a, R.id.tv_goods_rejected), text(a, R.id.tv_goods_rejected_money),
                text(a, R.id.tv_all_money)));
        click(a, R.id.btn_number);
        // Pressing the quantity button puts the 3瓶 line first.
        waitFor(() -> rowText(a, R.id.xListview, 0, R.id.tv_number).equals("3瓶"));
    }

    /**
     * 抄单, confirmed, copies the lines into the customer's draft and opens it; the draft
     * screen then adds goods for that customer.
     */
    @Test
    public void copyOrderIntoDraft() {
        Shop s = shop("19000000961");
        OrderHandlers.Order o = sample(s);
        Intent i = new Intent(context(), OrderDetailedActivity.class).putExtra("id", o.id).putExtra("type", 1);
        OrderDetailedActivity a = start(OrderDetailedActivity.class, i);
        click(a, R.id.btn_cd);
        confirm();
        CreateActivity draft = startNext(a, CreateActivity.class);
        // The copied sale and return again total 20.
        waitFor(() -> text(draft, R.id.tv_all_money).equals("¥20.00"));
        assertEquals(2, draft(s).size());
        click(draft, R.id.btn_select);
        Intent pick = started(draft, CommodityActivity.class);
        // The goods picker receives the customer object and the level id, so prices follow that
        // customer.
        assertEquals(Arrays.asList(s.cus, "1"), Arrays.asList(((CustomerListData.InfoBean) pick.getSerializableExtra("Customer")).getCus_id(),
                pick.getStringExtra("cus_type_id")));
    }

    /** 分享 to a WeChat chat hands the order's link to WeChat (WRKShareUtil over the SDK stand-in). */
    @Test
    public void shareOrderToWeChat() {
        Shop s = shop("19000001021");
        OrderHandlers.Order o = sample(s);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Registers a package named as WeChat, so the share path finds it installed.
        shadowOf(context().getPackageManager()).installPackage(wx);
        OrderDetailActivity a = detail(o);
        click(a, R.id.btn_share);
        clickInDialog(R.id.tv_wx_friend);
        // The share is checked on the intent handed to the system, not on any reply.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Arrays.asList(Intent.ACTION_SEND, "com.tencent.mm", 0), Arrays.asList(sent.getAction(), sent.getPackage(),
                sent.getIntExtra("scene", -1)));
        // The shared text ends with the order's ord_id as a query parameter.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("&ord_id=" + o.ord_id));
    }

    /** 远程打印 in the menu queues the order once; again it says it was sent. */
    @Test
    public void queueForRemotePrinting() {
        Shop s = shop("19000001031");
        OrderDetailActivity a = detail(sample(s));
        // The same menu item is used twice: the first press queues the order, the second must
        // report it as already sent.
        for (String toast : new String[] {"发送成功", "该单据已发送过远程打印"}) {
            click(a, R.id.btn_right);
            // The menu is a PopupWindow, so it is taken from the application's latest popup, not
            // from a dialog.
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((ListView) menu.getContentView().findViewById(R.id.listView)).performItemClick(null, 0, 0);
            waitForToast(toast);
        }
    }
}
