package com.calberio.portal.Paymen;

import android.view.View;

/**
 * Slides the password pad out and the order back in, then closes the loading dialog.
 */
class HidePasswordInputRunnable implements Runnable {
    final PaymentDialogFragment fragment;

    HidePasswordInputRunnable(PaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingDialog.dismiss();
        fragment.orderDetailLayout.startAnimation(fragment.orderDetailExitAnim);
        fragment.orderDetailLayout.setVisibility(View.VISIBLE);
        fragment.passwordInputLayout.startAnimation(fragment.orderDetailEnterAnim);
        fragment.passwordInputLayout.setVisibility(View.GONE);
    }
}
