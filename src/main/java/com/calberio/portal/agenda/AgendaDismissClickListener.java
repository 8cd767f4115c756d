package com.calberio.portal.agenda;

import android.view.View;

/**
 * Closes the to-do popup on tap.
 */
class AgendaDismissClickListener implements View.OnClickListener {
    final AgendaFragment2 fragment;

    AgendaDismissClickListener(AgendaFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.todoPopup.dismiss();
    }
}
