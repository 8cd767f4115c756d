/*
 * Confirm callback for a PayFpsQrActivity message dialog; confirming makes the activity run
 * queryOrder.
 */
package com.calberio.portal.Paymen;

import com.calberio.portal.widget.MsgDialog;

class PayFpsQrConfirmListener implements MsgDialog.ConfirmCallback {
    final PayFpsQrActivity activity;

    PayFpsQrConfirmListener(PayFpsQrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.queryOrder();
    }
}
