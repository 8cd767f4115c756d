/*
 * Toggles the check flag of one notice list entry when its row is clicked, but only if the
 * listener was created with checked set to true. After the toggle it applies the new state to the
 * entry's group through the adapter and redraws the activity's right list.
 */
package com.calberio.portal.message;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class NoticeCheckClickListener implements View.OnClickListener {
    final NoticeListActivity.CheckListAdapter adapter;
    final boolean checked;
    final JSONObject object;

    NoticeCheckClickListener(NoticeListActivity.CheckListAdapter checkListAdapter, boolean checked, JSONObject object) {
        this.adapter = checkListAdapter;
        this.checked = checked;
        this.object = object;
    }

    @Override
    public void onClick(View view) {
        if (this.checked) {
            try {
                // optBoolean gives false when check is absent, so the first click sets it to true.
                this.object.put("check", !this.object.optBoolean("check"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.adapter.setGroupChecked(this.object.optInt("groupid"), this.object.optBoolean("check"));
            this.adapter.activity.rightAdapter.notifyDataSetChanged();
        }
    }
}
