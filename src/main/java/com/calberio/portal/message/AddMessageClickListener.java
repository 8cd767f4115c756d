/*
 * Starts AddNewMessageActivity from the host fragment, which it reaches through the user list
 * adapter. It sets extras from the tapped category index and from ApiClient's current user type
 * and school group id, then asks the fragment to refresh its list.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;

import com.model.ApiClient;

class AddMessageClickListener implements View.OnClickListener {
    final UserListAdapter listener;
    final int categoryIndex;

    AddMessageClickListener(UserListAdapter userListAdapter, int categoryIndex) {
        this.listener = userListAdapter;
        this.categoryIndex = categoryIndex;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.listener.listener.fragment.hostActivity, AddNewMessageActivity.class);
        // Only category index 1 adds the linkSchool flag; any other index leaves it unset.
        if (this.categoryIndex == 1) {
            intent.putExtra("linkSchool", true);
        }
        if (ApiClient.getInstance(this.listener.listener.fragment.hostActivity).getUserType() == 1) {
            // The type extra is added only when ApiClient reports user type 1.
            intent.putExtra("type", 1);
        }
        intent.putExtra("groups_id", ApiClient.getInstance(this.listener.listener.fragment.hostActivity).getSchoolGroupsId());
        // The launch goes through the fragment, and refreshList is called as soon as the launch
        // call returns, not when the 1011 result comes back.
        this.listener.listener.fragment.startActivityForResult(intent, 1011);
        this.listener.listener.fragment.refreshList();
    }
}
