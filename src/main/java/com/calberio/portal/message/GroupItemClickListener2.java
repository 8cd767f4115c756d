/*
 * Handles a tap on a group row in the select-user list. What happens depends on the activity's
 * linkSchool flag and on whether the group has a "cates" key.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class GroupItemClickListener2 implements View.OnClickListener {

    final SelectUserListAdapter.SelectUserMemberAdapter holder;
    final JSONObject object;
    final boolean isNotice;

    GroupItemClickListener2(SelectUserListAdapter.SelectUserMemberAdapter holder, JSONObject object, boolean isNotice) {
        this.holder = holder;
        this.object = object;
        this.isNotice = isNotice;
    }

    @Override
    public void onClick(View view) {
        SelectUserListAdapter selectUserListAdapter = this.holder.listAdapter;
        // When linkSchool is set, the tap toggles nothing by itself: it selects or deselects the
        // group using the fixed isNotice value and then redraws the right-hand panel.
        if (selectUserListAdapter.activity.linkSchool) {
            selectUserListAdapter.updateUserSelect(this.object, this.isNotice);
            selectUserListAdapter.activity.rightAdapter.notifyDataSetChanged();
        } else if (this.object.has("cates")) {
            Intent intent = new Intent(selectUserListAdapter.activity, GroupsLayersActivity.class);
            intent.putExtra("title", this.object.optString("name"));
            intent.putExtra("cates", this.object.toString());
            // The screen's own "type" extra is passed along, and 0 is used when the extra is
            // absent.
            intent.putExtra("type", selectUserListAdapter.activity.getIntent().getIntExtra("type", 0));
            selectUserListAdapter.activity.startActivityForResult(intent, 1010);
        } else {
            // Leaf groups open SelectMembersActivity with the group id and user_type. This branch
            // and the layers branch both use request 1010, so one result handler serves both.
            Intent intent = new Intent(selectUserListAdapter.activity, SelectMembersActivity.class);
            intent.putExtra("title", this.object.optString("name"));
            intent.putExtra("groups_id", this.object.optInt("id"));
            intent.putExtra("type", selectUserListAdapter.activity.getIntent().getIntExtra("type", 0));
            intent.putExtra("userType", this.object.optInt("user_type"));
            selectUserListAdapter.activity.startActivityForResult(intent, 1010);
        }
    }
}
