/*
 * Header today-button handler that asks the fragment's CalendarView, reached through the adapter,
 * to jump to the current day with showToday.
 */
package com.calberio.portal.agenda;

import android.view.View;

class CalendarTodayClickListener implements View.OnClickListener {
    final CalendarViewAdapter calendarAdapter;

    CalendarTodayClickListener(CalendarViewAdapter calendarViewAdapter) {
        calendarAdapter = calendarViewAdapter;
    }

    @Override
    public void onClick(View v) {
        calendarAdapter.fragment.calendarView.showToday();
    }
}
