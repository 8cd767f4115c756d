/*
 * Keeps the tab bar in step with swipes: when the ViewPager selects a page, the tab at the same
 * index is selected. VisitorTabSelectListener covers the other direction.
 */
package com.calberio.portal.daily;

import androidx.viewpager.widget.ViewPager;

class VisitorPageChangeListener implements ViewPager.OnPageChangeListener {
    final VisitorDailySocialFragment fragment;

    VisitorPageChangeListener(VisitorDailySocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.tabBar.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }
}
