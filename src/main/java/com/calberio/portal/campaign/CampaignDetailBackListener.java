/*
 * Closes the campaign detail screen when its back control is clicked, by finishing the activity
 * passed in at construction.
 */
package com.calberio.portal.campaign;

import android.view.View;

class CampaignDetailBackListener implements View.OnClickListener {
    final CampaignDetailActivity activity;

    CampaignDetailBackListener(CampaignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
