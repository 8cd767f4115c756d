/*
 * Cancel callback of the daily push confirmation dialog; it does nothing, so no request is sent.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

class MsgDialogNoOpListener implements MsgDialog.CancelCallback {
    final AccountSetItemClickListener2 owner;

    MsgDialogNoOpListener(AccountSetItemClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        // No-op
    }
}
