/*
 * Keeps the pager in step with the tab bar: selecting a tab moves the ViewPager to the page at
 * that index.
 */
package com.calberio.portal.vod;

import com.utilslibrary.widget.TabBarView;

class VodTabSelectListener implements TabBarView.TabSelectListener {
    final VodVideoGrlleryActivity activity;

    VodTabSelectListener(VodVideoGrlleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int position) {
        activity.viewPager.setCurrentItem(position);
    }
}
