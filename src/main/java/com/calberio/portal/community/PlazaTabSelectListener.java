/*
 * On a tab tap, moves the fragment's pager to that index and copies the choice onto the static
 * first tab bar, so both bars match.
 */
package com.calberio.portal.community;

import com.utilslibrary.widget.TabBarView;

class PlazaTabSelectListener implements TabBarView.TabSelectListener {
    final CommunityServiceFragment fragment;

    PlazaTabSelectListener(CommunityServiceFragment communityServiceFragment) {
        this.fragment = communityServiceFragment;
    }

    @Override
    public void onTabSelected(int index) {
        this.fragment.pager.setCurrentItem(index);
        CommunityServiceFragment.firstTabBar.selectTab(index);
    }
}
