/*
 * Passes a member checkbox change to the member list adapter, along with the bound item's "userid"
 * and the activity's current user type.
 */
package com.calberio.portal.message;

import com.calberio.portal.widget.CustomFormCheckView;

import org.json.JSONObject;

class MemberCheckChangeListener implements CustomFormCheckView.OnCheckChangeListener{
    final SelectMembersActivity.MemberListAdapter listener;
    final JSONObject item;

    MemberCheckChangeListener(SelectMembersActivity.MemberListAdapter listener, JSONObject item) {
        this.listener=listener;
        this.item=item;
    }

    @Override
    public void onCheckChanged(boolean checked) {
        // If the "userid" key is missing, optInt gives 0.
        listener.setMemberChecked(checked, item.optInt("userid"), listener.activity.userType);
    }
}
