/*
 * Keeps the calendar selection in step with the day pager: when a page is selected, its index
 * becomes the CalendarView's selected position, while scroll callbacks are ignored.
 */
package com.calberio.portal.agenda;

import androidx.viewpager.widget.ViewPager;

class CalendarPageChangeListener implements ViewPager.OnPageChangeListener {
    final CalendarFragment fragment;

    CalendarPageChangeListener(CalendarFragment calendarFragment) {
        fragment = calendarFragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.calendarView.setSelectPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
