/*
 * Cancel callback for the switch-account login prompt; declining does nothing and leaves every
 * activity field untouched.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

class AccountLoginCancelListener implements MsgDialog.CancelCallback {
    final SwitchAccountClickListener holder;

    AccountLoginCancelListener(SwitchAccountClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel() {
    }
}
