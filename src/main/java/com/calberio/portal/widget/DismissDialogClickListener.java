/*
 * Cancels the tips dialog on a click and calls no other callback, not even the dialog's close
 * listener.
 */
package com.calberio.portal.widget;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final TipsDialog dialog;

    DismissDialogClickListener(TipsDialog tipsDialog) {
        dialog=tipsDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
