/*
 * Runs when the dialog's cancel action fires. It shows the loading dialog on the host activity and
 * sends a master-parent set request built from the parent listener's userId and the stored value.
 * The activity is passed as the task's receiver, so it gets the result.
 */
package com.calberio.portal.account;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.widget.CustomerMsgDialog;
import com.model.ApiClient;

class ConfirmCallback implements CustomerMsgDialog.CancelListener {
    final BottomDialogClickListener2 parent;
    final String value;
    ConfirmCallback(BottomDialogClickListener2 parent, String value) {
        this.parent = parent;
        this.value = value;
    }
    @Override
    public void onCancel() {
        parent.owner.holder.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
        ApiClient.getInstance(parent.owner.holder.activity).executeTask(
                ApiClient.buildMasterParentSetParams(parent.userId, value),
                parent.owner.holder.activity);
    }
}
