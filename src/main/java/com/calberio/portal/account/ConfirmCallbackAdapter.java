/*
 * Handles the cancel button of a message dialog by dismissing the dialog held by the owning
 * BottomDialogClickListener.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

class ConfirmCallbackAdapter implements MsgDialog.CancelCallback {
    final BottomDialogClickListener owner;

    ConfirmCallbackAdapter(BottomDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        owner.dialog.dismiss();
    }
}
