/*
 * Shows the reply input while the second pager page, index 1, is selected and hides it on other
 * pages, but only when the activity's hasBarrage flag is set.
 */
package com.calberio.portal.vod;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final SuperPlayerActivity activity;

    PageChangeListener(SuperPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Without the flag, page changes leave the reply visibility as it was.
        if (this.activity.hasBarrage) {
            if (position == 1) {
                this.activity.setReplyVisible(true);
            } else {
                this.activity.setReplyVisible(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
