package com.calberio.portal.Paymen;

import com.calberio.portal.widget.MsgDialog;

/**
 * Cancel does nothing, so the orderNumber and selectedIndex already stored stay set.
 */
class EmptyCancelListener implements MsgDialog.CancelCallback {
    final CouponSelectListener fragment;

    EmptyCancelListener(CouponSelectListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }
}
