/*
 * Confirm callback of the bind-parent exit dialog; confirming just finishes the bind-parent
 * screen.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;

class BindParentExitDialogListener implements MsgDialog.ConfirmCallback {
    final BindParentActivity bindParentActivity;

    BindParentExitDialogListener(BindParentActivity bindParentActivity) {
        this.bindParentActivity = bindParentActivity;
    }

    @Override
    public void onConfirm() {
        bindParentActivity.finish();
    }
}
