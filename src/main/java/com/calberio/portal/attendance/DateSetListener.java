/*
 * Stores the picked day as the activity's date and its display text, and shows that text. It then
 * posts an Event_Attendance message on the default EventBus carrying the current tab position.
 */
package com.calberio.portal.attendance;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.model.EventMessage;
import com.model.EventType;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;

class DateSetListener implements DatePickerDialog.OnDateSetListener{
    final DatePickerClickListener owner;
    DateSetListener(DatePickerClickListener owner){
        this.owner=owner;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        try {
            // The picker's month counts from 0, hence the +1. Month index 2 builds the text with
            // month 3, which the pattern parses back.
            owner.activity.today = new SimpleDateFormat("yyyy-MM-dd").parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            owner.activity.dateText = owner.format.format(owner.activity.today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing fails, today and dateText keep their old values and the old text is shown
        // again.
        owner.dateView.setText(owner.activity.dateText);
        EventBus.getDefault().post(new EventMessage(EventType.Event_Attendance, owner.activity.tabBar.getCurrentPosition()));
    }

}
