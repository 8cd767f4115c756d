/*
 * Any click on the attached view makes the attendance activity open its picture dialog.
 */
package com.calberio.portal.attendance;

import android.view.View;

class AttendanceClickListener implements View.OnClickListener {
    final AttendanceActivity activity;

    AttendanceClickListener(AttendanceActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.showPictureDialog();
    }
}
