/*
 * Toggles the check flag of a class row in the notice check list, then applies it to the class and
 * recomputes the group state before redrawing.
 */
package com.calberio.portal.message;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class ToggleCheckClickListener implements View.OnClickListener{
    final NoticeListActivity.CheckListAdapter listener;
    final boolean allow;
    final JSONObject clazz;
    ToggleCheckClickListener(NoticeListActivity.CheckListAdapter listener, boolean allow, JSONObject clazz) {
        this.listener=listener;
        this.allow=allow;
        this.clazz=clazz;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing when checking is not allowed.
        if(!allow) return;

        try {
            // A missing "check" reads as false, so the first click sets it to true.
            clazz.put("check", !clazz.optBoolean("check"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The new flag goes to setClassChecked for the class id, then the group state is
        // recomputed, and only then is the right list redrawn.
        listener.setClassChecked(clazz.optInt("class_id"), clazz.optBoolean("check"));
        listener.updateGroupCheck(clazz.optInt("groupid"));

        listener.activity.rightAdapter.notifyDataSetChanged();
    }
}
