/*
 * Receives page-change events from a ViewPager for DailyCollectActivity. Every callback is empty,
 * so swiping or selecting pages causes nothing here.
 */
package com.calberio.portal.daily;

import androidx.viewpager.widget.ViewPager;

class DailyCollectPageListener implements ViewPager.OnPageChangeListener {
    final DailyCollectActivity activity;

    DailyCollectPageListener(DailyCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }
}
