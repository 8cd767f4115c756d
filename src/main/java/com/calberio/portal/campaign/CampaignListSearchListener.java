/*
 * Runs a campaign search when the keyboard's search action fires.
 */
package com.calberio.portal.campaign;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CampaignListSearchListener implements TextView.OnEditorActionListener {
    final CampaignListActivity activity;

    CampaignListSearchListener(CampaignListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The trimmed text becomes the keyword before retryLoad, so the reload uses it.
            activity.keyword = activity.searchEditText.getText().toString().trim();
            activity.retryLoad();

            activity.toggleKeyboard(false);

        }
        // Returning true for every action marks each one as handled, including non-search actions.
        return true;
    }
}
