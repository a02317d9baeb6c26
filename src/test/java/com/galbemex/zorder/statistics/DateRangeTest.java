/*
 * Checks the statistics report's date range: the three-month quick range, the refusal of an end
 * date before the start date, and an empty result when the start lies after the end. Dates are
 * chosen through the app's date dialog, and the report totals are read back from the screen.
 */
package com.galbemex.zorder.statistics;

import static org.junit.Assert.assertEquals;

import android.widget.DatePicker;

import com.galbemex.zorder.R;
import com.galbemex.zorder.activity.ToStatisticsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The report's date range: a quick range widens it, an end before the start is refused, a start after the end finds nothing. */
public class DateRangeTest extends StatisticsScreens {

    /**
     * Opens the date dialog behind the given button, sets the day and confirms. DatePicker months
     * count from 0, hence the minus one.
     */
    static void pickDate(ToStatisticsActivity a, int button, LocalDate day) {
        click(a, button);
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.data_picker))
                .updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
    }

    @Test
    public void dateRange() {
        seed("11200001341");
        ToStatisticsActivity a = report(0);
        String today = LocalDate.now().toString();
        // The three-month quick choice moves the start date back to today minus 3 months. The end
        // date stays today.
        click(a, R.id.rb_choice_time_three_month);
        assertEquals(LocalDate.now().minusMonths(3).toString(), text(a, R.id.btn_start_time));
        click(a, R.id.btn_ok);
        waitFor(() -> text(a, R.id.tv_all_count1).equals("销售总量：21.00"));
        // Row 1 is 雪碧: 6 sold for 18.00 with 6.00 profit, out of a total of 21.00 sold.
        assertEquals("名称：雪碧 货号： 销售量：6 销售额：18.00 毛利：6.00", row(a, R.id.xListView, 1));

        // An end date one day before the three-month start is refused, and the end date stays
        // today.
        pickDate(a, R.id.btn_end_time, LocalDate.now().minusMonths(3).minusDays(1));
        waitForToast("结束日期必须大于开始日期");
        assertEquals(today, text(a, R.id.btn_end_time));

        // A start date of tomorrow lies after the end date of today, so the report finds no
        // records and sums to 0.
        pickDate(a, R.id.btn_start_time, LocalDate.now().plusDays(1));
        click(a, R.id.btn_ok);
        waitFor(() -> text(a, R.id.tv_all_order).equals("记录数：0"));
        assertEquals("销售总量：0", text(a, R.id.tv_all_count1));
    }
}
