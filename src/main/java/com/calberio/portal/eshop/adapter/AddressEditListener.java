/*
 * Edit action of one address row: it opens the address form in edit mode with this row's address
 * as JSON text, started for a result under the address picker's request code.
 */
package com.calberio.portal.eshop.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.eshop.ShipAddAddressActivity;
import com.calberio.portal.eshop.ShipSelectAddressActivity;

import org.json.JSONObject;

/**
 * Opens the address form on this address; the list reloads when the form reports a change.
 */
class AddressEditListener implements View.OnClickListener {
    final ShipAddressListAdapter adapter;
    final JSONObject address;

    AddressEditListener(ShipAddressListAdapter adapter, JSONObject address) {
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        // adapter.context must be an Activity, because the cast below needs one to start the form
        // for a result.
        Intent intent = new Intent(adapter.context, ShipAddAddressActivity.class);
        intent.putExtra("type", ShipAddAddressActivity.TYPE_EDIT);
        // Sent as a string, so the form works on its own copy and this row's JSONObject stays as
        // it was.
        intent.putExtra("data", address.toString());
        ((Activity) adapter.context).startActivityForResult(intent, ShipSelectAddressActivity.REQUEST_ADD_ADDRESS);
    }
}
