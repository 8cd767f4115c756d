/*
 * Opens a date-and-time picker for a message's start time, preset to the activity's current
 * startTime or to now when none is set, and passes the picked date to DatePickListener. Unlike the
 * end-time picker, it needs no earlier choice, so the user can always open it first.
 */
package com.calberio.portal.message;

import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.calberio.portal.R;

import java.util.Calendar;

class StartTimeClickListener implements View.OnClickListener {
    final AddNewMessageActivity activity;
    final String labelYear;
    final String labelMonth;
    final String labelDay;
    final String labelHour;
    final String labelMinute;
    final String labelSecond;

    StartTimeClickListener(AddNewMessageActivity activity, String labelYear, String labelMonth, String labelDay, String labelHour, String labelMinute, String labelSecond) {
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
        // Calendar.getInstance() holds the current moment, so the picker opens at now until a
        // start time exists.
        Calendar calendar = Calendar.getInstance();
        if (activity.startTime != null) {
            calendar.setTime(activity.startTime);
        }
        TimePickerBuilder pvTime = new TimePickerBuilder(activity, new DatePickListener(this));
        // The flags show year, month, day, hour and minute wheels and hide seconds; the six labels
        // are given in that same order, so labelSecond belongs to the hidden wheel.
        pvTime.setType(new boolean[]{true, true, true, true, true, false})
                .setDate(calendar)
                .setCancelText(activity.getString(R.string.cancel))
                .setSubmitText(activity.getString(R.string.confirm))
                .setLabel(labelYear, labelMonth, labelDay, labelHour, labelMinute, labelSecond)
                .build()
                .show();
    }
}
