/*
 * Keeps the tab bar in step with swiping: when the ViewPager settles on a page, the tab at the
 * same index is selected. Scroll callbacks are ignored.
 */
package com.calberio.portal.vod;

import androidx.viewpager.widget.ViewPager;

class VodPageChangeListener implements ViewPager.OnPageChangeListener {
    final VodVideoGrlleryActivity activity;

    VodPageChangeListener(VodVideoGrlleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.tabBarView.selectTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
