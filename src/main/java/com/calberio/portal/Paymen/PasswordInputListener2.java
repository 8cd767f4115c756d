package com.calberio.portal.Paymen;

import com.calberio.portal.widget.gridpassword.GridPasswordView;

class PasswordInputListener2 implements GridPasswordView.a_2 {
    final PaymentDialogFragment fragment;

    PasswordInputListener2(PaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any call to b runs the fragment's pay password check. The text passed in is not used.
     */
    @Override
    public void b(String password) {
        fragment.checkPayPassword();
    }

    @Override
    public void a(String password) {
    }
}
