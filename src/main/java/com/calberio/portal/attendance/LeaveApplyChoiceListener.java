/*
 * Stores the picked index on the leave activity and shows the matching label from choiceItems. The
 * value of which must be a valid index into choiceItems.
 */
package com.calberio.portal.attendance;

import android.content.DialogInterface;

class LeaveApplyChoiceListener implements DialogInterface.OnClickListener {
    final LeaveApplyActivity activity;

    LeaveApplyChoiceListener(LeaveApplyActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectedIndex = which;
        activity.choiceView.setText(activity.choiceItems[which]);
    }
}
