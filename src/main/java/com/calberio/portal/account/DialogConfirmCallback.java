package com.calberio.portal.account;

import com.calberio.portal.widget.MsgDialog;
import com.model.ApiClient;

class DialogConfirmCallback implements MsgDialog.ConfirmCallback {
    final BottomDialogClickListener2 parent;
    final String value;
    DialogConfirmCallback(BottomDialogClickListener2 parent, String value) {
        this.parent = parent;
        this.value = value;
    }
    @Override
    public void onConfirm() {
        // Uses loading dialog id 1002, not the 1000 used by the other callbacks.
        parent.child.adapter.owner.showLoadingDialog(1002);
        // Stored on the owner before the request, so the owner can tell which child the unbinding
        // result belongs to.
        parent.child.adapter.owner.selectedUserId = parent.child.childInfo.optString("userid");
        ApiClient.getInstance(parent.child.adapter.activity).executeTask(
                ApiClient.unbindingParams(parent.child.adapter.owner.selectedUserId, value),
                parent.child.adapter.owner);
        // The bottom dialog is closed only after the request has been sent.
        parent.dialog.dismiss();
    }
}
