/*
 * Links the next button's look to a checkbox. When checked, the button gets the btn_green_selector
 * drawable. When unchecked, that drawable is replaced by a flat #cccccc background colour.
 */
package com.calberio.portal.account;

import android.graphics.Color;
import android.widget.CompoundButton;

import com.calberio.portal.R;

class NextButtonCheckListener implements CompoundButton.OnCheckedChangeListener {
    NextButtonCheckListener(LimitedActivity activity){
        this.activity = activity;
    }
    private final LimitedActivity activity;
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the background changes here, and the button's enabled state is left as it is.
        if (isChecked) {
            this.activity.findViewById(R.id.next_btn).setBackgroundResource(R.drawable.btn_green_selector);
        } else {
            this.activity.findViewById(R.id.next_btn).setBackgroundColor(Color.parseColor("#cccccc"));
        }

    }
}
