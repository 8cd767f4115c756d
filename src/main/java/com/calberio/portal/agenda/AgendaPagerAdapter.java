package com.calberio.portal.agenda;

import android.view.View;

import androidx.fragment.app.Fragment;

class AgendaPagerAdapter extends androidx.fragment.app.B {
    final AgendaFragment host;

    AgendaPagerAdapter(AgendaFragment host, androidx.fragment.app.m manager) {
        super(manager);
        this.host = host;
    }

    @Override
    public int a() {
        // One page per calendar day, so positions map directly to calendar days.
        return host.calendarView.getDayCount();
    }

    @Override
    public Fragment c(int position) {
        String dateString = host.calendarView.getDateAt(position);
        AgendaFragment2 fragment = new AgendaFragment2(host, host.mode, dateString);
        // Records each created page by position, replacing any earlier fragment stored there.
        host.fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void a(View container, int position, Object object) {
        super.a(container, position, object);
        throw null;
    }
}
