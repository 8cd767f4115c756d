/*
 * Click handler for a group row in GroupInfoActivity's CellAdapter: it opens ListViewActivity with
 * type 3 and the group's id and name taken from the row's JSON.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.ListViewActivity;

import org.json.JSONObject;

class GroupListClickListener implements View.OnClickListener {
        JSONObject item = null;
        GroupInfoActivity.CellAdapter owner = null;
        GroupListClickListener(GroupInfoActivity.CellAdapter owner,JSONObject item){
            this.owner = owner;
            this.item = item;
        }
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(owner.context, ListViewActivity.class);
            intent.putExtra("type", 3);
            // optString yields an empty string when a key is absent, so a row without an id or
            // name still launches, with empty extras.
            intent.putExtra("groupId",item.optString("id"));
            intent.putExtra("title",item.optString("name"));
            owner.activity.startActivity(intent);
        }
    }
