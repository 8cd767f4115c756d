/*
 * Other half of the tab sync: picking a tab moves the PaymentActivity pager to the page at the
 * same position.
 */
package com.calberio.portal.Paymen;

import com.utilslibrary.widget.TabBarView;

class PaymentTabSelectListener implements TabBarView.TabSelectListener {
    final PaymentActivity activity;

    PaymentTabSelectListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int position) {
        activity.pager.setCurrentItem(position);
    }
}
