/*
 * Handles a tap on a member row in SelectUserAdapter's nested list. In linkSchool mode the tap
 * toggles the member's selection, using the state captured when the row was bound. Otherwise it
 * opens a drill-down screen under request code 1010, carrying the member's name and the activity's
 * "type" extra.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class MemberRowClickListener implements View.OnClickListener {

    final SelectUserAdapter.MemberListAdapter owner;

    final JSONObject member;

    /**
     * The selection state to apply, which the row passes in as the opposite of its current check
     * state.
     */
    final boolean isCheck;

    MemberRowClickListener(SelectUserAdapter.MemberListAdapter owner, JSONObject member, boolean isCheck) {
        this.owner = owner;
        this.member = member;
        this.isCheck = isCheck;
    }

    @Override
    public void onClick(View view) {
        SelectUserAdapter adapter = owner.adapter;

        if (adapter.activity.linkSchool) {
            adapter.updateSelection(member, isCheck);
            adapter.activity.leftAdapter.notifyDataSetChanged();
            return;
        }

        // Members with nested "cates" open GroupsLayersActivity and receive the whole member JSON
        // as a string. Plain members open SelectMembersActivity with the group id and user type.
        if (member.has("cates")) {
            Intent intent = new Intent(adapter.activity, GroupsLayersActivity.class);
            intent.putExtra("title", member.optString("name"));
            intent.putExtra("cates", member.toString());
            // Defaults to 0 when the launching intent has no type extra.
            intent.putExtra("type", adapter.activity.getIntent().getIntExtra("type", 0));
            adapter.activity.startActivityForResult(intent, 1010);
        } else {
            Intent intent = new Intent(adapter.activity, SelectMembersActivity.class);
            intent.putExtra("title", member.optString("name"));
            intent.putExtra("groups_id", member.optInt("id"));
            intent.putExtra("type", adapter.activity.getIntent().getIntExtra(
                    "type",0));
            intent.putExtra("userType", member.optInt("user_type"));
            adapter.activity.startActivityForResult(intent, 1010);
        }
    }
}
