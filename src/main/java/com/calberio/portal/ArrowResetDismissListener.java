/*
 * When the popup window this listener is registered on closes, the stored arrow view's background
 * is set back to the next-arrow drawable.
 */
package com.calberio.portal;

import android.view.View;
import android.widget.PopupWindow;

class ArrowResetDismissListener implements PopupWindow.OnDismissListener {

    ArrowResetDismissListener(BlankActivity activity, View arrowView) {
        this.activity = activity;
        this.arrowView = arrowView;
    }

    final BlankActivity activity;
    final View arrowView;

    @Override
    public void onDismiss() {
        this.arrowView.setBackgroundResource(R.drawable.icon_list_arrow_next);
    }
}
