/*
 * Stores the start year picked on a wheel and rewrites the target text view with formatYearMonth,
 * combining the new year with the startMonth the activity already holds.
 */
package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.widget.WheelPicker;

class UserInfoPickerOneListener implements WheelPicker.OnIndexSelectListener {
    final EditUserInfoActivity activity;
    final View view;

    UserInfoPickerOneListener(EditUserInfoActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onPositionSelected(int year) {
        this.activity.startYear = year;
        ((TextView) this.view).setText(this.activity.formatYearMonth(this.activity.startYear, this.activity.startMonth));
    }
}
