/*
 * Reacts to a page change in the plaza pager by storing the page's type as the app-wide default
 * tab key. For goods, activity and course pages it also shows a message and tracks an entry event.
 * It then selects the same index on both static tab bars, so they follow the swipe.
 */
package com.calberio.portal.community;

import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;

class PlazaPageChangeListener implements ViewPager.OnPageChangeListener {
    final CommunityServiceFragment fragment;

    PlazaPageChangeListener(CommunityServiceFragment communityServiceFragment) {
        this.fragment = communityServiceFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The type lookup is skipped when the fragment list is null or empty, but the tab bars
        // below are still updated.
        if (!(this.fragment.fragments == null || this.fragment.fragments.size() <= 0)) {
            // Each page must be a CommunityFragment. Type 1 only sets the key, and types outside 1
            // to 4 change nothing.
            switch (((CommunityFragment) this.fragment.fragments.get(position)).getPageType()) {
                case 1:
                    CalberioApp.defaultTabKey = "community_plaza_recommend";
                    break;
                case 2:
                    CalberioApp.defaultTabKey = "community_plaza_goods";
                    this.fragment.showMessage("community_plaza_goods_index");
                    ((BaseActivity) this.fragment.hostActivity).trackEvent("", "", "enter_plaza_goods", "");
                    break;
                case 3:
                    CalberioApp.defaultTabKey = "community_plaza_activity";
                    this.fragment.showMessage("community_plaza_activity_index");
                    ((BaseActivity) this.fragment.hostActivity).trackEvent("", "", "enter_plaza_activity", "");
                    break;
                case 4:
                    CalberioApp.defaultTabKey = "community_plaza_course";
                    this.fragment.showMessage("community_plaza_course_index");
                    ((BaseActivity) this.fragment.hostActivity).trackEvent("", "", "enter_plaza_curriculum", "");
                    break;
            }
        }
        CommunityServiceFragment.firstTabBar.selectTab(position);
        CommunityServiceFragment.secondTabBar.selectTab(position);
    }
}
