package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.AddFragActivity;
import com.calberio.portal.MainActivity;

import org.json.JSONObject;

class GroupInfoClickListener implements View.OnClickListener {

    final AdminProfileFragment.GroupListAdapter.GroupItemAdapter holder;
    final JSONObject object;

    GroupInfoClickListener(AdminProfileFragment.GroupListAdapter.GroupItemAdapter holder, JSONObject object) {
        this.holder = holder;
        this.object = object;
    }

    @Override
    public void onClick(View view) {
        // Taps from a MainActivity host open AddFragActivity with activityType 3 as a non-notice
        // group view, and the handler returns at once.
        if (this.holder.groupListAdapter.fragment.hostActivity instanceof MainActivity) {
            Intent intent = new Intent(this.holder.groupListAdapter.fragment.hostActivity, AddFragActivity.class);
            intent.putExtra("activityType", 3);
            intent.putExtra("isNotice", false);
            intent.putExtra("isFromGroupInfo", true);
            // The name and id are read with optString and optInt, so a missing key gives an empty
            // title and id 0 rather than an exception.
            intent.putExtra("title", this.object.optString("name"));
            intent.putExtra("groupsId", this.object.optInt("id"));
            // The whole group object is passed on as JSON text under "js", so the next screen
            // parses it again.
            intent.putExtra("js", this.object.toString());
            this.holder.groupListAdapter.fragment.startActivity(intent);
            return;
        }
        // For any other host, only the group JSON is sent, to GroupInfoActivity.
        Intent infoIntent = new Intent(this.holder.groupListAdapter.fragment.hostActivity, GroupInfoActivity.class);
        infoIntent.putExtra("js", this.object.toString());
        this.holder.groupListAdapter.fragment.startActivity(infoIntent);
    }
}
