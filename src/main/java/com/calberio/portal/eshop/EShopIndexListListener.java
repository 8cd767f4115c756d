package com.calberio.portal.eshop;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class EShopIndexListListener implements FullListView.Listener {

    final EShopIndexActivity activity;

    EShopIndexListListener(EShopIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads both home content and the cart count. Retry, paging and item
        // clicks are ignored.
        activity.loadHome();
        activity.loadCartCount();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onPageChanged(int page) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }
}
