package com.calberio.portal.Paymen;

import com.calberio.portal.widget.MsgDialog;

/**
 * Confirming the permission notice asks for the phone-state permission.
 */
class PermissionDeniedAction implements MsgDialog.ConfirmCallback {
    final PaymentManageActivity activity;

    PermissionDeniedAction(PaymentManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.requestPhoneStatePermission();
    }
}
