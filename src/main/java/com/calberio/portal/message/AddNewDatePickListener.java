/*
 * Checks a date chosen on the WheelPicker for AddNewActivity. A date after today is refused with a
 * toast and the picker stays open. Otherwise the activity receives the date as a dash-separated
 * string and the picker is dismissed.
 */
package com.calberio.portal.message;

import com.calberio.portal.R;
import com.calberio.portal.widget.WheelPicker;

import java.text.SimpleDateFormat;
import java.util.Date;

class AddNewDatePickListener implements WheelPicker.OnDateSelectListener {
    final AddNewActivity activity;
    final WheelPicker picker;

    AddNewDatePickListener(AddNewActivity act, WheelPicker pick) {
        this.activity = act;
        this.picker = pick;
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        // Each part under 10 gets a leading zero, so month 3 and day 7 produce a string ending in
        // -03-07.
        StringBuilder selectDate = new StringBuilder()
                .append((year > 9 ? year + "" : "0" + year))
                .append("-")
                .append((month > 9 ? month + "" : "0" + month))
                .append("-")
                .append((day > 9 ? day + "" : "0" + day));
        // Today is formatted as yyyyMMdd and the selection loses its dashes, so comparing the two
        // longs orders them by date.
        long toDate = Long.parseLong(formatter.format(new Date()));
        long currentDate = Long.parseLong(selectDate.toString().replaceAll("-", ""));
        // Only a strictly later date is refused; picking today itself is accepted.
        if(currentDate > toDate) {
            activity.showToast(activity.getResources().getString(R.string.addnew_date_above));
        } else {
            activity.setDate(selectDate.toString());
            picker.dismiss();
        }
    }
}
