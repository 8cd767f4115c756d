/*
 * Sets the picker's year from the selected entry in yearItems by parsing the entry's first four
 * characters.
 */
package com.calberio.portal.widget;

import android.view.View;

import com.utilslibrary.widget.wheel.TosAdapterView;

class PickerYearSelectListener implements TosAdapterView.OnItemSelectedListener {
    final WheelPicker picker;

    PickerYearSelectListener(WheelPicker wheelPicker) {
        picker = wheelPicker;
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> adapterView) {
    }

    @Override
    public void onItemSelected(TosAdapterView<?> adapterView, View view, int position, long id) {
        // An entry "1234 xyz" gives 1234. An entry shorter than four characters throws
        // StringIndexOutOfBoundsException, and a prefix that is not digits throws
        // NumberFormatException.
        picker.year = Integer.parseInt(picker.yearItems.get(position).substring(0, 4));
    }
}
