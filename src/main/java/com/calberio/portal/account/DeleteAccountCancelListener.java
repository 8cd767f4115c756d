/*
 * Cancel callback for the user delete prompt in the login list; declining does nothing and the
 * listed user stays.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

class DeleteAccountCancelListener implements MsgDialog.CancelCallback {
    final DeleteUserClickListener listener;

    DeleteAccountCancelListener(DeleteUserClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel() {
    }
}
