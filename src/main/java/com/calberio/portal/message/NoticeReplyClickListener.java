/*
 * Opens the notice reply screen for one student row and passes the student's name, user id and
 * notice-student id as string extras.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class NoticeReplyClickListener implements View.OnClickListener{
    final NoticeListActivity.CheckListAdapter listener;
    final JSONObject student;
    NoticeReplyClickListener(NoticeListActivity.CheckListAdapter listener, JSONObject student) {
        this.listener=listener;
        this.student=student;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(listener.context, NoticeReplyActivity.class);
        intent.putExtra("user_name", student.optString("user_name"));
        intent.putExtra("student_id", student.optString("user_id"));
        intent.putExtra("notice_student_id", student.optString("notice_student_id"));
        // Started from the adapter's activity with request code 1005, the same code
        // MemberClickListener uses for this screen.
        listener.activity.startActivityForResult(intent, 1005);
    }
}
