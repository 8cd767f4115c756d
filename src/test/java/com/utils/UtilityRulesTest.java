/*
 * Checks the static helpers of MoneyUtils and CommonUtils under Robolectric, which supplies the
 * Context that the day-label and smart-time formatters read their strings from. The money asserts
 * use a delta of 0, so each result must equal the double literal exactly. The date asserts fix the
 * English output, and the empty string returned when the input doesn't parse.
 */
package com.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Rules the screens rest on: money sums (notice totals, shopping cart, sign-up), the date texts
 * of diary, pairing, notice and message lists, and the weekday index behind the diary's week names.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilityRulesTest {

    @Test
    public void moneySumsAreExactInDecimal() {
        // In plain doubles 0.1 + 0.2 gives 0.30000000000000004, so equality at delta 0 holds only
        // if MoneyUtils does the sum in decimal.
        assertEquals(0.3, MoneyUtils.add(0.1, 0.2), 0);
        assertEquals(19.9, MoneyUtils.subtract(100, 80.1), 0);
        assertEquals(3.3, MoneyUtils.multiply(1.1, 3), 0);
        // SignupDialogFragment's total: 2 x 50.5 + 1 x 30
        assertEquals("131.0", "" + MoneyUtils.add(MoneyUtils.multiply(50.5, 2), MoneyUtils.multiply(30, 1)));
    }

    @Test
    public void datesAreWrittenInEnglish() {
        assertEquals(" Mar 05 2024", CommonUtils.convertDateFormat("2024-03-05", "yyyy-MM-dd", " MMM dd yyyy"));
        assertEquals("Mar 2024", CommonUtils.convertDateFormat("2024-3", "yyyy-M", "MMM yyyy"));
        // Text that doesn't match the input pattern is expected to give an empty string rather
        // than an exception.
        assertEquals("", CommonUtils.convertDateFormat("March", "yyyy-MM-dd", "MMM yyyy"));
        // 13:07 becomes 01:07 PM and hour 00 becomes 12:30 AM; the second input has no seconds, so
        // both lengths must parse.
        assertEquals("01:07 PM", CommonUtils.formatTimeAmPm("2024-03-05 13:07:00"));
        assertEquals("12:30 AM", CommonUtils.formatTimeAmPm("2024-03-05 00:30"));
        assertEquals("", CommonUtils.formatTimeAmPm(""));
    }

    @Test
    public void dayLabelsCountBackFromToday() {
        Context context = RuntimeEnvironment.getApplication();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // The dates come from the real clock, so each label is relative to the day the test runs:
        // 4 days back gives a count and 10 days back gives the plain yyyy-MM-dd date.
        long now = System.currentTimeMillis();
        long oneDay = 24L * 60 * 60 * 1000;
        assertEquals("Today", CommonUtils.formatDayLabel(context, day.format(new Date(now))));
        assertEquals("Yesterday", CommonUtils.formatDayLabel(context, day.format(new Date(now - oneDay))));
        assertEquals("4 days ago", CommonUtils.formatDayLabel(context, day.format(new Date(now - 4 * oneDay))));
        assertEquals(day.format(new Date(now - 10 * oneDay)), CommonUtils.formatDayLabel(context, day.format(new Date(now - 10 * oneDay))));
        // an older message time falls back to the time_mdhm pattern
        assertEquals("01-02 03:04", CommonUtils.formatSmartTime(context, "2020-01-02 03:04"));
    }

    @Test
    public void weekdayTakesOneBasedMonth() {
        // March 5, 2024 was a Tuesday and March 3, 2024 a Sunday, so month 3 means March and the
        // weekday count starts at 0 for Sunday.
        assertEquals(2, CommonUtils.getWeekdayOf(2024, 3, 5));
        assertEquals(0, CommonUtils.getWeekdayOf(2024, 3, 3));
    }
}
