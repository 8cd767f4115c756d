package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.widget.WheelPicker;

class BirthYearPickListener2 implements WheelPicker.OnIndexSelectListener {
    BirthYearPickListener2(EditUserInfoActivity activity,View textView){
        this.activity = activity;
        this.textView = textView;
    }
    private final EditUserInfoActivity activity;
    private final View textView;

    @Override
    public void onPositionSelected(int position) {
        // The raw wheel position is stored as beginTimeYear and printed as the year. The label is
        // built inline here, not through formatYearMonth.
        this.activity.beginTimeYear = position ;
        ((TextView) this.textView).setText(this.activity.beginTimeYear
                + this.activity.getString(R.string.edit_arc_y)
                + this.activity.beginTimeMonth
                + this.activity.getString(R.string.edit_arc_m));
    }
}
