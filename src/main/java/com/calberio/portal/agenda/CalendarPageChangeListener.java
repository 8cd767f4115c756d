package com.calberio.portal.agenda;

import androidx.viewpager.widget.ViewPager;

/**
 * Swiping the pager selects the same position in the calendar. Page index and calendar position
 * are the same.
 */
class CalendarPageChangeListener implements ViewPager.OnPageChangeListener {
    final CalendarFragment fragment;

    CalendarPageChangeListener(CalendarFragment calendarFragmentVar) {
        fragment = calendarFragmentVar;
    }

    @Override
    public void onPageSelected(int i) {
        fragment.calendarView.setSelectPosition(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }
}
