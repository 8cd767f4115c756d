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
        // Pull-to-refresh reloads the home content, whose modules carry the merchants. Retry,
        // paging and item clicks are ignored.
        activity.loadHome();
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
