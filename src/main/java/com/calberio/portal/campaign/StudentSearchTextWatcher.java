package com.calberio.portal.campaign;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Emptying the search box puts the search overlay back, drops the focus and keyboard, and reloads
 * the list without a keyword.
 */
class StudentSearchTextWatcher implements TextWatcher {
    final StudentCampaignListActivity activity;

    StudentSearchTextWatcher(StudentCampaignListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            activity.searchBg.setVisibility(View.VISIBLE);
            activity.setSearchFocusable(false);
            activity.setSoftInputVisible(false);
            activity.searchKeyword = "";
            activity.retryLoad();
        }
    }
}
