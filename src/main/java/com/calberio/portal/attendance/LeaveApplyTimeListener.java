/*
 * Sets the start or end time label from a list dialog, depending on whether viewId is the start
 * time row. It recalculates the duration once an end day is shown, then closes the dialog.
 */
package com.calberio.portal.attendance;

import android.content.DialogInterface;
import android.widget.TextView;

import com.calberio.portal.R;

import java.text.ParseException;

class LeaveApplyTimeListener implements DialogInterface.OnClickListener {
    final LeaveApplyActivity activity;
    final int viewId;
    final String[] timeItems;

    LeaveApplyTimeListener(LeaveApplyActivity activity, int viewId, String[] timeItems) {
        this.activity = activity;
        this.viewId = viewId;
        this.timeItems = timeItems;
    }
    @Override
    public void onClick(DialogInterface dialog, int item) {
        if (viewId == R.id.some_time_rl) {
            activity.startTimeView.setText(timeItems[item]);
        } else {
            activity.endTimeView.setText(timeItems[item]);
        }
        // Without an end day, the label changes but the duration stays as it was.
        if (!((TextView) activity.findViewById(R.id.end_day_text)).getText().toString().equals("")) {
            try {
                String duration = "" + activity.calculateDays(activity.startDate, activity.endDate);
                // A whole-number result such as "1.0" is shown as "1".
                duration = duration.replace(".0", "");
                activity.durationView.setText(duration);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        dialog.dismiss();
    }
}
