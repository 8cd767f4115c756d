/*
 * Pager source for HomeWorkFragment: one page per day the CalendarView holds, each a new
 * HomeworkAgendaFragment for that day's date, so page index and calendar position share one
 * numbering.
 */
package com.calberio.portal.agenda;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

class HomeWorkPagerAdapter extends FragmentStatePagerAdapter {
    final HomeWorkFragment fragment;

    HomeWorkPagerAdapter(HomeWorkFragment homeWorkFragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        fragment = homeWorkFragment;
    }

    @Override
    public int getCount() {
        return fragment.calendarView.getDayCount();
    }

    @Override
    public Fragment getItem(int i) {
        return new HomeworkAgendaFragment(fragment.calendarView.getDateAt(i));
    }
}
