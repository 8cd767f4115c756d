/*
 * Keeps the tab bar in step with the pager: a selected page selects the same index in the static
 * tabBarView, and scroll events are ignored.
 */
package com.calberio.portal.message;

import androidx.viewpager.widget.ViewPager;

class NoticePageChangeListener implements ViewPager.OnPageChangeListener {

    final NoticeTabFragment action;

    NoticePageChangeListener(NoticeTabFragment action) {
        this.action = action;
    }

    @Override
    public void onPageSelected(int index) {
        NoticeTabFragment.tabBarView.selectTab(index);
    }

    @Override
    public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int index) {

    }
}
