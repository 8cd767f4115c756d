/*
 * When a selected user's check box is cleared, removes that user, by userid and the activity's
 * userType, through the selected-members adapter. Checking the box again does nothing here.
 */
package com.calberio.portal.message;

import com.calberio.portal.widget.CustomFormCheckView;

import org.json.JSONObject;

class SelectedUserCheckListener implements CustomFormCheckView.OnCheckChangeListener {
    final SelectMembersAdapter2 listener;
    final JSONObject object;

    SelectedUserCheckListener(SelectMembersAdapter2 selectedMembersAdapter, JSONObject object) {
        this.listener = selectedMembersAdapter;
        this.object = object;
    }

    @Override
    public void onCheckChanged(boolean isCheck) {
        if (!isCheck) {
            this.listener.removeSelectedUser(this.object.optInt("userid"), this.listener.activity.userType);
        }
    }
}
