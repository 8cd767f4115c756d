/*
 * Editor-action handler for the campaign search field that starts a search from the typed keyword.
 */
package com.calberio.portal.campaign;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CampaignSearchListener implements TextView.OnEditorActionListener {

    final StudentCampaignListActivity activity;
    CampaignSearchListener(StudentCampaignListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action stores the trimmed text as searchKeyword, reloads through
        // retryLoad and hides the keyboard. Every action, search or not, returns true as handled.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.searchKeyword = activity.searchEdit.getText().toString().trim();
            activity.retryLoad();
            activity.setSoftInputVisible(false);
        }
        return true;
    }
}
