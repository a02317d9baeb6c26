/*
 * Checks the receipts report (type 3) for the seeded shop. The report holds 张三's 50 in 现金, taken
 * when order 1 was saved, and 李四's 20 in 微信, collected afterwards, with the newest first. Filters
 * chosen in the drawer stack on one another, and each one is confirmed through the total label.
 */
package com.galbemex.zorder.statistics;

import static org.junit.Assert.assertEquals;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.ToStatisticsActivity;

import org.junit.Test;

/** The customer receipts report, newest first, with its type (单据/收款), pay-type and level filters. */
public class ReceiptsReportTest extends StatisticsScreens {

    /**
     * Joins row i's four cells with single spaces, in this order: customer, money, order number,
     * pay type.
     */
    static String receipt(ToStatisticsActivity a, int i) {
        return rowText(a, R.id.xListView, i, R.id.tv_title0) + " " + rowText(a, R.id.xListView, i, R.id.tv_count1) + " "
                + rowText(a, R.id.xListView, i, R.id.tv_count2) + " " + rowText(a, R.id.xListView, i, R.id.tv_count3);
    }

    /**
     * Opens the list dialog from view, picks entry, applies it with btn_ok, and waits until the
     * total reads total, so the wait itself is the check.
     */
    static void filter(ToStatisticsActivity a, int view, int entry, String total) {
        click(a, view);
        pick(entry);
        click(a, R.id.btn_ok);
        waitFor(() -> text(a, R.id.tv_all_count1).equals(total));
    }

    @Test
    public void receiptsWithFilters() {
        seed("11200001321");
        ToStatisticsActivity a = report(3);
        assertEquals("记录数：2 合计收款：70.00", text(a, R.id.tv_all_order) + " " + text(a, R.id.tv_all_count1));
        assertEquals("李四 20.00 " + ordId(orders[1]) + " 微信", receipt(a, 0));
        assertEquals("张三 50.00 " + ordId(orders[0]) + " 现金", receipt(a, 1));

        openDrawer(a);
        waitFor(() -> text(a, R.id.tv_label).equals("全部"));
        // Type entry 1 (单据) keeps only the money taken with the order; entry 2 keeps only the 20
        // collected later.
        filter(a, R.id.tv_lb, 1, "合计收款：50.00");
        assertEquals("单据", text(a, R.id.tv_lb));
        assertEquals("张三 50.00 " + ordId(orders[0]) + " 现金", receipt(a, 0));
        filter(a, R.id.tv_lb, 2, "合计收款：20.00");
        // With type entry 2 still chosen, pay-type entry 1 leaves nothing and entry 2 brings back
        // the 20; level entry 1 then empties the list again.
        filter(a, R.id.tv_type, 1, "合计收款：0.00");
        assertEquals("记录数：0", text(a, R.id.tv_all_order));
        filter(a, R.id.tv_type, 2, "合计收款：20.00");
        filter(a, R.id.tv_label, 1, "合计收款：0.00");
    }
}
