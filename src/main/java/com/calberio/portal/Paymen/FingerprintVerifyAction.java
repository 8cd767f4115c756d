package com.calberio.portal.Paymen;

import com.calberio.portal.widget.MsgDialog;

/**
 * Confirms turning fingerprint payment off; enableFingerprint sends the disable request.
 */
class FingerprintVerifyAction implements MsgDialog.ConfirmCallback {
    final PaymentManageActivity activity;

    FingerprintVerifyAction(PaymentManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.enableFingerprint();
    }
}
