/*
 * Handles an author action on a row of ActivityListActivity's list. Guests are shown a login tip,
 * and other users start a topic request for that row's id.
 */
package com.calberio.portal.community;

import android.view.View;

import com.calberio.portal.adapter.DailyAuthorAdapter;

import org.json.JSONObject;

class ActivityAuthorClickListener implements DailyAuthorAdapter.ItemActionListener {
    final ActivityListActivity activity;

    ActivityAuthorClickListener(ActivityListActivity activityListActivity) {
        this.activity = activityListActivity;
    }

    @Override
    public void onItemAction(int position, View view) {
        // A userRole of 0 stops here, so no row is read and no request is sent.
        if (this.activity.userRole == 0) {
            this.activity.showLoginTip();
            return;
        }
        // An empty or missing list ignores the action. A position with no JSON object behind it is
        // ignored too.
        if (!(this.activity.dataArray == null || this.activity.dataArray.length() == 0)) {
            JSONObject item = this.activity.dataArray.optJSONObject(position);
            if (item != null) {
                String id = item.optString("id");
                // The row is stored in adapterPosition before requestTopic is called with the
                // row's id.
                this.activity.adapterPosition = position;
                this.activity.requestTopic(id);
            }
        }
    }
}
