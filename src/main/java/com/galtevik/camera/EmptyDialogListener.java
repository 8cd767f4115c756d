package com.galtevik.camera;

import com.calberio.portal.widget.MsgDialog;

/**
 * Confirm callback with no action; it keeps the task that made it but never reads it.
 */
class EmptyDialogListener implements MsgDialog.ConfirmCallback {
    final DecodeImageTask task;

    EmptyDialogListener(DecodeImageTask task) {
        this.task = task;
    }

    @Override
    public void onConfirm() {
    }
}
