/*
 * Forwards a tap to showPositionPicker with the position fixed when the listener was created, so
 * each clickable view can carry its own position.
 */
package com.calberio.portal.attendance;

import android.view.View;

class LeaveApplyPositionClickListener implements View.OnClickListener {
    final LeaveApplyActivity activity;
    final int position;

    LeaveApplyPositionClickListener(LeaveApplyActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.activity.showPositionPicker(this.position);
    }
}
