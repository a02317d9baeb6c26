/*
 * Checks the salesman report (type 2) and the per-salesman screen it opens. That screen lists the
 * man's orders, or the goods he sold after 按商品 is picked in the drawer. Some tests log in as the
 * salesman 小王 to add orders under his name. They then find his row by its text, because his place
 * in the report depends on the totals. Paging is checked in both modes by loading page 2 and then
 * sorting or applying, which must bring the list back to 15 rows.
 */
package com.galbemex.zorder.statistics;

import static org.junit.Assert.assertEquals;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.OrderDetailedActivity;
import com.galbemex.zorder.activity.SalesmanStatisticsActivity;
import com.galbemex.zorder.activity.ToStatisticsActivity;

import org.junit.Test;

import java.time.LocalDate;

import zorder.server.TestServer;

/** The salesman report, one salesman's orders (and one order), then his goods. */
public class SalesmanReportTest extends StatisticsScreens {

    @Test
    public void salesmanByOrderAndByGoods() {
        seed("11200001311");
        ToStatisticsActivity a = report(2);
        // Only two orders count for today, since the voided one and the one from ten days ago are
        // left out; 120 + 25 = 145.
        assertEquals("订单总量：2 销售总额：145.00", text(a, R.id.tv_all_count2) + " " + text(a, R.id.tv_all_count3));
        assertEquals("测试商店11200001311 订单量：1 销售额：120.00", row(a, R.id.xListView, 0));
        // 小王's order is 1 可乐 at 10 plus 5 雪碧 at 3, which makes 25.
        assertEquals("小王 订单量：1 销售额：25.00", row(a, R.id.xListView, 1));

        SalesmanStatisticsActivity man = tapRow(a, R.id.xListView, 1, SalesmanStatisticsActivity.class);
        waitFor(() -> text(man, R.id.tv_all_order).equals("合计订单:1"));
        assertEquals("总金额:25.00", text(man, R.id.tv_all_money));
        assertEquals("李四 " + ordId(orders[1]) + " 金额:25.00", rowText(man, R.id.mListView, 0, R.id.tv_title) + " "
                + rowText(man, R.id.mListView, 0, R.id.tv_order) + " " + rowText(man, R.id.mListView, 0, R.id.tv_money));
        OrderDetailedActivity order = tapRow(man, R.id.mListView, 0, OrderDetailedActivity.class);
        waitFor(() -> text(order, R.id.tv_name).equals("李四"));

        openDrawer(man);
        click(man, R.id.rb_choice_commodity);
        click(man, R.id.btn_ok);
        // The goods-mode profit is 可乐 10 − 6 = 4 plus 雪碧 15 − 10 = 5, which gives 9.
        waitFor(() -> text(man, R.id.tv_all_profit).equals("毛利:9.00"));
        // In goods mode the 合计订单 label carries the units sold, 1 + 5 = 6, while the money stays at
        // 25.
        assertEquals("合计订单:6 总金额:25.00", text(man, R.id.tv_all_order) + " " + text(man, R.id.tv_all_money));
        assertEquals("雪碧 5 15.00 5.00", rowText(man, R.id.mListView, 0, R.id.tv_name) + " "
                + rowText(man, R.id.mListView, 0, R.id.tv_all_count) + " " + rowText(man, R.id.mListView, 0, R.id.tv_all_price)
                + " " + rowText(man, R.id.mListView, 0, R.id.tv_all_profit));
    }

    /**
     * With more than a page, the sorts and OK reload page 1 (not page 2 again), and with 按商品 the
     * pull-up and the sorts page (by the goods shown) and sort the goods, not the orders.
     */
    @Test
    public void salesmanPagingInBothModes() {
        seed("11200001312");
        String manToken = TestServer.login(SALESMAN + "1312", "abc123");
        // Fifteen more one-line orders, each of a new goods, give 小王 16 orders and 17 distinct
        // goods.
        for (int i = 0; i < 15; i++) {
            line(manToken, li, goods("饮料" + i, "2", "6910" + i), "瓶", "10", "1");
            order(manToken, li, "0", LocalDate.now());
        }
        ToStatisticsActivity a = report(2);
        // His row may come first or second, so it is chosen by its name.
        SalesmanStatisticsActivity man = tapRow(a, R.id.xListView, row(a, R.id.xListView, 0).startsWith("小王") ? 0 : 1,
                SalesmanStatisticsActivity.class);
        waitFor(() -> text(man, R.id.tv_all_order).equals("合计订单:16"));
        man.onLoadMore();
        waitRows(man, R.id.mListView, 16);
        click(man, R.id.btn_title);
        // A first page holds 15 rows, so 15 after the sort means page 1 was reloaded rather than
        // the 16 being kept.
        assertEquals(15, rows(man, R.id.mListView).getCount());
        man.onLoadMore();
        waitRows(man, R.id.mListView, 16);
        click(man, R.id.btn_ok);
        assertEquals(15, rows(man, R.id.mListView).getCount());
        man.onLoadMore();
        waitRows(man, R.id.mListView, 16);

        openDrawer(man);
        click(man, R.id.rb_choice_commodity);
        click(man, R.id.btn_ok);
        // The units sold are now 1 + 5 + 15 = 21.
        waitFor(() -> text(man, R.id.tv_all_order).equals("合计订单:21"));
        man.onLoadMore();
        waitRows(man, R.id.mListView, 17);
        click(man, R.id.btn_count);
        // Sorting by count puts 雪碧 with 5 units ahead of every goods sold once.
        assertEquals(15, rows(man, R.id.mListView).getCount());
        assertEquals("雪碧 5", rowText(man, R.id.mListView, 0, R.id.tv_name) + " "
                + rowText(man, R.id.mListView, 0, R.id.tv_all_count));
    }

    /** A pull-down refresh keeps the sort picked. */
    @Test
    public void refreshKeepsTheSort() {
        seed("11200001313");
        String manToken = TestServer.login(SALESMAN + "1313", "abc123");
        line(manToken, zhang, cola, "瓶", "10", "1");
        order(manToken, zhang, "0", LocalDate.now());
        ToStatisticsActivity a = report(2);
        SalesmanStatisticsActivity man = tapRow(a, R.id.xListView, row(a, R.id.xListView, 0).startsWith("小王") ? 0 : 1,
                SalesmanStatisticsActivity.class);
        // His two orders are 李四's 25 from the seed and 张三's 10 added just above.
        waitFor(() -> text(man, R.id.tv_all_order).equals("合计订单:2"));
        assertEquals("张三", rowText(man, R.id.mListView, 0, R.id.tv_title));
        click(man, R.id.btn_money);
        // Sorting by money puts 李四's 25 ahead of 张三's 10.
        assertEquals("李四", rowText(man, R.id.mListView, 0, R.id.tv_title));
        man.onRefresh();
        // settle lets the refresh finish before the first row is read again.
        settle();
        assertEquals("李四", rowText(man, R.id.mListView, 0, R.id.tv_title));
    }
}
