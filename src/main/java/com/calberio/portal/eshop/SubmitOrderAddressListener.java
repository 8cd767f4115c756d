/*
 * On confirming the dialog, opens the shipping address list in choose mode, with "isChoose" set to
 * true. It is started for a result under request code 101.
 */
package com.calberio.portal.eshop;

import android.content.Intent;

import com.calberio.portal.widget.MsgDialog;

class SubmitOrderAddressListener implements MsgDialog.ConfirmCallback {
    final SubmitOrderActivity activity;

    SubmitOrderAddressListener(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(activity, ShipSelectAddressActivity.class);
        intent.putExtra("isChoose",true);
        activity.startActivityForResult(intent,101);
    }
}
