/*
 * When the agenda fragment's popup closes, resets the arrow view in its root layout to the
 * next-arrow drawable.
 */
package com.calberio.portal.agenda;

import android.widget.PopupWindow;

import com.calberio.portal.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final AgendaFragment popup;

    PopupDismissListener(AgendaFragment popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        this.popup.rootView.findViewById(R.id.view_arrow).setBackgroundResource(R.drawable.icon_list_arrow_next);
    }
}
