/*
 * Handles a tap on one group row in the layered group picker. A group whose JSON has a cates key
 * opens another GroupsLayersActivity one level down, passing the whole group object. Any other
 * entry opens SelectMembersActivity with its id and user_type. Both routes pass on the current
 * activity's type extra (default 0) and use request code 1010, which GroupsLayersActivity answers
 * by refreshing its adapter.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class GroupItemClickListener implements View.OnClickListener {
    final GroupsLayersAdapter.MemberListAdapter listener;
    final JSONObject object;

    GroupItemClickListener(GroupsLayersAdapter.MemberListAdapter memberListAdapter, JSONObject object) {
        this.listener = memberListAdapter;
        this.object = object;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the presence of the cates key decides the branch, even when its array is empty.
        if (this.object.has("cates")) {
            intent = new Intent(this.listener.owner.activity, GroupsLayersActivity.class);
            intent.putExtra("title", this.object.optString("name"));
            intent.putExtra("cates", this.object.toString());
            intent.putExtra("type", this.listener.owner.activity.getIntent().getIntExtra("type", 0));
            this.listener.owner.activity.startActivityForResult(intent, 1010);
            return;
        }
        intent = new Intent(this.listener.owner.activity, SelectMembersActivity.class);
        intent.putExtra("title", this.object.optString("name"));
        intent.putExtra("groups_id", this.object.optInt("id"));
        intent.putExtra("type", this.listener.owner.activity.getIntent().getIntExtra("type", 0));
        intent.putExtra("userType", this.object.optInt("user_type"));
        this.listener.owner.activity.startActivityForResult(intent, 1010);
    }
}
