/*
 * MsgDialog confirm callback that finishes the BlankActivity when the user confirms, so the
 * dialog's positive action closes the screen.
 */
package com.calberio.portal;

import com.calberio.portal.widget.MsgDialog;

class FinishOnConfirmListener implements MsgDialog.ConfirmCallback {

    final BlankActivity activity;

    FinishOnConfirmListener(BlankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
