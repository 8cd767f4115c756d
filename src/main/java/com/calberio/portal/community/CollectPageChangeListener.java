/*
 * Keeps the collect screen's tab bar in step with its pager: when a page is selected, the tab at
 * the same index is selected, and scroll callbacks are ignored.
 */
package com.calberio.portal.community;

import androidx.viewpager.widget.ViewPager;

class CollectPageChangeListener implements ViewPager.OnPageChangeListener {
    final ActivityCollectActivity activity;

    CollectPageChangeListener(ActivityCollectActivity activityCollectActivity) {
        this.activity = activityCollectActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages and tabs share one index, so both must list their items in the same order.
        this.activity.tabBar.selectTab(position);
    }
}
