/*
 * Handles taps on a class row header. With zero or one entries it opens the attendance screen for
 * the first entry directly, and does nothing when there is none. With several entries it toggles
 * the class id in the fragment's selectionMap and refreshes the adapter, so getView redraws the
 * row expanded or collapsed.
 */
package com.calberio.portal.attendance;

import android.view.View;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupClickListener implements View.OnClickListener {
    final AttendanceClassAdapter owner;
    final JSONArray frequencys;
    final JSONObject group;

    GroupClickListener(AttendanceClassAdapter owner, JSONArray frequencys, JSONObject group) {
        this.owner = owner;
        this.frequencys = frequencys;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if(frequencys.length() <= 1){
            JSONObject jObj = frequencys.optJSONObject(0);
            if(jObj!=null){
                owner.owner.openAttendanceActivity(group.optString("id"),group.optString("name")+"-"+jObj.optString("name"),jObj.optString("id"));
            }
        }else {
            if (owner.owner.selectionMap == null) {
                // The map is created on first toggle; until then isChecked treats every class as
                // collapsed.
                owner.owner.selectionMap = new HashMap<>();
            }
            if (owner.isChecked(group.optString("id"))) {
                owner.owner.selectionMap.remove(group.optString("id"));
            } else {
                owner.owner.selectionMap.put(group.optString("id"), true);
            }
            // Expansion is applied only inside getView, so the list must be rebound for the toggle
            // to show.
            owner.owner.adapter.notifyDataSetChanged();
        }
    }
}
