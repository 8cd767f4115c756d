package com.calberio.portal.Paymen;

import com.calberio.portal.widget.MsgDialog;

/**
 * Cancel leaves fingerprint payment on; the switch keeps its state.
 */
class FingerprintCancelAction implements MsgDialog.CancelCallback {
    final PaymentManageActivity activity;

    FingerprintCancelAction(PaymentManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }
}
