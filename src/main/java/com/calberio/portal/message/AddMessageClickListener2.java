/*
 * Handles the add-message button of the message list fragment by either opening
 * AddNewMessageActivity directly or showing a popup list of targets. For user type 1 it rebuilds
 * the fragment's shared groupList, and UserListAdapter reads that list back through this listener.
 * Other user types go straight to the new-message screen. Results come back to the fragment under
 * request code 1011.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;

import com.model.ApiClient;
import com.utils.widget.PopListWindow;

import org.json.JSONArray;

class AddMessageClickListener2 implements  View.OnClickListener{
    final MessageListFragment fragment;
    AddMessageClickListener2(MessageListFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        if (ApiClient.getInstance(fragment.hostActivity).getUserType() == 1) {

            // Replaced on every click, so entries from an earlier click never pile up.
            fragment.groupList = new JSONArray();

            fragment.groupList.put(fragment.buildSchoolInfo(false));

            // Without a related school the list holds one entry, so the popup is skipped and the
            // type 1 extra is sent instead.
            if (!ApiClient.getInstance(fragment.hostActivity).isTeacherSchoolRelated()) {
                //如果没有学校
                Intent intent = new Intent(fragment.hostActivity, AddNewMessageActivity.class);
                intent.putExtra("groups_id", ApiClient.getInstance(fragment.hostActivity).getSchoolGroupsId());
                intent.putExtra("type", 1);
                fragment.startActivityForResult(intent, 1011);
            } else {
                fragment.groupList.put(fragment.buildSchoolInfo(true));

                // The popup and its adapter are built once and reused; the adapter reads groupList
                // live, so each show call displays the list just rebuilt.
                if (fragment.popListWindow == null) {
                    fragment.popListWindow = new PopListWindow(fragment.hostActivity);
                    fragment.popListWindow.setAdapter(new UserListAdapter(this));
                }
                fragment.popListWindow.show(v);
            }

        } else {
            Intent intent = new Intent(fragment.hostActivity, AddNewMessageActivity.class);
            intent.putExtra("groups_id", ApiClient.getInstance(fragment.hostActivity).getSchoolGroupsId());
            fragment.startActivityForResult(intent, 1011);
        }
    }
}
