/*
 * Connects the cart's FullListView to ShoppingCartActivity. A refresh reloads the cart through
 * loadCart, while item clicks, retries and page changes are ignored.
 */
package com.calberio.portal.eshop;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class ShoppingCartListListener implements FullListView.Listener {
    final ShoppingCartActivity activity;

    ShoppingCartListListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        this.activity.loadCart();
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onPageChanged(int page) {
    }
}
