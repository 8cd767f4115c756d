/*
 * Keeps the search tab bar in step with the pager: only a completed page selection acts, selecting
 * the tab at the same position.
 */
package com.calberio.portal.community;

import androidx.viewpager.widget.ViewPager;

class SearchPageChangeListener implements ViewPager.OnPageChangeListener {
    final CommunitySearchActivity searchActivity;

    SearchPageChangeListener(CommunitySearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        searchActivity.tabBar.selectTab(position);
    }

}
