/*
 * Feeds a fragment pager one page per day of the host's calendar view. The page count is its day
 * count, and each page is an AgendaFragment2 built for the date string at that position, using the
 * host's current mode.
 */
package com.calberio.portal.agenda;

import android.view.View;

import androidx.fragment.app.Fragment;

class AgendaPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    final AgendaFragment host;

    AgendaPagerAdapter(AgendaFragment host, androidx.fragment.app.FragmentManager manager) {
        super(manager);
        this.host = host;
    }

    @Override
    public int getCount() {
        return host.calendarView.getDayCount();
    }

    @Override
    public Fragment getItem(int position) {
        String dateString = host.calendarView.getDateAt(position);
        AgendaFragment2 fragment = new AgendaFragment2(host, host.mode, dateString);
        // Records the page in the host's map by position, replacing any page made earlier for the
        // same index.
        host.fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        super.destroyItem(container, position, object);
        throw null;
    }
}
