/*
 * Closes the tips dialog on a click and then, if the dialog has a close listener set, calls its
 * onClose callback.
 */
package com.calberio.portal.widget;

import android.view.View;

class CancelCallbackClickListener implements View.OnClickListener {
    final TipsDialog dialog;
    CancelCallbackClickListener(TipsDialog tipsDialog) {
        dialog=tipsDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        if (dialog.closeListener != null) {
            dialog.closeListener.onClose();
        }
    }
}
