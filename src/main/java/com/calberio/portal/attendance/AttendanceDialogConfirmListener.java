/*
 * When the message dialog reports a cancel, the attendance activity is asked to show its reset
 * dialog, passing false.
 */
package com.calberio.portal.attendance;

import com.calberio.portal.widget.CustomerMsgDialog;

class AttendanceDialogConfirmListener implements CustomerMsgDialog.CancelListener {
    final AttendanceActivity activity;

    AttendanceDialogConfirmListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.showResetDialog(false);
    }
}
