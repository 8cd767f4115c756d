/*
 * Passes the boolean from an AtteDialog result to the activity, which resets its state with that
 * value and a fixed false.
 */
package com.calberio.portal.attendance;

import com.calberio.portal.widget.AtteDialog;

class AttendanceCheckListener implements AtteDialog.ResultCallback {
    final AttendanceActivity activity;

    AttendanceCheckListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        activity.resetAll(false, result);
    }
}
