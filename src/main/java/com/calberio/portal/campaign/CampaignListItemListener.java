/*
 * Handles the campaign list's refresh and row clicks. A refresh reloads through retryLoad, and a
 * click opens the campaign detail screen for that row.
 */
package com.calberio.portal.campaign;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.model.ApiClient;
import com.utils.widget.FullListView;

class CampaignListItemListener implements FullListView.Listener {
    final CampaignListActivity activity;

    CampaignListItemListener(CampaignListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.retryLoad();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onPageChanged(int position) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(activity, CampaignDetailActivity.class);
        // The click position is one ahead of the array index, so position 1 opens entry 0. The
        // whole entry is passed as a JSON string.
        intent.putExtra("jsonObjectData", activity.activityList.optJSONObject(position - 1).toString());
        // The activity_id extra, which the member page reads, is added only for user type 1.
        if (ApiClient.getInstance(activity).getUserType() == 1){
            intent.putExtra("activity_id", activity.activityList.optJSONObject(position - 1 ).optString("id"));
        }
        activity.startActivity(intent);
    }
}
