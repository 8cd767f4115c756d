/*
 * Popup dismiss listener bound to an AgendaFragment2 whose onDismiss body is empty.
 */
package com.calberio.portal.agenda;

import android.widget.PopupWindow;

class AgendaDismissListener implements PopupWindow.OnDismissListener {

	final AgendaFragment2 owner;

	AgendaDismissListener(AgendaFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
	}
}
