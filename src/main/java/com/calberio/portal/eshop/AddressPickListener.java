/*
 * Confirm handler for a dialog in SubmitOrderActivity. It opens ShipSelectAddressActivity in
 * choose mode and waits for its result under request code 101.
 */
package com.calberio.portal.eshop;

import android.content.Intent;

import com.calberio.portal.widget.MsgDialog;

class AddressPickListener implements MsgDialog.ConfirmCallback {
    final SubmitOrderActivity activity;

    AddressPickListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(this.activity, ShipSelectAddressActivity.class);
        intent.putExtra("isChoose", true);
        this.activity.startActivityForResult(intent, 101);
    }
}
