/*
 * Click handler for a member row that opens AttendanceActivity only when member_type is 3 and the
 * cell type is 5. It passes activityType 1, tabIndex 2, the whole student JSON as a string, and
 * the userid.
 */
package com.calberio.portal;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.attendance.AttendanceActivity;

import org.json.JSONObject;

class StudentAttendanceClickListener implements android.view.View.OnClickListener {
    final ListViewActivity.GroupMemberCell adapter;
    final int cell_type;
    final JSONObject student;

    StudentAttendanceClickListener(ListViewActivity.GroupMemberCell listAdapter, JSONObject jsonObject, int cellType) {
        adapter = listAdapter;
        student = jsonObject;
        cell_type = cellType;

    }

    @Override
    public void onClick(View view) {
        // optInt returns 0 when the key is missing, so such rows ignore the click.
        if (student.optInt("member_type") != 3)
            return;

        if (cell_type != 5)
            return;

        Intent intent = new Intent(adapter.context, AttendanceActivity.class);
        intent.putExtra("activityType", 1);
        intent.putExtra("tabIndex", 2);
        intent.putExtra("studentObj", student.toString());
        intent.putExtra("userid", student.optString("userid"));
        adapter.context.startActivity(intent);
    }
}
