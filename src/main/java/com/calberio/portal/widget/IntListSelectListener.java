/*
 * Stores the chosen wheel entry as the picker's year, which PickerConfirmListener later reads for
 * types 101, 104, 105 and 107.
 */
package com.calberio.portal.widget;

import android.view.View;

import com.utilslibrary.widget.wheel.TosAdapterView;

import java.util.ArrayList;

class IntListSelectListener implements TosAdapterView.OnItemSelectedListener {
    final WheelPicker host;
    final ArrayList<String> items;
    
    IntListSelectListener(WheelPicker picker, ArrayList<String> arrayList) {
        host = picker;
        items = arrayList;
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> adapterView) {
    }

    @Override
    public void onItemSelected(TosAdapterView<?> adapterView, View view, int position, long id) {
        // Each entry must be a plain integer string: "12" sets year to 12, while "12a" throws
        // NumberFormatException.
        host.year = Integer.parseInt(items.get(position));
    }
}
