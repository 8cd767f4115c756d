/*
 * Keeps the PaymentActivity tab bar in step with its pager: when a page becomes selected, the tab
 * at the same position is selected, while scroll progress is ignored.
 */
package com.calberio.portal.Paymen;

import androidx.viewpager.widget.ViewPager;

class PaymentPageChangeListener implements ViewPager.OnPageChangeListener {
    final PaymentActivity activity;

    PaymentPageChangeListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.tabBar.selectTab(position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int pixelOffset) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }
}
