/*
 * Cancel callback for a PayFpsQrActivity message dialog; cancelling does nothing and leaves the
 * activity as it was.
 */
package com.calberio.portal.Paymen;

import com.calberio.portal.widget.MsgDialog;

class PayFpsQrCancelListener implements MsgDialog.CancelCallback {
    final PayFpsQrActivity activity;

    PayFpsQrCancelListener(PayFpsQrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }
}
