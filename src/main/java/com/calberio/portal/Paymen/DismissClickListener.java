/*
 * Closes the fragment's fingerprint dialog and cancels fingerprint authentication, without moving
 * on to password entry as ConfirmCloseClickListener does.
 */
package com.calberio.portal.Paymen;

import android.view.View;

import com.calberio.portal.Paymen.finger.FingerprintHelper;

class DismissClickListener implements View.OnClickListener {
    final PaymentDialogFragment fragment;

    DismissClickListener(PaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.fingerDialog.dismiss();
        FingerprintHelper.cancelAuthentication();
    }
}
