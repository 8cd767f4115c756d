/*
 * Forwards a member row's check change to the outer SelectUserAdapter's updateSelection with the
 * new state, then refreshes the activity's left list so it matches the Selector.
 */
package com.calberio.portal.message;

import com.calberio.portal.widget.CustomFormCheckView;

import org.json.JSONObject;

class MemberCheckListener3 implements CustomFormCheckView.OnCheckChangeListener {
    final SelectUserAdapter.MemberListAdapter owner;

    final JSONObject member;

    MemberCheckListener3(SelectUserAdapter.MemberListAdapter owner, JSONObject member) {
        this.owner = owner;
        this.member = member;
    }

    @Override
    public void onCheckChanged(boolean isCheck) {
        owner.adapter.updateSelection(member, isCheck);
        owner.adapter.activity.leftAdapter.notifyDataSetChanged();
    }
}
