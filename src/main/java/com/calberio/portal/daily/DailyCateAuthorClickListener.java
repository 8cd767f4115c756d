/*
 * Handles an action on an author row in DailyCateListActivity. Visitors (userRole 0) get the login
 * tip, and an empty list or a non-object row is ignored. Otherwise the position is stored in
 * clickedPosition and requestDetail is called with the author's "id".
 */
package com.calberio.portal.daily;

import android.view.View;

import com.calberio.portal.adapter.DailyAuthorAdapter;

import org.json.JSONObject;

class DailyCateAuthorClickListener implements DailyAuthorAdapter.ItemActionListener {
    final DailyCateListActivity activity;

    DailyCateAuthorClickListener(DailyCateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(int position, View view) {
        // visitors are asked to log in first
        if (activity.userRole == 0) {
            activity.showLoginTip();
            return;
        }

        if (activity.dataList == null || activity.dataList.length() == 0) {
            return;
        }

        JSONObject item = activity.dataList.optJSONObject(position);
        if (item == null) {
            return;
        }

        String userId = item.optString("id");
        activity.clickedPosition = position;
        activity.requestDetail(userId);
    }
}
