package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.widget.WheelPicker;

class MonthPickListener implements WheelPicker.OnIndexSelectListener {

    MonthPickListener(EditUserInfoActivity activity,View textView){
        this.activity = activity;
        this.textView = textView;
    }

    private final EditUserInfoActivity activity;
    private final View textView;

    @Override
    public void onPositionSelected(int position) {
        // The picked position is stored as endTimeYear. The label shows it with the current
        // endTimeMonth through formatYearMonth.
        this.activity.endTimeYear = position;
        ((TextView) this.textView).setText(this.activity.formatYearMonth(
                this.activity.endTimeYear,
                this.activity.endTimeMonth));
    }
}
