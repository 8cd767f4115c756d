/*
 * Switches from the leave_next view to the leave form when tapped.
 */
package com.calberio.portal.attendance;

import android.view.View;

import com.calberio.portal.R;

class LeaveNextClickListener implements View.OnClickListener {
    final LeaveApplyActivity activity;

    LeaveNextClickListener(LeaveApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.findViewById(R.id.leave_next).setVisibility(View.GONE);
        this.activity.findViewById(R.id.leave).setVisibility(View.VISIBLE);
        // The form is initialised before the leave types are requested.
        this.activity.initLeaveForm();
        this.activity.loadLeaveTypes();
    }
}
