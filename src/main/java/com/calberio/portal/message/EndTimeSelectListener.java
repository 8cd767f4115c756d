package com.calberio.portal.message;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.calberio.portal.R;
import com.utils.CommonUtils;
import com.utils.DialogUtils;

import java.util.Date;

class EndTimeSelectListener implements OnTimeSelectListener {
    final EndTimeClickListener host;

    EndTimeSelectListener(EndTimeClickListener host) {
        this.host = host;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // An end earlier than the start shows a toast and keeps the previous end; an end equal to
        // the start is accepted. startTime must be non-null, which EndTimeClickListener
        // checks.
        if (date.getTime() < host.activity.startTime.getTime()){
            DialogUtils.showToast(host.activity.getString(R.string.meeting_end_than_start_tip));
        }else{
            host.activity.endTime = date;
            host.activity.meetingEndDateTv.setText(CommonUtils.formatDateTimeMinute(date));
        }
    }
}
