/*
 * Maps each day in a three-year range to a position counted from the range's first day, and keeps
 * the selected day as year, 1-based month and day fields. Paging moves a shown date by a week or a
 * month, and selecting moves it to the chosen day. Each move redraws through refresh, which asks
 * the adapter for the header, hands back earlier day cells by index and wires each cell's click to
 * setSelectPosition. The adapter hears onDateSelected only when the selection really changes, and
 * onDateRangeChanged only when the first shown day changes. Nothing is drawn until
 * setCalendarAdapter is called.
 */
package com.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A calendar over the days from January 1 of last year to December 31 of next year, each day
 * having a position from 0. It shows a header, a row of weekday names starting on Sunday and
 * the day cells: the whole month when expanded, otherwise the one week holding the shown date.
 * The CalendarAdapter draws every part and hears selections and changes of the shown range.
 */
public class CalendarView extends LinearLayout {

    public interface CalendarAdapter {
        View getHeaderView(String year, String month, View convertView);

        View getWeekView(int index);

        View getDayView(int position, View convertView, String dayText, String dateKey,
                        boolean isSelected, boolean isToday, boolean inCurrentMonth);

        void onDateSelected(int position, String year, String month, String day);

        void onDateRangeChanged(int firstPosition);
    }

    static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Month is 1-based here (January is 1), unlike Calendar.MONTH.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;

