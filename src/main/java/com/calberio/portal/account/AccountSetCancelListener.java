/*
 * Cancel callback for a message dialog on the account settings screen; cancelling runs no code and
 * leaves the activity untouched.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

/**
 * 作用: DIALOG CANCEL
 */
class AccountSetCancelListener implements MsgDialog.CancelCallback {
    final AccountSetActivity activity;

    AccountSetCancelListener(AccountSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }
}
