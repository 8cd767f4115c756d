/*
 * Closes the agenda fragment's parent popup when the attached view is clicked.
 */
package com.calberio.portal.agenda;

import android.view.View;

class PopupCloseListener implements View.OnClickListener {
    final AgendaFragment popup;

    PopupCloseListener(AgendaFragment popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.parentPopup.dismiss();
    }
}
