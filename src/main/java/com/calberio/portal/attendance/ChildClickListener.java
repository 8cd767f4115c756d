/*
 * Opens the attendance screen for one entry of a class when its child row is tapped. It passes the
 * class id, a combined display name and the entry id to the fragment's openAttendanceActivity. A
 * null entry does nothing.
 */
package com.calberio.portal.attendance;

import android.view.View;

import org.json.JSONObject;

class ChildClickListener implements View.OnClickListener {
    final AttendanceClassAdapter owner;
    final JSONObject child;
    final JSONObject group;

    ChildClickListener(AttendanceClassAdapter owner, JSONObject child, JSONObject group) {
        this.owner = owner;
        this.child = child;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if(child != null){
            // Example: class name "3A" and entry name "Morning" give "3A-Morning".
            String name = group.optString("name")+"-"+child.optString("name");
            owner.owner.openAttendanceActivity(group.optString("id"),name,child.optString("id"));
        }
    }
}
