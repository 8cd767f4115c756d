/*
 * Handles a click on one student row in the notice check list. When checking is not allowed the
 * click navigates: for user role 1 it scans the class list and opens the reply screen or the
 * student profile. When checking is allowed it flips the student's "check" flag in place. It then
 * has the adapter recompute group and class check states and refreshes the right-hand list.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.attendance.StudentProfileActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MemberClickListener implements View.OnClickListener{
    final NoticeListActivity.CheckListAdapter adapter;
    /**
     * When true, clicks toggle selection instead of navigating.
     */
    final boolean allow;
    final JSONArray classList;
    final JSONObject student;
    MemberClickListener(NoticeListActivity.CheckListAdapter adapter, boolean allow, JSONArray classList, JSONObject student) {
        this.adapter=adapter;
        this.allow=allow;
        this.classList=classList;
        this.student=student;
    }

    @Override
    public void onClick(View v) {
        if(!allow){
            // Navigation happens only for user role 1 with a non-empty class list; in every other
            // case the click does nothing.
            if (adapter.activity.userRole == 1 &&classList!=null && classList.length() > 0) {
                // Starts true and turns false at the first class whose type is 1; null entries are
                // skipped. For example, types [0, 1] give false and [0, 0] give true.
                boolean isStudent = true;
                for (int i = 0; i < classList.length(); i++) {
                    JSONObject clazz = classList.optJSONObject(i);
                    if (clazz ==null) continue;
                    if (clazz.optInt("type") == 1) {
                        isStudent = false;
                        break;
                    }
                }
                if(isStudent) {
                    try {
                        // Copies "user_name" into "name" on the shared row object before it is
                        // serialized for the profile screen.
                        student.put("name", student.optString("user_name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (adapter.activity.dataType == 1 ) {
                        // The reply screen opens only for data type 1 when the launching intent
                        // carried isReplied true. Its result returns under request code 1005, and
                        // the return skips the profile.
                        if (adapter.activity.getIntent().getBooleanExtra("isReplied",false)) {
                            Intent intent = new Intent(adapter.context, NoticeReplyActivity.class);
                            intent.putExtra("user_name", student.optString("user_name"));
                            intent.putExtra("student_id", student.optString("user_id"));
                            intent.putExtra("notice_student_id", student.optString("notice_student_id"));
                            adapter.activity.startActivityForResult(intent, 1005);
                            return;
                        }
                    }
                    // Reached only when the reply screen did not open; the whole student JSON is
                    // passed as a string.
                    Intent intent = StudentProfileActivity.createIntent(adapter.context, student.toString(), student.optString("user_id"), 0);
                    adapter.activity.startActivity(intent);
                }else{
                    try {
                        student.put("name", student.optString("user_name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This branch has no profile fallback, so without the reply conditions the
                    // click only copies the name field.
                    if (adapter.activity.dataType == 1) {
                        if (adapter.activity.getIntent().getBooleanExtra("isReplied",false)) {
                            Intent intent = new Intent(adapter.context, NoticeReplyActivity.class);
                            intent.putExtra("user_name", student.optString("user_name"));
                            intent.putExtra("student_id", student.optString("user_id"));
                            intent.putExtra("notice_student_id", student.optString("notice_student_id"));
                            adapter.activity.startActivityForResult(intent, 1005);
                        }
                    }
                }
            }
            return;
        }
        try {
            // A missing "check" reads as false, so the first click sets it to true.
            student.put("check", !student.optBoolean("check"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Group state is recomputed before class state, then the list is redrawn to show both.
        adapter.updateGroupCheck(student.optInt("groupid"));
        adapter.updateClassCheck(student.optInt("class_id"));
        adapter.activity.rightAdapter.notifyDataSetChanged();
    }
}
