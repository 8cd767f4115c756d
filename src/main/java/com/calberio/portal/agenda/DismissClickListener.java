/*
 * Closes the host fragment's popup window on a click and does nothing else.
 */
package com.calberio.portal.agenda;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AgendaFragment activity;

    DismissClickListener(AgendaFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.popupWindow.dismiss();
    }
}
