/*
 * Runs on the dialog's cancel action. It shows the loading dialog on the host activity and sends a
 * master-parent reset request built from the bound user's "userid" and the stored region code. The
 * activity is passed as the receiver of the result.
 */
package com.calberio.portal.account;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.widget.CustomerMsgDialog;
import com.model.ApiClient;

class UserIdConfirmCallback implements CustomerMsgDialog.CancelListener {
    final String regionCode;
    final BottomDialogClickListener2 parent;
    UserIdConfirmCallback(BottomDialogClickListener2 parent, String regionCode) {
        this.parent = parent;
        this.regionCode = regionCode;
    }
    @Override
    public void onCancel() {
        parent.owner.holder.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
        String userId = parent.owner.object.optString("userid");
        ApiClient.getInstance(parent.owner.holder.activity).executeTask(ApiClient.masterParentResetParams(userId,regionCode), parent.owner.holder.activity);
    }
}
