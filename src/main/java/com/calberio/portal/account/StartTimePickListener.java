/*
 * Validates the start date chosen on a wheel picker for the edit-activity screen. A date earlier
 * than the activity's default date is refused with a toast and leaves the picker open. Otherwise
 * the date is stored as the picked date, shown formatted, and the picker is closed.
 */
package com.calberio.portal.account;

import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.widget.WheelPicker;

class StartTimePickListener implements WheelPicker.OnDateSelectListener {
    
    final EditActivityActivity activity;
    final TextView dateView;
    final WheelPicker picker;

    StartTimePickListener(EditActivityActivity activity, TextView dateView, WheelPicker picker) {
        this.activity = activity;
        this.dateView = dateView;
        this.picker = picker;
    }

    @Override
    public void onDateSelected(int year, int month, int day) {

        //check date 
        boolean minErrors = false;
        // Year, then month, then day decide. For example, with the default on month 5, day 10 of
        // the same year, month 5 day 9 is refused and day 10 is accepted.
        if (year < activity.defaultYear) {
            minErrors = true;
        } else if (year == activity.defaultYear) {
            if (month < activity.defaultMonth) {
                minErrors = true;
            } else if (month == activity.defaultMonth) {
                if (day < activity.defaultDay) {
                    minErrors = true;
                }
            }
        }

        if (minErrors) {
            activity.showToast(activity.getString(R.string.edit_arc_stime_not_late));
            return;
        }
        activity.pickedYear = year;
        activity.pickedMonth = month;
        activity.pickedDay = day;

        dateView.setText(activity.formatDate(activity.pickedYear, activity.pickedMonth, activity.pickedDay));

        picker.dismiss();
    }

};
