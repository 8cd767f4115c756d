// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview; not served by Maven
// Central): shows the system date picker dialog, then the time picker when hours or minutes are
// picked, and reports the chosen date to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar calendar;
    private final String cancelText;
    private final String submitText;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar calendar,
            String cancelText, String submitText) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.calendar = calendar;
        this.cancelText = cancelText;
        this.submitText = submitText;
    }

    /**
     * Unlike Android-PickerView, whose show displays its own wheel picker, this stub opens the
     * system DatePickerDialog at the builder's date.
     */
    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        showWithButtons(dialog, dialog);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        calendar.set(year, month, dayOfMonth);
        if (type.length > 4 && (type[3] || type[4])) {
            TimePickerDialog dialog = new TimePickerDialog(context, this, calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), true);
            showWithButtons(dialog, dialog);
            return;
        }
        listener.onTimeSelect(calendar.getTime(), view);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds are always set to zero here, even when type asks for them, where the library's
        // picker offers a seconds column.
        calendar.set(Calendar.SECOND, 0);
        listener.onTimeSelect(calendar.getTime(), view);
    }

    private void showWithButtons(AlertDialog dialog, DialogInterface.OnClickListener clicks) {
        if (submitText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, submitText, clicks);
        }
        if (cancelText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, clicks);
        }
        dialog.show();
    }
}
