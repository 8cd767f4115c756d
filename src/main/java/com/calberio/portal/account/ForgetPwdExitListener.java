/*
 * Confirm callback that finishes the held forget-password activity, then asks the application to
 * close ForgetPwdActivity instances by class name as well.
 */
package com.calberio.portal.account;

import com.calberio.portal.CalberioApp;
import com.calberio.portal.widget.MsgDialog;

/**
 * 作用: DIALOG CONFIRM CLOSE
 */
class ForgetPwdExitListener implements MsgDialog.ConfirmCallback {
    final ForgetPwdActivity activity;

    ForgetPwdExitListener(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
        ((CalberioApp) activity.getApplication()).finishActivityByName(ForgetPwdActivity.class.getName());
    }
}
