/*
 * Accepts the meeting start time picked in the time picker, storing it on the activity and showing
 * it formatted to the minute.
 */
package com.calberio.portal.message;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.calberio.portal.R;
import com.utils.CommonUtils;
import com.utils.DialogUtils;

import java.util.Date;

class DatePickListener implements OnTimeSelectListener {

    final StartTimeClickListener action;

    DatePickListener(StartTimeClickListener action) {
        this.action = action;
    }

    @Override
    public void onTimeSelect(Date date, View v) {

        // Rejected only when an end time is already set and the pick is strictly later; the
        // previous start time then stays unchanged.
        if (this.action.activity.endTime != null && date.getTime() > this.action.activity.endTime.getTime()) {
            DialogUtils.showToast(this.action.activity.getString(R.string.meeting_end_than_start_tip));
            return;
        }
        this.action.activity.startTime = date;
        this.action.activity.meetingStartDateTv.setText(CommonUtils.formatDateTimeMinute(this.action.activity.startTime));
    }
}
