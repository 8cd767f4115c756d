/*
 * Keeps the tab bar in step with the pager: when a page is selected, the tab at the same index is
 * selected too. Scroll callbacks are ignored.
 */
package com.calberio.portal.campaign;

import androidx.viewpager.widget.ViewPager;

class CampaignDetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final CampaignDetailActivity activity;

    CampaignDetailPageChangeListener(CampaignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int positon) {
        activity.tabBarView.selectTab(positon);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
