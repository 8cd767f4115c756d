/*
 * Wires the address-selection list's pull-to-refresh and retry to a reload of the addresses; page
 * changes and item clicks are left empty, so this listener plays no part in picking an address.
 */
package com.calberio.portal.eshop;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class ShipSelectAddressListListener implements FullListView.Listener {

    final ShipSelectAddressActivity activity;

    ShipSelectAddressListListener(ShipSelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadAddresses();
    }

    @Override
    public void onRetry() {
        activity.loadAddresses();
    }

    @Override
    public void onPageChanged(int position) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
