/*
 * Runs when the popup window closes and resets the anchor view's background to the list arrow
 * drawable, whatever it showed before.
 */
package com.calberio.portal;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final BlankActivity activity;
    final View anchorView;

    PopupDismissListener(BlankActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public void onDismiss() {
        anchorView.setBackgroundResource(R.drawable.icon_list_arrow_next);
    }
}
