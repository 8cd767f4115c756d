/*
 * On confirm, shows a loading dialog with id 1002 and records the bound user's "userid" on the
 * host activity as delParentId. It then sends an unbinding request for that id and the stored
 * value, with the activity receiving the result.
 */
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
        parent.owner.holder.activity.showLoadingDialog(1002);
        parent.owner.holder.activity.delParentId = parent.owner.object.optString("userid");
        ApiClient.getInstance(parent.owner.holder.activity).executeTask(
                ApiClient.unbindingParams(parent.owner.holder.activity.delParentId, value),
                parent.owner.holder.activity);
        // The dialog is closed only after the request has been handed to the client.
        parent.dialog.dismiss();
    }
}
