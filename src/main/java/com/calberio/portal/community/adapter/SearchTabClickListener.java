/*
 * Switches the search screen to tab 6 when clicked. The adapter's context must be a
 * CommunitySearchActivity for the cast to succeed.
 */
package com.calberio.portal.community.adapter;

import android.view.View;

import com.calberio.portal.community.CommunitySearchActivity;

class SearchTabClickListener implements View.OnClickListener {

    final SearchIndexAdapter searchAdapter;

    SearchTabClickListener(SearchIndexAdapter adapter) {
        searchAdapter=adapter;
    }

    @Override
    public void onClick(View view) {
        ((CommunitySearchActivity)searchAdapter.context).selectTab(6);
    }


}
