/*
 * Writes each string picked in a WheelPicker into the TextView it was built with, replacing the
 * old text.
 */
package com.calberio.portal.account;

import android.widget.TextView;

import com.calberio.portal.widget.WheelPicker;

class TextViewCallback implements WheelPicker.OnItemSelectListener {

    final AddActivityActivity activity;
    final TextView view;

    TextViewCallback(AddActivityActivity a,TextView v) {
        activity = a;
        view = v;
    }

    @Override
    public void onItemSelected(String v) {
        view.setText(v);
    }

}
