/*
 * Cancels fingerprint authentication, closes BankCardRelieveActivity's fingerprint dialog and then
 * starts password verification, so the user goes on by password instead of fingerprint.
 */
package com.calberio.portal.Paymen;

import android.view.View;

import com.calberio.portal.Paymen.finger.FingerprintHelper;

class FingerprintConfirmClickListener implements View.OnClickListener {
    final BankCardRelieveActivity activity;

    FingerprintConfirmClickListener(BankCardRelieveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FingerprintHelper.cancelAuthentication();
        activity.fingerDialog.dismiss();
        activity.startPasswordVerify();
    }
}
