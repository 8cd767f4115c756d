/*
 * Stores the start month picked on a wheel and rewrites the target text view with formatYearMonth,
 * combining it with the startYear the activity already holds.
 */
package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.widget.WheelPicker;

class UserInfoPickerTwoListener implements WheelPicker.OnPickListener {
    final EditUserInfoActivity activity;
    final View view;

    UserInfoPickerTwoListener(EditUserInfoActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onIndexSelected(int month) {
        this.activity.startMonth = month;
        ((TextView) this.view).setText(this.activity.formatYearMonth(this.activity.startYear, this.activity.startMonth));
    }
}
