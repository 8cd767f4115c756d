/*
 * Handles a date picked for the start or end of a leave. The start row id selects the start side,
 * and any other id updates the end side. The label text depends on locale, while the stored Date
 * is always parsed from a year-month-day string with dateFormat. The duration is recalculated only
 * once the other side has a value.
 */
package com.calberio.portal.attendance;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

class LeaveApplyDateSetListener implements DatePickerDialog.OnDateSetListener {
    final LeaveApplyActivity activity;
    final int dayFieldId;
    final SimpleDateFormat dateFormat;

     LeaveApplyDateSetListener(LeaveApplyActivity activity, int dayFieldId, SimpleDateFormat dateFormat) {
        this.activity = activity;
        this.dayFieldId = dayFieldId;
        this.dateFormat = dateFormat;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (dayFieldId == R.id.start_day_rl) {
            // Chinese locales join year, month and day with localized unit strings. Other locales
            // get month name first, then day and year.
            if (ApiClient.isChineseLocale(activity))
                ((TextView) activity.findViewById(R.id.start_day_text)).setText(year + activity.getString(R.string.wheel_year) + (month + 1) + activity.getString(R.string.wheel_month) + day + activity.getString(R.string.wheel_day));
            else {
                // The picker's month is zero-based, so a picked month of 2 is written as 3 before
                // converting from yyyy-MM-dd to MMM-dd-yyyy.
                String startDate = CommonUtils.convertDateFormat(year + "-" + (month + 1) + "-" + day, "yyyy-MM-dd", "MMM-dd-yyyy");
                ((TextView) activity.findViewById(R.id.start_day_text)).setText(startDate);
            }
            try {
                // On a parse failure the exception is printed and startDate keeps its previous
                // value.
                activity.startDate = dateFormat.parse(year + "-" + (month + 1) + "-" + day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Until an end day is shown, only the start date is stored and the duration is not
            // touched.
            if (!((TextView) activity.findViewById(R.id.end_day_text)).getText().equals("")) {
                try {
                    String duration = "" + activity.calculateDays(activity.startDate, activity.endDate);
                    // A whole-number result printed as "3.0" is shown as "3", while "2.5" is left
                    // as is.
                    duration = duration.replace(".0", "");
                    activity.durationView.setText(duration);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (ApiClient.isChineseLocale(activity))
                ((TextView) activity.findViewById(R.id.end_day_text)).setText(year + activity.getString(R.string.wheel_year) + (month + 1) + activity.getString(R.string.wheel_month) + day + activity.getString(R.string.wheel_day));
            else {
                String endDate = CommonUtils.convertDateFormat(year + "-" + (month + 1) + "-" + day, "yyyy-MM-dd", "MMM-dd-yyyy");
                ((TextView) activity.findViewById(R.id.end_day_text)).setText(endDate);
            }
            try {
                activity.endDate = dateFormat.parse(year + "-" + (month + 1) + "-" + day);
                // The end side checks the end time label before recalculating, not the end day
                // label.
                if (!activity.endTimeView.getText().toString().equals("")) {
                    String duration = "" + activity.calculateDays(activity.startDate, activity.endDate);
                    duration = duration.replace(".0", "");
                    activity.durationView.setText(duration);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
