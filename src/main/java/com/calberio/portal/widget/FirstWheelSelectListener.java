/*
 * Handles a selection on the picker's year wheel. It stores the chosen year in picker.currentYear,
 * then rebuilds the day wheel from getDaysOfMonth using that year and the current month.
 */
package com.calberio.portal.widget;

import android.view.View;

import com.utilslibrary.widget.wheel.TosAdapterView;

import java.util.ArrayList;

class FirstWheelSelectListener implements TosAdapterView.OnItemSelectedListener {
    final WheelPicker picker;

    final ArrayList yearList;

    FirstWheelSelectListener(WheelPicker picker, ArrayList yearList)
    {
        this.picker = picker;
        this.yearList = yearList;
    }

    @Override
    public void onItemSelected(TosAdapterView<?> tosAdapterView, View view, int position, long id)
    {
        // Each yearList entry must be a String of digits, because a non-numeric entry throws
        // NumberFormatException out of this callback.
        picker.currentYear = Integer.parseInt((String) yearList.get(position));
        picker.dayItems = picker.getDaysOfMonth(picker.currentYear, picker.currentMonth);
        // The adapter gets the new list first and is then told to redraw, so the day wheel shows
        // the new days.
        picker.dayAdapter.setItems(picker.dayItems);
        picker.dayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> tosadapterview)
    {
    }
}
