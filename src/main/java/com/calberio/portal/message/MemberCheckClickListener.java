/*
 * Toggles one member in the member picker when its row is clicked, asking the adapter to set the
 * opposite of the check view's current state.
 */
package com.calberio.portal.message;

import android.view.View;

import com.calberio.portal.widget.CustomFormCheckView;

import org.json.JSONObject;

class MemberCheckClickListener implements View.OnClickListener {

    final JSONObject member;
    final CustomFormCheckView checkView;
    final SelectMembersActivity.MemberListAdapter adapter;

    MemberCheckClickListener(final SelectMembersActivity.MemberListAdapter adapter, CustomFormCheckView checkView, final JSONObject member) {
        this.adapter = adapter;
        this.checkView = checkView;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        // The member is identified by its userid field (0 if absent), passed with the activity's
        // user type.
        this.adapter.setMemberChecked(!this.checkView.isChecked(), this.member.optInt("userid"), this.adapter.activity.userType);
    }
}
