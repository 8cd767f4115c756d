/*
 * Moves the detail pager to the tab the user taps. Together with the page-change listener, this
 * keeps tabs and pages in step both ways.
 */
package com.calberio.portal.campaign;

import com.utilslibrary.widget.TabBarView;

class CampaignDetailTabSelectListener implements TabBarView.TabSelectListener {
    final CampaignDetailActivity activity;

    CampaignDetailTabSelectListener(CampaignDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int index) {
        activity.viewPager.setCurrentItem(index);
    }

}
