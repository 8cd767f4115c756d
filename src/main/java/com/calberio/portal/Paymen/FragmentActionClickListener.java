/*
 * Click handler that opens the fragment's time popup through showTimePopup; it keeps no state of
 * its own.
 */
package com.calberio.portal.Paymen;

import android.view.View;

class FragmentActionClickListener implements View.OnClickListener {
    final PaymentListFragment fragment;

    FragmentActionClickListener(PaymentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showTimePopup();
    }
}
