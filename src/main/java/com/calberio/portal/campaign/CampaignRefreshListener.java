/*
 * Click handler that hides the activity's searchBg view, makes the search field focusable and
 * opens the soft keyboard so typing can start at once.
 */
package com.calberio.portal.campaign;

import android.view.View;

class CampaignRefreshListener implements View.OnClickListener {


    final StudentCampaignListActivity activity;

    CampaignRefreshListener(StudentCampaignListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchBg.setVisibility(View.GONE);
        activity.setSearchFocusable(true);
        activity.setSoftInputVisible(true);
    }
}
