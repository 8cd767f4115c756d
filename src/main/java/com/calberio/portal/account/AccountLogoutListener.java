/*
 * Confirm callback for a message dialog on the account settings screen; confirming makes the held
 * activity open its notification settings.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

class AccountLogoutListener implements MsgDialog.ConfirmCallback {
    final AccountSetActivity activity;

    AccountLogoutListener(AccountSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.openNotificationSettings();
    }
}
