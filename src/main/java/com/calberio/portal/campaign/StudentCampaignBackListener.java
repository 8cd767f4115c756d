/*
 * Finishes the student campaign list activity when the title bar's back button is clicked.
 */
package com.calberio.portal.campaign;

import android.view.View;

class StudentCampaignBackListener implements View.OnClickListener {
    final StudentCampaignListActivity activity;

    StudentCampaignBackListener(StudentCampaignListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
