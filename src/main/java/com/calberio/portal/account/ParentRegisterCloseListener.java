/*
 * Dialog confirm callback that closes the given ParentRegisterActivity when the user confirms.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

class ParentRegisterCloseListener implements MsgDialog.ConfirmCallback {

    final ParentRegisterActivity activity;

    ParentRegisterCloseListener(ParentRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.finish();
    }
}
