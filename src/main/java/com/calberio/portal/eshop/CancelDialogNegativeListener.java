/*
 * Negative-button callback for the cancel activity's message dialog; it stores the activity but
 * takes no action when invoked.
 */
package com.calberio.portal.eshop;

import com.calberio.portal.widget.MsgDialog;

class CancelDialogNegativeListener implements MsgDialog.CancelCallback {
    private final EShopCancelActivity activity;
    CancelDialogNegativeListener(EShopCancelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // do nothing.
    }
}
