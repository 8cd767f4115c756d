/*
 * Switches the search screen's tab based on the row position this listener was built for. It casts
 * the adapter's context to CommunitySearchActivity.
 */
package com.calberio.portal.community.adapter;

import android.view.View;

import com.calberio.portal.community.CommunitySearchActivity;

class SearchTabThreeFourClickListener implements View.OnClickListener {
    final SearchIndexAdapter adapter;
    final int position;

    SearchTabThreeFourClickListener(SearchIndexAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Position 5 selects tab 3, and every other position selects tab 4; for example, position
        // 2 gives tab 4.
        if (position == 5) {
            ((CommunitySearchActivity) adapter.context).selectTab(3);
        } else {
            ((CommunitySearchActivity) adapter.context).selectTab(4);
        }
    }
}
