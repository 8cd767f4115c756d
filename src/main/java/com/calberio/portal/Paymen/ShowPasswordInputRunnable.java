package com.calberio.portal.Paymen;

/**
 * Puts the input on the password pad once it has slid in, so the keyboard opens for it.
 */
class ShowPasswordInputRunnable implements Runnable {
    final PaymentDialogFragment fragment;

    ShowPasswordInputRunnable(PaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.passwordGridView.requestInput();
    }
}
