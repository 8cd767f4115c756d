/*
 * Wheel picker callback that stores the picked index as the activity's beginTimeMonth. It then
 * relabels the given view from beginTimeYear and the new month through formatYearMonth.
 */
package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.widget.WheelPicker;

class BirthMonthPickListener implements WheelPicker.OnPickListener {

    BirthMonthPickListener(EditUserInfoActivity activity,View textView){
        this.activity = activity;
        this.textView = textView;
    }
    private final EditUserInfoActivity activity;
    private final View textView;

    @Override
    public void onIndexSelected(int index) {
        // The raw index is stored unchanged. The view must be a TextView, because it is cast on
        // every pick.
        this.activity.beginTimeMonth = index;
        ((TextView) this.textView).setText(this.activity.formatYearMonth(
                this.activity.beginTimeYear,
                this.activity.beginTimeMonth));
    }
}
