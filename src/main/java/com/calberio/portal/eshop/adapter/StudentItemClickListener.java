/*
 * Makes the tapped student the only selected one: every entry whose userid equals the tapped
 * student's gets isCheck 1, every other entry gets 0, and then the list redraws. Because optInt
 * returns 0 for a missing userid, entries without a userid all match a tapped entry that also
 * lacks one, so two such entries would both end up checked.
 */
package com.calberio.portal.eshop.adapter;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class StudentItemClickListener implements View.OnClickListener {
    final ChangeStudentAdapter adapter;
    final JSONObject student;

    StudentItemClickListener(ChangeStudentAdapter adapter, JSONObject student) {
        this.adapter = adapter;
        this.student = student;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < adapter.data.length(); i++) {

            if (student.optInt("userid") == adapter.data.optJSONObject(i).optInt("userid")) {
                try {
                    adapter.data.optJSONObject(i).put("isCheck", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    adapter.data.optJSONObject(i).put("isCheck", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        adapter.notifyDataSetChanged();
    }
}
