/*
 * Resets the arrow view in the fragment's layout to the next-arrow drawable when a popup is
 * dismissed, the counterpart of the down arrow set in FunctionActionClickListener.
 */
package com.calberio.portal.agenda;

import android.widget.PopupWindow;

import com.calberio.portal.R;

class ArrowResetDismissListener implements PopupWindow.OnDismissListener {
    final AgendaFragment activity;

    ArrowResetDismissListener(AgendaFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.rootView.findViewById(R.id.view_arrow).setBackgroundResource(R.drawable.icon_list_arrow_next);
    }
}
