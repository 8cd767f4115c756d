/*
 * Click handler for the calendar mode button: it flips the CalendarView between expanded and
 * collapsed and swaps the button drawable to match, btn_calendar_week after collapsing and
 * btn_calendar after expanding.
 */
package com.calberio.portal.agenda;

import android.view.View;

import com.calberio.portal.R;

class CalendarModeToggleListener implements View.OnClickListener {
    final CalendarFragment fragment;

    CalendarModeToggleListener(CalendarFragment calendarFragment) {
        fragment = calendarFragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.calendarView.isExpanded()) {
            fragment.calendarView.setExpanded(false);
            fragment.rootView.findViewById(R.id.btn_clander).setBackgroundResource(R.drawable.btn_calendar_week);
        } else {
            fragment.calendarView.setExpanded(true);
            fragment.rootView.findViewById(R.id.btn_clander).setBackgroundResource(R.drawable.btn_calendar);
        }
    }
}
