/*
 * On a tab tap, moves the fragment's pager to that index and copies the choice onto the static
 * second tab bar, so both bars show the same tab.
 */
package com.calberio.portal.community;

import com.utilslibrary.widget.TabBarView;

class CommunityTabSelectListener implements TabBarView.TabSelectListener {
    final CommunityServiceFragment fragment;

    CommunityTabSelectListener(CommunityServiceFragment communityServiceFragment) {
        this.fragment = communityServiceFragment;
    }

    @Override
    public void onTabSelected(int index) {
        this.fragment.pager.setCurrentItem(index);
        CommunityServiceFragment.secondTabBar.selectTab(index);
    }
}
