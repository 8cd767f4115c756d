/*
 * Cancel callback for the account delete prompt; dismissing the dialog does nothing, so the saved
 * account list is left as it was.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

class AccountSwitchCancelListener implements MsgDialog.CancelCallback {
    final AccountDeleteClickListener listener;

    AccountSwitchCancelListener(AccountDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel() {
    }
}
