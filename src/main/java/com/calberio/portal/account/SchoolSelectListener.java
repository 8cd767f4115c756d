/*
 * Marks one school as chosen. A tap stores the school's "id" as fieldId on the adapter's activity,
 * then notifies the adapter so its rows are rebuilt.
 */
package com.calberio.portal.account;

import android.view.View;

import org.json.JSONObject;

class SchoolSelectListener implements View.OnClickListener {
    final FieldListAdapter adapter;
    final JSONObject school;
    SchoolSelectListener(FieldListAdapter adapter,JSONObject school){
        this.adapter = adapter;
        this.school = school;
    }

    @Override
    public void onClick(View v) {
        this.adapter.activity.fieldId = school.optString("id");
        this.adapter.notifyDataSetChanged();
    }
}
