package com.calberio.portal.Paymen;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

/**
 * A refresh reloads the cards and the coupon campaign that decides the banner; a retry reloads the
 * cards only.
 */
class CardListListener implements FullListView.Listener {
    final BankCardActivity activity;

    CardListListener(BankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // requestCouponActivity asks for the card list, requestCardList for the coupon campaign.
        activity.requestCouponActivity();
        activity.requestCardList();
    }

    @Override
    public void onPageChanged(int page) {
    }

    @Override
    public void onRetry() {
        activity.requestCouponActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
