/*
 * Confirm callback that finishes the forget-password activity when its message dialog is
 * confirmed; no result is set.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

/**
 * 作用: MSG DIALOG CLOSE
 */
class ForgetPwdCloseListener implements MsgDialog.ConfirmCallback {
    final ForgetPwdActivity activity;

    ForgetPwdCloseListener(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
