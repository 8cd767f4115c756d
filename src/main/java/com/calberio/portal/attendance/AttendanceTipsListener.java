/*
 * When the tips dialog's action fires and students are loaded, the tips are marked hidden,
 * auto-attend is flagged pending and the attend-all prompt opens. With no students, the tips stay
 * flagged as showing.
 */
package com.calberio.portal.attendance;

import com.calberio.portal.widget.TipsDialog;

class AttendanceTipsListener implements TipsDialog.OnTipActionListener {
    final AttendanceActivity activity;

    AttendanceTipsListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        if (activity.students != null && activity.students.length() > 0) {
            activity.tipsShowing = false;
            activity.autoAttendPending = true;
            activity.promptAttendAll();
        } else {
            activity.tipsShowing = true;
        }
    }
}
