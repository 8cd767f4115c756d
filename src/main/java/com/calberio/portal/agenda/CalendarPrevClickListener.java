package com.calberio.portal.agenda;

import android.view.View;

/**
 * Attached once per inflated calendar header in getHeaderView; moves calendarView to the previous
 * page.
 */
class CalendarPrevClickListener implements View.OnClickListener {
    final CalendarViewAdapter calendarAdapter;

    CalendarPrevClickListener(CalendarViewAdapter calendarViewAdapter) {
        calendarAdapter = calendarViewAdapter;
    }

    @Override
    public void onClick(View v) {
        calendarAdapter.fragment.calendarView.showPrevious();
    }
}
