/*
 * Stores the year part of the selected entry from the picker's own yearItems list into secondYear.
 */
package com.calberio.portal.widget;

import android.view.View;

import com.utilslibrary.widget.wheel.TosAdapterView;

class YearWheelListener implements TosAdapterView.OnItemSelectedListener {

    final WheelPicker owner;

    YearWheelListener(WheelPicker owner) {
        this.owner = owner;
    }

    /**
     * Reads owner.yearItems rather than a list passed in. An entry shorter than four characters
     * throws StringIndexOutOfBoundsException, and a non-digit prefix throws NumberFormatException.
     */
    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {

        // The first four characters of the item are the year
        owner.secondYear = Integer.parseInt(owner.yearItems.get(position).substring(0, 4));
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {

    }
}
