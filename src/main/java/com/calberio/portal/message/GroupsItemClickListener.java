/*
 * Opens a group from the IM list in AddFragActivity as activityType 3 and passes the group's name,
 * id and full JSON.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.AddFragActivity;

import org.json.JSONObject;

class GroupsItemClickListener implements View.OnClickListener {

    final ImListAdapter holder;
    final JSONObject object;

    GroupsItemClickListener(ImListAdapter holder, JSONObject object) {
        this.holder = holder;
        this.object = object;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.holder.fragment.hostActivity, AddFragActivity.class);
        intent.putExtra("activityType", 3);
        // The screen opens in notice mode only when the fragment's tabIndex is 1; every other tab
        // opens it as a plain group.
        intent.putExtra("isNotice", this.holder.fragment.tabIndex == 1);
        intent.putExtra("isFromGroupInfo", true);
        intent.putExtra("title", this.object.optString("name"));
        intent.putExtra("groupsId", this.object.optInt("id"));
        intent.putExtra("js", this.object.toString());
        this.holder.fragment.startActivity(intent);
    }
}