    CalendarAdapter adapter;
    final Calendar rangeStart;
    final Calendar rangeEnd;
    final Calendar today;
    /**
     * Any day inside the shown week or month; firstShown and shownDays derive the visible cells
     * from it.
     */
    Calendar shown;
    boolean expanded;
    View headerView;
    final LinearLayout weekRow;
    final LinearLayout dayGrid;
    /**
     * Cells from the last refresh, by cell index, offered back to the adapter as convertView.
     */
    final List<View> dayViews = new ArrayList<>();

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        today = dateOnly(Calendar.getInstance());
        rangeStart = dateOnly(Calendar.getInstance());
        rangeStart.set(today.get(Calendar.YEAR) - 1, Calendar.JANUARY, 1);
        rangeEnd = dateOnly(Calendar.getInstance());
        rangeEnd.set(today.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31);
        shown = (Calendar) today.clone();
        setSelected(today);
        weekRow = new LinearLayout(context);
        dayGrid = new LinearLayout(context);
        dayGrid.setOrientation(VERTICAL);
    }

    static Calendar dateOnly(Calendar c) {
        // Every date is set to noon so that positionOf's rounded division still gives whole days
        // across a daylight-saving change, where a day is 23 or 25 hours long.
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    static String format(Calendar c) {
        return String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    int positionOf(Calendar c) {
        // Rounds instead of truncating: a week spanning a spring change is 167 hours, 167/24 ≈
        // 6.96, rounded to 7.
        return (int) Math.round((double) (c.getTimeInMillis() - rangeStart.getTimeInMillis()) / DAY_MILLIS);
    }

    Calendar dateAt(int position) {
        Calendar c = (Calendar) rangeStart.clone();
        c.add(Calendar.DAY_OF_MONTH, position);
        return c;
    }

    void setSelected(Calendar c) {
        selectedYear = c.get(Calendar.YEAR);
        selectedMonth = c.get(Calendar.MONTH) + 1;
        selectedDay = c.get(Calendar.DAY_OF_MONTH);
    }

    Calendar selected() {
        Calendar c = dateOnly(Calendar.getInstance());
        // Rebuilt at noon from the three fields so it compares equal to the noon-based days built
        // in refresh.
        c.set(selectedYear, selectedMonth - 1, selectedDay);
        return c;
    }

    public void setCalendarAdapter(CalendarAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        // Cells from a previous adapter are dropped so they are never offered to the new one as
        // convertView.
        dayViews.clear();
        headerView = null;
        weekRow.removeAllViews();
        // Seven weekday views, indexes 0 to 6, each given an equal share of the row's width.
        for (int i = 0; i < 7; i++) {
            weekRow.addView(adapter.getWeekView(i), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        refresh();
    }

    public String getTodayDate() {
        return format(today);
    }

    public int getDayCount() {
        // Position of the last day plus one, e.g. 1096 when one of the three years is a leap year.
        return positionOf(rangeEnd) + 1;
    }

    public String getDateAt(int position) {
        return format(dateAt(position));
    }

    public int getSelectPosition() {
        return positionOf(selected());
    }

    /**
     * Selects the day at the position, shows it and tells the adapter; selecting the selected
     * day again only redraws.
     */
    public void setSelectPosition(int position) {
        // Out-of-range positions are ignored; this includes taps on leading cells before the
        // range's first day, whose positions are negative.
        if (position < 0 || position >= getDayCount()) {
            return;
        }
        // Compared before the fields are overwritten, since getSelectPosition reads them.
        boolean changed = position != getSelectPosition();
        Calendar c = dateAt(position);
        setSelected(c);
        show(c);
        if (changed && adapter != null) {
            adapter.onDateSelected(position, String.valueOf(selectedYear), String.valueOf(selectedMonth), String.valueOf(selectedDay));
        }
    }

    public void setSelectedDate(int year, int month, int day) {
        Calendar c = dateOnly(Calendar.getInstance());
        // A date outside the range gives a position that setSelectPosition ignores.
        c.set(year, month - 1, day);
        setSelectPosition(positionOf(c));
    }

    /**
     * Selects a date given as yyyy-MM-dd.
     */
    public void selectDate(String date) {
        String[] parts = date.split("-");
        setSelectedDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    public void showToday() {
        setSelectPosition(positionOf(today));
    }

    public void showNext() {
        Calendar c = (Calendar) shown.clone();
        // WEEK_OF_YEAR moves by seven days; show ignores a move that leaves the range, so paging
        // stops at its ends.
        c.add(expanded ? Calendar.MONTH : Calendar.WEEK_OF_YEAR, 1);
        show(c);
    }

    public void showPrevious() {
        Calendar c = (Calendar) shown.clone();
        c.add(expanded ? Calendar.MONTH : Calendar.WEEK_OF_YEAR, -1);
        show(c);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        // Taken before the mode changes so redraw can tell whether the first visible day moved.
        String first = getFirstDate();
        this.expanded = expanded;
        // Switching modes re-centres on the selected day, so collapsing shows the selected day's
        // week.
        shown = selected();
        redraw(first);
    }

    public String getFirstDate() {
        return format(firstShown());
    }

    public String getLastDate() {
        Calendar c = firstShown();
        c.add(Calendar.DAY_OF_MONTH, shownDays() - 1);
        return format(c);
    }

    Calendar firstShown() {
        Calendar c = (Calendar) shown.clone();
        if (expanded) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        // Steps back to the Sunday that starts the week, e.g. a Wednesday (DAY_OF_WEEK 4) moves
        // back 3 days.
        c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
        return c;
    }

    int shownDays() {
        if (!expanded) {
            return 7;
        }
        Calendar first = (Calendar) shown.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int lead = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = lead + shown.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Rounds up to whole weeks: a 31-day month starting on Wednesday has lead 3 and 34 days,
        // so 35 cells; starting on Saturday, lead 6 and 37 days, so 42.
        return (days + 6) / 7 * 7;
    }

    void show(Calendar c) {
        // Only the target date is checked, so a shown week or month may still reach past the
        // range's edges.
        if (c.before(rangeStart) || c.after(rangeEnd)) {
            return;
        }
        String first = getFirstDate();
        shown = c;
        redraw(first);
    }

    void redraw(String oldFirst) {
        refresh();
        if (adapter != null && !oldFirst.equals(getFirstDate())) {
            // Reports the position of the first visible day, which is negative when the range's
            // first week starts before its first day.
            adapter.onDateRangeChanged(positionOf(firstShown()));
        }
    }

    /**
     * Draws the header and day cells again, for example after the adapter's data changed.
     */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        removeAllViews();
        headerView = adapter.getHeaderView(String.valueOf(shown.get(Calendar.YEAR)), String.valueOf(shown.get(Calendar.MONTH) + 1), headerView);
        addView(headerView);
        addView(weekRow);
        dayGrid.removeAllViews();
        addView(dayGrid);
        Calendar day = firstShown();
        int count = shownDays();
        Calendar selected = selected();
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                dayGrid.addView(row);
            }
            View convertView = i < dayViews.size() ? dayViews.get(i) : null;
            // A recycled cell still sits in a row from the last draw; it is detached first, as a
            // view can have only one parent.
            if (convertView != null && convertView.getParent() != null) {
                ((LinearLayout) convertView.getParent()).removeView(convertView);
            }
            // Collapsed, every cell counts as in the month; expanded, days from neighbouring
            // months are marked.
            boolean inMonth = !expanded || day.get(Calendar.MONTH) == shown.get(Calendar.MONTH);
            View cell = adapter.getDayView(i, convertView, String.valueOf(day.get(Calendar.DAY_OF_MONTH)), format(day),
                    day.equals(selected), day.equals(today), inMonth);
            if (i < dayViews.size()) {
                dayViews.set(i, cell);
            } else {
                dayViews.add(cell);
            }
            // Each listener holds its day's position, fixed at draw time.
            cell.setOnClickListener(new DayClickListener(positionOf(day)));
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    class DayClickListener implements OnClickListener {
        final int position;

        DayClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            setSelectPosition(position);
        }
    }
}
