/*
 * Switches the search screen to tab 5 on click. The adapter's context is cast to
 * CommunitySearchActivity, so any other context throws ClassCastException.
 */
package com.calberio.portal.community.adapter;

import android.view.View;

import com.calberio.portal.community.CommunitySearchActivity;

class SearchTabFiveClickListener implements View.OnClickListener {
    final SearchIndexAdapter adapter;

    SearchTabFiveClickListener(SearchIndexAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ((CommunitySearchActivity) adapter.context).selectTab(5);
    }
}
