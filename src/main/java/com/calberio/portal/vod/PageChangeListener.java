package com.calberio.portal.vod;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final SuperPlayerActivity activity;

    PageChangeListener(SuperPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Only with barrage on: page 1 shows the reply bar and every other page hides it. Without
        // barrage, visibility is left alone.
        if (this.activity.hasBarrage) {
            if (i == 1) {
                this.activity.setReplyVisible(true);
            } else {
                this.activity.setReplyVisible(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
