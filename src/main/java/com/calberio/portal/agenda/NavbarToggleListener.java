/*
 * On a click, passes the top navbar view to the fragment's dispatchSelection, but only when
 * hasRemindMessages is true; otherwise the click is ignored.
 */
package com.calberio.portal.agenda;

import android.view.View;

import com.calberio.portal.R;

class NavbarToggleListener implements View.OnClickListener {
    final AgendaFragment activity;

    NavbarToggleListener(AgendaFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.hasRemindMessages()) {
            View topNavbar = activity.rootView.findViewById(R.id.top_navbar);
            activity.dispatchSelection(topNavbar);
        }
    }
}
