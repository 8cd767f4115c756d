/*
 * Any click on the attached view makes the leave activity submit the application.
 */
package com.calberio.portal.attendance;

import android.view.View;

class LeaveApplyClickListener implements View.OnClickListener {
    final LeaveApplyActivity activity;

    LeaveApplyClickListener(LeaveApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitLeave();
    }
}
