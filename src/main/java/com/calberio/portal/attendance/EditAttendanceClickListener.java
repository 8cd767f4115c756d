/*
 * Opens BlankActivity with type 14 to edit one attendance record's remark, session number and
 * leave details; the result returns to the attendance activity with request code 10024.
 */
package com.calberio.portal.attendance;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.BlankActivity;

import org.json.JSONObject;

class EditAttendanceClickListener implements View.OnClickListener {
    final AttendanceGridAdapter.AttendanceCellHolder holder;
    final JSONObject item;

    EditAttendanceClickListener(AttendanceGridAdapter.AttendanceCellHolder holder, JSONObject item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.holder.context, BlankActivity.class);
        intent.putExtra("type", 14);
        intent.putExtra("atteid", this.item.optString("id"));
        intent.putExtra("remark", this.item.optString("remark"));
        intent.putExtra("session_num", this.item.optString("session_num"));
        // cause_id is added only when it is non-empty, so the receiving screen then finds no such
        // extra instead of an empty value.
        if (!this.item.optString("cause_id").equalsIgnoreCase("")) {
            intent.putExtra("cause_id", this.item.optString("cause_id"));
        }
        intent.putExtra("leave_remark", this.item.optString("leave_remark"));
        this.holder.adapter.activity.startActivityForResult(intent, 10024);
    }
}
