/*
 * Confirm callback for a forget-password dialog whose confirm does nothing, leaving the activity
 * open.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

class ForgetPwdCancelListener implements MsgDialog.ConfirmCallback {
    final ForgetPwdActivity activity;

    ForgetPwdCancelListener(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }
}
