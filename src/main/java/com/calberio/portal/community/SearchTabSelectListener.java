/*
 * Moves the search pager to the page at the tab index the user selected; the pager's own page
 * change listener selects the tab in the other direction.
 */
package com.calberio.portal.community;

import com.utilslibrary.widget.TabBarView;

class SearchTabSelectListener implements TabBarView.TabSelectListener {
    final CommunitySearchActivity searchActivity;

    SearchTabSelectListener(CommunitySearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onTabSelected(int position) {
        searchActivity.viewPager.setCurrentItem(position);
    }
}
