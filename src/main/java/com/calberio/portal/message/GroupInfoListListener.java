/*
 * Connects a FullListView to the group info activity. A pull to refresh reloads members from page
 * 1, while page changes, retries and item clicks do nothing.
 */
package com.calberio.portal.message;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class GroupInfoListListener implements FullListView.Listener {
    public void onRefresh() {
        activity.loadMembers(1);
    }

    public void onPageChanged(int page) {
    }

    public void onRetry() {
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    GroupInfoActivity activity;

    GroupInfoListListener(GroupInfoActivity activity) {
        this.activity = activity;
    }
}
