/*
 * MsgDialog confirm callback with an empty body; confirming runs no code in the activity.
 */
package com.calberio.portal;

import com.calberio.portal.widget.MsgDialog;

class MsgDialogCancelListener implements MsgDialog.ConfirmCallback {
    final AppCompatBaseActivity activity;

    MsgDialogCancelListener(AppCompatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }
}
