/*
 * Wheel picker callback that stores the picked index as the activity's endMonth, then rewrites the
 * view, which must be a TextView, with endYear and endMonth formatted by formatYearMonth.
 */
package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.widget.WheelPicker;

class UserInfoPickerListener implements WheelPicker.OnPickListener {

    final EditUserInfoActivity activity;
    final View view;

    UserInfoPickerListener(EditUserInfoActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onIndexSelected(int month) {
        this.activity.endMonth = month;
        ((TextView)this.view).setText(this.activity.formatYearMonth(this.activity.endYear, this.activity.endMonth));
    }
}
