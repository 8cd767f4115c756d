/*
 * Opens a date-and-time picker for a message's end time, but only once a start time exists;
 * otherwise it shows a hint toast. The picker starts at the current end time, or at now when none
 * is set. It hands the chosen date to EndTimeSelectListener, which compares it with the activity's
 * startTime before storing it.
 */
package com.calberio.portal.message;

import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.calberio.portal.R;
import com.utils.DialogUtils;

import java.util.Calendar;

class EndTimeClickListener implements View.OnClickListener {
    final AddNewMessageActivity activity;
    final String labelYear;
    final String labelMonth;
    final String labelDay;
    final String labelHour;
    final String labelMinute;
    final String labelSecond;

    EndTimeClickListener(AddNewMessageActivity activity, String labelYear, String labelMonth, String labelDay, String labelHour, String labelMinute, String labelSecond) {
        this.activity = activity;
        this.labelYear = labelYear;
        this.labelMonth = labelMonth;
        this.labelDay = labelDay;
        this.labelHour = labelHour;
        this.labelMinute = labelMinute;
        this.labelSecond = labelSecond;
    }

    @Override
    public void onClick(View view) {
        // Checking startTime here is what lets EndTimeSelectListener call startTime.getTime()
        // without its own null check.
        if (activity.startTime == null) {
            DialogUtils.showToast(activity.getString(R.string.meeting_start_time_tip));
        } else {
            Calendar calendar = Calendar.getInstance();
            // Calendar.getInstance() holds the current moment, so the picker opens at now until an
            // end time has been chosen.
            if (activity.endTime != null) {
                calendar.setTime(activity.endTime);
            }
            TimePickerBuilder pvTime = new TimePickerBuilder(activity, new EndTimeSelectListener(this));
            // The six flags show the year, month, day, hour and minute wheels and hide the seconds
            // wheel; the six labels follow the same order.
            pvTime.setType(new boolean[]{true, true, true, true, true, false})
                    .setDate(calendar)
                    .setCancelText(activity.getString(R.string.cancel))
                    .setSubmitText(activity.getString(R.string.confirm))
                    .setLabel(labelYear, labelMonth, labelDay, labelHour, labelMinute, labelSecond)
                    .build()
                    .show();
        }
    }
}
