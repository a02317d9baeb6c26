/*
 * Checks the goods sales report (type 0) against the seeded sales and follows it down through
 * several screens. Tapping a goods row opens its customers, a customer row opens that customer's
 * orders, and an order row opens its detail. Each screen is waited on until its total label has
 * loaded before anything is asserted. The scanner test sends codes through the same broadcast the
 * built-in scanner uses. The last test seeds its own two-line order to check a zero profit after a
 * name search.
 */
package com.galbemex.zorder.statistics;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.CommoditySalesActivity;
import com.galbemex.zorder.activity.CustomerSalesRecordActivity;
import com.galbemex.zorder.activity.OrderDetailedActivity;
import com.galbemex.zorder.activity.ToStatisticsActivity;

import org.junit.Test;

import java.time.LocalDate;

/** The goods sales report, its drill-down to customers, their orders and one order; the scanner search. */
public class GoodsReportTest extends StatisticsScreens {

    /** Today's goods, money first (voided and older orders left out): quantity in base units, profit = money − cost. */
    @Test
    public void goodsReportAndDrillDown() {
        // Each test seeds a fresh shop under its own phone, so data never mixes between tests.
        seed("11200001291");
        ToStatisticsActivity a = report(0);
        assertEquals("记录数：2", text(a, R.id.tv_all_order));
        // 可乐 sold 2 + 12 (one 箱) + 1 = 15 base units for 20 + 100 + 10 = 130, cost 15 × 6 = 90,
        // profit 40; 雪碧 sold 5 for 15, cost 10, profit 5; the sums are 20, 145 and 45.
        assertEquals("销售总量：20.00 销售总额：145.00 毛利总额：45.00", text(a, R.id.tv_all_count1) + " "
                + text(a, R.id.tv_all_count2) + " " + text(a, R.id.tv_all_count3));
        assertEquals("名称：可乐 货号： 销售量：15 销售额：130.00 毛利：40.00", row(a, R.id.xListView, 0));
        assertEquals("名称：雪碧 货号： 销售量：5 销售额：15.00 毛利：5.00", row(a, R.id.xListView, 1));

        CommoditySalesActivity goods = tapRow(a, R.id.xListView, 0, CommoditySalesActivity.class);
        // The customers load asynchronously, so the wait on the count label must come before any
        // row is read.
        waitFor(() -> text(goods, R.id.tv_all_order).equals("合计客户:2"));
        assertEquals("可乐", text(goods, R.id.tv_goo_name));
        // 张三 bought 2 + 12 = 14 瓶 for 120; a cost of 14 × 6 = 84 leaves 36.
        assertEquals("张三 14 120.00 36.00", rowText(goods, R.id.mListView, 0, R.id.tv_cus_name) + " "
                + rowText(goods, R.id.mListView, 0, R.id.tv_cus_count) + " "
                + rowText(goods, R.id.mListView, 0, R.id.tv_cus_sales_money) + " "
                + rowText(goods, R.id.mListView, 0, R.id.tv_cus_gross_profit));
        assertEquals("李四", rowText(goods, R.id.mListView, 1, R.id.tv_cus_name));

        // The record screen's list is reached through the first customer row, 张三, so it holds only
        // order 1.
        CustomerSalesRecordActivity record = tapRow(goods, R.id.mListView, 0, CustomerSalesRecordActivity.class);
        waitFor(() -> text(record, R.id.tv_all_order).equals("合计订单:1"));
        assertEquals("货品销售统计", text(record, R.id.tv_title));
        assertEquals(ordId(orders[0]) + " 14 120.00", rowText(record, R.id.mListView, 0, R.id.tv_order_number) + " "
                + rowText(record, R.id.mListView, 0, R.id.tv_order_count) + " "
                + rowText(record, R.id.mListView, 0, R.id.tv_order_price));

        OrderDetailedActivity order = tapRow(record, R.id.mListView, 0, OrderDetailedActivity.class);
        waitFor(() -> text(order, R.id.tv_name).equals("张三"));
        assertEquals("¥120", text(order, R.id.tv_all_money));
    }

    /** The built-in scanner's code searches the report: 扫码失败 for an empty code, else the goods with that barcode. */
    @Test
    public void scannerSearch() {
        seed("11200001292");
        ToStatisticsActivity a = report(0);
        // An empty BARCODE extra must raise the 扫码失败 toast instead of running a search.
        a.sendBroadcast(new Intent("com.barcode.sendBroadcast").putExtra("BARCODE", ""));
        waitForToast("扫码失败");
        // 6902 is 雪碧's barcode, so the list narrows to that one row and the code appears in the
        // search field.
        a.sendBroadcast(new Intent("com.barcode.sendBroadcast").putExtra("BARCODE", "6902"));
        waitFor(() -> text(a, R.id.tv_all_order).equals("记录数：1"));
        assertEquals("6902", text(a, R.id.et_name));
        assertEquals("名称：雪碧 货号： 销售量：5 销售额：15.00 毛利：5.00", row(a, R.id.xListView, 0));
    }

    /** A zero total shows as 0. */
    @Test
    public void zeroProfitAfterSearch() {
        shop("11200001293");
        // One 可乐 at 10 (cost 6) and one 雪碧 at 2 (cost 2) give a total profit of 4, while 雪碧's own
        // profit is exactly 0.
        line(token, zhang, cola, "瓶", "10", "1");
        line(token, zhang, sprite, "瓶", "2", "1");
        order(token, zhang, "0", LocalDate.now());
        ToStatisticsActivity a = report(0);
        assertEquals("毛利总额：4.00", text(a, R.id.tv_all_count3));
        type(a, R.id.et_name, "雪碧");
        // settle lets the typed search reload the list, since these labels are not waited on.
        settle();
        // 0 must still be shown with two decimals.
        assertEquals("记录数：1 毛利总额：0.00", text(a, R.id.tv_all_order) + " " + text(a, R.id.tv_all_count3));
    }
}
