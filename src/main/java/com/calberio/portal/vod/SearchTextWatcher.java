/*
 * Reacts only after a change, and only once the search field has become empty.
 */
package com.calberio.portal.vod;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Emptying the search field of the video list drops the keyword and reloads the list.
 */
class SearchTextWatcher implements TextWatcher {
    final VodVideoListActivity activity;

    SearchTextWatcher(VodVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both checks are needed: clearing text that was typed but never searched leaves keyword
        // empty and triggers no reload.
        if (editable.length() == 0 && !TextUtils.isEmpty(activity.keyword)) {
            // Nulled before startRefresh, so the refresh runs without it.
            activity.keyword = null;
            activity.listView.startRefresh();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
