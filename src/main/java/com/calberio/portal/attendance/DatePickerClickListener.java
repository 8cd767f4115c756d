/*
 * Opens a date picker seeded from the shared calendar. The pick is handled by DateSetListener,
 * which reads this listener's activity, format and dateView fields.
 */
package com.calberio.portal.attendance;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener{
    final AttendanceClassesActivity activity;
    final Calendar calendar;
    final SimpleDateFormat format;
    final TextView dateView;
    DatePickerClickListener(AttendanceClassesActivity activity,Calendar calendar,SimpleDateFormat format,TextView dateView){
        this.activity=activity;
        this.calendar=calendar;
        this.format=format;
        this.dateView=dateView;
    }
    @Override
    public void onClick(View v) {
        // Calendar.MONTH counts from 0, the same base DatePickerDialog expects, so the value is
        // passed as is.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The calendar only supplies the starting date. A pick updates activity.today, not the
        // calendar, so the next dialog opens at the same start.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DateSetListener(this), year, month, day);
        datePickerDialog.show();
    }

}
