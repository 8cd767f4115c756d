/*
 * Opens the student profile from a cell's header button. It passes the whole attendance record as
 * a JSON string, together with its stu_user_id and a fixed 0, to
 * StudentProfileActivity.createIntent.
 */
package com.calberio.portal.attendance;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class StudentProfileClickListener implements View.OnClickListener {
    final AttendanceGridAdapter.AttendanceCellHolder holder;
    final JSONObject item;

    StudentProfileClickListener(AttendanceGridAdapter.AttendanceCellHolder holder, JSONObject item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        this.holder.adapter.activity.startActivity(StudentProfileActivity.createIntent(this.holder.context, this.item.toString(), this.item.optString("stu_user_id"), 0));
    }
}
