/*
 * Checks the customer sales report from the statistics screen down through a customer's goods,
 * that goods' orders, and one order. A second case covers sorting a customer's goods list after a
 * second page has loaded. Every figure asserted comes from the StatisticsScreens seed, so changing
 * that seed means changing these expected values.
 */
package com.galbemex.zorder.statistics;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CustomerSalesActivity;
import com.galbemex.zorder.activity.CustomerSalesRecordActivity;
import com.galbemex.zorder.activity.OrderDetailedActivity;
import com.galbemex.zorder.activity.ToStatisticsActivity;

import org.junit.Test;

import java.time.LocalDate;

/** The customer sales report, its level filter, and the drill-down to goods, orders and one order. */
public class CustomerReportTest extends StatisticsScreens {

    @Test
    public void customerReportLevelFilterAndDrillDown() {
        seed("11200001301");
        ToStatisticsActivity a = report(1);
        // Two orders: 张三's at 120.00 with 36.00 profit and 李四's at 25.00 with 9.00, giving 145.00
        // and 45.00.
        assertEquals("订单总量：2 销售总额：145.00 毛利总额：45.00", text(a, R.id.tv_all_count1) + " "
                + text(a, R.id.tv_all_count2) + " " + text(a, R.id.tv_all_count3));
        assertEquals("张三 订单量：1 销售额：120.00 毛利：36.00", row(a, R.id.xListView, 0));

        // The level filter sits in the drawer. Its label reads 全部 until a level is picked.
        openDrawer(a);
        waitFor(() -> text(a, R.id.tv_label).equals("全部"));
        click(a, R.id.tv_label);
        // Choice 2 is the 批发 level, which only 李四 has, so one record remains.
        pick(2);
        click(a, R.id.btn_ok);
        waitFor(() -> text(a, R.id.tv_dtl_condition).equals("级别：批发"));
        assertEquals("记录数：1", text(a, R.id.tv_all_order));
        assertEquals("李四 订单量：1 销售额：25.00 毛利：9.00", row(a, R.id.xListView, 0));

        CustomerSalesActivity cus = tapRow(a, R.id.xListView, 0, CustomerSalesActivity.class);
        waitRows(cus, R.id.mListView, 2);
        assertEquals("李四", text(cus, R.id.tv_cus_name));
        // 李四 bought 5 bottles of 雪碧 for 15.0, so 15 / 5 = 3 per bottle. 可乐 makes up the rest of
        // the 25.
        assertEquals("雪碧 5.0瓶 ¥15.0 ¥3/瓶", rowText(cus, R.id.mListView, 0, R.id.tv_name) + " "
                + rowText(cus, R.id.mListView, 0, R.id.tv_all_count) + " " + rowText(cus, R.id.mListView, 0, R.id.tv_all_price)
                + " " + rowText(cus, R.id.mListView, 0, R.id.tv_price));
        assertEquals("可乐", rowText(cus, R.id.mListView, 1, R.id.tv_name));

        CustomerSalesRecordActivity record = tapRow(cus, R.id.mListView, 0, CustomerSalesRecordActivity.class);
        waitFor(() -> text(record, R.id.tv_all_order).equals("合计订单:1"));
        assertEquals("客户销售统计", text(record, R.id.tv_title));
        // The 雪碧 row leads to one order, orders[1], in which 5 were sold for 15.00.
        assertEquals(ordId(orders[1]) + " 5 15.00", rowText(record, R.id.mListView, 0, R.id.tv_order_number) + " "
                + rowText(record, R.id.mListView, 0, R.id.tv_order_count) + " "
                + rowText(record, R.id.mListView, 0, R.id.tv_order_price));

        OrderDetailedActivity order = tapRow(record, R.id.mListView, 0, OrderDetailedActivity.class);
        waitFor(() -> text(order, R.id.tv_name).equals("李四"));
        // The order's total covers all its goods, 25, not just the 15 of 雪碧.
        assertEquals("¥25", text(order, R.id.tv_all_money));
    }

    /** Past one page, a sort shows page 1 in its order. */
    @Test
    public void customerGoodsSortAfterLoadMore() {
        shop("11200001302");
        // Sixteen goods, each with one line for 张三, all in one order placed today.
        for (int i = 0; i < 16; i++) line(token, zhang, goods("饮料" + i, "2", "6920" + i), "瓶", "10", "1");
        order(token, zhang, "0", LocalDate.now());
        String day = LocalDate.now().toString();
        CustomerSalesActivity cus = start(CustomerSalesActivity.class, new Intent(context(), CustomerSalesActivity.class)
                .putExtra("cus_id", zhang).putExtra("beginTime", day).putExtra("endTime", day));
        // The first page shows 15 goods, and loading more adds the 16th.
        waitRows(cus, R.id.mListView, 15);
        cus.onLoadMore();
        waitRows(cus, R.id.mListView, 16);
        // Sorting reloads from page 1, so only that page's 15 rows are shown.
        click(cus, R.id.btn_count);
        assertEquals(15, rows(cus, R.id.mListView).getCount());
    }
}
