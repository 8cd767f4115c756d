/*
 * Routes a tap on its view to LeaveApplyActivity.submitLeave and performs no checks of its own.
 */
package com.calberio.portal.attendance;

import android.view.View;

class LeaveApplySubmitListener implements View.OnClickListener {
    final LeaveApplyActivity activity;

    LeaveApplySubmitListener(LeaveApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.submitLeave();
    }
}
