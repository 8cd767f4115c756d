/*
 * Validates the end date chosen on a wheel picker for the edit-activity screen. If accepted, the
 * date is stored as the activity's default date, shown formatted in the text view, and the picker
 * is closed. A date is refused with a toast when it falls after the activity's picked date or
 * after today, and the picker then stays open.
 */
package com.calberio.portal.account;

import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.widget.WheelPicker;

import java.text.SimpleDateFormat;
import java.util.Date;

class EndTimePickListener implements WheelPicker.OnDateSelectListener {

    final EditActivityActivity activity;
    final TextView dateView;
    final WheelPicker picker;

    EndTimePickListener(EditActivityActivity activity, TextView dateView, WheelPicker picker) {
        this.activity = activity;
        this.dateView = dateView;
        this.picker = picker;
    }

    @Override
    public void onDateSelected(int year, int month, int day) {

        // the picked date may not lie after the other stored date
        boolean minErrors = false;
        // Year, then month, then day are compared, so the first field that differs decides; an
        // equal date passes.
        if (activity.pickedYear < year) {
            minErrors = true;
        } else if (activity.pickedYear == year) {
            if (activity.pickedMonth < month) {
                minErrors = true;
            } else if (activity.pickedMonth == month) {
                if (activity.pickedDay < day) {
                    minErrors = true;
                }
            }
        }

        if (minErrors) {
            activity.showToast(activity.getString(R.string.edit_arc_stime_not_late));
            return;
        }
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Single digits are padded, so month 5 and day 7 become "05" and "07". The joined string
        // then has the same yyyyMMdd shape as today's formatted value, and both can be compared as
        // plain numbers.
        String formatYear = (year > 9) ? year + "" : "0" + year;
        String formatMonth = (month > 9) ? month + "" : "0" + month;
        String formatDay = (day > 9) ? day + "" : "0" + day;
        String formatDateStr = formatYear + formatMonth + formatDay;
        String format = sdf.format(new Date());
        long formatDate = Long.parseLong(format);
        long formatDateStrLong = Long.parseLong(formatDateStr);
        if(formatDateStrLong > formatDate){
            activity.showToast(activity.getResources().getString(R.string.addnew_date_above));
            return;
        }

        activity.defaultYear = year;
        activity.defaultMonth = month;
        activity.defaultDay = day;

        dateView.setText(activity.formatDate(activity.defaultYear, activity.defaultMonth, activity.defaultDay));

        picker.dismiss();
    }

};
