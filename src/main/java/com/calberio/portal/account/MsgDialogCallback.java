/*
 * Closes the owning listener's bottom sheet when the delete-parent confirmation is cancelled,
 * since that sheet is left open while the prompt shows.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

class MsgDialogCallback implements MsgDialog.CancelCallback {
    
    final BottomDialogClickListener2 owner;

    MsgDialogCallback(BottomDialogClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        owner.dialog.dismiss();
    }

}
