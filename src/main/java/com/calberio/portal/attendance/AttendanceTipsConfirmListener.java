/*
 * Runs when the tips dialog closes. With no students, tipsShowing stays true. Otherwise it clears
 * tipsShowing, sets autoAttendPending and asks the activity to prompt marking all students.
 */
package com.calberio.portal.attendance;

import com.calberio.portal.widget.TipsDialog;

class AttendanceTipsConfirmListener implements TipsDialog.OnTipCloseListener {
    final AttendanceActivity activity;

    AttendanceTipsConfirmListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        // A null students array counts the same as an empty one.
        if (this.activity.students == null || this.activity.students.length() <= 0) {
            this.activity.tipsShowing = true;
            return;
        }

        this.activity.tipsShowing = false;
        this.activity.autoAttendPending = true;
        this.activity.promptAttendAll();
    }
}
