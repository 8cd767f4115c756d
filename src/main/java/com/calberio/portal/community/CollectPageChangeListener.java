package com.calberio.portal.community;

import androidx.viewpager.widget.ViewPager;

class CollectPageChangeListener implements ViewPager.OnPageChangeListener {
    final ActivityCollectActivity activity;

    CollectPageChangeListener(ActivityCollectActivity activityCollectActivity) {
        this.activity = activityCollectActivity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * A swipe in the pager selects the matching tab. CollectTabSelectListener handles the other
     * direction.
     */
    @Override
    public void onPageSelected(int position) {
        this.activity.tabBar.selectTab(position);
    }
}
