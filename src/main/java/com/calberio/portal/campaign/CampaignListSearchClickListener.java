/*
 * Turns the search placeholder into a live field. It hides the background cover, makes the edit
 * box focusable and shows the keyboard.
 */
package com.calberio.portal.campaign;

import android.view.View;

class CampaignListSearchClickListener implements View.OnClickListener {
    final CampaignListActivity activity;

    CampaignListSearchClickListener(CampaignListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchBackground.setVisibility(View.GONE);
        activity.setSearchFocusable(true);
        activity.toggleKeyboard(true);
    }
}
