package com.calberio.portal.campaign;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the tab bar in step with the pager.
 */
class CampaignDetailPageChangeListener implements ViewPager.e_2 {
    final CampaignDetailActivity activity;

    CampaignDetailPageChangeListener(CampaignDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets the current tab to this page index.
     */
    @Override
    public void a(int positon) {
        activity.tabBarView.selectTab(positon);
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void b(int state) {

    }
}
