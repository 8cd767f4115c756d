/*
 * Switches the search screen to tab 2 on click. The adapter's context must be a
 * CommunitySearchActivity, or the cast throws ClassCastException.
 */
package com.calberio.portal.community.adapter;

import android.view.View;

import com.calberio.portal.community.CommunitySearchActivity;

class SearchTabTwoClickListener implements View.OnClickListener {
    final SearchIndexAdapter adapter;

    SearchTabTwoClickListener(SearchIndexAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ((CommunitySearchActivity) adapter.context).selectTab(2);
    }
}
