/*
 * Moves CommunityMerchantsActivity's pager to the page matching a selected tab. It is the
 * tab-to-page half of the sync, and MerchantPageChangeListener handles page-to-tab.
 */
package com.calberio.portal.community.merchants;

import com.utilslibrary.widget.TabBarView;

class MerchantTabSelectListener implements TabBarView.TabSelectListener {
    final CommunityMerchantsActivity activity;

    MerchantTabSelectListener(CommunityMerchantsActivity outer) {
        activity = outer;
    }

    @Override
    public void onTabSelected(int index) {
        // Tab indexes line up with page indexes because buildMenu adds titles and fragments in
        // pairs.
        activity.pager.setCurrentItem(index);
    }
}
