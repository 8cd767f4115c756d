/*
 * Finishes the campaign list activity passed at construction when its back control is clicked.
 */
package com.calberio.portal.campaign;

import android.view.View;

class CampaignListBackListener implements View.OnClickListener {
    final CampaignListActivity activity;

    CampaignListBackListener(CampaignListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
