/*
 * Checkbox callback for one member row in GroupsLayersAdapter. It passes the new check state and
 * the member's user_type to Selector to update the counts in the activity's rootSelect, then
 * redraws the activity's list.
 */
package com.calberio.portal.message;

import com.calberio.portal.bean.Selector;
import com.calberio.portal.widget.CustomFormCheckView;

import org.json.JSONObject;

class MemberCheckListener implements CustomFormCheckView.OnCheckChangeListener {
    final GroupsLayersAdapter owner;
    final JSONObject member;

    MemberCheckListener(GroupsLayersAdapter adapter, JSONObject memb) {
        this.owner = adapter;
        this.member = memb;
    }

    @Override
    public void onCheckChanged(boolean isChecked) {
        // A member without user_type is passed as 0, because optInt falls back to 0.
        Selector.getInstance().updateListSelectNum(owner.activity.rootSelect, isChecked, member.optInt("user_type"));
        owner.activity.adapter.notifyDataSetChanged();
    }
}
