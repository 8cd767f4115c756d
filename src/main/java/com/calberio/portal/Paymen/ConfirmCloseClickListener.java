/*
 * Switches from fingerprint confirmation to password entry. It cancels the fingerprint scan,
 * dismisses its dialog and swaps the order view for the password input, then asks the password
 * grid for input after 100 ms.
 */
package com.calberio.portal.Paymen;

import android.os.Handler;
import android.view.View;

import com.calberio.portal.Paymen.finger.FingerprintHelper;

class ConfirmCloseClickListener implements View.OnClickListener {
    final PaymentDialogFragment fragment;

    ConfirmCloseClickListener(PaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FingerprintHelper.cancelAuthentication();
        fragment.fingerDialog.dismiss();

        fragment.orderDetailLayout.startAnimation(fragment.orderDetailEnterAnim);
        fragment.orderDetailLayout.setVisibility(View.GONE);
        fragment.passwordInputLayout.startAnimation(fragment.modeDetailEnterAnim);
        fragment.passwordInputLayout.setVisibility(View.VISIBLE);

        // new Handler() binds to the current thread's looper, so the task runs on this same UI
        // thread 100 ms later.
        new Handler().postDelayed(new DelayedDismissTask(this), 100L);
    }
}
