/*
 * Cancel callback for the single-child unlink prompt; cancelling closes the bottom sheet owned by
 * the listener that opened the prompt.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

class ConfirmDeleteListener implements MsgDialog.CancelCallback {
    final BottomDialogClickListener dialogHolder;
    ConfirmDeleteListener(BottomDialogClickListener bottomDialogClickListener){
        this.dialogHolder = bottomDialogClickListener;
    }
    @Override
    public void onCancel() {
        dialogHolder.dialog.dismiss();
    }
}
