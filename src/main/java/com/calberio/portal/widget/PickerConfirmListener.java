/*
 * Confirms the wheel picker's choice when the finish button is clicked. Types 106, 102 and 103
 * read the selected text from the picker's wheels through their adapters. Types 101, 104, 105 and
 * 107 use the year, secondYear and month fields that the wheel select listeners filled in earlier.
 * Each type calls its own listener, and after a break the picker's bottom dialog is dismissed.
 */
package com.calberio.portal.widget;

import android.view.View;
import android.widget.Toast;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.utilslibrary.widget.wheel.WheelTextView;
import com.utilslibrary.widget.wheel.WheelView;

/**
 * Handles the finish button. picker.type chooses which wheels or stored values are read and which
 * callback fires. Paths that return early leave the picker open.
 */
class PickerConfirmListener implements View.OnClickListener {
    final WheelPicker picker;

    PickerConfirmListener(WheelPicker wheelPicker) {
        picker = wheelPicker;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view that shares this listener do nothing.
        if (v.getId() == R.id.btn_finish) {
            // A type not listed matches no case and only dismisses the dialog.
            switch (picker.type) {
                // For type 106 the year must parse. The month is read as a number in the Chinese
                // locale and mapped from its name through indexOfItem otherwise. A month or day that
                // fails to parse is passed as 0.
                case 106:
                    if (picker.onDateSelectListener != null) {
                        WheelView yearWheelView = (WheelView) picker.contentView.findViewById(R.id.wheel_year);
                        // The selected entry's text is read through the adapter at the wheel's
                        // selected position.
                        WheelTextView ytv = (WheelTextView) picker.yearAdapter.getItem(yearWheelView.getSelectedItemPosition());
                        // An unparsable year throws NumberFormatException here, outside the try
                        // blocks, so neither the listener nor the dismissal is reached.
                        int selectedYear = Integer.parseInt(ytv.getText().toString());
                        WheelView monthWheelView = (WheelView) picker.contentView.findViewById(R.id.wheel_month);
                        WheelTextView mtv = (WheelTextView) picker.monthAdapter.getItem(monthWheelView.getSelectedItemPosition());
                        int selectedMonth = 0;
                        try {
                            if (ApiClient.isChineseLocale(picker.context)) {
                                selectedMonth = Integer.parseInt(mtv.getText().toString());
                            } else {
                                // The month becomes the position that indexOfItem finds for the
                                // shown name in monthNames.
                                selectedMonth = picker.indexOfItem(picker.monthNames, mtv.getText().toString());
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        WheelView dayWheelView = (WheelView) picker.contentView.findViewById(R.id.wheel_day);
                        WheelTextView dtv = (WheelTextView) picker.dayAdapter.getItem(dayWheelView.getSelectedItemPosition());
                        int selectedDay = 0;
                        try {
                            selectedDay = Integer.parseInt(dtv.getText().toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        picker.onDateSelectListener.onDateSelected(selectedYear, selectedMonth, selectedDay);
                        // Returns without closing the picker on this path.
                        return;
                    }
                    // Reached only when no date listener is set; the picker is then dismissed.
                    break;
                case 102:
                    // All three wheels must hold integer text here, and a failure throws before
                    // the listener is called and before dismissal.
                    if (picker.onDateChangeListener != null) {
                        WheelView yearWheelView = (WheelView) picker.contentView.findViewById(R.id.wheel_year);
                        WheelView monthWheelView = (WheelView) picker.contentView.findViewById(R.id.wheel_month);
                        WheelView dayWheelView = (WheelView) picker.contentView.findViewById(R.id.wheel_day);
                        WheelTextView ytv = (WheelTextView) picker.yearAdapter.getItem(yearWheelView.getSelectedItemPosition());
                        int selectedYear = Integer.parseInt(ytv.getText().toString());
                        WheelTextView mtv = (WheelTextView) picker.monthAdapter.getItem(monthWheelView.getSelectedItemPosition());
                        int selectedMonth = Integer.parseInt(mtv.getText().toString());
                        WheelTextView dtv = (WheelTextView) picker.dayAdapter.getItem(dayWheelView.getSelectedItemPosition());
                        int selectedDay = Integer.parseInt(dtv.getText().toString());
                        // Prints the chosen values to standard output.
                        System.out.println("===" + selectedYear + "," + selectedMonth + "," + selectedDay + ",");
                        picker.onDateChangeListener.onDateChanged(selectedYear, selectedMonth, selectedDay);
                    }
                    break;
                // For type 107 the stored year and secondYear are passed on. This case always
                // returns, so the picker is never closed for it, even with no listener.
                case 107:
                    if (picker.onMonthChangeListener != null) {
                        picker.onMonthChangeListener.onMonthChanged(picker.year, picker.secondYear);
                    }
                    return;
                case 103:
                    // The selected text is passed unchanged.
                    if (picker.onItemSelectListener != null) {
                        WheelView contentWheelView = (WheelView) picker.contentView.findViewById(R.id.wheel_content);
                        WheelTextView ctv = (WheelTextView) picker.contentAdapter.getItem(contentWheelView.getSelectedItemPosition());
                        String content = ctv.getText().toString();
                        picker.onItemSelectListener.onItemSelected(content);
                    }
                    break;
                case 104:
                    // With rangeEnabled, the pair (year, month) must not come after (secondYear,
                    // day). For example, year 5, secondYear 5, month 7 and day 4 gives equal years
                    // and 7 > 4, so a toast shows and the method returns.
                    if (picker.rangeEnabled) {
                        if (picker.year > picker.secondYear) {
                            Toast.makeText(picker.context, picker.context.getString(R.string.edit_arc_stime_not_late), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (picker.year == picker.secondYear) {
                            if (picker.month > picker.day) {
                                Toast.makeText(picker.context, picker.context.getString(R.string.edit_arc_stime_not_late), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    } else {
                        // Without rangeEnabled the order is reversed: the first pair must not come
                        // before the second, so year 3 with secondYear 6 is rejected.
                        if (picker.year < picker.secondYear) {
                            Toast.makeText(picker.context, picker.context.getString(R.string.edit_arc_stime_not_late), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (picker.year == picker.secondYear) {
                            if (picker.month < picker.day) {
                                Toast.makeText(picker.context, picker.context.getString(R.string.edit_arc_stime_not_late), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    // Once the checks pass, both listeners may fire: year goes to
                    // onPositionSelected and month to onIndexSelected.
                    if (picker.onIndexSelectListener != null) {
                        picker.onIndexSelectListener.onPositionSelected(picker.year);
                    }

                    if (picker.onPickListener != null) {
                        picker.onPickListener.onIndexSelected(picker.month);
                    }

                    break;
                case 105:
                    if (picker.onRangeListener != null) {
                        // Only equal values are rejected; a year greater than secondYear passes
                        // through to the listener.
                        if (picker.year == picker.secondYear) {
                            Toast.makeText(picker.context, picker.context.getString(R.string.edit_arc_stime_not_late), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        picker.onRangeListener.onRangeSelected(picker.year, picker.secondYear);
                    }
                    break;
                case 101:
                    // No ordering check is made for this type; both stored values are passed as
                    // they are.
                    if (picker.onYearChangeListener != null) {
                        picker.onYearChangeListener.onYearChanged(picker.year, picker.secondYear);
                    }
                    break;

            }
            // Reached after every break, including types with no listener set.
            picker.bottomDialog.dismiss();
        }
    }
}
