/*
 * Handles a selection on the picker's month wheel. It stores the chosen month in
 * picker.currentMonth, then rebuilds the day wheel from getDaysOfMonth using the current year and
 * that month.
 */
package com.calberio.portal.widget;

import android.view.View;

import com.utilslibrary.widget.wheel.TosAdapterView;

import java.util.ArrayList;

class SecondWheelSelectListener implements TosAdapterView.OnItemSelectedListener {
    final WheelPicker picker;

    final ArrayList monthList;

    SecondWheelSelectListener(WheelPicker picker, ArrayList monthList)
    {
        this.picker = picker;
        this.monthList = monthList;
    }

    @Override
    public void onItemSelected(TosAdapterView<?> tosAdapterView, View view, int position, long id)
    {
        try
        {
            // Each monthList entry is cast to String, so every entry must be a String, even when
            // it holds no digits.
            picker.currentMonth = Integer.parseInt((String) monthList.get(position));
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            // A non-numeric entry sets the month to 0. The day list below is still rebuilt, with 0
            // as the month.
            picker.currentMonth = 0;
        }
        picker.dayItems = picker.getDaysOfMonth(picker.currentYear, picker.currentMonth);
        // The adapter gets the new list first and is then told to redraw, so the day wheel matches
        // the new month.
        picker.dayAdapter.setItems(picker.dayItems);
        picker.dayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> tosadapterview)
    {
    }
}
