/*
 * Stores the day chosen on the picker's third wheel in picker.currentDay, or 0 when the chosen
 * item is not a number.
 */
package com.calberio.portal.widget;

import android.view.View;

import com.utilslibrary.widget.wheel.TosAdapterView;

class ThirdWheelSelectListener implements TosAdapterView.OnItemSelectedListener {
    final WheelPicker picker;

    ThirdWheelSelectListener(WheelPicker picker)
    {
        this.picker = picker;
    }

    @Override
    public void onItemSelected(TosAdapterView<?> tosAdapterView, View view, int position, long id)
    {
        try
        {
            // The position indexes dayItems, which the year and month listeners replace. This
            // keeps it in step with the day adapter's current items.
            picker.currentDay = Integer.parseInt(picker.dayItems.get(position));
            // The return skips the reset to 0 below, which runs only after a parse failure.
            return;
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        picker.currentDay = 0;
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> tosadapterview)
    {
    }
}
