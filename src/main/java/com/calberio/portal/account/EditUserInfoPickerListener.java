/*
 * Wheel-picker callback that sets the end month on EditUserInfoActivity and shows the formatted
 * year and month in the given view.
 */
package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.widget.WheelPicker;

 class EditUserInfoPickerListener implements WheelPicker.OnPickListener {
        final EditUserInfoActivity activity;
        final View view;
EditUserInfoPickerListener(EditUserInfoActivity activity, View view) {
            this.activity = activity;
			this.view = view;
        }
        
        @Override
        public void onIndexSelected(int index) {
			// The picker index is stored as endTimeMonth unchanged, and the year comes from the
			// activity's current endTimeYear, which this class never sets.
			activity.endTimeMonth = index;
			((TextView) this.view).setText(activity.formatYearMonth(activity.endTimeYear, activity.endTimeMonth));
        }
    }
