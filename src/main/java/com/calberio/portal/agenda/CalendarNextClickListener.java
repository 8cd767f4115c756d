/*
 * Header next-button handler that moves the fragment's CalendarView forward with showNext,
 * reaching the fragment through the adapter's field.
 */
package com.calberio.portal.agenda;

import android.view.View;

class CalendarNextClickListener implements View.OnClickListener {
    final CalendarViewAdapter calendarAdapter;

    CalendarNextClickListener(CalendarViewAdapter calendarViewAdapter) {
        calendarAdapter = calendarViewAdapter;
    }

    @Override
    public void onClick(View v) {
        calendarAdapter.fragment.calendarView.showNext();
    }
}
