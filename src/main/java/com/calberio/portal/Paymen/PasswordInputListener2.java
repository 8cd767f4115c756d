package com.calberio.portal.Paymen;

import com.calberio.portal.widget.gridpassword.GridPasswordView;

class PasswordInputListener2 implements GridPasswordView.PasswordInputCallback {
    final PaymentDialogFragment fragment;

    PasswordInputListener2(PaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A complete entry runs the fragment's pay password check. The text passed in is not used.
     */
    @Override
    public void onComplete(String password) {
        fragment.checkPayPassword();
    }

    @Override
    public void onChanged(String password) {
    }
}
