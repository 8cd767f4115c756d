/*
 * Click handler that casts the owning adapter's fragment to AgendaFragment and asks it to refresh
 * its current fragment.
 */
package com.calberio.portal.agenda;

import android.view.View;

class AgendaActionListener implements View.OnClickListener {
    final CalendarViewAdapter owner;

    AgendaActionListener(CalendarViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((AgendaFragment) this.owner.fragment).refreshCurrentFragment();
    }
}
