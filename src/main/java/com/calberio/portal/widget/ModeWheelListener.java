/*
 * Stores the selected wheel entry, parsed as an integer, in the picker's year field.
 */
package com.calberio.portal.widget;

import android.view.View;

import com.utilslibrary.widget.wheel.TosAdapterView;

import java.util.ArrayList;

class ModeWheelListener implements TosAdapterView.OnItemSelectedListener {

    final WheelPicker owner;
    final ArrayList values;

    ModeWheelListener(WheelPicker owner, ArrayList values) {
        this.owner = owner;
        this.values = values;
    }

    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {

        // Entries are cast to String and parsed, so values must hold digit strings: "15" at the
        // selected position sets year to 15, while non-numeric text throws NumberFormatException.
        owner.year = Integer.parseInt((String) values.get(position));
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {

    }
}
