/*
 * On every click, removes the tapped user from the selection, by userid and the activity's
 * userType, through the selected-members adapter, without asking for confirmation.
 */
package com.calberio.portal.message;

import android.view.View;

import org.json.JSONObject;

class UserClickListener implements View.OnClickListener {
    final SelectMembersAdapter2 listener;
    final JSONObject object;

    UserClickListener(SelectMembersAdapter2 selectedMembersAdapter, JSONObject object) {
        this.listener = selectedMembersAdapter;
        this.object = object;
    }

    @Override
    public void onClick(View v) {
        this.listener.removeSelectedUser(this.object.optInt("userid"), this.listener.activity.userType);
    }
}
