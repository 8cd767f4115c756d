/*
 * Cancels fingerprint authentication and closes BankCardRelieveActivity's fingerprint dialog,
 * leaving the activity where it was and starting no password verification.
 */
package com.calberio.portal.Paymen;

import android.view.View;

import com.calberio.portal.Paymen.finger.FingerprintHelper;

class FingerprintCancelClickListener2 implements View.OnClickListener {
    final BankCardRelieveActivity activity;

    FingerprintCancelClickListener2(BankCardRelieveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FingerprintHelper.cancelAuthentication();
        activity.fingerDialog.dismiss();
    }
}
