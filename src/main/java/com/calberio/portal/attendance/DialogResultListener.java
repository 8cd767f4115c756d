/*
 * Passes AtteDialog's boolean result on to resetAll as the second argument, with the first
 * argument always false.
 */
package com.calberio.portal.attendance;

import com.calberio.portal.widget.AtteDialog;

class DialogResultListener implements AtteDialog.ResultCallback {
    final AttendanceActivity activity;

    DialogResultListener(AttendanceActivity attendanceActivity) {
        this.activity = attendanceActivity;
    }

    @Override
    public void onResult(boolean dialogResult) {
        this.activity.resetAll(false, dialogResult);
    }
}
