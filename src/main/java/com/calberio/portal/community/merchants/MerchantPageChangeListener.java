/*
 * Keeps the merchant tab bar's selection matching the page shown in CommunityMerchantsActivity's
 * pager. It reaches the tab bar through the activity's static field; the scroll callbacks do
 * nothing.
 */
package com.calberio.portal.community.merchants;

import androidx.viewpager.widget.ViewPager;

class MerchantPageChangeListener implements ViewPager.OnPageChangeListener {
    final CommunityMerchantsActivity activity;

    MerchantPageChangeListener(CommunityMerchantsActivity outer) {
        activity = outer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Goes through the static field rather than the stored activity, so it acts on whichever
        // tab bar the field holds at that moment.
        CommunityMerchantsActivity.tabBar.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
